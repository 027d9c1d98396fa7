// Stand-in for the error-reporting SDK's replay recording: a bare value.
package io.sentry;

public final class ReplayRecording {
}
