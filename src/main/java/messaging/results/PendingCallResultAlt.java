/*
 * Has the same shape as PendingCallResult: a PendingResult plus a required non-null
 * MethodInvocation, as a distinct class.
 */
package messaging.results;

import kotlin.jvm.internal.Intrinsics;

import replies.MethodResult;

import methodchannel.MethodInvocation;

public final class PendingCallResultAlt extends PendingResult {
   public final MethodInvocation call;

   public PendingCallResultAlt(MethodResult pendingResult, MethodInvocation call) {
      super(pendingResult);
      Intrinsics.checkNotNullParameter(call, "call");
      this.call = call;
   }
}
