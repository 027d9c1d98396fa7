package barcode;

import java.util.EnumMap;

/** Reads a symbol from a bitmap. */
public interface SymbolReader {
    ScanResult decode(BitmapSource image, EnumMap hints) throws ScanException;

    void reset();
}
