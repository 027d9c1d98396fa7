package scan.decoding;

import barcode.BadFormatException;
import barcode.BitmapSource;
import barcode.HintKey;
import barcode.MetadataKey;
import barcode.PointCallback;
import barcode.ScanException;
import barcode.ScanResult;
import barcode.SymbolFormat;
import barcode.SymbolNotFoundException;
import barcode.SymbolPoint;
import barcode.SymbolReader;

import bits.DecodedData;

import aztec.AztecLocator;

import aztecdata.AztecBitDecoder;

import java.util.ArrayList;
import java.util.EnumMap;

public final class AztecDecoder implements SymbolReader {
   @Override
   public final ScanResult decode(BitmapSource image, EnumMap hints) {
      try {
         AztecLocator locator = new AztecLocator(image.getBitMatrix());
         DecodedData decoded = null;
         SymbolPoint[] points = null;
         BadFormatException formatException;
         SymbolNotFoundException notFoundException;
         try {
            // The first pass runs with the flag false, and its exception is kept so it can be
            // reported if the retry also fails.
            PageReader detected = locator.detect(false);
            points = (SymbolPoint[])detected.buffer;
            decoded = new AztecBitDecoder().decode(detected);
            formatException = null;
            notFoundException = null;
         } catch (SymbolNotFoundException e) {
            notFoundException = e;
            formatException = null;
         } catch (BadFormatException e) {
            formatException = e;
            notFoundException = null;
         }

         // Second attempt with the flag set; a failure reports the first attempt's error if there was one.
         if (decoded == null) {
            try {
               PageReader detected = locator.detect(true);
               points = (SymbolPoint[])detected.buffer;
               decoded = new AztecBitDecoder().decode(detected);
            } catch (SymbolNotFoundException | BadFormatException e) {
               ScanException retryException = e;
               if (notFoundException != null) {
                  throw notFoundException;
               }
               if (formatException != null) {
                  throw formatException;
               }
               // This is reached only when the first pass threw nothing yet still decoded nothing.
               throw retryException;
            }
         }

         if (hints != null) {
            PointCallback callback = (PointCallback)hints.get(HintKey.NEED_RESULT_POINT_CALLBACK);
            if (callback != null) {
               // points is set whenever decoded is, so it is non-null here.
               int length = points.length;

               for (int i = 0; i < length; i++) {
                  callback.foundPoint(points[i]);
               }
            }
         }

         SymbolFormat format = SymbolFormat.AZTEC;
         System.currentTimeMillis();
         byte[] rawBytes = (byte[])decoded.rawBytes;
         String text = (String)decoded.text;
         ScanResult result = new ScanResult(text, rawBytes, points, format, 0);
         ArrayList byteSegments = (ArrayList)decoded.byteSegments;
         if (byteSegments != null) {
            result.putMetadata(MetadataKey.BYTE_SEGMENTS, byteSegments);
         }

         String ecLevel = (String)decoded.ecLevel;
         if (ecLevel != null) {
            result.putMetadata(MetadataKey.ERROR_CORRECTION_LEVEL, ecLevel);
         }

         // The identifier is "]z" followed by the modifier; a modifier of 0 gives "]z0".
         result.putMetadata(MetadataKey.SYMBOLOGY_IDENTIFIER, "]z" + decoded.symbologyModifier);
         return result;
      } catch (Throwable thrown) {
         // Any throwable propagates unchanged, checked ones included, and the returned value is
         // never used because the call always throws.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public final void reset() {
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
