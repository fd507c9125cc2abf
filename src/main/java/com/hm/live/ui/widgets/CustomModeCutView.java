/*
 * Lets the user split a rectangular area, inset from the view edges by four whole-number
 * percentages, into one, two or three regions by drawing up to two strokes, and turns that layout
 * into a custom mosaic play-mode record. onTouchEvent snaps each finished stroke to an
 * axis-aligned line1, or to a line2 that is either parallel to it or runs from an inset edge to
 * line1. onDraw paints the resulting regions in three colors with labels 1 to 3. getResult
 * converts the same regions into CustomBoxRecord fractions with source indices 0 to 2. The insets
 * and both lines are state shared by all these paths, and getLineJson and restoreFromRecord save
 * and reload them as JSON with line points kept in view pixels.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.CustomBoxRecord;

import app.audio.type.MosaicType;
import app.util2.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the two-argument constructor exists, the one used when the view is inflated from an XML
 * layout.
 */
public class CustomModeCutView extends View {

    /**
     * Fill colors for the regions labeled 1, 2 and 3, indexed like the boxes' source indices;
     * three entries suffice because two lines make at most three regions.
     */
    private static final int[] lineColors = new int[]{Color.BLUE, Color.RED, Color.GREEN};
    /**
     * Minimum stroke extent in pixels: in ACTION_UP a stroke shorter than this on both axes is
     * discarded. The initial 50 is replaced by 40dp in the constructor.
     */
    private int touchSlop = 50;

    /**
     * Pixel positions of the stroke in progress: startPoint is set on ACTION_DOWN, endPoint
     * follows ACTION_MOVE, and both are cleared when the stroke ends or is cancelled; onDraw draws
     * the preview only while both are set.
     */
    private Point startPoint;
    private Point endPoint;

    /**
     * Color of the stroke preview only; the regions use lineColors.
     */
    private int lineColor = Color.YELLOW;

    /**
     * 限制移动范围
     */
    private int leftPer, rightPer, topPer, bottomPer;

    /**
     * Converts the touch slop to pixels for the screen density when the view is created, before
     * any touch event can arrive.
     */
    public CustomModeCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlop();
    }

    private void initSlop() {
        touchSlop = DensityUtils.dp2px(getContext(), 40);
    }

    /**
     * 将 x 转化为百分比（分数）
     *
     * @param whole 总的长度（横向就为View的宽度，竖向就为View的高度）
     * @param x     坐标
     * @return 百分比
     */
    public static float toFraction(float whole, float x) {
        // Plain float division, so 400 px in a 1000 px wide view gives 0.4; a whole of 0, as
        // before layout, yields Infinity or NaN instead of an exception.
        return x / whole;
    }

    /**
     * Serializes the layout for CustomPlayModeRecord.setData: line2 is written only under line1,
     * matching restoreFromRecord, which reads line2 only after line1 was restored; the four insets
     * are always written as whole percentages.
     */
    private String getLineJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (line1 != null) {
            jsonObject.put("line1", line1.toJson());
            if (line2 != null) {
                jsonObject.put("line2", line2.toJson());
            }
        }

        jsonObject.put("left", leftPer);
        jsonObject.put("right", rightPer);
        jsonObject.put("top", topPer);
        jsonObject.put("bottom", bottomPer);

        return jsonObject.toString();
    }

    /**
     * Reloads the state written by getLineJson. Each key is optional: an absent key leaves the
     * current field unchanged, and a line whose object fails to parse becomes null. A malformed
     * document is logged and whatever was set before the failure is kept; a redraw is requested in
     * every case, including null data.
     */
    public void restoreFromRecord(CustomPlayModeRecord record) {
        if (record.getData() != null) {
            try {
                JSONObject jsonObject = new JSONObject(record.getData());
                if (jsonObject.has("line1")) {
                    try {
                        line1 = new LineSegment(jsonObject.getJSONObject("line1"));
                    } catch (Exception e) {
                        line1 = null;
                    }

                    if (line1 != null && jsonObject.has("line2")) {
                        try {
                            line2 = new LineSegment(jsonObject.getJSONObject("line2"));
                        } catch (Exception e) {
                            line2 = null;
                        }
                    }
                }

                if (jsonObject.has("left")) {
                    leftPer = jsonObject.getInt("left");
                }

                if (jsonObject.has("right")) {
                    rightPer = jsonObject.getInt("right");
                }

                if (jsonObject.has("top")) {
                    topPer = jsonObject.getInt("top");
                }

                if (jsonObject.has("bottom")) {
                    bottomPer = jsonObject.getInt("bottom");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        invalidate();
    }

    /**
     * Removes lines in reverse order of creation: line2 if it exists, otherwise line1; a redraw is
     * requested only when something changed.
     */
    public void removeLastLine() {
        if (line2 != null) {
            line2 = null;
            invalidate();
        } else if (line1 != null) {
            line1 = null;
            invalidate();
        }
    }

    /**
     * Sets all four insets at once, then drops any line whose position no longer lies strictly
     * inside the new inset area, which the single setters such as setLeftPer do not do.
     */
    public void updatePercents(int left, int right, int top, int bottom) {
        leftPer = left;
        rightPer = right;
        topPer = top;
        bottomPer = bottom;

        // Inset edges in pixels with integer truncation: a 1080 px high view with topPer 10 gives
        // y = 108, and with bottomPer 20 gives bottom1 = 864. onDraw and onTouchEvent use the same
        // formulas.
        int y = getHeight() * topPer / 100;
        int x = getWidth() * leftPer / 100;

        int right1 = getWidth() * (100 - rightPer) / 100;
        int bottom1 = getHeight() * (100 - bottomPer) / 100;

        // line2 is checked first so that if line1 then falls outside, a surviving line2 can take
        // line1's place instead of being left without line1, the state for which getResult returns
        // null. A vertical line is tested by its x, a horizontal one by its y.
        if (line2 != null) {
            if (line2.isVertical()) {
                if (line2.start.x <= x || line2.start.x >= right1) {
                    line2 = null;
                }
            } else {
                if (line2.start.y <= y || line2.start.y >= bottom1) {
                    line2 = null;
                }
            }
        }

        if (line1 != null) {
            if (line1.isVertical()) {
                if (line1.start.x <= x || line1.start.x >= right1) {
                    if (line2 != null) {
                        // copyFrom copies the points into new Point objects before line2 is
                        // cleared; the copied end points are not moved to the new inset edges.
                        line1.copyFrom(line2);
                        line2 = null;
                    } else {
                        line1 = null;
                    }
                }
            } else {
                if (line1.start.y <= y || line1.start.y >= bottom1) {
                    if (line2 != null) {
                        line1.copyFrom(line2);
                        line2 = null;
                    } else {
                        line1 = null;
                    }
                }
            }
        }

        invalidate();
    }

    public int getBottomPer() {
        return bottomPer;
    }

    public int getLeftPer() {
        return leftPer;
    }

    /**
     * Builds the play-mode record from the current insets and lines: one box with no line, two
     * with one line, three with two. Every box is given as fractions of the view size: left and
     * top offsets plus width and height. Indices 0 and 1 are the regions on either side of line1
     * and index 2 is the part that line2 splits off, the same numbering onDraw shows as labels 1
     * to 3. A view width or height of 0 makes the split fractions non-finite.
     */
    public CustomPlayModeRecord getResult() throws JSONException {
        CustomPlayModeRecord record = new CustomPlayModeRecord();
        // Every record built here is tagged with the mosaicCustom play mode and type 1, and
        // carries the line JSON so restoreFromRecord can rebuild the view from it.
        record.setPlayMode(MosaicType.mosaicCustom);
        record.setType(1);
        record.setData(getLineJson());

        // sl and ss are the left and top insets, lw and lh the right and bottom insets, each as a
        // fraction, so an inset of 10 becomes 0.1; a box reaching the far edge of the area gets
        // width 1 - start - lw or height 1 - start - lh.
        float sl, ss, lw, lh;
        sl = Float.valueOf(leftPer) / 100; //开始左边距
        ss = Float.valueOf(topPer) / 100; //开始顶边距
        lw = Float.valueOf(rightPer) / 100; //结束右边距
        lh = Float.valueOf(bottomPer) / 100;
        // No line: one box spanning the inset area. With leftPer 10, rightPer 20, topPer 0 and
        // bottomPer 0 it has left 0.1, width 0.7, top 0 and height 1.
        if (line1 == null && line2 == null) {
            CustomBoxRecord customBoxRecord = new CustomBoxRecord();
            //左上右下
            customBoxRecord.setLeftPercent(sl);
            customBoxRecord.setTopPercent(ss);
            customBoxRecord.setWidthPercent(1 - sl - lw);
            customBoxRecord.setHeightPercent(1 - ss - lh);
            customBoxRecord.setSourceIndex(0);
            record.addBox(customBoxRecord);
        } else if (line1 != null && line2 == null) {
            if (line1.isVertical()) {
                //线1是纵向的
                float split = toFraction(getWidth(), line1.start.x);
                CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                //左上右下
                customBoxRecord.setLeftPercent(sl);
                customBoxRecord.setTopPercent(ss);
                customBoxRecord.setWidthPercent(split - sl);
                customBoxRecord.setHeightPercent(1 - ss - lh);
                customBoxRecord.setSourceIndex(0);
                record.addBox(customBoxRecord);

                CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                //左上右下
                customBoxRecord2.setLeftPercent(split);
                customBoxRecord2.setTopPercent(ss);
                customBoxRecord2.setWidthPercent(1 - split - lw);
                customBoxRecord2.setHeightPercent(1 - ss - lh);
                customBoxRecord2.setSourceIndex(1);
                record.addBox(customBoxRecord2);
            } else {
                // Horizontal line1: box 0 above the line and box 1 below, both at full inset
                // width; a line at 270 px in a 1080 px high view splits at 0.25.
                float split = toFraction(getHeight(), line1.start.y);

                CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                //左上右下
                customBoxRecord.setLeftPercent(sl);
                customBoxRecord.setTopPercent(ss);
                customBoxRecord.setWidthPercent(1 - sl - lw);
                customBoxRecord.setHeightPercent(split - ss);
                customBoxRecord.setSourceIndex(0);
                record.addBox(customBoxRecord);

                CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                customBoxRecord2.setLeftPercent(sl);
                customBoxRecord2.setTopPercent(split);
                customBoxRecord2.setWidthPercent(1 - sl - lw);
                customBoxRecord2.setHeightPercent(1 - split - lh);
                customBoxRecord2.setSourceIndex(1);
                record.addBox(customBoxRecord2);
            }
        } else if (line1 != null && line2 != null) {
            // Two parallel lines: in both orders box 0 starts at the inset edge, box 1 starts at
            // line1 and box 2 starts at line2; only the widths or heights differ between the
            // branches.
            if (line1.isVertical() == line2.isVertical()) {
                //线1线2 方向一致
                if (line1.isVertical()) {

                    // With a 1000 px width, line1 at 300, line2 at 700 and no insets, the widths
                    // are 0.3, 0.4 and 0.3 for indices 0, 1 and 2.
                    if (line1.start.x < line2.start.x) {
                        float split1 = toFraction(getWidth(), line1.start.x);
                        float split2 = toFraction(getWidth(), line2.start.x);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(split1 - sl);
                        customBoxRecord.setHeightPercent(1 - ss - lh);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(split1);
                        customBoxRecord2.setTopPercent(ss);
                        customBoxRecord2.setWidthPercent(split2 - split1);
                        customBoxRecord2.setHeightPercent(1 - ss - lh);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(split2);
                        customBoxRecord3.setTopPercent(ss);
                        customBoxRecord3.setWidthPercent(1 - split2 - lw);
                        customBoxRecord3.setHeightPercent(1 - ss - lh);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    } else {
                        // line2 lies left of line1: box 0 ends at line2, box 1 runs from line1 to
                        // the right inset, and box 2 fills the strip between the two lines.
                        float split1 = toFraction(getWidth(), line1.start.x);
                        float split2 = toFraction(getWidth(), line2.start.x);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(split2 - sl);
                        customBoxRecord.setHeightPercent(1 - ss - lh);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(split1);
                        customBoxRecord2.setTopPercent(ss);
                        customBoxRecord2.setWidthPercent(1 - split1 - lw);
                        customBoxRecord2.setHeightPercent(1 - ss - lh);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(split2);
                        customBoxRecord3.setTopPercent(ss);
                        customBoxRecord3.setWidthPercent(split1 - split2);
                        customBoxRecord3.setHeightPercent(1 - ss - lh);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    }

                } else {
                    // Horizontal lines follow the same scheme on the y axis, with heights in place
                    // of widths.
                    if (line1.start.y < line2.start.y) {
                        float split1 = toFraction(getHeight(), line1.start.y);
                        float split2 = toFraction(getHeight(), line2.start.y);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(1 - sl - lw);
                        customBoxRecord.setHeightPercent(split1 - ss);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(sl);
                        customBoxRecord2.setTopPercent(split1);
                        customBoxRecord2.setWidthPercent(1 - sl - lw);
                        customBoxRecord2.setHeightPercent(split2 - split1);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(sl);
                        customBoxRecord3.setTopPercent(split2);
                        customBoxRecord3.setWidthPercent(1 - sl - lw);
                        customBoxRecord3.setHeightPercent(1 - split2 - lh);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    } else {
                        float split1 = toFraction(getHeight(), line1.start.y);
                        float split2 = toFraction(getHeight(), line2.start.y);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(1 - sl - lw);
                        customBoxRecord.setHeightPercent(split2 - ss);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(sl);
                        customBoxRecord2.setTopPercent(split1);
                        customBoxRecord2.setWidthPercent(1 - sl - lw);
                        customBoxRecord2.setHeightPercent(1 - split1 - lh);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(sl);
                        customBoxRecord3.setTopPercent(split2);
                        customBoxRecord3.setWidthPercent(1 - sl - lw);
                        customBoxRecord3.setHeightPercent(split1 - split2);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    }
                }
            } else {
                // 线1线2 方向不一致
                if (line1.isVertical()) {
                    //线1是 竖向直线
                    if (line1.start.x == line2.end.x) {
                        // Mixed directions: line2 is a half line, and its end.x equals line1's x
                        // when it was drawn in the left half, since the touch code gives a
                        // right-half line line1's x as its start. Here the left part is split at
                        // line2's y into box 0 above and box 2 below, and box 1 is the whole right
                        // part.
                        float split1 = toFraction(getWidth(), line1.start.x);
                        float split2 = toFraction(getHeight(), line2.start.y);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(split1 - sl);
                        customBoxRecord.setHeightPercent(split2 - ss);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(split1);
                        customBoxRecord2.setTopPercent(ss);
                        customBoxRecord2.setWidthPercent(1 - split1 - lw);
                        customBoxRecord2.setHeightPercent(1 - ss - lh);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(sl);
                        customBoxRecord3.setTopPercent(split2);
                        customBoxRecord3.setWidthPercent(split1 - sl);
                        customBoxRecord3.setHeightPercent(1 - split2 - lh);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    } else {
                        // line2 is in the right half: box 0 is the whole left part, and the right
                        // part is split at line2's y into box 1 above and box 2 below.
                        float split1 = toFraction(getWidth(), line1.start.x);
                        float split2 = toFraction(getHeight(), line2.start.y);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(split1 - sl);
                        customBoxRecord.setHeightPercent(1 - ss - lh);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(split1);
                        customBoxRecord2.setTopPercent(ss);
                        customBoxRecord2.setWidthPercent(1 - split1 - lw);
                        customBoxRecord2.setHeightPercent(split2 - ss);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(split1);
                        customBoxRecord3.setTopPercent(split2);
                        customBoxRecord3.setWidthPercent(1 - split1 - lw);
                        customBoxRecord3.setHeightPercent(1 - split2 - lh);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    }
                } else {
                    // 线1是 横向直线
                    if (line1.start.y == line2.end.y) {
                        // Horizontal line1 with line2 in the upper half, ending on line1's y: the
                        // upper part is split at line2's x into box 0 on the left and box 2 on the
                        // right, and box 1 is the whole lower part.
                        float split1 = toFraction(getHeight(), line1.start.y);
                        float split2 = toFraction(getWidth(), line2.start.x);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(split2 - sl);
                        customBoxRecord.setHeightPercent(split1 - ss);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(sl);
                        customBoxRecord2.setTopPercent(split1);
                        customBoxRecord2.setWidthPercent(1 - sl - lw);
                        customBoxRecord2.setHeightPercent(1 - split1 - lh);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(split2);
                        customBoxRecord3.setTopPercent(ss);
                        customBoxRecord3.setWidthPercent(1 - split2 - lw);
                        customBoxRecord3.setHeightPercent(split1 - ss);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    } else {
                        // line2 is in the lower half: box 0 is the whole upper part, and the lower
                        // part is split at line2's x into box 1 on the left and box 2 on the
                        // right.
                        float split1 = toFraction(getHeight(), line1.start.y);
                        float split2 = toFraction(getWidth(), line2.start.x);

                        CustomBoxRecord customBoxRecord = new CustomBoxRecord();
                        customBoxRecord.setLeftPercent(sl);
                        customBoxRecord.setTopPercent(ss);
                        customBoxRecord.setWidthPercent(1 - sl - lw);
                        customBoxRecord.setHeightPercent(split1 - ss);
                        customBoxRecord.setSourceIndex(0);
                        record.addBox(customBoxRecord);

                        CustomBoxRecord customBoxRecord2 = new CustomBoxRecord();
                        customBoxRecord2.setLeftPercent(sl);
                        customBoxRecord2.setTopPercent(split1);
                        customBoxRecord2.setWidthPercent(split2 - sl);
                        customBoxRecord2.setHeightPercent(1 - split1 - lh);
                        customBoxRecord2.setSourceIndex(1);
                        record.addBox(customBoxRecord2);

                        CustomBoxRecord customBoxRecord3 = new CustomBoxRecord();
                        customBoxRecord3.setLeftPercent(split2);
                        customBoxRecord3.setTopPercent(split1);
                        customBoxRecord3.setWidthPercent(1 - split2 - lw);
                        customBoxRecord3.setHeightPercent(1 - split1 - lh);
                        customBoxRecord3.setSourceIndex(2);
                        record.addBox(customBoxRecord3);
                    }
                }
            }
        } else {
            // only a second line without a first one
            return null;
        }
        return record;
    }

    public int getRightPer() {
        return rightPer;
    }

    public int getTopPer() {
        return topPer;
    }

    /**
     * Paints the regions getResult describes, branch for branch, in pixel bounds instead of
     * fractions: filled rectangles in lineColors with labels centered in them, plus the stroke
     * preview.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Same inset conversion as in updatePercents and onTouchEvent.
        int y = getHeight() * topPer / 100;
        int x = getWidth() * leftPer / 100;

        int right = getWidth() * (100 - rightPer) / 100;
        int bottom = getHeight() * (100 - bottomPer) / 100;

        int width = getWidth();
        int height = getHeight();

        // The region paint's color is switched between boxes, so label 1 uses lineColors[0], label
        // 2 lineColors[1] and label 3 lineColors[2] in every branch.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColors[0]);
        paint.setStyle(Paint.Style.FILL);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));

        // The whole inset area is region 1 while line1 is absent.
        if (line1 == null) {
            drawBox(canvas, x, y, right, bottom, paint, "1", textPaint);
        }

        if (line1 != null && line2 == null) {
            if (line1.isVertical()) {
                drawBox(canvas, x, y, line1.start.x, bottom, paint, "1", textPaint);
                paint.setColor(lineColors[1]);
                drawBox(canvas, line1.start.x, y, right, bottom, paint, "2", textPaint);
            } else {
                drawBox(canvas, x, y, right, line1.start.y, paint, "1", textPaint);
                paint.setColor(lineColors[1]);
                drawBox(canvas, x, line1.start.y, right, bottom, paint, "2", textPaint);
            }
        }

        // 划线
        if (endPoint != null && startPoint != null) {
            // The preview is drawn after the zero- and one-line regions so it stays visible above
            // them; ACTION_DOWN starts no stroke once both lines exist, so the three regions drawn
            // afterwards cover no preview.
            Paint drawLine = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawLine.setColor(lineColor);
            drawLine.setStyle(Paint.Style.STROKE);
            drawLine.setStrokeWidth(2);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, drawLine);
        }

        // Two lines: same branches and region order as getResult, with labels 1, 2 and 3 matching
        // source indices 0, 1 and 2.
        if (line1 != null && line2 != null) {
            if (line1.isVertical() == line2.isVertical()) {
                //线1线2 方向一致
                if (line1.isVertical()) {
                    if (line1.start.x < line2.start.x) {
                        drawBox(canvas, x, y, line1.start.x, bottom, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, line1.start.x, y, line2.start.x, bottom, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, line2.start.x, y, right, bottom, paint, "3", textPaint);
                    } else {
                        drawBox(canvas, x, y, line2.start.x, bottom, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, line1.start.x, y, right, bottom, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, line2.start.x, y, line1.start.x, bottom, paint, "3", textPaint);
                    }
                } else {
                    if (line1.start.y < line2.start.y) {
                        drawBox(canvas, x, y, right, line1.start.y, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, x, line1.start.y, right, line2.start.y, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, x, line2.start.y, right, bottom, paint, "3", textPaint);
                    } else {
                        drawBox(canvas, x, y, right, line2.start.y, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, x, line1.start.y, right, bottom, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, x, line2.start.y, right, line1.start.y, paint, "3", textPaint);
                    }
                }
            } else {
                // 线1线2 方向不一致
                if (line1.isVertical()) {
                    //线1是 竖向直线
                    if (line1.start.x == line2.end.x) {
                        // Mixed directions: the same test on line2's end as in getResult picks
                        // which side of line1 is split.
                        drawBox(canvas, x, y, line1.start.x, line2.start.y, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, line1.start.x, y, right, bottom, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, x, line2.start.y, line1.start.x, bottom, paint, "3", textPaint);
                    } else {
                        drawBox(canvas, x, y, line1.start.x, bottom, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, line1.start.x, y, right, line2.start.y, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, line1.start.x, line2.start.y, right, bottom, paint, "3", textPaint);
                    }
                } else {
                    // 线1是 横向直线
                    if (line1.start.y == line2.end.y) {
                        drawBox(canvas, x, y, line2.start.x, line1.start.y, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, x, line1.start.y, right, bottom, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, line2.start.x, y, right, line1.start.y, paint, "3", textPaint);
                    } else {
                        drawBox(canvas, x, y, right, line1.start.y, paint, "1", textPaint);
                        paint.setColor(lineColors[1]);
                        drawBox(canvas, x, line1.start.y, line2.start.x, bottom, paint, "2", textPaint);
                        paint.setColor(lineColors[2]);
                        drawBox(canvas, line2.start.x, line1.start.y, right, bottom, paint, "3", textPaint);
                    }
                }
            }
        }
    }

    /**
     * Fills the rectangle and centers the label horizontally; the text baseline, not its middle,
     * sits at the vertical center, so the label appears slightly above it.
     */
    private void drawBox(Canvas canvas, float left, float top, float right, float bottom, Paint paint, String text, Paint textPaint) {
        canvas.drawRect(left, top, right, bottom, paint);
        canvas.drawText(text, (left + right) / 2, (top + bottom) / 2, textPaint);
    }

    /**
     * Dividing lines in view pixels. Touch input creates line1 across the full inset width or
     * height, and line2 either parallel across the full area or perpendicular from an inset edge
     * to line1; line2 is only created while line1 is set.
     */
    private LineSegment line1;
    private LineSegment line2;

    /**
     * Turns one finger stroke into a line: DOWN records the start, MOVE tracks the end for the
     * preview, UP decides the line and CANCEL discards the stroke. Every event returns true, so
     * the view keeps receiving the gesture even when DOWN is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke starts only while fewer than two lines exist; otherwise startPoint
                // stays null and MOVE and UP do nothing.
                if (line1 == null || line2 == null) {
                    int xPos = (int) event.getX();
                    int yPos = (int) event.getY();
                    startPoint = new Point();
                    startPoint.x = xPos;
                    startPoint.y = yPos;
                    invalidate();
                }
                break;
            // MOVE without a started stroke is ignored; endPoint is created once and then updated
            // in place for each move.
            case MotionEvent.ACTION_MOVE:
                if (startPoint != null) {
                    int xPos = (int) event.getX();
                    int yPos = (int) event.getY();
                    if (endPoint == null) {
                        endPoint = new Point();
                    }
                    endPoint.x = xPos;
                    endPoint.y = yPos;
                    invalidate();
                }
                break;
            // A cancelled gesture only removes the preview and leaves both lines as they are.
            case MotionEvent.ACTION_CANCEL:
                startPoint = null;
                endPoint = null;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (startPoint != null) {
                    int xPos = (int) event.getX();
                    int yPos = (int) event.getY();
                    if (endPoint == null) {
                        endPoint = new Point();
                    }
                    endPoint.x = xPos;
                    endPoint.y = yPos;

                    // A stroke shorter than touchSlop on both axes counts as a tap and is
                    // discarded: with a slop of 120 px, a 100 px by 30 px stroke is dropped but a
                    // 130 px by 0 px one is kept.
                    if ((Math.abs(endPoint.x - startPoint.x) < touchSlop) && (Math.abs(endPoint.y - startPoint.y) < touchSlop)) {
                        startPoint = null;
                        endPoint = null;
                        invalidate();
                        return true;
                    }

                    // Pixel bounds of the inset area; a stroke must start strictly inside them on
                    // the axis it will be placed on.
                    int y = getHeight() * topPer / 100;
                    int x = getWidth() * leftPer / 100;

                    int right = getWidth() * (100 - rightPer) / 100;
                    int bottom = getHeight() * (100 - bottomPer) / 100;

                    // a mostly horizontal stroke makes a horizontal line, otherwise a vertical one
                    if ((Math.abs(endPoint.x - startPoint.x) != 0) &&
                            ((Math.abs(endPoint.y - startPoint.y) / Math.abs(endPoint.x - startPoint.x)) < 1)) {
                        // The direction test above uses integer division, so it holds exactly when
                        // |dy| is less than |dx|: dx 100 and dy 99 give 0 and a horizontal line,
                        // dy 100 gives 1 and a vertical one, and dx 0 always means vertical. minX
                        // and maxX order the stroke's ends by x.
                        Point minX, maxX;
                        if (startPoint.x < endPoint.x) {
                            minX = startPoint;
                            maxX = endPoint;
                        } else {
                            minX = endPoint;
                            maxX = startPoint;
                        }

                        // Only startPoint's y becomes the line position; the end point only sets
                        // direction and, for half lines, the side.
                        if (startPoint.y <= y || startPoint.y >= bottom) {
                            // A stroke starting outside the inset area creates no line.
                        } else if (line1 != null && line1.isVertical()) {
                            // Horizontal stroke across a vertical line1: it becomes line2 running
                            // from line1 to one inset edge, and nothing is added if line2 already
                            // exists.
                            if (line2 == null) {
                                // The left half is chosen when the stroke reaches left of the
                                // inset, lies wholly at or left of line1, or has more of its
                                // length left of line1 than right. With line1 at 500, a stroke
                                // from 300 to 600 is 200 left and 100 right, giving x to 500; one
                                // from 450 to 800 gives 500 to right.
                                if (minX.x < x || maxX.x <= line1.start.x || line1.start.x - minX.x > maxX.x - line1.start.x) {
                                    Point start = new Point();
                                    start.x = x;
                                    start.y = startPoint.y;

                                    Point end = new Point();
                                    end.x = line1.start.x;
                                    end.y = startPoint.y;

                                    line2 = new LineSegment();
                                    line2.start = start;
                                    line2.end = end;
                                } else {
                                    Point start = new Point();
                                    start.x = line1.start.x;
                                    start.y = startPoint.y;

                                    Point end = new Point();
                                    end.x = right;
                                    end.y = startPoint.y;

                                    line2 = new LineSegment();
                                    line2.start = start;
                                    line2.end = end;
                                }
                            }
                        } else {
                            // No line1, or a horizontal line1: a full-width line at the stroke's
                            // start y, stored as line1 if that is unset and otherwise as line2.
                            Point start = new Point();
                            start.x = x;
                            start.y = startPoint.y;

                            Point end = new Point();
                            end.x = right;
                            end.y = startPoint.y;

                            if (line1 == null) {
                                line1 = new LineSegment();
                                line1.start = start;
                                line1.end = end;
                            } else {
                                // A second line on line1's exact y would leave an empty region
                                // between them, so it is ignored.
                                if (line1.start.y != start.y) {
                                    line2 = new LineSegment();
                                    line2.start = start;
                                    line2.end = end;
                                }
                            }
                        }
                    } else {
                        // Vertical stroke: the same rules with the axes swapped, using the start x
                        // and the top and bottom inset edges.
                        Point minY, maxY;
                        if (startPoint.y < endPoint.y) {
                            minY = startPoint;
                            maxY = endPoint;
                        } else {
                            minY = endPoint;
                            maxY = startPoint;
                        }

                        if (startPoint.x <= x || startPoint.x >= right) {
                            // A stroke starting outside the inset area creates no line.
                        } else if (line1 != null && !line1.isVertical()) {
                            if (line2 == null) {
                                // The upper half is chosen when the stroke reaches above the
                                // inset, lies wholly at or above line1, or starts above line1 with
                                // more of its length above than below. With line1 at 500, a stroke
                                // from 300 to 600 gives y to 500, and one from 450 to 800 gives
                                // 500 to bottom.
                                if (((minY.y < line1.start.y) && (line1.start.y - minY.y > maxY.y - line1.start.y)) || minY.y < y || maxY.y <= line1.start.y) {
                                    Point start = new Point();
                                    start.x = startPoint.x;
                                    start.y = y;

                                    Point end = new Point();
                                    end.x = startPoint.x;
                                    end.y = line1.start.y;

                                    line2 = new LineSegment();
                                    line2.start = start;
                                    line2.end = end;
                                } else {
                                    Point start = new Point();
                                    start.x = startPoint.x;
                                    start.y = line1.start.y;

                                    Point end = new Point();
                                    end.x = startPoint.x;
                                    end.y = bottom;

                                    line2 = new LineSegment();
                                    line2.start = start;
                                    line2.end = end;
                                }
                            }
                        } else {
                            Point start = new Point();
                            start.x = startPoint.x;
                            start.y = y;

                            Point end = new Point();
                            end.x = startPoint.x;
                            end.y = bottom;

                            if (line1 == null) {
                                line1 = new LineSegment();
                                line1.start = start;
                                line1.end = end;
                            } else {
                                // Same duplicate check as for horizontal lines, on x.
                                if (line1.start.x != start.x) {
                                    line2 = new LineSegment();
                                    line2.start = start;
                                    line2.end = end;
                                }
                            }
                        }
                    }

                    // The stroke is cleared whether or not a line was created, so the preview
                    // disappears on the redraw and the next DOWN starts fresh.
                    startPoint = null;
                    endPoint = null;

                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * A segment between two pixel points; the touch code only creates axis-aligned ones. Its
     * fields are public and assigned directly after the no-argument constructor, so a segment is
     * incomplete until both points are set.
     */
    private static class LineSegment {
        public Point start;
        public Point end;

        public LineSegment() {
        }

        /**
         * Copies the other segment's coordinates into new Point objects, so the two segments share
         * no Point afterwards.
         */
        public void copyFrom(LineSegment line1) {
            start = new Point();
            start.x = line1.start.x;
            start.y = line1.start.y;

            end = new Point();
            end.x = line1.end.x;
            end.y = line1.end.y;
        }

        /**
         * Vertical means both ends share x; anything else, including a sloped segment read from
         * JSON, counts as horizontal.
         */
        public boolean isVertical() {
            return start.x == end.x;
        }

        /**
         * Writes the two points as x1, y1, x2, y2 in pixels, the keys the JSON constructor below
         * reads back.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("x1", start.x);
            jsonObject.put("y1", start.y);
            jsonObject.put("x2", end.x);
            jsonObject.put("y2", end.y);
            return jsonObject;
        }

        @Override
        public String toString() {
            return "Line{" +
                    "point1=" + start +
                    ", point2=" + end +
                    '}';
        }

        /**
         * Reads the keys written by toJson; getInt throws JSONException if any of the four is
         * missing or not convertible to int, which restoreFromRecord turns into a null line.
         */
        public LineSegment(JSONObject json) throws JSONException {
            start = new Point();
            start.x = json.getInt("x1");
            start.y = json.getInt("y1");
            end = new Point();
            end.x = json.getInt("x2");
            end.y = json.getInt("y2");
        }
    }

    /**
     * The single-inset setters only redraw; unlike updatePercents they keep lines that end up on
     * or outside the new inset edges.
     */
    public void setBottomPer(int bottomPer) {
        this.bottomPer = bottomPer;
        invalidate();
    }

    public void setLeftPer(int leftPer) {
        this.leftPer = leftPer;
        invalidate();
    }

    public void setRightPer(int rightPer) {
        this.rightPer = rightPer;
        invalidate();
    }

    public void setTopPer(int topPer) {
        this.topPer = topPer;
        invalidate();
    }
}
