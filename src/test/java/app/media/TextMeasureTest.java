package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextMeasureTest {

    @Test
    public void verticalTextIsOneGlyphWideAndOneStepPerCharacter() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        int step = TextMeasure.measureHeight("我", paint) + 1;
        Paint.FontMetrics column = TextMeasure.multiLineMetrics("ABCD", paint);
        assertEquals(4 * step + TextMeasure.PADDING, TextMeasure.heightFor(true, column), 0.01f);
        assertEquals(TextMeasure.measureWidth("我", paint) + TextMeasure.PADDING,
                TextMeasure.widthFor(true, column), 0.01f);
        assertEquals(0f, TextMeasure.adjustWidth(false, TextMeasure.measureWidth("", paint)), 0f);
    }

    @Test
    public void savedBitmapReadsBack() throws Exception {
        File f = File.createTempFile("overlay", ".png");
        Bitmap bm = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        assertTrue(TextMeasure.saveBitmap(f.getPath(), bm));
        Bitmap back = BitmapFactory.decodeFile(f.getPath());
        assertEquals(8, back.getWidth());
        assertEquals(6, back.getHeight());
        f.delete();
    }
}
