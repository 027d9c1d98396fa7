// Stand-in for the Flutter method channel: method calls over the in-process messenger.
package methodchannel;

import java.util.List;

import messaging.Messenger;
import methodreply.ReplyResult;
import replies.MethodResult;

public final class CallChannel {
    public final Messenger messenger;
    public final String name;

    public CallChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * A null handler removes the channel's handler.
     */
    public void setHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall((MethodInvocation) message, new ReplyResult(reply)));
    }

    /**
     * The reply is a one-item list for a value, a three-item list for an error and null when the
     * method is not implemented.
     */
    public void send(String method, Object arguments, MethodResult callback) {
        messenger.send(name, new MethodInvocation(method, arguments), callback == null ? null : reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }
}
