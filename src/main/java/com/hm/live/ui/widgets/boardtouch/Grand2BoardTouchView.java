/*
 * A view that records finger drawing into a TouchRecord and redraws it. Each touch down starts a
 * new Stroke with the current color and size and adds it to the record right away. Later move, up
 * and cancel events add points to that stroke, stored as fractions of the view's width and height.
 * The registered TouchListener is told of down, move and up after the stroke has been updated, and
 * every event ends with invalidate.
 */
package com.hm.live.ui.widgets.boardtouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DensityUtils;

import app.doodle.NormalizedPoint;
import app.doodle.Stroke;
import app.doodle.TouchRecord;

public class Grand2BoardTouchView extends View {
    int color;
    Paint paint;
    TouchListener touchListener;

    TouchRecord record;
    Stroke currentStroke = null;
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * Stroke width in pixels; both initPaint and setSize convert from dp before storing it.
     */
    int size;

    public Grand2BoardTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.color = Color.WHITE;
        this.size = DensityUtils.dpToPx(context, Stroke.DEFAULT_STROKE_WIDTH);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The record is created once and reused; clear empties it but never replaces it.
        record = new TouchRecord();
    }

    private NormalizedPoint toNormalizedPoint(MotionEvent motionEvent) {
        float posX = normalizeX(motionEvent.getX());
        float posY = normalizeY(motionEvent.getY());
        return new NormalizedPoint(posX, posY);
    }

    private float normalizeX(float x) {
        // Example: a touch at x=300 on a view 1200 px wide gives 0.25.
        return x / getWidth();
    }

    private float normalizeY(float y) {
        return y / getHeight();
    }

    private void redraw() {
        invalidate();
    }

    public void clear() {
        if(record != null) {
            record.clearStrokes();
            redraw();
        }
    }

    public TouchRecord getRecord() {
        return record;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        record.draw(canvas, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only the first pointer is followed: getX and getY read pointer 0, and the pointer down
        // and up actions of extra fingers match none of the branches, so they only cause a redraw.
        int action = motionEvent.getAction();
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            currentStroke = new Stroke();
            currentStroke.setColor(color);
            currentStroke.setStrokeWidth(size);

            NormalizedPoint point = toNormalizedPoint(motionEvent);
            currentStroke.setStartPoint(point);
            currentStroke.addPoint(point);
            // The stroke goes into the record on touch down, so it is drawn while it is still
            // being made. Its first point is also its start point.
            record.addStroke(currentStroke);

            if(touchListener != null) {
                touchListener.onTouchDown();
            }
        } else if(action == MotionEvent.ACTION_MOVE) {
            if(currentStroke != null) {
                NormalizedPoint point = toNormalizedPoint(motionEvent);
                currentStroke.addPoint(point);
                // The end point always follows the latest point, so shape-style users of the
                // stroke see where the finger is now.
                currentStroke.setEndPoint(point);
            }
            if(touchListener != null) {
                touchListener.onTouchMove();
            }
        } else if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if(currentStroke != null) {
                NormalizedPoint point = toNormalizedPoint(motionEvent);
                currentStroke.addPoint(point);
                currentStroke.setEndPoint(point);
                // After this, move events without a new touch down add no points.
                currentStroke = null;
            }
            if(touchListener != null) {
                touchListener.onTouchUp();
            }
        }
        redraw();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        if(record != null) {
            record.setScreenHeight(screenHeight);
        }
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        if(record != null) {
            record.setScreenWidth(screenWidth);
        }
    }

    /**
     * Takes a width in dp and stores it in pixels; it affects only strokes started after the call.
     */
    public void setSize(int size) {
        this.size = DensityUtils.dpToPx(getContext(), size);
    }

    public void setiTouchBoard(TouchListener iTouchBoard) {
        touchListener = iTouchBoard;
    }

    public void setiUpdate(UpdateListener iUpdate) {
    }

    public interface TouchListener {
        void onTouchUp();
        void onTouchMove();
        void onTouchDown();
    }

    public interface UpdateListener {
    }
}
