package com.bumptech.glide;

import android.content.Context;

/**
 * A loader's failure callback, and the app's support path.
 */
public abstract class c_2 {
    /**
     * The support path handed to Dart: the absolute path of the app's files folder.
     */
    public static String C(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Called with the error when loading fails.
     */
    public abstract void R(Throwable throwable);
}
