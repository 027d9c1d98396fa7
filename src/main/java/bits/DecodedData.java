package bits;

import java.util.ArrayList;

/** The content decoded from a symbol's bits. */
public final class DecodedData {
    public final byte[] rawBytes;
    public final String text;
    public final ArrayList<byte[]> byteSegments;
    public final String ecLevel;
    public final int symbologyModifier;

    public DecodedData(byte[] rawBytes, String text, ArrayList<byte[]> byteSegments, String ecLevel, int symbologyModifier) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
        this.symbologyModifier = symbologyModifier;
    }
}
