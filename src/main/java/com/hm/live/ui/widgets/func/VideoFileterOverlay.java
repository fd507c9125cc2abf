/*
 * Draws an adjustable rectangle over the view, dims everything outside it and outlines it with
 * lines, and lets the user resize it by dragging an edge, move it by dragging inside it, or grow
 * and shrink it with a pinch. Every path works on the shared cropRect in view pixels; touch and
 * zoom paths keep it within padding of the view edges, while setCropBounds and setCropViewRect
 * store what they are given. A press goes through hitTest, which picks an edge or the center, and
 * later move events change only that part; releasing reports the rect to the listener. Pinches
 * reach ScaleListener, which steps zoomIn or zoomOut, but only after a press made while
 * allScaleZoom was on. The first onDraw replaces the rect with the full padded area unless
 * setInit(true) was called first.
 */
package com.hm.live.ui.widgets.func;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import overlay.OverlayViewChangeListener;

import app.util2.DensityUtils;

public class VideoFileterOverlay
        extends View {
    /**
     * Live crop bounds in view pixels; the constructor value is replaced on the first draw unless
     * initialized is already true.
     */
    private final RectF cropRect = new RectF();
    private int dimmedColor = Color.parseColor("#8c000000");
    private Paint gridPaint = new Paint(1);
    /**
     * False until onDraw has sized cropRect to the padded view; setInit can clear it to force that
     * reset on the next draw.
     */
    private boolean initialized = false;
    /**
     * Inset from every view edge that drags and zooms may not cross; zero until setThisPadding is
     * called.
     */
    private int padding;
    private boolean allowZoom = true;
    private boolean allowCenterDrag = true;
    /**
     * lastX and lastY hold the previous move position, or -1 after a press outside the rect or a
     * release, which blocks moves.
     */
    private float lastX;
    private float lastY;
    private int strokeWidth = 0;
    /**
     * Half the stroke width, used to extend each border line so the corners are filled.
     */
    private int halfStroke = 0;
    /**
     * Set on a press only when allScaleZoom is on and cleared on release or cancel; ScaleListener
     * ignores pinches while it is false.
     */
    private boolean scaling = false;
    private boolean allScaleZoom = false; //是否允许全范围缩放
    private ScaleGestureDetector scaleDetector;
    private TouchArea touchArea = TouchArea.outside;
    private OverlayViewChangeListener overlayListener;
    /**
     * Serves as both the grab distance around an edge and the smallest width or height an edge
     * drag may leave, 15dp by default.
     */
    private int range;

    public VideoFileterOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFileterOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(Color.WHITE);
        strokeWidth = DensityUtils.dp2px(context, 3.0F);
        gridPaint.setStrokeWidth(strokeWidth);
        halfStroke = (strokeWidth / 2);
        cropRect.set(30, 30, 60, 60);
        range = DensityUtils.dp2px(context, 15.0F);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * Edges are tested before the center and in the order left, right, top, bottom, so a point
     * within range of the left edge counts as left even when it lies inside the rect; with
     * left=100, range=30 and x=120 the result is left, not center. Edge tests need the other
     * coordinate strictly within the rect span, so points beyond a corner miss.
     */
    private TouchArea hitTest(float x, float y) {
        if (allowZoom) {
            if ((y < cropRect.bottom) && (y > cropRect.top) && (isNear(x, cropRect.left))) {
                return TouchArea.left;
            }
            if ((y < cropRect.bottom) && (y > cropRect.top) && (isNear(x, cropRect.right))) {
                return TouchArea.right;
            }
            if ((x < cropRect.right) && (x > cropRect.left) && (isNear(y, cropRect.top))) {
                return TouchArea.top;
            }
            if ((x < cropRect.right) && (x > cropRect.left) && (isNear(y, cropRect.bottom))) {
                return TouchArea.bottom;
            }
        }
        if ((allowCenterDrag) && (x < cropRect.right) && (x > cropRect.left) && (y < cropRect.bottom) && (y > cropRect.top)) {
            return TouchArea.center;
        }
        return TouchArea.outside;
    }

    /**
     * Open interval: with range 30 and an edge at 100, values from 70 to 130 exclusive count as
     * near.
     */
    private boolean isNear(float relCoordinate, float otherRelCoordinate) {
        return (relCoordinate > otherRelCoordinate - range) && (relCoordinate < otherRelCoordinate + range);
    }

    /**
     * Clipping with DIFFERENCE limits the fill to the area outside cropRect; restore drops the
     * clip so the border is drawn in full.
     */
    protected void drawDimmedOutside(@NonNull Canvas canvas) {
        canvas.save();
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
    }

    /**
     * Lines are stroked centred on the rect edges; the horizontal ones run halfStroke past each
     * end and the vertical ones halfStroke above and below, so the corners overlap into square
     * joins.
     */
    protected void drawBorder(Canvas canvas) {
        canvas.drawLine(cropRect.left - halfStroke, cropRect.top, cropRect.right + halfStroke, cropRect.top, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top - halfStroke, cropRect.left, cropRect.bottom + halfStroke, gridPaint);
        canvas.drawLine(cropRect.left - halfStroke, cropRect.bottom, cropRect.right + halfStroke, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.right, cropRect.top - halfStroke, cropRect.right, cropRect.bottom + halfStroke, gridPaint);
    }

    /**
     * Shifts each value by padding and reports whether any lands outside the padded view; cropRect
     * is not touched and only the boolean is returned.
     */
    public boolean clampRect(float l, float t, float r, float b) {

        boolean isOut = false;
        l = l + padding;
        t = t + padding;
        r = r + padding;
        b = b + padding;
        if (l > (getWidth() - padding)) {
            l = getWidth() - padding;
            isOut = true;
        }
        if (l < padding) {
            isOut = true;
        }
        if (r > (getWidth() - padding)) {
            r = getWidth() - padding;
            isOut = true;
        }
        if (r < padding) {
            isOut = true;
        }
        if (t < padding) {
            t = padding;
            isOut = true;
        }
        if (t > (getHeight() - padding)) {
            t = getHeight();
            isOut = true;
        }
        if (b < padding) {
            b = padding;
            isOut = true;
        }
        if (b > (getHeight() - padding)) {
            b = getHeight();
            isOut = true;
        }
        return isOut;
    }


    /**
     * Takes coordinates relative to the padded area; with padding 10 and width 500, l=-5 becomes
     * 5, which is below 10, so the result is true. The shifted rect is stored and redrawn even
     * when out of range, and the listener is not called.
     */
    public boolean setCropBounds(float l, float t, float r, float b) {
        //超出屏幕范围 返回超出范围状态
        boolean isOutScreen = false;
        l = l + padding;
        t = t + padding;
        r = r + padding;
        b = b + padding;

        if (l < padding) {
            isOutScreen = true;
        } else if (l > getWidth() - padding) {
            isOutScreen = true;
        }

        if (r < padding) {
            isOutScreen = true;
        } else if (r > getWidth() - padding) {
            isOutScreen = true;
        }

        if (t < padding) {
            isOutScreen = true;
        } else if (t > getHeight() - padding) {
            isOutScreen = true;
        }

        if (b < padding) {
            isOutScreen = true;
        } else if (b > getHeight() - padding) {
            isOutScreen = true;
        }
        cropRect.set(l, t, r, b);
        invalidate();
        return isOutScreen;
    }

    /**
     * Returns the live instance, so changes made by the caller alter the overlay without a redraw.
     */
    public RectF getCropViewRect() {
        return cropRect;
    }

    public int getPadding() {
        return padding;
    }

    public int getRange() {
        return range;
    }

    /**
     * Grows the rect by 10% while keeping its top-left corner fixed; any result outside the padded
     * view leaves the rect unchanged.
     */
    public void zoomIn() {
        float width = cropRect.right - cropRect.left;
        float height = cropRect.bottom - cropRect.top;

        float nl = cropRect.left;
        float nt = cropRect.top;

        float nr = nl + (1.1f * width);
        float nb = nt + (1.1f * height);


        // Caps the right edge and recalculates the bottom to keep the aspect ratio; with left=10,
        // width 200, height 100 and limit 220, nr drops from 230 to 220 and nb becomes top+105. If
        // the bottom then overflows, it is capped and the right edge is recalculated from it.
        if (nr > (getWidth() - padding)) {
            //右侧超出范围
            nr = getWidth() - padding;
            nb = (((nr - nl) / width) * height) + nt;
            if (nb > (getHeight() - padding)) {
                //底部超出范围
                nb = getHeight() - padding;
                nr = ((((nb - nt) / height) * width)) + nl;
            }
        }

        // An overflow at the bottom alone is not scaled back here; these checks then return
        // without change.
        if (nl > (getWidth() - padding)) {
            return;
        }
        if (nl < padding) {
            return;
        }

        if (nr > (getWidth() - padding)) {
            return;
        }
        if (nr < padding) {
            return;
        }

        if (nt < padding) {
            return;
        }
        if (nt > (getHeight() - padding)) {
            return;
        }

        if (nb < padding) {
            return;
        }
        if (nb > (getHeight() - padding)) {
            return;
        }


        cropRect.set(nl, nt, nr, nb);
        if (overlayListener != null) {
            overlayListener.onCropRectChanged(cropRect);
        }
        invalidate();
    }

    /**
     * Shrinks the rect to 90% around its fixed top-left corner and notifies the listener.
     */
    public void zoomOut() {
        float owidth = cropRect.right - cropRect.left;
        float oheight = cropRect.bottom - cropRect.top;

        float nl = cropRect.left;
        float nt = cropRect.top;

        //width缩小后的值
        float nr = nl + owidth * 0.9f;
        //height缩小后的值
        float nb = nt + oheight * 0.9f;

        // Refuses a step that would make either side below 20 px; a width of 22 would become 19.8,
        // so nothing changes.
        if ((owidth * 0.9f) < 20) {
            return;
        }
        if ((oheight * 0.9f) < 20) {
            return;
        }

        cropRect.set(nl, nt, nr, nb);
        if (overlayListener != null) {
            overlayListener.onCropRectChanged(cropRect);
        }
        invalidate();
    }

    /**
     * On the first draw, or after setInit(false), the rect is set to the whole view minus padding,
     * which drops any earlier bounds.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            cropRect.set(padding, padding, getWidth() - padding, getHeight() - padding);
            initialized = true;
        }
        drawDimmedOutside(canvas);
        drawBorder(canvas);
    }

    /**
     * The scale detector sees every event first, even when cropRect is empty, so pinch state stays
     * in step with the pointers.
     */
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Masked action 0 is ACTION_DOWN; returning true on it keeps the gesture coming to this
        // view.
        if ((event.getAction() & 0xFF) == 0) {
            // Both branches do the same hit test; this one also arms pinch zooming for the
            // gesture.
            if (allScaleZoom) {
                scaling = true;
                touchArea = hitTest(x, y);
                if (touchArea == TouchArea.outside) {
                    lastX = -1.0F;
                    lastY = -1.0F;
                    return true;
                }
                lastX = x;
                lastY = y;
                return true;
            }
            touchArea = hitTest(x, y);
            if (touchArea == TouchArea.outside) {
                lastX = -1.0F;
                lastY = -1.0F;
                return true;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        // Anything other than a move (action 2), or a move with no valid start or grabbed part,
        // ends here without changing the rect.
        if (((event.getAction() & 0xFF) != 2) || (lastX == -1.0F) || (lastY == -1.0F) || (touchArea == TouchArea.outside)) {
            // On ACTION_UP (1) or ACTION_CANCEL (3) the listener gets the final rect once, only if
            // a part was grabbed, and the grab and pinch state are cleared.
            if (((event.getAction() & 0xFF) == 1) || ((event.getAction() & 0xFF) == 3)) {
                lastX = -1.0F;
                lastY = -1.0F;
                if ((overlayListener != null) && (touchArea != TouchArea.outside)) {
                    touchArea = TouchArea.outside;
                    overlayListener.onCropRectChanged(cropRect);
                }
                scaling = false;
                return false;
            }
            return false;
        }

        // The finger position is clamped to the padded view, so dragged edges and the moved rect
        // cannot pass the padding.
        if (x > (getWidth() - padding)) {
            x = getWidth() - padding;
        }
        if (x < padding) {
            x = padding;
        }
        if (y < padding) {
            y = padding;
        }
        if (y > (getHeight() - padding)) {
            y = getHeight() - padding;
        }

        switch (touchArea) {
            case left:
                // An edge move that would leave less than range between opposite edges is ignored
                // and lastX/lastY are not updated; with right=300 and range=45, a left drag to 260
                // is rejected because 300 < 305.
                if (cropRect.right < x + range) {
                    return true;
                }
                cropRect.set(x, cropRect.top, cropRect.right, cropRect.bottom);
                break;
            case top:
                if (cropRect.bottom < y + range) {
                    return true;
                }
                cropRect.set(cropRect.left, y, cropRect.right, cropRect.bottom);
                break;
            case right:
                if (cropRect.left > x - range) {
                    return true;
                }
                cropRect.set(cropRect.left, cropRect.top, x, cropRect.bottom);
                break;
            case bottom:
                if (cropRect.top > y - range) {
                    return true;
                }
                cropRect.set(cropRect.left, cropRect.top, cropRect.right, y);
                break;
            // Moves the rect by the finger's change since the last event; if it would cross a
            // padded edge, it is pushed back with its size kept, so left=5 with padding 10 and
            // width 100 gives left 10 and right 110.
            case center:
                float dx = x - lastX;
                float dy = y - lastY;

                float width = cropRect.right - cropRect.left;
                float height = cropRect.bottom - cropRect.top;

                float l = cropRect.left + dx;
                float r = cropRect.right + dx;
                float t = cropRect.top + dy;
                float b = cropRect.bottom + dy;
                if (l < padding) {
                    l = padding;
                    r = l + width;
                }
                if (r > getWidth() - padding) {
                    r = getWidth() - padding;
                    l = r - width;
                }

                if (t < padding) {
                    t = padding;
                    b = t + height;
                }
                if (b > getHeight() - padding) {
                    b = getHeight() - padding;
                    t = b - height;
                }

                cropRect.set(l, t, r, b);
                break;
        }
        invalidate();
        lastX = x;
        lastY = y;
        return true;
    }

    public void setAllScaleZoom(boolean allow) {
        allScaleZoom = allow;
    }

    public void setAllowCenterDrag(boolean allow) {
        allowCenterDrag = allow;
    }

    public void setAllowZoom(boolean allow) {
        allowZoom = allow;
    }

    public void setCropViewRect(RectF rect) {
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        cropRect.set(left, top, right, bottom);
        invalidate();
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    /**
     * Passing true before the first draw keeps bounds set earlier; passing false makes the next
     * draw reset them.
     */
    public void setInit(boolean init) {
        initialized = init;
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        overlayListener = listener;
    }

    public void setRange(int range) {
        this.range = range;
    }

    /**
     * Only the next draw uses the new value for resetting the rect, and that happens only while
     * initialized is false.
     */
    public void setThisPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    enum TouchArea {
        left, top, right, bottom, center, outside
    }

    /**
     * Each onScale call makes at most one 10% step whatever the factor, and factors between 0.995
     * and 1.005 do nothing. Returning true makes the detector measure the next factor from this
     * event.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            if (!scaling)
                return true;
            if (scaleFactor == 1.0F) {
                return true;
            }
            if (scaleFactor > 1.005D) {
                //放大
                zoomIn();
            } else if (scaleFactor < 0.995D) {
                //缩小
                zoomOut();
            }

            return true;
        }
    }
}
