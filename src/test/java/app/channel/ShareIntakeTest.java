/*
 * Checks under Robolectric that a shared intent reaches the caller over the share method channel
 * exactly once, whether it is asked for before or after the copy ends. It also checks that inbox
 * sessions can be released or deleted. Each call waits for ShareIntentHandler.executor to drain
 * and then idles the main looper, so both the import task and its posted handoff have run before
 * the reply is read.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixvivel.chat.MainActivity;
import com.ixvivel.chat.Replies;
import methodchannel.CallChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareIntakeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CallChannel dart;

    /**
     * setup takes the activity through create, start and resume with the intent; the controller is
     * kept for later newIntent calls.
     */
    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        dart = new CallChannel(activity.getFlutterEngine().dartRunner.messenger, "com.ixvivel.chat/share");
        return activity;
    }

    /**
     * get on the empty task returns after work queued before it, because the tests rely on the
     * executor running tasks in order. Idling the main looper then runs the posted handoff. get(0)
     * is the first reply and fails if none came.
     */
    private Object call(String method, Object arguments) throws Exception {
        Replies replies = new Replies();
        dart.send(method, arguments, replies);
        ShareIntentHandler.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return replies.got.get(0);
    }

    private static Uri file(String name, String text) throws Exception {
        File file = new File(Files.createTempDirectory("shared").toFile(), name);
        Files.write(file.toPath(), text.getBytes());
        return Uri.fromFile(file);
    }

    @Test
    public void sharedTextAndFileReachDartOnceAndTheSessionIsReleased() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look")
                .putExtra(Intent.EXTRA_SUBJECT, "photo").putExtra(Intent.EXTRA_STREAM, file("note.txt", "hello"));
        launch(send);
        Map<?, ?> share = (Map<?, ?>) call("consumePendingShare", null);
        assertEquals("look", share.get("text"));
        assertEquals("photo", share.get("subject"));
        assertEquals(false, share.get("multiple"));
        Map<?, ?> copied = (Map<?, ?>) ((List<?>) share.get("files")).get(0);
        // The copy lands in the session's folder under share_inbox in the files directory, keeping
        // the provider's name.
        File inbox = new File(activity.getFilesDir(), "share_inbox/" + share.get("sessionId"));
        assertEquals(new File(inbox, "note.txt").getPath(), copied.get("path"));
        assertEquals("note.txt", copied.get("name"));
        assertEquals("text/plain", copied.get("mimeType"));
        assertEquals("hello", new String(Files.readAllBytes(new File((String) copied.get("path")).toPath())));
        // A second request gets null, because a share is handed out only once.
        assertNull(call("consumePendingShare", null));

        // Releasing the session answers true and removes its folder; an empty session id answers
        // false, and an unknown method answers notImplemented.
        assertEquals(true, call("releaseShareSession", Collections.singletonMap("sessionId", share.get("sessionId"))));
        assertFalse(inbox.exists());
        assertEquals(false, call("releaseShareSession", Collections.singletonMap("sessionId", "")));
        assertEquals("notImplemented", call("somethingElse", null));
    }

    @Test
    public void callerWaitingBeforeTheImportEndsGetsTheShare() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks the executor until countDown, so the import queued by launch cannot run yet.
        ShareIntentHandler.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        launch(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "later"));
        Replies waiting = new Replies();
        // Sent before the import ends, so no reply comes until the handoff finds this caller
        // waiting.
        dart.send("consumePendingShare", null, waiting);
        assertTrue(waiting.got.isEmpty());
        hold.countDown();
        ShareIntentHandler.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("later", ((Map<?, ?>) waiting.got.get(0)).get("text"));
        // The share went straight to the waiting caller, so nothing is parked.
        assertNull(ShareIntentHandler.pendingShare);
    }

    @Test
    public void severalStreamsPassTheFirstAsMultiple() throws Exception {
        ArrayList<Uri> streams = new ArrayList<>(Arrays.asList(file("a.txt", "a"), file("b.txt", "b"), file("c.txt", "c")));
        launch(new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
        Map<?, ?> share = (Map<?, ?>) call("consumePendingShare", null);
        // Three streams were offered but only the first is copied, while multiple still reports
        // true.
        assertEquals(true, share.get("multiple"));
        List<?> files = (List<?>) share.get("files");
        assertEquals(1, files.size());
        assertEquals("a.txt", ((Map<?, ?>) files.get(0)).get("name"));
    }

    @Test
    public void blankOrConsumedSharesAreIgnored() throws Exception {
        // Whitespace-only text gives no share, even with a subject.
        launch(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "  ").putExtra(Intent.EXTRA_SUBJECT, "s"));
        assertNull(call("consumePendingShare", null));
        Intent consumed = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "again");
        controller.newIntent(consumed);
        assertEquals("again", ((Map<?, ?>) call("consumePendingShare", null)).get("text"));
        // The same Intent object delivered a second time gives no share.
        controller.newIntent(consumed);
        assertNull(call("consumePendingShare", null));
    }

    @Test
    public void deleteInboxFileTaskDeletesOneEntry() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN));
        File inbox = ShareIntentHandler.getShareInboxDir(activity);
        File entry = new File(inbox, "session/file.txt");
        entry.getParentFile().mkdirs();
        Files.write(entry.toPath(), new byte[] {1});
        File other = new File(inbox, "other");
        other.mkdirs();
        // Only the named session folder is removed; its sibling stays.
        new DeleteInboxFileTask(activity, "session", 0).run();
        assertFalse(entry.getParentFile().exists());
        assertTrue(other.exists());
    }
}
