// Stand-in for the error-reporting SDK's NDK scope observer: keeps the bytes and name it was handed.
package io.sentry.android.ndk;

public final class NdkScopeObserver {
    public byte[] data;
    public String name;

    public static void h(NdkScopeObserver observer, byte[] data, String name) {
        observer.data = data;
        observer.name = name;
    }
}
