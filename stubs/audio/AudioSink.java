// Stand-in for the media library's audio sink: the shared release lock, count and executor.
package audio;

import java.util.concurrent.ExecutorService;

public final class AudioSink {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
