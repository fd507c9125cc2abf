/*
 * Decodes a barcode from an image file. The file is turned into luminance bytes by
 * BitmapLuminanceSource, binarized by HybridBinarizer, and read by MultiFormatReader with a
 * character-set hint. A missing file, an undecodable image, or no barcode found all end in a
 * logged exception and a null result, so callers must check for null.
 */
package app.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class QrDecoder {

    public static Result decodeFile(final String filename) {
        // Uses UTF-8 as the character-set hint for text encoded in the barcode.
        return decodeFileWithCharset(filename, "UTF-8");
    }

    public static Result decodeFileWithCharset(final String fileName, final String charset) {
        try {
            final Reader reader = new MultiFormatReader();
            final LuminanceSource source = new BitmapLuminanceSource(fileName);
            final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Map hints = new Hashtable();
            hints.put(DecodeHintType.CHARACTER_SET, charset);
            return reader.decode(bitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
