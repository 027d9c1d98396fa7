// Stand-in for a small tagged task: running it opens the release signal it holds.
package io.sentry.android.core.internal.modules;

import util.ReleaseSignal;

public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ReleaseSignal) target).open();
    }
}
