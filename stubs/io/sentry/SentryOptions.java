// Stand-in for the error-reporting SDK's options: a bare value.
package io.sentry;

public final class SentryOptions {
}
