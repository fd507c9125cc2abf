package app.qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.ShareUtils;

/** A push address is made into a QR code (as the address dialogs show it) and read back. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Test
    public void aPushAddressIsMadeIntoAQrCodeAndReadBack() throws Exception {
        String url = "rtmp://127.0.0.1:1935/live/ch0";
        Bitmap code = ShareUtils.createQrCode(url);

        // the dialogs show the code on white: its transparent pixels read as white
        int w = code.getWidth();
        int h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) == 0) {
                pixels[i] = Color.WHITE;
            }
        }
        Bitmap shown = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

        // as QrDecoder reads a picked picture
        Result result = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(shown))));
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
        assertEquals(url, result.getText());
    }
}
