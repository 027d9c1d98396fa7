package messaging.results;

import kotlinsupport.KotlinIntrinsics;

import replies.MethodResult;

import calls.MethodCall;

public final class PendingCallResult extends PendingResult {
   public final MethodCall call;

   public PendingCallResult(MethodResult pendingResult, MethodCall call) {
      super(pendingResult);
      // A null call is rejected here, while the result passes to the superclass unchecked.
      KotlinIntrinsics.checkNotNullParameter(call, "call");
      this.call = call;
   }
}
