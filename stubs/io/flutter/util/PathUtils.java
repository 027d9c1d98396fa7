// Stand-in for the Flutter engine's path helper: the app's files folder.
package io.flutter.util;

import android.content.Context;

public final class PathUtils {
    /**
     * The absolute path of the app's files folder.
     */
    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
