package barcode;

/** Keys of the metadata attached to a result. */
public enum MetadataKey {
    BYTE_SEGMENTS,
    ERROR_CORRECTION_LEVEL,
    SYMBOLOGY_IDENTIFIER
}
