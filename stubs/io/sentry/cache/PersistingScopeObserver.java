// Stand-in for the error-reporting SDK's persisting scope observer: keeps the span context and scope.
package io.sentry.cache;

import io.sentry.IScope;
import io.sentry.SpanContext;

public final class PersistingScopeObserver {
    public SpanContext context;
    public IScope scope;

    public static void b(PersistingScopeObserver observer, SpanContext context, IScope scope) {
        observer.context = context;
        observer.scope = scope;
    }
}
