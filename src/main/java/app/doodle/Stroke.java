/*
 * One drawn line made of a width, a colour, an ordered list of points and optional start and end
 * points. The point list also serves as its own lock: addPoint, copyFrom and TouchRecord.draw all
 * synchronize on it, so points can be added while another thread draws or copies the stroke.
 */
package app.doodle;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Stroke {
    /**
     * Brush widths handed to Paint as stroke widths; the default is the middle entry, 10.
     */
    public static final int[] BRUSH_SIZES = new int[]{6, 10, 20};
    public static final int DEFAULT_STROKE_WIDTH = BRUSH_SIZES[1];
    int strokeWidth = DEFAULT_STROKE_WIDTH;

    public int getColor() {
        return color;
    }

    int color = Color.WHITE;
    List<NormalizedPoint> points = new ArrayList<>();
    NormalizedPoint startPoint;
    NormalizedPoint endPoint;

    /**
     * Returns the live list, not a copy, so callers iterate it only while holding its monitor, as
     * TouchRecord.draw does.
     */
    public List<NormalizedPoint> getPoints() {
        return points;
    }

    public NormalizedPoint getEndPoint() {
        return endPoint;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public NormalizedPoint getStartPoint() {
        return startPoint;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEndPoint(NormalizedPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStartPoint(NormalizedPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void addPoint(NormalizedPoint point) {
        synchronized (points) {
            points.add(point);
        }
    }

    /**
     * Deep copy: the start point, the end point and every listed point become new objects, so
     * later edits to source do not reach this stroke. Width and colour are read under the source's
     * lock together with the points.
     */
    public void copyFrom(Stroke source) {
        this.startPoint = null;
        if (source.getStartPoint() != null) {
            this.startPoint = new NormalizedPoint(source.getStartPoint().getX(),
                    source.getStartPoint().getY());
        }
        this.endPoint = null;
        if (source.getEndPoint() != null) {
            this.endPoint = new NormalizedPoint(source.getEndPoint().getX(),
                    source.getEndPoint().getY());
        }

        synchronized (source.points) {
            this.strokeWidth = source.strokeWidth;
            this.color = source.color;
            this.points.clear();
            for (NormalizedPoint point : source.points) {
                this.points.add(new NormalizedPoint(point.getX(), point.getY()));
            }
        }
    }
}
