/*
 * Implements the ZXing Reader interface for Aztec symbols. It binarizes the image, locates and
 * decodes the symbol, and on failure tries detection once more with detect(true). A successful
 * decode reports each point to an optional point callback taken from the hints. It then wraps the
 * text, raw bytes and points in a Result, with byte segments, error-correction level and a
 * symbology identifier as metadata. No state is kept between calls, so reset() has nothing to do.
 */
package scan.decoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecDecoder implements Reader {
   @Override
   public final Result decode(BinaryBitmap image) {
      return decode(image, null);
   }

   @Override
   public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) {
      try {
         // getBlackMatrix can itself throw NotFoundException. That exception escapes through the
         // outer catch with no retry.
         Detector locator = new Detector(image.getBlackMatrix());
         DecoderResult decoded = null;
         ResultPoint[] points = null;
         FormatException formatException;
         NotFoundException notFoundException;
         try {
            AztecDetectorResult detected = locator.detect(false);
            points = detected.getPoints();
            decoded = new Decoder().decode(detected);
            formatException = null;
            notFoundException = null;
         } catch (NotFoundException e) {
            notFoundException = e;
            formatException = null;
         } catch (FormatException e) {
            formatException = e;
            notFoundException = null;
         }

         // Second attempt with the flag set; a failure reports the first attempt's error if there was one.
         if (decoded == null) {
            try {
               AztecDetectorResult detected = locator.detect(true);
               points = detected.getPoints();
               decoded = new Decoder().decode(detected);
            } catch (NotFoundException | FormatException e) {
               ReaderException retryException = e;
               // Exceptions from the first attempt take precedence, with NotFoundException ahead
               // of FormatException. The retry's own exception is thrown only when the first
               // attempt left both unset.
               if (notFoundException != null) {
                  throw notFoundException;
               }
               if (formatException != null) {
                  throw formatException;
               }
               throw retryException;
            }
         }

         if (hints != null) {
            ResultPointCallback callback = (ResultPointCallback)hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (callback != null) {
               // points is non-null here, because in each attempt decoded is only assigned after
               // points.
               int length = points.length;

               for (int i = 0; i < length; i++) {
                  callback.foundPossibleResultPoint(points[i]);
               }
            }
         }

         BarcodeFormat format = BarcodeFormat.AZTEC;
         System.currentTimeMillis();
         byte[] rawBytes = decoded.getRawBytes();
         String text = decoded.getText();
         // The timestamp passed to Result is 0.
         Result result = new Result(text, rawBytes, points, format, 0);
         List<byte[]> byteSegments = decoded.getByteSegments();
         if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
         }

         String ecLevel = decoded.getECLevel();
         if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
         }

         // The identifier is "]z" followed by the modifier; for example, modifier 0 gives "]z0".
         result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]z" + decoded.getSymbologyModifier());
         return result;
      } catch (Throwable thrown) {
         // Any throwable, including the checked NotFoundException and FormatException, leaves
         // decode unwrapped through rethrowUnchecked, even though the method declares no checked
         // exceptions.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public final void reset() {
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable is rethrown as it is. The RuntimeException
      // return type only lets callers write throw.
      throw (T) thrown;
   }
}
