/*
 * Each Uri in uris is copied into the inbox folder named by sessionId, and streams that fail are
 * dropped. The text, subject, multiple flag and list of copied files are then packed into one map.
 * That map is posted to ShareIntentHandler.mainHandler, where it either answers the caller held in
 * ShareIntentHandler.pendingResult or is parked in pendingShare. sharePending is cleared in both
 * cases.
 */
package importing;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.channel.ShareIntentHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import methodreply.ReplyResult;

/**
 * Copies a share's streams into its session folder of the share inbox, then hands the share to a
 * waiting consumePendingShare call or keeps it until one comes.
 */
public final class ShareImportTask implements Runnable {
    public final List uris;
    public final String sessionId;
    public final boolean multiple;
    public final String text;
    public final String subject;
    public final Context context;

    public ShareImportTask(List uris, String sessionId, boolean multiple, String text, String subject, Context context) {
        this.uris = uris;
        this.sessionId = sessionId;
        this.multiple = multiple;
        this.text = text;
        this.subject = subject;
        this.context = context;
    }

    @Override
    public void run() {
        // The folder itself is made by copy on first use, so a share with no streams creates none.
        File sessionDir = new File(ShareIntentHandler.getShareInboxDir(context), sessionId);
        List<Map<String, Object>> files = new ArrayList<>();
        for (Object item : uris) {
            Uri uri = (Uri) item;
            try {
                files.add(copy(uri, sessionDir));
            } catch (Exception e) {
                // A stream that can't be read is left out; the rest of the share still goes on.
            }
        }
        Map<String, Object> share = new HashMap<>();
        share.put("sessionId", sessionId);
        share.put("text", text);
        share.put("subject", subject);
        share.put("multiple", multiple);
        share.put("files", files);
        // The handoff runs on the main handler, so ShareIntentHandler's pending fields change
        // there rather than on the thread doing the copying.
        ShareIntentHandler.mainHandler.post(() -> {
            ShareIntentHandler.sharePending = false;
            ReplyResult waiting = ShareIntentHandler.pendingResult;
            if (waiting != null) {
                // Clearing pendingResult before replying means that caller is answered once, and
                // the share is not also kept in pendingShare.
                ShareIntentHandler.pendingResult = null;
                waiting.success(share);
            } else {
                ShareIntentHandler.pendingShare = share;
            }
        });
    }

    private Map<String, Object> copy(Uri uri, File sessionDir) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        String name = displayName(resolver, uri);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // getName keeps only the last path part, e.g. "a/b/c.txt" gives "c.txt", so directory
        // parts in a provider's name are dropped.
        name = new File(name == null ? "file" : name).getName();
        // Called on every copy; mkdirs does nothing when the folder already exists.
        sessionDir.mkdirs();
        File target = new File(sessionDir, name);
        // Both streams close even when reading or writing throws, and the exception goes up to
        // run, which leaves this file out of the list.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        String mimeType = resolver.getType(uri);
        Map<String, Object> file = new HashMap<>();
        file.put("path", target.getAbsolutePath());
        file.put("name", name);
        // A provider type wins; otherwise the type is guessed from the extension, e.g. "note.txt"
        // gives "text/plain", and the guess may be null for an unknown extension.
        file.put("mimeType", mimeType != null ? mimeType : URLConnection.guessContentTypeFromName(name));
        return file;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        // Only the display-name column is requested, so the name is column 0 of the first row; a
        // null or empty cursor gives null.
        try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // No provider name: the Uri's last segment is used.
        }
        return null;
    }
}
