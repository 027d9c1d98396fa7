// Stand-in for a media track entry: a bare value.
package media;

public final class TrackEntry {
}
