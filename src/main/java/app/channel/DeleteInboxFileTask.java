/*
 * Deletes one named entry from the share inbox when run, recursively, so a folder goes with all
 * its contents. The entry is resolved against ShareIntentHandler.getShareInboxDir, which also
 * creates the inbox directory if it is absent.
 */
package app.channel;

import android.content.Context;

import java.io.File;

import kotlin.io.FilesKt;

public final class DeleteInboxFileTask implements Runnable {
    /**
     * Picks the branch in run; both branches perform the same deletion, so any value gives the
     * same result.
     */
    public final int mode;
    public final Context context;
    public final String fileName;

    public DeleteInboxFileTask(Context context, String fileName, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Context context = this.context;
                String name = this.fileName;
                FilesKt.deleteRecursively(new File(ShareIntentHandler.getShareInboxDir(context), name));
                break;
            }
            default: {
                Context context = this.context;
                String name = this.fileName;
                FilesKt.deleteRecursively(new File(ShareIntentHandler.getShareInboxDir(context), name));
                break;
            }
        }
    }
}
