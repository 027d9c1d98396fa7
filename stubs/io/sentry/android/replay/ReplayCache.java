// Stand-in for the error-reporting SDK's replay cache: a bare value.
package io.sentry.android.replay;

public final class ReplayCache {
}
