/*
 * Pairs the one-shot reply holder from PendingResult with the MethodInvocation being answered, and
 * rejects a null call at construction.
 */
package messaging.results;

import kotlin.jvm.internal.Intrinsics;

import replies.MethodResult;

import methodchannel.MethodInvocation;

public final class PendingCallResult extends PendingResult {
   public final MethodInvocation call;

   public PendingCallResult(MethodResult pendingResult, MethodInvocation call) {
      super(pendingResult);
      Intrinsics.checkNotNullParameter(call, "call");
      this.call = call;
   }
}
