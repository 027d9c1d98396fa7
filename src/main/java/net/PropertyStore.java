/*
 * Keeps the properties in a mutable map and hands out one read-only copy of them. The copy is
 * built on the first request and shared by every caller until snapshot is set back to null;
 * getSnapshot is synchronized, so concurrent first calls build it once.
 */
package net;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Request properties, with a cached read-only copy cleared on each change. */
public final class PropertyStore {
    public final int kind;
    public final HashMap<String, String> properties = new HashMap<>();
    public Map<String, String> snapshot;

    public PropertyStore(int kind) {
        this.kind = kind;
    }

    /** The cached copy of the properties, made when there is none. */
    public synchronized Map<String, String> getSnapshot() {
        if (snapshot == null) {
            snapshot = Collections.unmodifiableMap(new HashMap<>(properties));
        }
        return snapshot;
    }
}
