/*
 * Replaces a span of text with the same characters drawn inside a one-pixel rounded outline, with
 * separate colors for the outline and the text. getSize measures the text and caches the box width
 * that draw later uses, so the layout must call getSize before draw.
 */
package com.hm.live.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundedTagSpan extends ReplacementSpan {
    private int backgroundColor;
    private int cornerRadius;
    private int textColor;
    private int width;

    public RoundedTagSpan(int backgroundColor, int textColor, int cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    /**
     * The outline is inset 2.5 px at the left and top, and runs from ascent to descent around
     * baseline y. The text starts one corner radius in from x. Color and stroke width are put back
     * at the end because the caller's Paint is used again after this span.
     */
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();
        paint.setColor(this.backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(x + 2.5f, y + 2.5f + paint.ascent(), this.width + x, y + paint.descent());
        int i = this.cornerRadius;
        canvas.drawRoundRect(rectF, i, i, paint);
        paint.setColor(this.textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(oldWidth);
        canvas.drawText(text, start, end, this.cornerRadius + x, y, paint);
        paint.setColor(oldColor);
    }

    /**
     * Width is the text width plus one corner radius on each side. For example, radius 6 and text
     * measuring 40 px give width 52, and 57 is returned, leaving 5 px of space after the outline.
     * fm is left unchanged, so line height is not affected.
     */
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        this.width = (int) (this.cornerRadius * 2 + paint.measureText(text, start, end));
        return this.width + 5;
    }
}
