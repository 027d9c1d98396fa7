// Stand-in for the Flutter method-call handler interface.
package methodchannel;

import replies.MethodResult;

public interface CallHandler {
    void onMethodCall(MethodInvocation call, MethodResult result);
}
