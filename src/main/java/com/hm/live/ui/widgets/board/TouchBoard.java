/*
 * Turns touch gestures into strokes stored in a TouchBoradRecord, or erases existing strokes,
 * depending on the current line type. Touch positions are divided by the view's width and height,
 * so points are kept as 0..1 fractions that the record later scales to its own screen size. A
 * shape type starts a stroke on down, extends it on move and finishes it on up or cancel. A
 * non-shape type instead erases the newest stroke hit at each down and move. Listeners hear of
 * each touch phase and of each successful erase, and the record is the state shared with the
 * owning layout.
 */
package com.hm.live.ui.widgets.board;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DensityUtils;

import app.util3.HmLogger;

public class TouchBoard extends View {
    private static final String TAG = TouchBoard.class.getName();
    Paint paint;
    /**
     * Default tool; TouchBoardLayout sets its own type through setLineType when it finishes
     * inflating.
     */
    Stroke.StrokeType lineType = Stroke.StrokeType.arrow;
    /**
     * color is a raw color int; size is in pixels, converted from dp by init and setSize.
     */
    int color, size;
    int screenWidth = 0;
    int screenHeight = 0;
    TouchBoradRecord record;
    /**
     * The stroke being drawn by the current gesture; it is null between gestures and in erase
     * mode.
     */
    Stroke currentStroke = null;
    TouchListener touchListener;
    UpdateListener updateListener;

    public TouchBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private FPoint createPoint(MotionEvent event) {
        return new FPoint(normalizeX(event.getX()),
                normalizeY(event.getY()));
    }

    private void init(Context context) {
        color = Stroke.COLORS[0];
        size = DensityUtils.dpToPx(context, Stroke.WIDTHS[0]);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        record = new TouchBoradRecord();
        record.setMediaId("TOUCH_BOARD_RECORD_ID");
    }

    public void clear() {
        if (record != null) {
            record.clearStrokes();
            redraw();
        }
    }

    /**
     * Walks the strokes from newest to oldest and removes only the first one hit, so one call
     * deletes at most one stroke and returns whether it did. x and y are normalized fractions,
     * while the view size is passed along for the hit test.
     */
    private boolean eraseAt(float x, float y) {
        if (record != null && record.getStrokes() != null) {
            synchronized (record.getStrokes()) {
                for (int i = record.getStrokes().size() - 1; i >= 0; i--) {
                    Stroke stroke = record.getStrokes().get(i);
                    if (StrokeUtils.hitTest(getWidth(), getHeight(), x, y, stroke)) {
                        record.getStrokes().remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void redraw() {
        //Do nothing
    }

    /**
     * removeLastStroke reports whether a stroke existed, so on an empty record nothing is redrawn.
     */
    public void undo() {
        if (record != null) {
            if (record.removeLastStroke()) {
                redraw();
            }
        }
    }

    public TouchBoradRecord getRecord() {
        return record;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A shape type draws; any other type erases.
            if (lineType.isShape()) {
                currentStroke = new Stroke();
                currentStroke.setColor(color);
                currentStroke.setWidth(size);
                FPoint point = createPoint(event);
                currentStroke.setStart(point);
                currentStroke.addPoint(point);
                currentStroke.setType(lineType);
                // The stroke goes into the record at once, so uploads made during the gesture
                // already show it.
                record.addStroke(currentStroke);
            } else {
                if (eraseAt(normalizeX(event.getX()), normalizeY(event.getY())) && updateListener != null) {
                    updateListener.onErased();
                }
            }
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (currentStroke != null) {
                FPoint point = createPoint(event);
                currentStroke.addPoint(point);
                // end follows the finger, so an arrow points from the down position to the latest
                // position.
                currentStroke.setEnd(point);
            }
            if (!lineType.isShape()) {
                if (eraseAt(normalizeX(event.getX()), normalizeY(event.getY())) && updateListener != null) {
                    updateListener.onErased();
                }
            }
            if (touchListener != null) {
                touchListener.onTouchMove();
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // The up or cancel point becomes the final end; clearing currentStroke means moves
            // without a new down add nothing.
            if (currentStroke != null) {
                FPoint point = createPoint(event);
                currentStroke.addPoint(point);
                currentStroke.setEnd(point);
                currentStroke = null;
            }
            if (touchListener != null) {
                touchListener.onTouchUp();
            }
        }
        HmLogger.logDebug(TAG, "invalidate");
        redraw();
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Example: x = 540 on a 1080-pixel-wide view gives 0.5.
     */
    private float normalizeX(float x) {
        return x / getWidth();
    }

    private float normalizeY(float y) {
        return y / getHeight();
    }

    public void setLineType(Stroke.StrokeType lineType) {
        this.lineType = lineType;
    }

    /**
     * Also sets the record's bitmap height, which is the scale used when the strokes are rendered.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        if (record != null) {
            record.setScreenHeight(screenHeight);
        }
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        if (record != null) {
            record.setScreenWidth(screenWidth);
        }
    }

    /**
     * size is in dp, such as an entry of Stroke.WIDTHS, and is stored as pixels.
     */
    public void setSize(int size) {
        this.size = DensityUtils.dpToPx(getContext(), size);
    }

    public void setiTouchBoard(TouchListener touchBoard) {
        this.touchListener = touchBoard;
    }

    public void setiUpdate(UpdateListener iUpdate) {
        this.updateListener = iUpdate;
    }

    public interface UpdateListener {
        void onErased();
    }

    public interface TouchListener {
        void onTouchUp();
        void onTouchMove();
        void onTouchDown();
    }
}
