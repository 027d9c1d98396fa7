/*
 * Finds and reads Ogg page headers through PacketInput. skipToNextPage consumes bytes one at a
 * time until the capture pattern sits at the read position. populate then peeks the 27-byte fixed
 * header and its lacing values into the public fields without consuming anything. Both methods
 * reset the peek position first, and a single scratch buffer serves every peek.
 */
package ogg;

import extract.PacketInput;
import java.io.IOException;

/** The header of an Ogg page: type flags and lacing values. */
public final class PageHeader {
    private static final byte[] CAPTURE_PATTERN = {'O', 'g', 'g', 'S'};

    /**
     * 255 bytes fit the largest peek, because the segment count is one byte; the 27-byte fixed
     * header also fits.
     */
    private final byte[] scratch = new byte[255];
    public int type;
    public int segmentCount;
    public int headerSize;
    public final int[] laces = new int[255];

    /** Skips to the next capture pattern, at most limit bytes (-1: no limit); false at the end. */
    public boolean skipToNextPage(PacketInput input, long limit) throws IOException {
        // With a limit, the whole pattern must fit inside it, e.g. limit 10 checks offsets 0 to 6,
        // and at offset 7 the test 7 + 4 <= 10 fails.
        for (long skipped = 0; limit < 0 || skipped + 4 <= limit; skipped++) {
            input.resetPeekPosition();
            if (!input.peekFully(scratch, 0, 4, true)) {
                return false;
            }
            if (startsWithCapturePattern()) {
                input.resetPeekPosition();
                return true;
            }
            if (!input.skipFully(1, true)) {
                return false;
            }
        }
        return false;
    }

    /** Peeks the header at the read position; false at the end, or on a bad header when quiet. */
    public boolean populate(PacketInput input, boolean quiet) throws IOException {
        input.resetPeekPosition();
        type = segmentCount = headerSize = 0;
        if (!input.peekFully(scratch, 0, 27, true)) {
            return false;
        }
        if (!startsWithCapturePattern() || scratch[4] != 0) {
            if (quiet) {
                return false;
            }
            throw new IOException("Invalid Ogg page header");
        }
        // Type and count are taken before the next peek overwrites scratch with the lacing values.
        type = scratch[5] & 0xFF;
        int count = scratch[26] & 0xFF;
        if (!input.peekFully(scratch, 0, count, true)) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            laces[i] = scratch[i] & 0xFF;
        }
        segmentCount = count;
        // e.g. 3 segments give a 30-byte header; laces past segmentCount keep their values from
        // earlier pages.
        headerSize = 27 + count;
        return true;
    }

    private boolean startsWithCapturePattern() {
        for (int i = 0; i < 4; i++) {
            if (scratch[i] != CAPTURE_PATTERN[i]) {
                return false;
            }
        }
        return true;
    }
}
