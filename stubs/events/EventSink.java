// Stand-in for an event sink that takes events one at a time.
package events;

public interface EventSink {
    void send(Object event);
}
