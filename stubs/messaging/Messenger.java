// Stand-in for the Flutter binary messenger: an in-process bus of handlers keyed by channel name.
package messaging;

import java.util.HashMap;
import java.util.Map;

public final class Messenger {
    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    /**
     * A null handler removes the channel's handler.
     */
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * A message to a channel with no handler gets no reply.
     */
    public void send(String channel, Object message, Reply reply) {
        Handler handler = handlers.get(channel);
        if (handler != null) {
            // Runs the handler at once on the caller's thread, whereas Flutter's messenger
            // delivers messages asynchronously.
            handler.onMessage(message, reply);
        }
    }
}
