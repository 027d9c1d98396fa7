package messaging.results;

import kotlinsupport.KotlinIntrinsics;

import replies.MethodResult;

import calls.MethodCall;

public final class PendingCallResultAlt extends PendingResult {
   public final MethodCall call;

   public PendingCallResultAlt(MethodResult pendingResult, MethodCall call) {
      super(pendingResult);
      // A null call is rejected here, while the result passes to the superclass unchecked.
      KotlinIntrinsics.checkNotNullParameter(call, "call");
      this.call = call;
   }
}
