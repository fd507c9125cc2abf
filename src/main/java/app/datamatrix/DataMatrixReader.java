/*
 * Decodes a Data Matrix symbol from a binarized image into a Result with text, raw bytes, corner
 * points and optional metadata. When the PURE_BARCODE hint is present, sampleMatrix builds the
 * module grid straight from the image's outermost black pixels. In that case it uses
 * findModuleSize to measure one module. Otherwise the library Detector finds the symbol and
 * returns its grid and corner points. Both grids go to the same Decoder instance held by the
 * reader.
 */
package app.datamatrix;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.datamatrix.decoder.Decoder;

import com.google.zxing.datamatrix.detector.Detector;

public final class DataMatrixReader implements Reader {

    /**
     * Shared zero-length points array for the pure-barcode path, which locates no corner points.
     */
    private static final ResultPoint[] emptyArray = new ResultPoint[0];
    /**
     * One decoder per reader, reused by every decode call.
     */
    private final Decoder decoder = new Decoder();


    /**
     * Requires an upright symbol with nothing else black in the image: the bounding box of black
     * pixels is taken as the symbol. For example, with corners at (10,10) and (49,49) and a module
     * size of 4, this gives a 10x10 grid sampled at pixels 12, 16, …, 48.
     */
    private static BitMatrix sampleMatrix(BitMatrix bitMatrix) throws NotFoundException {

        int[] leftTopBlack = bitMatrix.getTopLeftOnBit();
        int[] rightBottomBlack = bitMatrix.getBottomRightOnBit();


        // Either corner is null when the image has no black pixel at all.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = findModuleSize(leftTopBlack, bitMatrix);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];

        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        // Integer division drops any partial module at the right or bottom edge.
        int matrixWidth = (right - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }

        // find distance from corner point to center modules
        int nudge = moduleSize / 2;
        top += nudge;
        left += nudge;

        // Now just read off the bits
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {

            // Pixel row at the centre of module row y, since top already includes the half-module
            // nudge.
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {

                if (bitMatrix.get(left + x * moduleSize, iOffset)) {
                    bits.set(x, y);
                }
            }
        }

        return bits;
    }

    /**
     * Counts the black run rightward from the top-left black pixel along its row. In symbols laid
     * out like DataMatrixWriter's, that top row alternates starting black, so the run is one
     * module wide.
     */
    private static int findModuleSize(int[] leftTopBlack, BitMatrix bitMatrix) throws NotFoundException {

        int width = bitMatrix.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];

        while (x < width && bitMatrix.get(x, y)) {
            x++;
        }

        // The run reached the image edge without a white pixel, so no module width can be
        // measured.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        // Guards the divisions in sampleMatrix against a zero module size.
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }


    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // With no hints the detector path is always taken.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {

            BitMatrix bits = sampleMatrix(image.getBlackMatrix());
            decoderResult = decoder.decode(bits);
            points = emptyArray;
        } else {

            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
            decoderResult = decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();

        }

        Result result = new Result(
                decoderResult.getText(),
                decoderResult.getRawBytes(),
                points,
                BarcodeFormat.DATA_MATRIX);


        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }


        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    /**
     * Left empty; the reader keeps nothing between calls except its decoder.
     */
    @Override
    public void reset() {

    }
}
