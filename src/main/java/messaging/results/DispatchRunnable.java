/*
 * Bundles a kind number with three untyped argument slots so that many small deferred actions can
 * share one Runnable class and be posted to a handler or executor. run() switches on kind, casts
 * each slot to the type that case needs, and either does the work inline or forwards the slots to
 * a static helper. What first, second and third hold depends entirely on kind, so whoever builds
 * an instance must fill the slots in the order its case reads them. PendingResult.error, for
 * instance, builds kind 0 with the callback, the error code and the message.
 */
package messaging.results;

import mediasource.PeriodId;

import emojifont.DefaultFontConfig;
import emojifont.FontConfig;
import emojifont.FontLoader;
import emojifont.LoaderCallback;
import emojifont.MetadataLoaderCallback;

import replies.MethodResult;

import events.ErrorEvent;
import events.EventSink;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;

import com.google.common.collect.ImmutableList;

import timeline.PeriodInfo;

import io.sentry.IScope;
import io.sentry.ReplayRecording;
import io.sentry.SentryOptions;
import io.sentry.SpanContext;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.ReplayCache;
import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.android.replay.util.ExecutorsKt;
import io.sentry.android.replay.util.PersistableLinkedList;
import io.sentry.cache.PersistingScopeObserver;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import player.ComponentHolder;
import player.PlayerHolder;
import player.PlayerImpl;

import app.channel.ShareIntentHandler;

import audio.AudioSink;

import playback.PeriodQueueTracker;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

import analytics.AnalyticsCollector;

import dispatch.FlagRunnable;

import emojiinit.BackgroundLoader;

import util.ReleaseSignal;
import util.ReleaseSignalOpener;

import media.ComponentState;
import media.EntryTable;
import media.ItemSource;
import media.MediaComponent;
import media.Registry;
import media.SessionTask;
import media.TrackEntry;

// Runs one of several deferred actions, chosen by kind.
public final class DispatchRunnable implements Runnable {
   /**
    * Selects the branch in run(). Values 0 to 13 have their own case, and any other value takes
    * the default branch.
    */
   public final int kind;
   /**
    * The types of these slots are fixed only by the chosen kind. A wrong type shows up as a
    * ClassCastException when run() executes, not at construction.
    */
   public final Object first;
   public final Object second;
   public final Object third;

   public DispatchRunnable(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Takes the same slots as the first constructor but with a String-typed second slot. The
    * argument types at the call site decide which overload is picked.
    */
   public DispatchRunnable(Object first, Object third, String second, int kind) {
      this.kind = kind;
      this.first = first;
      this.third = third;
      this.second = second;
   }

   /**
    * Always builds kind 9, the share-inbox file deletion, from the reply callback, the file name
    * and the context.
    */
   public DispatchRunnable(String second, Context third, MethodResult first) {
      this.kind = 9;
      this.second = second;
      this.third = third;
      this.first = first;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            MethodResult result = (MethodResult)this.first;
            String errorCode = (String)this.second;
            String errorMessage = (String)this.third;
            // A null callback drops the error without any report, and the details argument is
            // always null.
            if (result != null) {
               result.error(errorCode, errorMessage, null);
            }
            return;
         }
         case 1: {
            BackgroundLoader loader = (BackgroundLoader)this.first;
            MetadataLoaderCallback callback = (MetadataLoaderCallback)this.second;
            ThreadPoolExecutor executor = (ThreadPoolExecutor)this.third;
            // Throws NullPointerException right away if no loader was supplied, before the try
            // block can report anything through the callback.
            loader.getClass();

            try {
               FontConfig config = DefaultFontConfig.create(loader.context);
               // A device without a font configuration throws here, so the catch below reports it
               // through onFailed.
               if (config == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }

               FontLoader fontLoader = (FontLoader)config.loader;
               synchronized (fontLoader.lock) {
                  fontLoader.executor = executor;
               }

               config.loader.load(new LoaderCallback(callback, executor));
               return;
            } catch (Throwable throwable) {
               callback.onFailed(throwable);
               executor.shutdown();
            }
            return;
         }
         case 2: {
            EventSink sink = (EventSink)this.first;
            String code = (String)this.second;
            String message = (String)this.third;
            sink.send(new ErrorEvent(code, message, null));
            return;
         }
         case 3: {
            // Cases 3 to 7 and 11 to 13 only cast the slots and pass them to a static helper. The
            // argument order differs by case; here third comes before second.
            NdkScopeObserver.h((NdkScopeObserver)this.first, (byte[])this.third, (String)this.second);
            return;
         }
         case 4: {
            PixelCopyStrategy strategy = (PixelCopyStrategy)this.first;
            View view = (View)this.second;
            List list = (List)this.third;
            PixelCopyStrategy.e(strategy, view, list);
            return;
         }
         case 5: {
            SentryOptions options = (SentryOptions)this.third;
            String taskName = (String)this.second;
            // Forwards the Runnable in first together with the options in third and the name in
            // second.
            ExecutorsKt.a((Runnable)this.first, options, taskName);
            return;
         }
         case 6: {
            ReplayRecording recording = (ReplayRecording)this.second;
            ReplayCache cache = (ReplayCache)this.third;
            PersistableLinkedList.f((PersistableLinkedList)this.first, recording, cache);
            return;
         }
         case 7: {
            PersistingScopeObserver.b((PersistingScopeObserver)this.first, (SpanContext)this.second, (IScope)this.third);
            return;
         }
         case 8: {
            PlayerHolder holder = (PlayerHolder)this.first;
            // The builder in second is only built when the task runs, so entries added to it
            // before then are included.
            ImmutableList queue = ((ImmutableList.Builder)this.second).build();
            AnalyticsCollector collector = holder.analytics;
            PlayerImpl player = collector.player;
            player.getClass();
            PeriodQueueTracker tracker = collector.queueTracker;
            tracker.getClass();
            tracker.queue = ImmutableList.copyOf(queue);
            // With an empty queue, the playing and reading periods keep their earlier values.
            // Otherwise the head of the queue becomes the playing period, and the period in third,
            // which must be non-null, becomes the reading period.
            if (!queue.isEmpty()) {
               tracker.playingPeriod = (PeriodId)queue.get(0);
               PeriodId readingPeriod = (PeriodId)this.third;
               readingPeriod.getClass();
               tracker.readingPeriod = readingPeriod;
            }

            // The current period is computed only while it is unset, so a value that is already
            // set is kept even after the queue is replaced.
            if (tracker.currentPeriod == null) {
               tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                  player, tracker.queue, (PeriodId)tracker.playingPeriod, (PeriodInfo)tracker.period
               );
            }

            // Timelines are refreshed in every case, an empty queue included.
            tracker.updateTimelines(player.getCurrentTimeline());
            return;
         }
         case 9: {
            MethodResult result = (MethodResult)this.first;
            String fileName = (String)this.second;
            boolean deleted = false;
            // A null or empty name skips the deletion, so deleted stays false and the reply is
            // still sent.
            if (fileName != null && fileName.length() != 0) {
               Context context = (Context)this.third;
               Intrinsics.checkNotNull(context);
               File inbox = ShareIntentHandler.getShareInboxDir(context);
               if (FilesKt.deleteRecursively(new File(inbox, fileName))) {
                  deleted = true;
               }
            }

            // The outcome is posted to the main thread, wrapped with the reply in a FlagRunnable
            // of kind 3.
            ShareIntentHandler.mainHandler.post(new FlagRunnable(result, deleted, 3));
            return;
         }
         case 10: {
            AudioTrack audioTrack = (AudioTrack)this.first;
            Handler handler = (Handler)this.second;
            ReleaseSignal signal = (ReleaseSignal)this.third;

            try {
               audioTrack.flush();
               audioTrack.release();
            } finally {
               // The finally block runs even if flush or release throws. The signal opener is
               // posted only while the handler's looper thread is alive.
               if (handler.getLooper().getThread().isAlive()) {
                  handler.post(new ReleaseSignalOpener(10, signal));
               }

               synchronized (AudioSink.releaseLock) {
                  // Each finished release lowers the shared count under the lock. For example,
                  // with two releases pending, the first takes the count to 1 and leaves the
                  // executor running. The second takes it to 0, shuts the executor down and clears
                  // the static reference.
                  if (--AudioSink.pendingReleaseCount == 0) {
                     ExecutorService releaseExecutor = AudioSink.releaseExecutor;
                     releaseExecutor.getClass();
                     releaseExecutor.shutdown();
                     AudioSink.releaseExecutor = null;
                  }
               }

            }
            return;
         }
         case 11: {
            EglRenderer.f((EglRenderer)this.first, (CountDownLatch)this.second, (EglRenderer.FrameListener)this.third);
            return;
         }
         case 12: {
            EglRenderer.b((EglRenderer)this.first, (CountDownLatch)this.second, (EglRenderer.RenderListener)this.third);
            return;
         }
         case 13: {
            VideoFileRenderer renderer = (VideoFileRenderer)this.first;
            VideoFrame.I420Buffer buffer = (VideoFrame.I420Buffer)this.second;
            VideoFrame frame = (VideoFrame)this.third;
            VideoFileRenderer.d(renderer, buffer, frame);
            return;
         }
         default: {
            // Kinds without a case land here. The label in second is set on the owner's component.
            // A non-null track from the source in third is stored under the source's id and marks
            // the state as changed. The state is refreshed either way.
            SessionTask task = (SessionTask)this.first;
            ComponentHolder owner = task.owner;
            String label = (String)this.second;
            MediaComponent component = (MediaComponent)owner.component;
            component.label = label;
            ItemSource source = (ItemSource)this.third;
            TrackEntry track = source.getTrack();
            ComponentState state = component.state;
            if (track != null) {
               Registry registry = state.registry;
               int id = source.getId();
               EntryTable table = registry.table;
               table.entries.put(id, track);
               state.changed = true;
            }

            state.refresh();
            return;
         }
      }
   }
}
