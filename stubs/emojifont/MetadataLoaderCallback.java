// Stand-in for the emoji library's metadata loader callback: only its failure hook.
package emojifont;

public abstract class MetadataLoaderCallback {
    /**
     * Called with the error when loading fails.
     */
    public abstract void onFailed(Throwable throwable);
}
