/*
 * Runs KeepAliveService under Robolectric and checks the notification channel it creates, the
 * foreground notification it posts, and how it ends with its task. It also checks that the
 * AudioKeepAliveUtil focus helpers hand their request to the AudioManager.
 */
package com.ixvivel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.channel.AudioKeepAliveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    /**
     * The application's NotificationManager, where Robolectric keeps the channels the service
     * created.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void serviceRunsInForegroundOnASilentChannelAndStopsWithItsTask() {
        ServiceController<KeepAliveService> controller = Robolectric.buildService(KeepAliveService.class).create();
        KeepAliveService service = controller.get();
        // A channel made from scratch has minimum importance, shows no badge, lights, vibration or
        // sound, is hidden on the lock screen, and is the only channel.
        NotificationChannel channel = notifications().getNotificationChannel("keep_alive_channel");
        assertEquals(NotificationManager.IMPORTANCE_MIN, channel.getImportance());
        assertFalse(channel.canShowBadge());
        assertFalse(channel.shouldShowLights());
        assertFalse(channel.shouldVibrate());
        assertNull(channel.getSound());
        assertEquals(Notification.VISIBILITY_SECRET, channel.getLockscreenVisibility());
        assertEquals(1, notifications().getNotificationChannels().size());

        // The service must be in the foreground with an ongoing notification on that channel.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("keep_alive_channel", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The default of true makes the check fail when the extra is missing, as well as when it
        // is true.
        assertFalse(notification.extras.getBoolean(Notification.EXTRA_SHOW_WHEN, true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A null intent still gives START_NOT_STICKY, so the system does not recreate the service
        // after killing it.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));

        // Removing the task stops the service and takes it out of the foreground.
        controller.get().onTaskRemoved(null);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void anExistingChannelIsLeftAsItIs() {
        // A channel created beforehand with the same id keeps its name and importance after the
        // service's create.
        notifications().createNotificationChannel(
                new NotificationChannel("keep_alive_channel", "mine", NotificationManager.IMPORTANCE_HIGH));
        Robolectric.buildService(KeepAliveService.class).create();
        NotificationChannel channel = notifications().getNotificationChannel("keep_alive_channel");
        assertEquals("mine", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void audioFocusIsRequestedAndAbandonedOnTheAudioManager() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // withDelayedFocusGain returns the builder, so the chain continues; the built request
        // accepts delayed gain.
        AudioFocusRequest request = AudioKeepAliveUtil.withDelayedFocusGain(
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)).setOnAudioFocusChangeListener(change -> { }).build();
        assertTrue(request.acceptsDelayedFocusGain());
        AudioKeepAliveUtil.requestFocus(audio, request);
        // Both helpers pass the very same request object to the AudioManager.
        assertSame(request, shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest);
        AudioKeepAliveUtil.abandonFocus(audio, request);
        assertSame(request, shadowOf(audio).getLastAbandonedAudioFocusRequest());
    }
}
