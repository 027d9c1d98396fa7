/*
 * Checks MainActivity under Robolectric from several sides. It covers the window flags, engine and
 * share channel set up at launch, and the messages sent as focus changes. It covers the arguments
 * handed to Dart, start-up logging, and the intents the activity starts. It also covers its static
 * image-scaling and file-encryption helpers.
 */
package com.ixvivel.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import app.channel.Quintuple;
import app.channel.ShareIntentHandler;
import methodchannel.CallChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix of the entry-point argument that carries a path; the test checks how the activity
     * rewrites or drops it.
     */
    private static final String SUPPORT_ARG = "--yixin-android-application-support-path=";

    @Test
    public void launchSetsFlagsStoresEngineAndAnswersOnShareChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0);
        assertNotNull(activity.getFlutterEngine());
        assertNotNull(ShareIntentHandler.pendingChannel);

        Replies replies = new Replies();
        // With no share pending, the call is answered at once with a single null, without waiting
        // on the executor.
        new CallChannel(activity.getFlutterEngine().dartRunner.messenger, "com.ixvivel.chat/share")
                .send("consumePendingShare", null, replies);
        assertEquals(Arrays.asList((Object) null), replies.got);
    }

    @Test
    public void permissionDialogStateIsSentOncePerChange() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<Object> states = new ArrayList<>();
        // Records the isShowing argument of every call the activity sends on this channel.
        activity.getFlutterEngine().dartRunner.messenger.setMessageHandler("com.ixvivel.chat/channel",
                (message, reply) -> states.add(((methodchannel.MethodInvocation) message).argument("isShowing")));

        // Losing focus reports true and regaining it reports false; the repeated true sends
        // nothing, because only changes are reported.
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(true);
        assertEquals(Arrays.asList(true, false), states);

        // A resume after a pause over 100 ms clears a showing state.
        activity.onWindowFocusChanged(false);
        // The 150 ms gap between pause and resume is over the 100 ms threshold, so the showing
        // state from the focus loss above is cleared with false.
        controller.pause();
        Thread.sleep(150);
        controller.resume();
        assertEquals(Arrays.asList(true, false, true, false), states);
    }

    @Test
    public void dartEntrypointArgsReplaceTheSupportPath() throws Exception {
        // The intent's path points at another folder; the activity keeps the other arguments and
        // points the path at its own files directory.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("dart_entrypoint_args",
                new ArrayList<>(Arrays.asList("--verbose", SUPPORT_ARG + "/elsewhere")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String files = activity.getFilesDir().getAbsolutePath();
        assertEquals(Arrays.asList("--verbose", SUPPORT_ARG + files), activity.dartEntrypointArgs());

        // For a path with a newline, and for one more than 4096 characters long, the activity
        // drops the path argument altogether.
        for (String bad : new String[] {files + "/a\nb", files + "/" + "x".repeat(4096)}) {
            Context base = ((android.content.ContextWrapper) activity.getApplicationContext()).getBaseContext();
            // Overwrites the base context's cached files directory so the activity sees the bad
            // path.
            Field filesDir = base.getClass().getDeclaredField("mFilesDir");
            filesDir.setAccessible(true);
            filesDir.set(base, new File(bad));
            assertEquals(Arrays.asList("--verbose"), activity.dartEntrypointArgs());
        }
    }

    @Test
    public void startupBenchLogsOnlyWhenAsked() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without startup_bench, nothing is logged under this tag.
        assertTrue(ShadowLog.getLogsForTag("STARTUP_NATIVE_BENCH").isEmpty());
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("startup_bench", true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("STARTUP_NATIVE_BENCH");
        // With it, two lines are logged; the second is one JSON object with version 1, the
        // super_on_create_after event, and whole-number elapsed_us and duration_us.
        assertEquals(2, logs.size());
        assertTrue(logs.get(1).msg.matches(
                "\\{\"v\":1,\"event\":\"super_on_create_after\",\"elapsed_us\":\\d+,\"duration_us\":\\d+}"));
    }

    @Test
    public void settingsBatteryAndApkInstallStartTheirIntents() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openNotificationSettings();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The notification-settings intent names the app's own package as an extra, while the
        // app-settings intent carries it as a package: Uri.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals("com.ixvivel.chat", started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        activity.openAppSettings();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.ixvivel.chat", started.getDataString());

        // Reports false until the PowerManager shadow marks the package as exempt.
        assertFalse(activity.isIgnoringBatteryOptimizations2());
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations("com.ixvivel.chat", true);
        assertTrue(activity.isIgnoringBatteryOptimizations2());

        // A null path starts nothing.
        activity.installApk(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        File apk = new File(activity.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        activity.installApk(apk.getPath());
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The APK goes out through the file provider as a content Uri, with the package-archive
        // type and a read grant, rather than as a file path.
        assertEquals("content://com.ixvivel.chat.fileProvider/files/update.apk", started.getDataString());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void scaleImageToJpegFollowsItsLimits() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4000 by 3000 source image.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Limits 1080 by 1920: 1080 / 4000 = 0.27 gives 1080 by 810, which fits the height, so the
        // width decides. The result holds the bytes, the new size, then the source size.
        Quintuple both = MainActivity.scaleImageToJpeg(picture.getPath(), 1080, 1920, 0.85f);
        assertEquals(Arrays.asList(1080, 810, 4000, 3000), Arrays.asList(both.second, both.third, both.fourth, both.fifth));
        // The output begins with the two bytes that open a JPEG stream.
        assertEquals((byte) 0xFF, both.first[0]);
        assertEquals((byte) 0xD8, both.first[1]);
        // With no height limit, 1000 / 4000 = 0.25 gives 1000 by 750.
        Quintuple widthOnly = MainActivity.scaleImageToJpeg(picture.getPath(), 1000, null, 0.85f);
        assertEquals(Arrays.asList(1000, 750), Arrays.asList(widthOnly.second, widthOnly.third));
    }

    @Test
    public void encryptedFileDecryptsBackAndWrongKeyThrows() throws Exception {
        File dir = Files.createTempDirectory("crypto").toFile();
        // 8192 + 5 = 8197 bytes, each equal to its index mod 256.
        byte[] original = new byte[8192 + 5];
        for (int i = 0; i < original.length; i++) original[i] = (byte) i;
        File plain = new File(dir, "plain");
        Files.write(plain.toPath(), original);
        // Key and IV are 16 bytes each.
        byte[] key = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        String sealed = new File(dir, "sealed").getPath();
        MainActivity.encryptFile(plain.getPath(), sealed, key, iv);
        // 8208 is 8197 rounded up to the next multiple of 16.
        assertEquals(8208, new File(sealed).length());
        String opened = new File(dir, "opened").getPath();
        MainActivity.decryptFile(sealed, opened, key, iv);
        assertArrayEquals(original, Files.readAllBytes(new File(opened).toPath()));

        byte[] wrongKey = "abcdef0123456789".getBytes();
        // Any exception passes; the test does not pin its type.
        assertThrows(Exception.class, () -> MainActivity.decryptFile(sealed, opened, wrongKey, iv));
    }
}
