/*
 * data may be longer than limit, and only the first limit bytes count. Growing copies data into a
 * new array, so any reference to the old array goes stale.
 */
package util;

import java.util.Arrays;

/** A growable byte buffer with a limit marking its valid bytes. */
public final class ParsableBytes {
    public byte[] data;
    public int limit;

    public ParsableBytes(int limit, byte[] data) {
        this.data = data;
        setLimit(limit);
    }

    /** Empties the buffer to limit bytes, growing it if needed. */
    public void reset(int limit) {
        // Growing first keeps limit within data.length.
        ensureCapacity(limit);
        this.limit = limit;
    }

    /** Grows data to at least capacity bytes, keeping its contents. */
    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            // e.g. 4 bytes grown to 10 keep the first 4 and add 6 zero bytes.
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void setLimit(int limit) {
        Assertions.checkArgument(limit >= 0 && limit <= data.length);
        this.limit = limit;
    }
}
