package barcode;

import java.util.EnumMap;

/** What a scan found: text, raw bytes, points, format and metadata. */
public final class ScanResult {
    public final String text;
    public final byte[] rawBytes;
    public final SymbolPoint[] points;
    public final SymbolFormat format;
    public final long timestamp;
    public final EnumMap<MetadataKey, Object> metadata = new EnumMap<>(MetadataKey.class);

    public ScanResult(String text, byte[] rawBytes, SymbolPoint[] points, SymbolFormat format, long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
        this.timestamp = timestamp;
    }

    public void putMetadata(MetadataKey key, Object value) {
        metadata.put(key, value);
    }
}
