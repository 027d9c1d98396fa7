package aztec;

import barcode.SymbolNotFoundException;
import barcode.SymbolPoint;
import bits.BitGrid;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.detector.Detector;
import scan.decoding.PageReader;

/** Finds an Aztec symbol in a bit grid and samples its modules. */
public final class AztecLocator {
    private final BitGrid image;

    public AztecLocator(BitGrid image) {
        this.image = image;
    }

    public PageReader detect(boolean mirror) throws SymbolNotFoundException {
        try {
            AztecDetectorResult found = new Detector(image.matrix).detect(mirror);
            ResultPoint[] corners = found.getPoints();
            SymbolPoint[] points = new SymbolPoint[corners.length];
            for (int i = 0; i < corners.length; i++) {
                points[i] = new SymbolPoint(corners[i].getX(), corners[i].getY());
            }
            return new PageReader(new BitGrid(found.getBits()), points, found.isCompact(),
                found.getNbDatablocks(), found.getNbLayers());
        } catch (NotFoundException e) {
            throw new SymbolNotFoundException(e);
        }
    }
}
