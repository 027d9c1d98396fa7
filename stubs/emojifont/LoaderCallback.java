// Stand-in for the emoji library's load callback: keeps the failure callback and the executor.
package emojifont;

import com.bumptech.glide.c_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderCallback {
    public final c_2 callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(c_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
