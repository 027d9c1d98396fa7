// Stand-in for the error-reporting SDK's span context: a bare value.
package io.sentry;

public final class SpanContext {
}
