/*
 * Error-corrects the codewords read from a BitMatrix and passes the corrected data bytes to
 * LiveManager.decode. decode first corrects a fixed 20-byte leading block, then reads a block
 * count from its first byte. It then corrects the remaining codewords as two interleaved halves,
 * sized by that count. decodeBlock works in place on the shared codewords array, so each later
 * step reads bytes that an earlier step has already corrected.
 */
package app.decode;

import java.util.Map;

import app.barcode.DecodeHintType;
import app.barcode.FormatFailure;
import app.barcode.NotFoundFailure;

import app.barcode.common.BitMatrix;
import app.barcode.common.DecodeResult;

import app.barcode.correction.CorrectionFailure;
import app.barcode.correction.ErrorCorrector;
import reedsolomon.GaloisField;

public final class DataDecoder {

  /**
   * One corrector over a 256-element field, so each codeword fits in one byte; it is reused by
   * every call.
   */
  private final ErrorCorrector decoder = new ErrorCorrector(GaloisField.field256);

  private void decodeBlock(byte[] data, int start, final int dataCodewords,
                           final int ecCodewords, final int mode)
      throws FormatFailure {
    final int totalCodewords = dataCodewords + ecCodewords;
    // mode 0 corrects every codeword, modes 1 and 2 correct the even or odd ones
    final int divisor = mode == 0 ? 1 : 2;    
    // In mode 1 or 2 only half the codewords are gathered. For 124 codewords, mode 1 takes indices
    // 0,2,...,122 into slots 0..61 and mode 2 takes 1,3,...,123. The check count is halved the
    // same way, so 40 becomes 20.
    int[] codewordBytes = new int[totalCodewords / divisor];
    for (int i = 0; i < totalCodewords; i ++) {
      if (mode == 0 || (i % 2) == (mode - 1)) {
        // The & 0xFF keeps bytes 128..255 positive: byte -1 becomes 255, not -1.
        codewordBytes[i / divisor] = data[i + start] & 0xFF;
      }
    }

    try {
      decoder.decode(codewordBytes, ecCodewords / divisor);
    } catch (CorrectionFailure e) {
      // An uncorrectable block aborts the whole decode.
      throw FormatFailure.getInstance();
    }
    
    // Only data positions are written back. The check bytes in data stay as they were read, and
    // later code never copies them out.
    for (int i = 0; i < dataCodewords; i ++) {
      if (mode == 0 || (i % 2) == (mode - 1)) {
        data[i + start] = (byte)codewordBytes[i / divisor];
      }
    }
  }

  public DecodeResult decode(BitMatrix bits, Map<DecodeHintType,?> hints) throws NotFoundFailure, FormatFailure {

    
    VolumeLockDialog parser = new VolumeLockDialog(bits);
    byte[] codewords = parser.readCodewords();

    decodeBlock(codewords, 0, 10, 10, 0);
    // The low four bits of the corrected first byte choose the layout: 2 to 4 share one layout, 5
    // uses another, and any other value throws NotFoundFailure.
    int dataBlocks = codewords[0] & 0x0F;
    byte[] correctedData = null;

    switch (dataBlocks) {

    case 2:
    case 3:
    case 4:
      decodeBlock(codewords, 20, 84, 40, 1);              
      decodeBlock(codewords, 20, 84, 40, 2);              
      // 94 = 10 bytes from the leading block + 84 from the two halves. Both halves must be
      // corrected before the copy below.
      correctedData = new byte[94];
      break;

    case 5:
      decodeBlock(codewords, 20, 68, 56, 1);            
      decodeBlock(codewords, 20, 68, 56, 2);              
      correctedData = new byte[78];
      break;

    default:
      throw NotFoundFailure.getInstance();
    }

    // Bytes 10..19 of the leading block are skipped because data resumes at offset 20.
    System.arraycopy(codewords, 0, correctedData, 0, 10);
    System.arraycopy(codewords, 20, correctedData, 10, correctedData.length - 10);
    
    return LiveManager.decode(correctedData, dataBlocks);
  }

}
