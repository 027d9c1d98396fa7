// Stand-in for a media registry: only its entry table.
package media;

public final class Registry {
    public final EntryTable table = new EntryTable();
}
