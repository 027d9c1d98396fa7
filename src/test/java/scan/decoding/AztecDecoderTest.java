/*
 * Checks AztecDecoder against ZXing's own Aztec pipeline. The first test encodes a string and
 * renders it into a 200 by 200 image for AztecDecoder. Separately, it decodes the encoder's module
 * grid with ZXing's Decoder to get the expected raw bytes, symbology modifier and error-correction
 * level. It also collects the points handed to a result point callback and requires them to equal
 * the reported result points. The second test expects NotFoundException for an image with no set
 * modules.
 */
package scan.decoding;

import static org.junit.Assert.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.HybridBinarizer;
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
        // The detector result is built straight from the encoder's matrix, codewords and layers,
        // with no corner points, so this expected decode skips image detection and shares only the
        // decoding step with the code under test.
        DecoderResult expected = new Decoder().decode(new AztecDetectorResult(
            code.getMatrix(), null, code.isCompact(), code.getCodeWords(), code.getLayers()));
        List<ResultPoint> seen = new ArrayList<>();
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The cast gives the method reference a target type, because the hint map holds plain
        // Objects; each point the callback receives is appended to seen.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) seen::add);

        Result result = new AztecDecoder().decode(bitmapOf(image), hints);

        assertEquals(text, result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        assertArrayEquals(expected.getRawBytes(), result.getRawBytes());
        // ]z is the symbology identifier prefix for Aztec, followed by the modifier the decoder
        // reports.
        assertEquals("]z" + expected.getSymbologyModifier(),
            result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER));
        assertEquals(expected.getECLevel(), result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        assertTrue(result.getResultPoints().length > 0);
        // The callback must see exactly the reported points, in the same order and with none
        // extra.
        assertEquals(List.of(result.getResultPoints()), seen);
    }

    @Test(expected = NotFoundException.class)
    public void blankGridHasNoSymbol() throws Exception {
        // A 60 by 60 matrix with every module unset renders all white, and null hints must be
        // accepted.
        new AztecDecoder().decode(bitmapOf(new BitMatrix(60)), null);
    }

    private static BinaryBitmap bitmapOf(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and unset ones opaque white, row by row; in a
                // 200-wide image, module x=3, y=2 lands at index 2*200+3 = 403. HybridBinarizer
                // then thresholds this luminance back to black and white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }
}
