/*
 * Callers set the fields directly. build then copies title, text, icon, show-when, priority and
 * content intent into a platform Notification.Builder on channelId and adds the flags collected by
 * setFlag. limitLength is a separate helper that callers apply to text before storing it.
 */
package notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Collects a notification's settings and builds it on the given channel.
 */
public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /**
     * Carries the small icon and the flags until build.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    /**
     * Defaults to true; build passes it to setShowWhen, so the time shows unless a caller turns it
     * off.
     */
    public boolean showWhen = true;
    public int priority;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * e.g. flags 0x10 with mask 0x2 set gives 0x12; clearing the same mask gives 0x10 again, and
     * other bits are untouched.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(notification.icon)
                .setShowWhen(showWhen)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .build();
        // OR keeps any flags the platform builder set and adds the ones collected through setFlag.
        built.flags |= notification.flags;
        return built;
    }

    /**
     * Cuts text longer than 5120 characters.
     */
    public static CharSequence limitLength(CharSequence text) {
        // Null passes through unchanged; e.g. a 6000-character text comes back as its first 5120
        // characters.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }
}
