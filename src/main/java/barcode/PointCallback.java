package barcode;

/** Told about each point a reader finds. */
public interface PointCallback {
    void foundPoint(SymbolPoint point);
}
