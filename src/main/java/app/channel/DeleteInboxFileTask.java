package app.channel;

import fileutil.FileUtils;

import android.content.Context;

import java.io.File;

/**
 * Deletes one entry under the share inbox, with its contents if it is a folder.
 */
public final class DeleteInboxFileTask implements Runnable {
    public final int mode;
    public final Context context;
    public final String fileName;

    public DeleteInboxFileTask(Context context, String str, int i) {
        super();
        this.mode = i;
        this.context = context;
        this.fileName = str;
    }

    @Override
    public final void run() {
        // Every mode deletes the same path.
        switch (this.mode) {
            case 0: {
                Context context = this.context;
                String name = this.fileName;
                // The name is resolved inside the inbox, which getShareInboxDir creates if
                // missing.
                FileUtils.deleteRecursively(new File(ShareIntentHandler.getShareInboxDir(context), name));
                break;
            }
            default: {
                Context context = this.context;
                String name = this.fileName;
                FileUtils.deleteRecursively(new File(ShareIntentHandler.getShareInboxDir(context), name));
                break;
            }
        }
    }
}
