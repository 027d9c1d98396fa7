// Stand-in for the emoji library's font loader: a lock, an executor and the callback it was handed.
package emojifont;

import java.util.concurrent.ThreadPoolExecutor;

public final class FontLoader {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
    public LoaderCallback callback;

    public void load(LoaderCallback callback) {
        this.callback = callback;
    }
}
