package io.flutter.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Keep-alive notification channel lookup and its silent settings.
 */
public final class l {
    /**
     * The keep-alive channel, or null when it doesn't exist yet.
     */
    public static NotificationChannel b(NotificationManager manager) {
        return manager.getNotificationChannel("keep_alive_channel");
    }

    public static void i(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void y(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void B(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void D(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }
}
