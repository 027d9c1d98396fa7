// Stand-in for the emoji library's default config lookup: a font config when a system package provides the emoji font.
package emojifont;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

public final class DefaultFontConfig {
    /**
     * A font config when a system package provides the emoji font, else null.
     */
    public static FontConfig create(Context context) {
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
