package io.flutter.plugin.platform;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Typed reads of a share intent's streams (API 33).
 */
public final class q_2 {
    public static Uri i(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static ArrayList<Uri> j(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
