package app.media;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text measuring for the text overlays. A horizontal text is one line, as wide as its advance
 * and as high as the font's line (descent - ascent). A vertical text is one column of
 * characters, one glyph wide, with a step of the height of "我" plus one pixel per character,
 * the step the overlay renderers draw it with. The bitmap of a text gets PADDING pixels more
 * than the measured size in each direction, for the anti-aliased edges.
 */
public class TextMeasure {

    public static final int PADDING = 2;

    static final String SAMPLE = "我";

    /** A measured text: the font metrics of the paint plus the text's width and height. */
    public static class TextMetrics extends Paint.FontMetrics {
        public float width;
        public float height;
    }

    // ---- raw sizes ----

    /** The advance of the text on one line, rounded up. */
    public static int measureWidth(String text, Paint paint) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return (int) Math.ceil(paint.measureText(text));
    }

    /** The height of one line of the paint's font, rounded up (0 for an empty text). */
    public static int measureHeight(String text, Paint paint) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** The height of the text as a column: one step (the height of "我" + 1) per character. */
    public static int measureVerticalHeight(String text, Paint paint) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return text.length() * (measureHeight(SAMPLE, paint) + 1);
    }

    public static int getTextWidth(String text, Paint paint) { return measureWidth(text, paint); }
    public static int measureWidths(String text, Paint paint) { return measureWidth(text, paint); }
    public static int measureChar(String text, Paint paint) { return measureWidth(text, paint); }
    public static float textAdvance(String text, Paint paint) { return measureWidth(text, paint); }

    public static int getTextHeight(String text, Paint paint) { return measureHeight(text, paint); }
    public static int measureHeights(String text, Paint paint) { return measureHeight(text, paint); }
    public static int measureHorizontal(String text, Paint paint) { return measureHeight(text, paint); }
    public static float textExtent(String text, Paint paint) { return measureHeight(text, paint); }

    public static int getVerticalTextHeight(String text, Paint paint) { return measureVerticalHeight(text, paint); }
    public static int measureVertical(String text, Paint paint) { return measureVerticalHeight(text, paint); }

    // ---- measured text as metrics ----

    static TextMetrics metrics(Paint paint, float width, float height) {
        TextMetrics m = new TextMetrics();
        Paint.FontMetrics fm = paint.getFontMetrics();
        m.top = fm.top;
        m.ascent = fm.ascent;
        m.descent = fm.descent;
        m.bottom = fm.bottom;
        m.leading = fm.leading;
        m.width = width;
        m.height = height;
        return m;
    }

    /** The text as one line. */
    public static Paint.FontMetrics sampleMetrics(String text, Paint paint) {
        return metrics(paint, measureWidth(text, paint), measureHeight(text, paint));
    }

    public static Paint.FontMetrics singleLineMetrics(String text, Paint paint) {
        return sampleMetrics(text, paint);
    }

    /** The text as a column, one glyph wide. */
    public static Paint.FontMetrics multiLineMetrics(String text, Paint paint) {
        return metrics(paint, measureWidth(SAMPLE, paint), measureVerticalHeight(text, paint));
    }

    public static float widthFor(boolean vertical, Paint.FontMetrics metrics) {
        return adjustWidth(vertical, metrics instanceof TextMetrics ? ((TextMetrics) metrics).width : 0);
    }

    public static float heightFor(boolean vertical, Paint.FontMetrics metrics) {
        float h = metrics instanceof TextMetrics ? ((TextMetrics) metrics).height
                : metrics == null ? 0 : metrics.descent - metrics.ascent;
        return adjustHeight(vertical, h);
    }

    // ---- bitmap sizes ----

    /** The width of the bitmap that holds a text of the measured width. */
    public static float adjustWidth(boolean vertical, float width) {
        return width <= 0 ? 0 : width + PADDING;
    }

    /** The height of the bitmap that holds a text of the measured height. */
    public static float adjustHeight(boolean vertical, float height) {
        return height <= 0 ? 0 : height + PADDING;
    }

    public static float getWidth(boolean vertical, float width) { return adjustWidth(vertical, width); }
    public static float orientedWidth(boolean vertical, float width) { return adjustWidth(vertical, width); }
    public static float widthOf(boolean vertical, float width) { return adjustWidth(vertical, width); }
    public static float getTextWidth(boolean vertical, float width) { return adjustWidth(vertical, width); }
    public static float getBitmapWidth(boolean vertical, float width) { return adjustWidth(vertical, width); }

    public static float getHeight(boolean vertical, float height) { return adjustHeight(vertical, height); }
    public static float orientedHeight(boolean vertical, float height) { return adjustHeight(vertical, height); }
    public static float heightOf(boolean vertical, float height) { return adjustHeight(vertical, height); }
    public static float getTextHeight(boolean vertical, float height) { return adjustHeight(vertical, height); }
    public static float getBitmapHeight(boolean vertical, float height) { return adjustHeight(vertical, height); }

    // ---- files ----

    /** Writes the bitmap to path as PNG; false when it could not be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
