/*
 * Callers peek to inspect bytes without consuming them, reset the peek position to look again, and
 * read or skip once they commit.
 */
package extract;

import java.io.IOException;

/**
 * Input read in order, with a peek position running ahead of the read position. A method given
 * allowEndOfInput returns false when fewer than the asked bytes remain, else throws EOFException.
 */
public interface PacketInput {
    /**
     * Consumes length bytes into target, starting at offset.
     */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    /**
     * Consumes length bytes without copying them anywhere.
     */
    boolean skipFully(int length, boolean allowEndOfInput) throws IOException;

    /** Copies bytes from the peek position and advances it; the read position stays. */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    /** Moves the peek position back to the read position. */
    void resetPeekPosition();
}
