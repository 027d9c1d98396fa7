/*
 * Checks DispatchRunnable, which is built from three arguments and an int kind and runs the job
 * that kind selects. Kind 1 reports a font-loading failure, kind 8 updates a period queue tracker,
 * kind 10 releases an audio track, and any other kind, here 99, updates a media component. Each
 * test wires plain holder objects, runs one dispatch through run(), then asserts on the public
 * fields of those objects. The fixtures are instance fields, so JUnit gives every test fresh ones;
 * only the AudioSink statics outlive a test.
 */
package messaging.results;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsCollector;
import android.media.*;
import android.os.*;
import audio.AudioSink;
import com.google.common.collect.ImmutableList;
import emojifont.MetadataLoaderCallback;
import emojiinit.BackgroundLoader;
import java.util.*;
import java.util.concurrent.*;
import media.*;
import mediasource.PeriodId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import playback.PeriodQueueTracker;
import player.*;
import util.ReleaseSignal;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * Calls run() directly on the test thread, so anything the job does without posting to a
     * looper has finished when this returns.
     */
    private static void run(Object a, Object b, Object c, int kind) {
        new DispatchRunnable(a, b, c, kind).run();
    }

    // Kind 1: font loading.

    @Test
    public void missingFontProviderReportsErrorAndShutsExecutor() {
        // A one-element array lets the anonymous callback record the failure, because a captured
        // local must be effectively final.
        Throwable[] seen = new Throwable[1];
        MetadataLoaderCallback callback = new MetadataLoaderCallback() {
            @Override
            public void onFailed(Throwable t) {
                seen[0] = t;
            }
        };
        // The cast relies on OpenJDK's newFixedThreadPool returning a ThreadPoolExecutor.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        run(new BackgroundLoader(RuntimeEnvironment.getApplication()), callback, executor, 1);
        // The expected failure depends on Robolectric's package manager offering no emoji font
        // provider; if the callback is never called, seen[0] is null and this line throws
        // NullPointerException.
        assertEquals("EmojiCompat font provider not available on this device.", seen[0].getMessage());
        assertTrue(executor.isShutdown());
    }

    // Kind 8: player queue.

    private final PeriodQueueTracker tracker = new PeriodQueueTracker();
    /**
     * Kind 8 reaches the tracker only through the holder, its AnalyticsCollector and that
     * collector's queueTracker, so the asserts read that same tracker object directly.
     */
    private final PlayerHolder holder = new PlayerHolder(new AnalyticsCollector(new PlayerImpl(), tracker));
    private final PeriodId a = new PeriodId(), b = new PeriodId(), reading = new PeriodId();

    @Test
    public void nonEmptyQueueSetsPeriodsAndComputesCurrent() {
        // The queue is passed as an unbuilt ImmutableList builder. With a and b queued, the head a
        // becomes the playing period, the third argument becomes the reading period, and the unset
        // current period is computed as a.
        run(holder, ImmutableList.builder().add(a).add(b), reading, 8);
        assertEquals(List.of(a, b), tracker.queue);
        assertSame(a, tracker.playingPeriod);
        assertSame(reading, tracker.readingPeriod);
        assertSame(a, tracker.currentPeriod);
    }

    @Test
    public void emptyQueueKeepsPreviousPeriods() {
        // With an empty builder nothing is replaced: playing and reading stay b, and the unset
        // current period is filled from the playing period, b, not from the reading argument.
        tracker.playingPeriod = tracker.readingPeriod = b;
        run(holder, ImmutableList.builder(), reading, 8);
        assertSame(b, tracker.playingPeriod);
        assertSame(b, tracker.readingPeriod);
        assertSame(b, tracker.currentPeriod);
    }

    @Test
    public void knownCurrentPeriodIsKept() {
        // A current period that is already set is not recomputed, even though a is now at the head
        // of the queue.
        tracker.currentPeriod = b;
        run(holder, ImmutableList.builder().add(a), reading, 8);
        assertSame(b, tracker.currentPeriod);
    }

    // Kind 10: audio release.

    private static final class RecordingTrack extends AudioTrack {
        /**
         * Records flush and release in call order, so the test can check that the job flushes
         * before it releases; the super calls keep AudioTrack's own behaviour.
         */
        final StringBuilder calls = new StringBuilder();

        RecordingTrack() {
            super(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    1024, MODE_STREAM);
        }

        @Override
        public void flush() {
            calls.append("flush ");
            super.flush();
        }

        @Override
        public void release() {
            calls.append("release");
            super.release();
        }
    }

    private final ReleaseSignal signal = new ReleaseSignal();

    @Test
    public void releaseSignalsTheLiveHandlerAndTheLastOneShutsTheExecutor() {
        // releaseExecutor and pendingReleaseCount are statics shared by every release. Starting at
        // 2, the first release should take the count to 1 and leave the executor running and in
        // place, and the second should take it to 0, shut the executor down and clear the field.
        ExecutorService executor = AudioSink.releaseExecutor = Executors.newSingleThreadExecutor();
        AudioSink.pendingReleaseCount = 2;
        RecordingTrack track = new RecordingTrack();
        // signal.opened is checked only after the main looper is idled, so a signal opened through
        // a message posted to this main-thread Handler still counts.
        run(track, new Handler(Looper.getMainLooper()), signal, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("flush release", track.calls.toString());
        assertTrue(signal.opened);
        assertFalse(executor.isShutdown());
        assertSame(executor, AudioSink.releaseExecutor);

        // There is no idle here, so the shutdown and the clearing of the field are expected to
        // happen within run() itself.
        run(new RecordingTrack(), new Handler(Looper.getMainLooper()), new ReleaseSignal(), 10);
        assertTrue(executor.isShutdown());
        assertNull(AudioSink.releaseExecutor);
    }

    // Default kind: media component.

    private final MediaComponent component = new MediaComponent();
    /**
     * The default kind reaches the component through SessionTask.owner and then the
     * ComponentHolder's component field.
     */
    private final SessionTask task = new SessionTask(new ComponentHolder(component));

    @Test
    public void presentTrackIsRegisteredUnderItsId() {
        TrackEntry track = new TrackEntry();
        // With a present track, the label is set, the track is stored in the registry's table
        // under item id 7, and the state is flagged changed and refreshed exactly once.
        run(task, "song", new ItemSource(track, 7), 99);
        assertEquals("song", component.label);
        assertSame(track, component.state.registry.table.entries.get(7));
        assertTrue(component.state.changed);
        assertEquals(1, component.state.refreshCount);
    }

    @Test
    public void missingTrackOnlySetsLabelAndRefreshes() {
        // With a null track, only the label and the single refresh happen: there is no table entry
        // and no changed flag.
        run(task, "song", new ItemSource(null, 7), 99);
        assertEquals("song", component.label);
        assertTrue(component.state.registry.table.entries.isEmpty());
        assertFalse(component.state.changed);
        assertEquals(1, component.state.refreshCount);
    }
}
