// Stand-in for the error-reporting SDK's screenshot strategy: keeps the view and list it was handed.
package io.sentry.android.replay.screenshot;

import android.view.View;

import java.util.List;

public final class PixelCopyStrategy {
    public View view;
    public List list;

    public static void e(PixelCopyStrategy strategy, View view, List list) {
        strategy.view = view;
        strategy.list = list;
    }
}
