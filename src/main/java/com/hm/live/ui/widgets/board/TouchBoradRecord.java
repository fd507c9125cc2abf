/*
 * Holds the board's strokes as an overlay item and renders them into a bitmap the size of the
 * record's screen: 1280x720 by default, or 720x1280 in vertical mode. Stroke points are 0..1
 * fractions, multiplied by the screen width and height when drawn. Lines join consecutive points,
 * and arrows run from start to end with a filled triangular head. Methods that read or change the
 * stroke list synchronize on the list itself, and TouchBoard's eraser does the same. Strokes
 * survive parceling and copyFrom, while loadJson only restores the base fields.
 */
package com.hm.live.ui.widgets.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.stream.OverlayItem;

public class TouchBoradRecord extends OverlayItem implements Parcelable {
    /**
     * Shared with TouchBoard through getStrokes; lock the list itself when touching it.
     */
    private List<Stroke> strokes = new ArrayList<Stroke>();

    public TouchBoradRecord() {
        super(LogoType.touchBoard);
        // Default render size, which is landscape until vertical mode is set.
        setScreenWidth(1280);
        setScreenHeight(720);
        setHeightPer(1.0F);
        setWidthPer(1.0F);
    }

    public static final Creator<TouchBoradRecord> CREATOR = new Creator<TouchBoradRecord>() {
        @Override
        public TouchBoradRecord createFromParcel(Parcel in) {
            return new TouchBoradRecord(in);
        }

        @Override
        public TouchBoradRecord[] newArray(int size) {
            return new TouchBoradRecord[size];
        }
    };

    /**
     * Draws the shaft up to lineLength short of the tip, then a filled triangle whose base lies
     * there. (x2, y2) is the perpendicular to the direction, scaled to arrowWidth, so the base is
     * 2 * arrowWidth wide. Example: from (0,0) to (100,0) with lineLength 30 and arrowWidth 10
     * gives a shaft end of (70,0) and head corners at (100,0), (70,-10) and (70,10).
     */
    private void drawArrow(Canvas canvas, Paint paint, float fromX, float fromY, float toX, float toY, float lineLength, float arrowWidth) {
        float x = toX - fromX;
        float y = toY - fromY;
        double squ = x * x + y * y;
        try {
            double sq = Math.sqrt(squ);
            float lenRatio = lineLength / ((float) sq);

            float x1 = toX - lenRatio * x;
            float y1 = toY - lenRatio * y;

            float linePoint = arrowWidth / (float) sq;
            float x2 = linePoint * y;
            float y2 = linePoint * x;
            canvas.drawLine(fromX, fromY, x1, y1, paint);

            Path triangle = new Path();
            triangle.moveTo(toX, toY);
            triangle.lineTo(x1 + x2, y1 - y2);
            triangle.lineTo(x1 - x2, y1 + y2);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setVerticalScreen(boolean vertical) {
        super.setVerticalScreen(vertical);
        // Only the vertical case sets a size here; clearing the flag leaves the current size
        // unchanged.
        if (isVerticalScreen()) {
            TouchBoradRecord record = this;
            record.setScreenWidth(720);
            record.setScreenHeight(1280);
        }
    }

    @Override
    public void copyFrom(OverlayItem record) {
        super.copyFrom(record);
        if (record instanceof TouchBoradRecord) {
            TouchBoradRecord tbr = (TouchBoradRecord)record;
            List<Stroke> copy = new ArrayList<Stroke>();
            synchronized (tbr.strokes) {
                for (Stroke stroke : tbr.strokes) {
                    Stroke stroke1 = new Stroke();
                    stroke1.copyFrom(stroke);
                    copy.add(stroke1);
                }
            }
            synchronized (strokes) {
                strokes.clear();
                strokes.addAll(copy);
            }
        }
    }

    public void addStroke(Stroke stroke) {
        synchronized (strokes) {
            strokes.add(stroke);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Bitmap createBitmap(Context ctx) {
        // The render size comes from the screen fields, not from any view size; the strokes are
        // scaled into it.
        Bitmap bitmap = Bitmap.createBitmap(getScreenWidth(), getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawStrokes(ctx, canvas);
        return bitmap;
    }

    public void clearStrokes() {
        synchronized (strokes) {
            strokes.clear();
        }
    }

    public void drawStrokes(Context ctx, Canvas canvas) {
        int width = getScreenWidth();
        int height = getScreenHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        synchronized (strokes) {
            for (Stroke stroke : strokes) {
                paint.setColor(stroke.getColor());
                paint.setStrokeWidth(stroke.getWidth());
                // FILL fills the arrow's triangle; drawLine still strokes at the set width.
                paint.setStyle(Paint.Style.FILL);
                if (stroke.type == Stroke.StrokeType.line) {
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    synchronized (stroke.getPoints()) {
                        // Segments join consecutive points, so a single point draws nothing.
                        // Example: point (0.5, 0.25) on 1280x720 lands at (640, 180).
                        if (stroke.getPoints().size() > 1) {
                            FPoint lastPoint = null;
                            for (FPoint point : stroke.getPoints()) {
                                if (lastPoint != null) {
                                    canvas.drawLine(lastPoint.x * width, lastPoint.y * height,
                                            point.x * width, point.y * height,
                                            paint);
                                }
                                lastPoint = point;
                            }
                        }
                    }
                } else if (stroke.type == Stroke.StrokeType.arrow) {
                    paint.setStrokeJoin(Paint.Join.MITER);
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                    // The head length is three times the stroke width and its half-width equals
                    // the width; start and end must both be set.
                    if (stroke.getStart() != null && stroke.getEnd() != null) {
                        drawArrow(canvas, paint,
                                stroke.getStart().x * width,
                                stroke.getStart().y * height,
                                stroke.getEnd().x * width,
                                stroke.getEnd().y * height,
                                stroke.getWidth() * 3,
                                stroke.getWidth());
                    }

                }
            }
        }
    }

    public List<Stroke> getStrokes() {
        return strokes;
    }

    /**
     * Only the base fields are parsed and the strokes stay as they are. A malformed body is
     * printed and ignored.
     */
    public void loadJson(String body) {
        try {
            JSONObject json = new JSONObject(body);
            super.parseJson(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false on an empty list, so callers can skip a redraw.
     */
    public boolean removeLastStroke() {
        synchronized (strokes) {
            if (strokes.size() > 0) {
                strokes.remove(strokes.size() - 1);
                return true;
            }
            return false;
        }
    }

    /**
     * After the base fields come the strokes, each as copyFrom copies it; TouchBoradRecord(Parcel)
     * reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        synchronized (strokes) {
            // The count comes first so that the reader knows how many strokes follow.
            dest.writeInt(strokes.size());
            for (Stroke stroke : strokes) {
                dest.writeString(stroke.createdAt);
                dest.writeString(stroke.type.name());
                dest.writeInt(stroke.color);
                dest.writeInt(stroke.width);
                writePoint(dest, stroke.start);
                writePoint(dest, stroke.end);
                synchronized (stroke.points) {
                    dest.writeInt(stroke.points.size());
                    for (FPoint point : stroke.points) {
                        writePoint(dest, point);
                    }
                }
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change must be made
     * in both.
     */
    protected TouchBoradRecord(Parcel in) {
        super(in);
        for (int i = in.readInt(); i > 0; i--) {
            Stroke stroke = new Stroke();
            stroke.createdAt = in.readString();
            // valueOf needs the exact enum name, as written by name().
            stroke.type = Stroke.StrokeType.valueOf(in.readString());
            stroke.color = in.readInt();
            stroke.width = in.readInt();
            stroke.start = readPoint(in);
            stroke.end = readPoint(in);
            for (int j = in.readInt(); j > 0; j--) {
                stroke.points.add(readPoint(in));
            }
            strokes.add(stroke);
        }
    }

    // A missing start or end point is written as an empty array.
    private static void writePoint(Parcel dest, FPoint point) {
        dest.writeFloatArray(point == null ? new float[0] : new float[]{point.x, point.y});
    }

    private static FPoint readPoint(Parcel in) {
        // An empty array reads back as null, matching writePoint.
        float[] xy = in.createFloatArray();
        return xy.length == 0 ? null : new FPoint(xy[0], xy[1]);
    }
}
