package app.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Audio focus, audio track and notification channel helpers for keeping the app alive in the background.
 */
public abstract class AudioKeepAliveUtil {

    /**
     * Lets the focus request accept a delayed focus gain.
     */
    public static AudioFocusRequest.Builder withDelayedFocusGain(
            AudioFocusRequest.Builder builder) {
        // Accepting delayed gain lets requestAudioFocus return a delayed result instead of
        // failing; on Android, build() then also needs a focus change listener.
        return builder.setAcceptsDelayedFocusGain(true);
    }

    /**
     * Sets the AudioTrack performance mode to LOW_LATENCY.
     */
    public static AudioTrack.Builder withPerformanceMode(AudioTrack.Builder builder) {
        return builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
    }

    /**
     * Request audio focus via AudioManager.
     */
    public static void requestFocus(AudioManager am, AudioFocusRequest req) {
        am.requestAudioFocus(req);
    }

    /**
     * Abandon audio focus via AudioManager.
     */
    public static void abandonFocus(AudioManager am, AudioFocusRequest req) {
        am.abandonAudioFocusRequest(req);
    }

    /**
     * Create keep-alive notification channel for background service.
     */
    public static NotificationChannel createKeepAliveChannel() {
        // Notifications posted for this channel must use this id; MIN importance keeps them silent
        // and out of the status bar.
        return new NotificationChannel(
                "keep_alive_channel",
                "后台运行", NotificationManager.IMPORTANCE_MIN);
    }
}
