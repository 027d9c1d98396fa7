/*
 * Turns an incoming share intent into a background import job. handleShareIntent keeps only send
 * actions, marks the intent consumed, and gathers the text, subject and stream URIs. It then
 * queues a ShareImportTask on a single worker thread. The static fields are shared with
 * ShareMethodHandler, which reads pendingShare, sharePending and pendingResult to answer
 * consumePendingShare calls.
 */
package app.channel;

import methodreply.ReplyResult;

import methodchannel.CallChannel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvivel.chat.MainActivity;

import threads.WorkerThreadFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import importing.ShareImportTask;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public abstract class ShareIntentHandler {
    /**
     * One worker thread means imports and session releases run one at a time, in the order they
     * were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(1));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static CallChannel pendingChannel;

    public static Object pendingShare;
    public static ReplyResult pendingResult;
    public static boolean sharePending;

    /**
     * Returns the share_inbox folder under the app's files directory, creating it and any missing
     * parents on each call so callers can use it directly.
     */
    public static File getShareInboxDir(Context context) {
        File file = new File(context.getFilesDir(), "share_inbox");
        file.mkdirs();
        return file;
    }


    public static void handleShareIntent(MainActivity activity, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (!Objects.equals(action, Intent.ACTION_SEND) && !Objects.equals(action, Intent.ACTION_SEND_MULTIPLE)) return;
        // The marker extra stops the same intent from being imported twice if it is handled again,
        // for example after the activity is recreated.
        if (intent.getBooleanExtra("com.ixvivel.chat.SHARE_CONSUMED", false)) return;
        intent.putExtra("com.ixvivel.chat.SHARE_CONSUMED", true);
        Context applicationContext = activity.getApplicationContext();
        String sessionId = UUID.randomUUID().toString();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        List list;
        if (Objects.equals(action, Intent.ACTION_SEND)) {
            // From SDK 33 on, the stream is read through the typed getParcelableExtra instead of
            // the untyped one.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class) : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            list = uri != null ? CollectionsKt.listOf(uri) : EmptyList.INSTANCE;
        } else {
            Iterable streams = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class) : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            list = EmptyList.INSTANCE;
            if (streams != null) {
                ArrayList uriList = new ArrayList<>();
                list = uriList;
                // Entries that are not Uri instances are dropped.
                for (Object item : streams) {
                    if (item instanceof Uri) {
                        uriList.add(item);
                    }
                }
            }
        }
        // Nothing to import: no streams and no non-blank text, so text of only spaces with no URIs
        // returns here.
        if (list.isEmpty() && (text == null || StringsKt.isBlank(text))) return;
        // For example, three URIs give multiple as true and a uris list holding only the first.
        boolean multiple = list.size() > 1;
        // With several items only the first one is passed on, flagged as multiple.
        List uris = 1 >= list.size() ? CollectionsKt.toList(list) : CollectionsKt.listOf(CollectionsKt.first(list));
        // Set before queuing, so that a consumePendingShare call arriving while the import runs
        // waits instead of getting null.
        sharePending = true;
        executor.execute(new ShareImportTask(uris, sessionId, multiple, text, subject, applicationContext));
    }
}
