package barcode;

/** A symbol was found but its content could not be decoded. */
public final class BadFormatException extends ScanException {
    public BadFormatException(Throwable cause) {
        super(cause);
    }
}
