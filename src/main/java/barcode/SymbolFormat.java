package barcode;

/** Symbol formats. */
public enum SymbolFormat {
    AZTEC
}
