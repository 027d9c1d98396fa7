// Stand-in for the media library's period queue tracker: the queue, its periods and the timeline.
package playback;

import com.google.common.collect.ImmutableList;
import mediasource.PeriodId;
import player.PlayerImpl;
import timeline.PeriodInfo;

public final class PeriodQueueTracker {
    public ImmutableList queue;
    public PeriodId playingPeriod;
    public PeriodId readingPeriod;
    public PeriodId currentPeriod;
    public PeriodInfo period;
    public Object timeline;

    public static PeriodId findCurrentPeriod(PlayerImpl player, ImmutableList queue, PeriodId playing, PeriodInfo period) {
        return playing;
    }

    public void updateTimelines(Object timeline) {
        this.timeline = timeline;
    }
}
