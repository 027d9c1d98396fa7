package barcode;

import com.google.zxing.ResultPoint;

/** A point of interest found in a symbol. */
public final class SymbolPoint extends ResultPoint {
    public SymbolPoint(float x, float y) {
        super(x, y);
    }
}
