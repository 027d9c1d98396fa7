// Stand-in for a small tagged task: running it opens the release signal it holds.
package util;

public final class ReleaseSignalOpener implements Runnable {
    public final int kind;
    public final Object target;

    public ReleaseSignalOpener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ReleaseSignal) target).open();
    }
}
