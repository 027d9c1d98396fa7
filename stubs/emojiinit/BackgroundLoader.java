// Stand-in for the emoji library's background font loader: only the context it was made with.
package emojiinit;

import android.content.Context;

public final class BackgroundLoader {
    public final Context context;

    public BackgroundLoader(Context context) {
        this.context = context;
    }
}
