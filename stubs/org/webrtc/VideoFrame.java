// Stand-in for the video library's frame: a bare value with its buffer type.
package org.webrtc;

public final class VideoFrame {
    public interface I420Buffer {
    }
}
