/*
 * Encodes a non-empty string as a Data Matrix BitMatrix. Optional hints for shape and minimum or
 * maximum size are read first. The high-level encoder then turns the text into codewords,
 * SymbolInfo picks a symbol that fits them, and ECC200 error correction is appended.
 * DefaultPlacement lays the full codeword string into the bare data grid. encodeMatrix wraps every
 * data region in its one-module border, and toBitMatrix converts the bytes to bits. The returned
 * matrix is the symbol's own module size; width and height are only checked for being negative.
 */
package app.datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

public final class DataMatrixWriter implements Writer {

    /**
     * Only cells equal to 1 become set bits; any other value stays off.
     */
    private static BitMatrix toBitMatrix(ByteMatrix input) {

        int symbolWidth = input.getWidth();
        int symbolHeight = input.getHeight();

        BitMatrix output = new BitMatrix(symbolWidth, symbolHeight);

        output.clear();
        for (int x = 0; x < symbolWidth; x++) {

            for (int y = 0; y < symbolHeight; y++) {

                if (input.get(x, y) == 1) {

                    output.set(x, y);
                }
            }
        }

        return output;
    }


    /**
     * Copies the data grid row by row while inserting region borders, so output coordinates
     * (matrixX, matrixY) run ahead of data coordinates (x, y). For example, with a region 10
     * modules wide, data columns 0–9 land in output columns 1–10. Column 0 is then the solid left
     * edge and column 11 the alternating right edge.
     */
    private static BitMatrix encodeMatrix(DefaultPlacement placement, SymbolInfo symbolInfo) {

        int matrixWidth = symbolInfo.getSymbolDataWidth();
        int matrixHeight = symbolInfo.getSymbolDataHeight();


        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        int matrixY = 0;

        for (int y = 0; y < matrixHeight; y++) {

            // top edge of a region: alternating modules
            if ((y % symbolInfo.matrixHeight) == 0) {

                // Before a region's first data row, an extra output row is written across the full
                // symbol width, on at even columns, giving the timing row.
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {

                    matrix.set(matrixX, matrixY, ((x % 2) == 0));
                    matrixX++;
                }
                matrixY++;
            }

            int matrixX = 0;
            for (int x = 0; x < matrixWidth; x++) {

                // left edge of a region: solid
                if ((x % symbolInfo.matrixWidth) == 0) {

                    // Before a region's first data column, a solid module is inserted and the
                    // output column advances past it.
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }

                // Data bit from the placement grid at its data coordinates.
                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;

                // right edge of a region: alternating modules
                if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {

                    // The right edge alternates by data row parity, so it is on for even y.
                    matrix.set(matrixX, matrixY, (y % 2) == 0);
                    matrixX++;
                }
            }

            // One output row per data row, on top of any border rows added above or below it.
            matrixY++;

            // bottom edge of a region: solid
            if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {

                // After a region's last data row, a full-width solid row closes the region.
                matrixX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {

                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrixY++;
            }

        }

        return toBitMatrix(matrix);
    }


    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // No hints, so the shape is unconstrained and there are no size limits.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat barcodeFormat, int width, int height, Map<EncodeHintType, ?> hints) {

        if (contents.length() == 0) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (barcodeFormat != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + barcodeFormat);
        }

        // Zero sizes pass; only negative ones are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }

        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;

        if (hints != null) {

            // Hint values are cast directly, so a value of the wrong type throws
            // ClassCastException.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }


        String codewords = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);


        // Looks up a symbol whose capacity fits the codeword count within the shape and size
        // limits.
        SymbolInfo symbolInfo = SymbolInfo.lookup(codewords.length(), shape, minSize, maxSize, true);

        String fullHmcc = ErrorCorrection.encodeECC200(codewords, symbolInfo);


        DefaultPlacement placement = new DefaultPlacement(fullHmcc, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // place() must run before encodeMatrix, which reads the placed bits through getBit.
        placement.place();

        return encodeMatrix(placement, symbolInfo);
    }

}
