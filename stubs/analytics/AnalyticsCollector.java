// Stand-in for the media library's analytics collector: its player and period queue tracker.
package analytics;

import playback.PeriodQueueTracker;
import player.PlayerImpl;

public final class AnalyticsCollector {
    public final PlayerImpl player;
    public final PeriodQueueTracker queueTracker;

    public AnalyticsCollector(PlayerImpl player, PeriodQueueTracker queueTracker) {
        this.player = player;
        this.queueTracker = queueTracker;
    }
}
