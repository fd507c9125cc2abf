package com.hm.live.ui.widgets.timelytextview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown digit of DialogTimely: createAnimator(from, to) gives an animator that turns the
 * shown digit from one value into the next (the old one shrinks and fades while the new one
 * grows in); the caller sets its duration and starts it.
 */
public class TimelyView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int from = -1;
    private int to = -1;
    private float ratio = 1f;

    public TimelyView(Context context) {
        this(context, null);
    }

    public TimelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    /** An animator of this view's "ratio" from 0 (digit from) to 1 (digit to). */
    public ObjectAnimator createAnimator(int from, int to) {
        this.from = from;
        this.to = to;
        return ObjectAnimator.ofFloat(this, "ratio", 0f, 1f);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (to < 0) {
            return;
        }
        float size = getHeight() * 0.8f;
        if (from >= 0 && from != to && ratio < 1f) {
            drawDigit(canvas, from, size * (1f - ratio), 1f - ratio);
        }
        drawDigit(canvas, to, from == to ? size : size * ratio, from == to ? 1f : ratio);
    }

    private void drawDigit(Canvas canvas, int digit, float size, float alpha) {
        if (size <= 0f) {
            return;
        }
        paint.setTextSize(size);
        paint.setAlpha((int) (255 * alpha));
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(String.valueOf(digit), getWidth() / 2f, baseline, paint);
    }
}
