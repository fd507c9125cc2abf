/*
 * Draws, hit-tests and edits lists of board strokes. Stroke coordinates are fractions of the view:
 * drawAll multiplies them by viewWidth and viewHeight, and hitTest turns its pixel tolerance into
 * the same fractional units. Each method that changes or walks a stroke list locks the list
 * itself, and drawAll also locks each line stroke's point list. Other threads that share these
 * lists should lock the same objects.
 */
package com.hm.live.ui.widgets.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.hm.live.ui.application.SnApplication;

import java.util.List;

import app.util2.DensityUtils;

public class StrokeUtils {

    public static void addStroke(List<Stroke> strokes, Stroke stroke) {
        synchronized (strokes) {
            strokes.add(stroke);
        }
    }

    /**
     * Inclusive range check that works in either bound order; for example, isBetween(5, 2, 3) and
     * isBetween(2, 5, 3) are both true.
     */
    private static boolean isBetween(float min, float max, float digit) {
        if ((digit >= min && digit <= max) || (digit <= min && digit >= max)) {
            return true;
        }
        return false;
    }

    public static void clearStrokes(List<Stroke> strokes) {
        synchronized (strokes) {
            strokes.clear();
        }
    }

    /**
     * Draws a shaft from the start to the base of the head, then a triangle whose tip is the end
     * point. Example: from (0,0) to (100,0) with arrowHeight 30 and arrowWidth 10 gives length 100
     * and a base at (70,0). The offsets are (0,10), so the head corners are (70,-10) and (70,10),
     * making the head 2 × arrowWidth wide.
     */
    private static void drawArrow(Canvas canvas, Paint paint, float fromX, float fromY, float toX, float toY,
                                  float arrowHeight, float arrowWidth) {
        float dx = toX - fromX;
        float dy = toY - fromY;
        double lengthSquared = dx * dx + dy * dy;
        try {
            float length = (float) Math.sqrt(lengthSquared);
            // the shaft ends where the arrow head begins
            float headRatio = arrowHeight / length;
            float baseX = toX - headRatio * dx;
            float baseY = toY - headRatio * dy;
            canvas.drawLine(fromX, fromY, baseX, baseY, paint);

            Path path = new Path();
            path.moveTo(toX, toY);
            // offset perpendicular to the shaft for the two base corners of the head
            float widthRatio = arrowWidth / length;
            // (dy, dx) scaled by widthRatio is the shaft direction turned 90 degrees, arrowWidth
            // long; adding and subtracting it gives the two sides of the base.
            float offsetX = dy * widthRatio;
            float offsetY = widthRatio * dx;
            path.lineTo(baseX + offsetX, baseY - offsetY);
            path.lineTo(baseX - offsetX, baseY + offsetY);
            path.close();
            canvas.drawPath(path, paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates one Paint per call and reconfigures it for each stroke. The stroke width is used as
     * a pixel width without scaling. An eraser stroke matches none of the branches, so nothing is
     * drawn for it.
     */
    public static void drawAll(Canvas canvas, int viewWidth, int viewHeight, List<Stroke> strokes) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        synchronized (strokes) {
            for (Stroke stroke : strokes) {
                p.setColor(stroke.getColor());
                p.setStrokeWidth(stroke.getWidth());
                if (stroke.type == Stroke.StrokeType.line) {
                    p.setStyle(Paint.Style.FILL);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setStrokeCap(Paint.Cap.ROUND);
                    synchronized (stroke.getPoints()) {
                        // A line needs at least two points, because each segment joins a point to
                        // the one before it; a single tap draws nothing.
                        if (stroke.getPoints().size() > 1) {
                            FPoint last = null;
                            for (FPoint pt : stroke.getPoints()) {
                                if (last != null) {
                                    canvas.drawLine(last.x * viewWidth, last.y * viewHeight, pt.x
                                            * viewWidth, pt.y * viewHeight, p);
                                }
                                last = pt;
                            }
                        }
                    }
                } else if (stroke.type == Stroke.StrokeType.arrow) {
                    // With FILL the head path is drawn as a solid triangle; drawLine still strokes
                    // the shaft with the stroke width.
                    p.setStyle(Paint.Style.FILL);
                    p.setStrokeJoin(Paint.Join.MITER);
                    p.setStrokeCap(Paint.Cap.SQUARE);
                    if (stroke.getStart() != null && stroke.getEnd() != null) {
                        // The head is three widths long and two widths across, so the head grows
                        // with the stroke width.
                        int arrHght = 3 * stroke.getWidth();
                        drawArrow(canvas, p, stroke.getStart().x * viewWidth,
                                stroke.getStart().y * viewHeight,
                                stroke.getEnd().x * viewWidth,
                                stroke.getEnd().y * viewHeight, arrHght, stroke.getWidth());
                    }
                } else if (stroke.type == Stroke.StrokeType.rectangle) {
                    // STROKE style draws only the outline of the rectangle and the oval.
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeJoin(Paint.Join.MITER);
                    p.setStrokeCap(Paint.Cap.SQUARE);
                    if (stroke.getStart() != null && stroke.getEnd() != null) {
                        canvas.drawRect(stroke.getStart().x * viewWidth, stroke.getStart().y
                                        * viewHeight, stroke.getEnd().x * viewWidth, stroke.getEnd
                                        ().y
                                        * viewHeight,
                                p);
                    }
                } else if (stroke.type == Stroke.StrokeType.oval) {
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setStrokeCap(Paint.Cap.ROUND);
                    if (stroke.getStart() != null && stroke.getEnd() != null) {
                        RectF rectF = new RectF(stroke.getStart().x * viewWidth, stroke.getStart
                                ().y * viewHeight, stroke.getEnd().x * viewWidth, stroke.getEnd()
                                .y * viewHeight);
                        canvas.drawOval(rectF, p);
                    }
                }
            }
        }
    }

    /**
     * True when the point lies within deltaX/deltaY of the segment, measured in units of the
     * tolerance on each axis.
     */
    private static boolean isNearLine(FPoint s, FPoint e, float x, float y, float deltaX, float deltaY) {
        // Dividing each axis by its tolerance turns the tolerance ellipse into a unit circle. The
        // point is then projected onto the segment, with t clamped to 0..1 so the nearest point
        // never falls past either end. Example: segment (0,0) to (1,0), tolerances 0.1, point
        // (0.5,0.05): dx=10, px=5, py=0.5, t=0.5, distance squared 0.25, which is under 1, so it
        // is a hit. A segment of zero length gives t=0, and the test becomes the distance to the
        // start.
        float dx = (e.x - s.x) / deltaX;
        float dy = (e.y - s.y) / deltaY;
        float px = (x - s.x) / deltaX;
        float py = (y - s.y) / deltaY;
        float lenSq = dx * dx + dy * dy;
        float t = lenSq == 0 ? 0 : Math.max(0f, Math.min(1f, (px * dx + py * dy) / lenSq));
        float cx = t * dx - px;
        float cy = t * dy - py;
        return cx * cx + cy * cy < 1f;
    }

    private static boolean isNearShape(FPoint s, FPoint e, float x, float y, float deltaX, float
            deltaY) {

        // Hit when the point lies near any edge of the box spanned by start and end. It is near
        // the top or bottom edge if x is within the box's x span and y is within deltaY of either
        // y. The left and right edges are checked the same way. Ovals are tested against this box,
        // not their curve.
        return (isBetween(s.x, e.x, x) && (Math.abs(y - s.y) < deltaY
                || Math.abs(y - e.y) < deltaY))
                || (isBetween(s.y, e.y, y) && (Math.abs(x - s.x) < deltaX || Math.abs(x - e.x) <
                deltaX));
    }

    public static boolean hitTest(int viewWidth, int viewHeight, float x, float y, Stroke stroke) {
        if (stroke == null) {
            return false;
        }
        // The application context is needed only to turn dp into pixels.
        Context context = SnApplication.getInstance().getApplicationContext();
        // tolerance derived from the widest stroke preset, relative to the view size
        int[] widths = Stroke.WIDTHS;
        // The widest preset (10) is converted from dp to pixels and doubled, then divided by the
        // view size to get fractional units. Example: if 10 dp is 30 px on a 1200 px wide view,
        // deltaX = 30 / 1200 × 2 = 0.05.
        float offGrid = DensityUtils.dpToPx(context, widths[widths.length - 1]);
        float deltaX = offGrid / viewWidth * 2.0f;
        float deltaY = offGrid / viewHeight * 2.0f;
        if (stroke.getType() == Stroke.StrokeType.line) {
            if (stroke.getPoints() != null) {
                int pointSize = stroke.getPoints().size();
                // Line strokes are hit only near their recorded points, not along the segments
                // between points.
                for (int i = 0; i < pointSize; i++) {
                    FPoint p = stroke.getPoints().get(i);
                    if (Math.abs(p.x - x) < deltaX && Math.abs(p.y - y) < deltaY) {
                        return true;
                    }
                }
            }
        } else {
            // Shapes need both ends set. An eraser stroke passes this check but matches no branch
            // below, so it returns false.
            if (stroke.getStart() == null || stroke.getEnd() == null) {
                return false;
            }
            if (stroke.getType() == Stroke.StrokeType.arrow) {
                // The arrow test checks the distance to the shaft against deltaX and deltaY.
                if (isNearLine(stroke.getStart(), stroke.getEnd(), x, y, deltaX, deltaY)) {
                    return true;
                }
            } else if (stroke.getType() == Stroke.StrokeType.rectangle || stroke.getType() ==
                    Stroke.StrokeType.oval) {
                if (isNearShape(stroke.getStart(), stroke.getEnd(), x, y, deltaX, deltaY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the most recently added stroke. Returns false and changes nothing when the list is
     * empty.
     */
    public static boolean removeLastStroke(List<Stroke> strokes) {
        synchronized (strokes) {
            if (strokes.size() > 0) {
                strokes.remove(strokes.size() - 1);
                return true;
            }
            return false;
        }
    }
}
