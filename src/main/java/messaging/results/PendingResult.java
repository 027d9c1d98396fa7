/*
 * Holds the method-channel callback until a reply is made. success() and the static error() both
 * set replied, detach the callback from the field and post it to the main-thread handler, as a
 * TaggedRunnable of kind 6 or a DispatchRunnable of kind 0. All subclasses share the static
 * handler and a pool of eight threads.
 */
package messaging.results;

import tasks.TaggedRunnable;

import kotlin.jvm.internal.Intrinsics;

import replies.MethodResult;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Delivers a single reply on the main thread; later replies are ignored.
public abstract class PendingResult {
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static final ExecutorService executor;
   public MethodResult result;
   public boolean replied;

   public PendingResult(MethodResult result) {
      this.result = result;
   }

   static {
      ExecutorService service = Executors.newFixedThreadPool(8);
      Intrinsics.checkNotNullExpressionValue(service, "newFixedThreadPool(...)");
      executor = service;
   }

   public final void success(Serializable value) {
      if (!replied) {
         replied = true;
         MethodResult callback = result;
         // Clearing the field drops this object's reference to the callback once the reply is
         // queued.
         result = null;
         mainHandler.post(new TaggedRunnable(6, callback, value));
      }
   }

   public static void error(final PendingResult pending, final String errorCode, final String errorMessage) {
      if (!pending.replied) {
         pending.replied = true;
         MethodResult callback = pending.result;
         pending.result = null;
         mainHandler.post(new DispatchRunnable((Object) callback, (Object) errorCode, (Object) errorMessage, 0));
      }
   }
}
