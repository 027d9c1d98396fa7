// Stand-in for the media library's condition signal: it can be opened once.
package util;

public final class ReleaseSignal {
    public volatile boolean opened;

    public void open() {
        opened = true;
    }
}
