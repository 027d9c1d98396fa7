package fileutil;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * File helpers of the Kotlin standard library.
 */
public final class FileUtils {
    /**
     * Deletes the file or folder with its contents; true when everything was deleted.
     */
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
