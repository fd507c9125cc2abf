package com.hm.live.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock (the live lock screen, DialogShowLock): a round thumb in a track. Dragging it to
 * the end of the track reports onUnlock(true); letting go earlier puts it back at the start.
 */
public class SlideUnlockView extends View {

    /** The slide reached the end (true). */
    public interface UnlockListener {
        void onUnlock(boolean lock);
    }

    private static final float UNLOCK_FRACTION = 0.9f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private UnlockListener listener;
    private float thumbOffset;
    private float downX;
    private boolean dragging;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x80FFFFFF);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnUnLockListener(UnlockListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return getHeight() / 2f;
    }

    private float maxOffset() {
        return Math.max(0f, getWidth() - 2 * thumbRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        track.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, r, r, trackPaint);
        canvas.drawCircle(r + thumbOffset, r, r * 0.85f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a slide.
                dragging = event.getX() <= thumbOffset + 2 * thumbRadius();
                downX = event.getX() - thumbOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbOffset = Math.max(0f, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean unlocked = maxOffset() > 0 && thumbOffset >= maxOffset() * UNLOCK_FRACTION;
                    thumbOffset = 0f;
                    invalidate();
                    if (unlocked && listener != null) {
                        listener.onUnlock(true);
                    }
                }
                return true;
            default:
                return dragging;
        }
    }
}
