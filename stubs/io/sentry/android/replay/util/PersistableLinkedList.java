// Stand-in for the error-reporting SDK's persisted list: keeps the recording and cache it was handed.
package io.sentry.android.replay.util;

import io.sentry.ReplayRecording;
import io.sentry.android.replay.ReplayCache;

public final class PersistableLinkedList {
    public ReplayRecording recording;
    public ReplayCache cache;

    public static void f(PersistableLinkedList list, ReplayRecording recording, ReplayCache cache) {
        list.recording = recording;
        list.cache = cache;
    }
}
