package barcode;

import bits.BitGrid;

/** A binarized image to scan. */
public final class BitmapSource {
    private final BitGrid matrix;

    public BitmapSource(BitGrid matrix) {
        this.matrix = matrix;
    }

    public BitGrid getBitMatrix() {
        return matrix;
    }
}
