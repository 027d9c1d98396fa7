/*
 * Checks that PendingCallResult and PendingCallResultAlt pass exactly one answer for a method call
 * to the wrapped result and drop anything that follows it. Replies collects what arrives. Nothing
 * shows up until the main looper is idled, which shows the answer is posted to the main thread
 * rather than given on the calling thread.
 */
package messaging.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvivel.chat.Replies;
import methodchannel.MethodInvocation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingResultTest {
    private final MethodInvocation call = new MethodInvocation("scale", null);

    @Test
    public void onlyTheFirstReplyIsPostedToTheMainThread() {
        Replies replies = new Replies();
        PendingCallResult pending = new PendingCallResult(replies, call);
        pending.success("done");
        assertTrue(replies.got.isEmpty());
        pending.success("again");
        // PendingResult.error is a static helper that takes the pending result as its first
        // argument; after a success, its error is dropped too.
        PendingResult.error(pending, "late", "ignored");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("done"), replies.got);
    }

    @Test
    public void errorRepliesCodeAndMessage() {
        Replies replies = new Replies();
        PendingCallResultAlt pending = new PendingCallResultAlt(replies, call);
        PendingResult.error(pending, "E1", "failed");
        pending.success("late");
        shadowOf(Looper.getMainLooper()).idle();
        // Replies records an error as the list "error", code, message, details; the details are
        // null because the helper passes none.
        assertEquals(Arrays.asList(Arrays.asList("error", "E1", "failed", null)), replies.got);
    }

    @Test
    public void aNullCallIsRefused() {
        // A null call is rejected with NullPointerException at construction.
        assertThrows(NullPointerException.class, () -> new PendingCallResult(new Replies(), null));
    }
}
