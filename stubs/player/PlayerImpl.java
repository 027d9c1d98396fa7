// Stand-in for the media library's player: only its current timeline.
package player;

public final class PlayerImpl {
    public final Object timeline = new Object();

    public Object getCurrentTimeline() {
        return timeline;
    }
}
