package com.dexterous.flutterlocalnotifications;

import android.app.NotificationChannel;

/**
 * Keep-alive notification channel settings.
 */
public final class a_2 {
    /**
     * Nothing to do before the channel is made: its call site has no body to run.
     */
    public static void k() {
    }

    public static void l(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
