/*
 * Holds one mark on the board: its kind, color and width, a start and end point for shapes, and a
 * list of points for freehand lines. StrokeUtils multiplies every coordinate by the view's width
 * and height when drawing, so points are kept as fractions of the view. The points list is also
 * the lock that addPoint, copyFrom and StrokeUtils.drawAll share, so points can be added on one
 * thread while another draws or copies the stroke.
 */
package com.hm.live.ui.widgets.board;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Stroke {

    /**
     * Stroke width presets.
     */
    public final static int[] WIDTHS = {3, 6, 10};
    public final static int[] SIZES = {12, 9, 5};
    public final static int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW};

    /**
     * Construction time in milliseconds, kept as a decimal string. copyFrom carries it over, so a
     * copy keeps its source's value.
     */
    String createdAt = "" + System.currentTimeMillis();

    StrokeType type = StrokeType.line;
    int color = COLORS[0];
    int width = WIDTHS[0];
    FPoint start;
    FPoint end;

    /**
     * Freehand points for line strokes. The list is also its own lock, and getPoints returns the
     * list itself, so callers should hold that lock while they walk it, as drawAll does.
     */
    List<FPoint> points = new ArrayList<>();

    public Stroke() {
    }

    public void addPoint(FPoint p) {
        synchronized (points) {
            points.add(p);
        }
    }

    /**
     * Makes a deep copy: start, end and every point become new FPoint objects, so later edits to
     * one stroke don't reach the other. Width, color and the points are read while holding the
     * source's points lock.
     */
    public void copyFrom(Stroke from) {
        this.createdAt = from.createdAt;
        this.type = from.type;
        this.start = null;
        if (from.getStart() != null) {
            this.start = new FPoint(from.getStart().x, from.getStart().y);
        }
        this.end = null;
        if (from.getEnd() != null) {
            this.end = new FPoint(from.getEnd().x, from.getEnd().y);
        }
        synchronized (from.points) {
            this.width = from.width;
            this.color = from.color;
            this.points.clear();
            for (FPoint p : from.points) {
                this.points.add(new FPoint(p.x, p.y));
            }
        }
    }

    public int getColor() {
        return color;
    }

    public FPoint getEnd() {
        return end;
    }

    public StrokeType getType() {
        return type;
    }

    public List<FPoint> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public FPoint getStart() {
        return start;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEnd(FPoint end) {
        this.end = end;
    }

    public void setType(StrokeType type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setStart(FPoint start) {
        this.start = start;
    }

    public enum StrokeType {
        line, arrow, oval, rectangle, eraser;

        /**
         * Every type except eraser counts as a shape.
         */
        public boolean isShape() {
            return this == line || this == arrow || this == oval || this == rectangle;
        }
    }
}
