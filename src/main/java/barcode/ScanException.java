package barcode;

/** A scan failure. */
public class ScanException extends Exception {
    public ScanException(Throwable cause) {
        super(cause);
    }
}
