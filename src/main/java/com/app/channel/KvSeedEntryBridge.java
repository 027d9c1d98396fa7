/*
 * Reads every entry of the private "FlutterSharedPreferences" file once and discards the map, so
 * the file is parsed before later reads need it.
 */
package com.app.channel;

import android.content.Context;

/**
 * Start-up warm-up: loads the app's key-value store into memory, off the main thread.
 */
public final class KvSeedEntryBridge {
    public static void preload(Context context) {
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getAll();
    }
}
