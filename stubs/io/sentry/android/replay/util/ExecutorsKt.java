// Stand-in for the error-reporting SDK's executor helpers: runs the task on the calling thread.
package io.sentry.android.replay.util;

import io.sentry.SentryOptions;

public final class ExecutorsKt {
    public static void a(Runnable task, SentryOptions options, String taskName) {
        task.run();
    }
}
