/*
 * Draws annotation strokes from touch input. With a shape type, a touch-down creates a Stroke that
 * is added to the shared list at once and grows with each move until the finger lifts. With a
 * non-shape type, touches remove the topmost stroke under the finger. Points are kept as fractions
 * of the view size. StrokeUtils renders the list against the screen size that the layout sets, so
 * nothing is drawn until setScreenWidth and setScreenHeight receive non-zero values.
 */
package com.hm.live.ui.widgets.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util2.DensityUtils;

import app.util3.HmLogger;

public class FloatTouchBoard extends View {
    private static final String TAG = FloatTouchBoard.class.getName();
    int color;
    /**
     * Non-null only between touch-down and lift or cancel, while a shape stroke is being drawn.
     */
    Stroke currentStroke = null;
    Stroke.StrokeType lineType = Stroke.StrokeType.arrow;
    Paint paint;
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * Stroke width in pixels, converted from dp whenever it is set.
     */
    int size;
    List<Stroke> strokes = new ArrayList<>();
    boolean vertical = true;

    public FloatTouchBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private FPoint toTouchPoint(MotionEvent e) {
        return new FPoint(normalizeX(e.getX()), normalizeY(e.getY()));
    }

    private void initialize(Context context) {
        this.color = Stroke.COLORS[0];
        this.size = DensityUtils.dpToPx(context, Stroke.WIDTHS[0]);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        StrokeUtils.clearStrokes(this.strokes);
    }

    /**
     * Scans from the newest stroke down and removes only the first one hit, so overlapping strokes
     * are erased one per call. The list lock is held during both the scan and the removal.
     */
    private boolean eraseAt(float x, float y) {
        synchronized (this.strokes) {
            for (int i = this.strokes.size() - 1; i >= 0; i--) {
                if (StrokeUtils.hitTest(getWidth(), getHeight(), x, y, this.strokes.get(i))) {
                    this.strokes.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    // Points are stored relative to the view size
    private float normalizeX(float x) {
        // For example, x = 540 on a view 1080 pixels wide gives 0.5. Before layout the width is 0,
        // and float division then yields infinity or NaN.
        return x / getWidth();
    }

    private float normalizeY(float y) {
        return y / getHeight();
    }

    private void refresh() {
        invalidate();
    }

    public void clear() {
        StrokeUtils.clearStrokes(this.strokes);
        refresh();
    }

    public void undo() {
        StrokeUtils.removeLastStroke(this.strokes);
        refresh();
    }

    /**
     * drawAll receives the screen size set by the layout, not this view's own measured size.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.screenHeight != 0 && this.screenWidth != 0) {
            StrokeUtils.drawAll(canvas, this.screenWidth, this.screenHeight, this.strokes);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The first point serves as both the start and the first path point. The stroke joins the list
     * on down, so it is visible while being drawn. Moves and the final up or cancel extend the
     * path and move the end point. Other actions, such as secondary-pointer events, fall through.
     * Every event still triggers a redraw and returns true, so the whole gesture stays with this
     * view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.lineType.isShape()) {
                this.currentStroke = new Stroke();
                this.currentStroke.setColor(this.color);
                this.currentStroke.setWidth(this.size);
                FPoint p = toTouchPoint(event);
                this.currentStroke.setStart(p);
                this.currentStroke.addPoint(p);
                this.currentStroke.setType(this.lineType);
                StrokeUtils.addStroke(this.strokes, this.currentStroke);
            } else if (eraseAt(normalizeX(event.getX()), normalizeY(event.getY()))) {
                refresh();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.currentStroke != null) {
                FPoint point = toTouchPoint(event);
                this.currentStroke.addPoint(point);
                this.currentStroke.setEnd(point);
            }
            if (!this.lineType.isShape() && eraseAt(normalizeX(event.getX()), normalizeY(event.getY()))) {
                refresh();
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (this.currentStroke != null) {
                FPoint point = toTouchPoint(event);
                this.currentStroke.addPoint(point);
                this.currentStroke.setEnd(point);
                this.currentStroke = null;
            }
        }
        HmLogger.logDebug(TAG, "invalidate");
        refresh();
        return true;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineType(Stroke.StrokeType lineType) {
        this.lineType = lineType;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Only strokes begun after this call use the new width, because each Stroke copies the size at
     * touch-down.
     */
    public void setSize(int size) {
        this.size = DensityUtils.dpToPx(getContext(), size);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
