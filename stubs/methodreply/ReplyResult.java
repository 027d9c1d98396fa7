// Stand-in for the Flutter channel's incoming-call result: passes the answer back to the caller's reply.
package methodreply;

import java.util.Arrays;

import messaging.Messenger;
import replies.MethodResult;

public final class ReplyResult implements MethodResult {
    public final Messenger.Reply reply;

    public ReplyResult(Messenger.Reply reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        send(Arrays.asList(result));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        send(Arrays.asList(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        send(null);
    }

    /**
     * Sends plain lists, unlike Flutter, which encodes replies to bytes with the channel's codec.
     */
    private void send(Object envelope) {
        if (reply != null) {
            reply.reply(envelope);
        }
    }
}
