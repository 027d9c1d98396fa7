// Stand-in for the emoji library's load callback: keeps the failure callback and the executor.
package emojifont;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoaderCallback {
    public final MetadataLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(MetadataLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
