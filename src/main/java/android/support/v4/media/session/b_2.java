package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import emojifont.FontConfig;
import emojifont.FontLoader;

/**
 * Argument checks and the emoji font lookup.
 */
public final class b_2 {
    /**
     * Throws IllegalArgumentException when the expression is false.
     */
    public static void s(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * A font config when a system package provides the emoji font, else null.
     */
    public static FontConfig z(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (info.providerInfo != null && info.providerInfo.applicationInfo != null
                    && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontConfig(new FontLoader());
            }
        }
        return null;
    }
}
