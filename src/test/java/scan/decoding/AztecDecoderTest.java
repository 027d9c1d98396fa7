package scan.decoding;

import static org.junit.Assert.*;

import barcode.*;
import bits.BitGrid;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import org.junit.Test;

public class AztecDecoderTest {
    @Test
    public void decodesSymbolAndReportsPoints() throws Exception {
        String text = "Aztec says hello 42";
        AztecCode code = Encoder.encode(text);
        BitMatrix image = new AztecWriter().encode(text, BarcodeFormat.AZTEC, 200, 200);
        DecoderResult expected = new Decoder().decode(new AztecDetectorResult(
            code.getMatrix(), null, code.isCompact(), code.getCodeWords(), code.getLayers()));
        List<SymbolPoint> seen = new ArrayList<>();
        EnumMap<HintKey, Object> hints = new EnumMap<>(HintKey.class);
        hints.put(HintKey.NEED_RESULT_POINT_CALLBACK, (PointCallback) seen::add);

        ScanResult result = new AztecDecoder().decode(new BitmapSource(new BitGrid(image)), hints);

        assertEquals(text, result.text);
        assertEquals(SymbolFormat.AZTEC, result.format);
        assertArrayEquals(expected.getRawBytes(), result.rawBytes);
        assertEquals("]z" + expected.getSymbologyModifier(), result.metadata.get(MetadataKey.SYMBOLOGY_IDENTIFIER));
        assertEquals(expected.getECLevel(), result.metadata.get(MetadataKey.ERROR_CORRECTION_LEVEL));
        assertTrue(result.points.length > 0);
        assertEquals(List.of(result.points), seen);
    }

    @Test(expected = SymbolNotFoundException.class)
    public void blankGridHasNoSymbol() throws Exception {
        new AztecDecoder().decode(new BitmapSource(new BitGrid(new BitMatrix(60))), null);
    }
}
