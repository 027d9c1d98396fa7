// Stand-in for the video library's file renderer: keeps the buffer and frame it was handed.
package org.webrtc;

public final class VideoFileRenderer {
    public VideoFrame.I420Buffer buffer;
    public VideoFrame frame;

    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        renderer.buffer = buffer;
        renderer.frame = frame;
    }
}
