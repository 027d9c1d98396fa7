// Stand-in for a media item source: its track, possibly null, and its id.
package media;

public final class ItemSource {
    private final TrackEntry track;
    private final int id;

    public ItemSource(TrackEntry track, int id) {
        this.track = track;
        this.id = id;
    }

    public TrackEntry getTrack() {
        return track;
    }

    public int getId() {
        return id;
    }
}
