/*
 * Adapts an Android Bitmap for ZXing by converting each pixel into one luminance byte. The bytes
 * are stored row by row in width × height order. Every decoding path, whether a file path or a
 * Bitmap, goes through the Bitmap constructor, which computes all values once. getRow and
 * getMatrix only read that array.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

public final class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(String path) throws FileNotFoundException {
        this(decodeBitmap(path));
    }

    /**
     * BitmapFactory returns null for a missing or undecodable file. That null is turned into a
     * FileNotFoundException, so no source is built from a null bitmap.
     */
    private static Bitmap decodeBitmap(String path) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return bitmap;
        } else {
            throw new FileNotFoundException("Couldn't open " + path);
        }
    }

    /**
     * Create an object from a Bitmap
     *
     * @param bitmap   Bitmap image
     */
    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int r, g, b;
        luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];

                // The alpha byte, bits 24 to 31, is never read, so transparency has no effect on
                // the result.
                r = (pixel >> 16) & 0xff;
                g = (pixel >> 8) & 0xff;
                b = pixel & 0xff;
                if (r == g && g == b) {
                    // Image is already greyscale, so pick any channel.
                    luminances[offset + x] = (byte) r;
                } else {
                    // Calculate luminances value
                    luminances[offset+x] = (byte)((r+g+g+b)>>2);
                }
            }
        }

    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int w = getWidth();
        // A caller's buffer is reused when it is long enough; otherwise a new one is allocated.
        // For example, with a width of 640, row 2 is copied from offset 1280.
        if (row == null || row.length < w) {
            row = new byte[w];
        }
        System.arraycopy(luminances, y * w, row, 0, w);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so changes made by the caller change this source.
        return luminances;
    }
}
