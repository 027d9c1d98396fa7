package bits;

import com.google.zxing.common.BitMatrix;

/** A two-dimensional grid of bits. */
public final class BitGrid {
    public final BitMatrix matrix;

    public BitGrid(BitMatrix matrix) {
        this.matrix = matrix;
    }
}
