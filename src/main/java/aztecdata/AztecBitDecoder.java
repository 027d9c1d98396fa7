package aztecdata;

import barcode.BadFormatException;
import bits.BitGrid;
import bits.DecodedData;
import com.google.zxing.FormatException;
import com.google.zxing.ResultPoint;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.common.DecoderResult;
import java.util.ArrayList;
import scan.decoding.PageReader;

/** Decodes the sampled modules of a detected Aztec symbol. */
public final class AztecBitDecoder {
    public DecodedData decode(PageReader detected) throws BadFormatException {
        AztecDetectorResult symbol = new AztecDetectorResult(((BitGrid) detected.reader).matrix,
            (ResultPoint[]) detected.buffer, detected.continued, detected.nextStart, detected.segmentIndex);
        try {
            DecoderResult result = new Decoder().decode(symbol);
            return new DecodedData(result.getRawBytes(), result.getText(),
                result.getByteSegments() == null ? null : new ArrayList<>(result.getByteSegments()),
                result.getECLevel(), result.getSymbologyModifier());
        } catch (FormatException e) {
            throw new BadFormatException(e);
        }
    }
}
