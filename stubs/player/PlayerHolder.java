// Stand-in for a holder of the media library's player: only its analytics collector.
package player;

import analytics.AnalyticsCollector;

public final class PlayerHolder {
    public final AnalyticsCollector analytics;

    public PlayerHolder(AnalyticsCollector analytics) {
        this.analytics = analytics;
    }
}
