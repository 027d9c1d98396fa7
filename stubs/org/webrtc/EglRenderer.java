// Stand-in for the video library's GL renderer: adds listeners and counts the latch down.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class EglRenderer {
    public interface FrameListener {
    }

    public interface RenderListener {
    }

    public final List<Object> listeners = new ArrayList<>();

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        renderer.listeners.add(listener);
        latch.countDown();
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        renderer.listeners.add(listener);
        latch.countDown();
    }
}
