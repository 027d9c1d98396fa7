// Stand-in for the error-reporting SDK's scope interface: a bare marker.
package io.sentry;

public interface IScope {
}
