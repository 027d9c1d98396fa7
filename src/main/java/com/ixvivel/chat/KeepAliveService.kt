/*
 * Runs a foreground service that keeps the app process alive by showing a silent, minimum-priority
 * ongoing notification. On API 26+, onCreate first makes sure the "keep_alive_channel" channel
 * exists, then builds the notification through buildNotification and promotes the service to the
 * foreground with a fixed id. buildNotification posts to that same channel id, so the two must
 * stay in sync. The service does not bind, is not restarted after the system kills it, and drops
 * its notification and stops when the user swipes the task away.
 */
package com.ixvivel.chat

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.channel.AudioKeepAliveUtil
import notify.NotificationBuilder

/**
 * 保活前台服务
 */
class KeepAliveService : Service() {
    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is configured only when it is absent, so the silencing settings
                // below apply only when it is first created; an existing channel keeps the
                // settings it already has.
                if (notificationManager.getNotificationChannel("keep_alive_channel") == null) {
                    val channel = AudioKeepAliveUtil.createKeepAliveChannel()
                    channel.setShowBadge(false)
                    channel.enableLights(false)
                    channel.enableVibration(false)
                    channel.setSound(null, null)
                    // VISIBILITY_SECRET hides the notification on the lock screen.
                    channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                    notificationManager.createNotificationChannel(channel)
                }
            } catch (e: Exception) {
            }
        }

        try {
            val notification = buildNotification()

            // On Android 14+ startForeground needs a foreground service type, and the type passed
            // must be one the manifest declares for this service, or the call throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
                startForeground(
                    -20260709,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                )
            } else {
                // Android 13 及以下版本，使用旧方法
                startForeground(-20260709, notification)
            }
        } catch (e: Exception) {
            // 降级方案：再次构建通知并启动前台服务
            try {
                // This retry uses the call without a type and a freshly built notification; if it
                // also throws, the error is swallowed.
                startForeground(-20260709, buildNotification())
            } catch (e2: Exception) {
            }
        }
    }

    /**
     * Builds the keep-alive notification. Tapping it opens the app's launcher activity when one
     * resolves; otherwise the notification has no tap action.
     */
    fun buildNotification(): Notification {
        val pendingIntent =
            try {
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and that null passes through the ?. chain so no PendingIntent is made.
                // FLAG_IMMUTABLE is required for apps targeting Android 12+.
                packageManager.getLaunchIntentForPackage(packageName)?.apply {
                    flags =
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }?.let { launchIntent ->
                    PendingIntent.getActivity(
                        this,
                        0,
                        launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                }
            } catch (e: Exception) {
                null
            }

        val appName =
            try {
                // If the label cannot be loaded, the hardcoded fallback name is used as the title.
                applicationInfo.loadLabel(packageManager).toString()
            } catch (e: Exception) {
                "聊天"
            }

        // An icon value of 0 means no application icon is set. A notification requires a small
        // icon, so the system info icon is used instead.
        val iconRes =
            if (applicationInfo.icon != 0) {
                applicationInfo.icon
            } else {
                android.R.drawable.ic_dialog_info
            }

        val builder = NotificationBuilder(this, "keep_alive_channel")
        builder.contentTitle = NotificationBuilder.limitLength(appName)
        builder.contentText = NotificationBuilder.limitLength("正在后台运行，保持消息接收")
        builder.notification.icon = iconRes
        // FLAG_ONGOING_EVENT marks the notification as ongoing.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true) // 设置为持续通知，用户不能手动移除
        builder.showWhen = false
        // PRIORITY_MIN affects ordering only before API 26; from API 26 on, the channel's
        // importance decides.
        builder.priority = Notification.PRIORITY_MIN

        if (pendingIntent != null) {
            builder.contentIntent = pendingIntent
        }

        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * STOP_FOREGROUND_REMOVE also removes the notification. stopSelf then ends the service, since
     * onStartCommand returns START_NOT_STICKY and the system will not restart it.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        // 用户从最近任务中清除时，移除前台通知并停止服务
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * 返回 START_NOT_STICKY：被系统杀死后不自动重启。
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int = START_NOT_STICKY
}
