package io.flutter.plugin.platform;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground start with a service type (API 29+).
 */
public final class p_2 {
    public static void x(Service service, Notification notification) {
        service.startForeground(-20260709, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
