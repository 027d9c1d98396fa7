// Stand-in for a media entry table: tracks by id.
package media;

import java.util.HashMap;
import java.util.Map;

public final class EntryTable {
    public final Map<Integer, TrackEntry> entries = new HashMap<>();
}
