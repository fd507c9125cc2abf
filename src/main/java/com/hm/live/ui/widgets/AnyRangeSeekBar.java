/*
 * Draws a horizontal track split into coloured segments by movable nodes, stored as fractions from
 * 0 to 1 in indexs, and lets a finger drag those nodes. valueToPixel and pixelToValue convert
 * between fractions and x pixels inside the side padding, and onDraw, findThumb and onTouchEvent
 * all go through them. A touch-down stores the node under the finger in dragIndex. Each move
 * rewrites that node's fraction and notifies the listener, and up or cancel clears dragIndex.
 * setIndexs replaces the nodes and sets segmentCount to one more than their number.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util2.DensityUtils;

/**
 * 两个或多个值域的拖动条，中间会有小方块，可以调整各值域
 *
 */
public class AnyRangeSeekBar extends View {

    private Paint paint;
    /** 索引/刻度/节点。0~1.0，样例为:0.5, 多个按大小顺序排列 */
    private float[] indexs = new float[] { 0.5f };
    /** 开头与结尾各空出的长度 */
    private int padding = 10;
    /** 分区个数 */
    private int segmentCount = 2;
    /**
     * Half the width of the horizontal touch zone around a node. The constructor replaces both
     * this and padding with 20dp converted to pixels.
     */
    private int thumbRadius = 15;
    /** 当前所拖动的 */
    private int dragIndex = -1;
    private OnRangeChangeListener listener;
    /**
     * Segment i is filled with colors[i % 4], so a fifth segment repeats the first colour.
     */
    public static final int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW };

    public AnyRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnyRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL);
        padding = DensityUtils.dp2px(context, 20);
        thumbRadius = DensityUtils.dp2px(context, 20);
    }

    /**
     * 找出当前触碰到的通道节点的索引数。
     */
    private int findThumb(float mX, float mY) {
        // Only the x coordinate is tested and mY is ignored, so a touch at any height inside a
        // node's horizontal zone selects it. Where zones overlap, the lowest index wins.
        if (indexs == null) { return -1; }
        int index = 0;
        for (float f : indexs) {
            float centerX = valueToPixel(f);
            if (mX >= centerX - thumbRadius && mX <= centerX + thumbRadius) {
                // 可以操作
                return index;
            }
            index++;
        }
        return -1;
    }

    private float pixelToValue(float pixel) {
        // This is the inverse of valueToPixel. With width 440 and padding 20 the track is 400
        // pixels, so pixel 220 gives (220 - 20) / 400 = 0.5.
        return (pixel - padding) / (getWidth() - 2 * padding);
    }

    private float valueToPixel(float v) {
        return padding + v * (getWidth() - 2 * padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The coloured band spans the middle third of the height; for example, height 90 gives y
        // from 30 to 60.
        int mY = height / 3;
        int mX = padding; // 起点X
        int mx = width - padding; // 终点X
        int my = 2 * mY; // 实线层高度
        if (segmentCount > 1 && indexs != null) {
            // 遍历所有分区并绘制新颜色
            int len = indexs.length;
            // Segment 0 starts at the left padding, segment i ends at node i, and the last segment
            // runs from the last node to the right padding. This assumes indexs holds segmentCount
            // - 1 entries in ascending order.
            for (int i = 0; i < segmentCount; i++) {
                paint.setColor(colors[i % colors.length]);
                if (i < segmentCount - 1) {
                    // 中间区间，直接顺序绘制
                    if (i == 0) {
                        // 第1个区间
                        canvas.drawRect(mX, mY, valueToPixel(indexs[i]), my, paint);
                    } else {
                        canvas.drawRect(valueToPixel(indexs[i - 1]), mY, valueToPixel(indexs[i]), my, paint);
                    }
                } else {
                    // 末区，除了只有一个区间
                    if (segmentCount == 1) {
                        canvas.drawRect(mX, mY, mx, my, paint);
                    } else {
                        canvas.drawRect(valueToPixel(indexs[i - 1]), mY, mx, my, paint);
                    }
                }
            }

            // 再绘制刻度（可以按手指拉动的）
            paint.setColor(Color.GRAY);
            for (int i = 0; i < len; i++) {
                float pixel = valueToPixel(indexs[i]);
                // Each node is a grey bar 6 pixels wide over the full height, drawn after the
                // segments so it sits on top of them.
                canvas.drawRect(pixel - 3, 0, pixel + 3, height, paint);
            }

        } else {
            // Reached when indexs is null or empty, because setIndexs then makes segmentCount 1;
            // one band is drawn in the first colour.
            paint.setColor(colors[0]);
            canvas.drawRect(mX, mY, mx, my, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mX = event.getX();
        float mY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            dragIndex = findThumb(mX, mY);
            // Returning true even when no node was hit keeps the view receiving the rest of the
            // gesture.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (dragIndex == -1) { return false; }

            // When the finger passes a neighbouring node, the drag switches to that neighbour, so
            // the crossed node follows the finger and the previous one stays where it was. This
            // keeps the node order; at most one switch per direction happens per move event.
            if (dragIndex + 1 < indexs.length) {
                float nextBlock = valueToPixel(indexs[dragIndex + 1]);
                // 如果超过下一个小正方块，则拖动效果指向下一个
                if (mX > nextBlock) {
                    dragIndex++;
                }
            }
            if (dragIndex - 1 >= 0) {
                float preBlock = valueToPixel(indexs[dragIndex - 1]);
                // 如果超过前一个小正方块，则拖动效果指向前一个
                if (mX < preBlock) {
                    dragIndex--;
                }
            }
            // 确保所拖动的的位置不超出两边
            if (mX < padding) {
                mX = padding;
            }
            if (mX > getWidth() - padding) {
                mX = getWidth() - padding;
            }
            // 依次换算出各个部分的占比
            indexs[dragIndex] = pixelToValue(mX);

            if (listener != null) {
                // The listener receives the live array, not a copy.
                listener.onRangeChanged(indexs);
            }
            postInvalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragIndex = -1;
            return true;
        }
        return true;
    }

    /**
     * 设置各索引
     */
    public void setIndexs(float[] indexs) {
        // The array is kept by reference, so later drags write into the caller's array.
        this.indexs = indexs;
        if (indexs == null) {
            segmentCount = 1;
        } else {
            segmentCount = indexs.length + 1;
        }
        invalidate();
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(float[] indexs);
    }

    public void setOnSeekBarChangeListener(OnRangeChangeListener l) {
        this.listener = l;
    }

}
