package barcode;

/** Keys of the hints given to a reader. */
public enum HintKey {
    NEED_RESULT_POINT_CALLBACK
}
