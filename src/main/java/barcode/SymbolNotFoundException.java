package barcode;

/** No symbol was found in the image. */
public final class SymbolNotFoundException extends ScanException {
    public SymbolNotFoundException(Throwable cause) {
        super(cause);
    }
}
