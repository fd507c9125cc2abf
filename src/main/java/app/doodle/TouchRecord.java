/*
 * Holds the strokes of one drawing together with the screen size they were drawn on, and renders
 * them. Points are stored as fractions, and draw scales them by screenWidth and screenHeight, so
 * toBitmap redraws the record at the stored size. The stroke list is guarded by its own monitor,
 * and draw also locks each stroke's point list inside it, so strokes can be added or copied from
 * another thread.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TouchRecord {
    private List<Stroke> strokes = new ArrayList<>();
    /**
     * Pixel size that draw scales the fractional points by; both values must be above zero for
     * toBitmap to produce a bitmap.
     */
    int screenWidth, screenHeight;

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void addStroke(Stroke stroke) {
        synchronized (strokes) {
            strokes.add(stroke);
        }
    }

    public void clearStrokes() {
        synchronized (strokes) {
            strokes.clear();
        }
    }

    /**
     * Copies the size and then replaces the strokes with deep copies; a null source leaves this
     * record unchanged.
     */
    public void copySize(TouchRecord source) {
        if (source == null) {
            return;
        }
        screenHeight = source.screenHeight;
        screenWidth = source.screenWidth;
        copyStrokes(source);
    }

    public void copyStrokes(TouchRecord source) {
        if (source == null) {
            return;
        }
        // Copies are built under the source's lock and swapped in under this record's lock, so the
        // two locks are never held at the same time.
        List<Stroke> copies = new ArrayList<>();
        synchronized (source.strokes) {
            for (Stroke line : source.strokes) {
                Stroke nLine = new Stroke();
                nLine.copyFrom(line);
                copies.add(nLine);
            }
        }
        synchronized (this.strokes) {
            this.strokes.clear();
            this.strokes.addAll(copies);
        }
    }

    public void draw(Canvas canvas, boolean clearCanvas) {
        // Uses the stored size, not the canvas size: a point at (0.5, 0.25) with a stored size of
        // 1280x720 is drawn at (640, 180).
        int canvasWidth = getScreenWidth();
        int canvasHeight = getScreenHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        if (clearCanvas) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);
        }

        synchronized (strokes) {
            for (Stroke stroke : strokes) {
                paint.setColor(stroke.getColor());
                paint.setStrokeWidth(stroke.getStrokeWidth());
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                synchronized (stroke.getPoints()) {
                    // Each point is joined to the one before it, so a stroke needs at least two
                    // points to draw anything.
                    if (stroke.getPoints().size() > 1) {
                        NormalizedPoint pre = null;
                        for (NormalizedPoint point : stroke.getPoints()) {
                            if (pre != null) {
                                canvas.drawLine(pre.x * canvasWidth, pre.y * canvasHeight,
                                        point.x * canvasWidth, point.y * canvasHeight, paint);
                            }
                            pre = point;
                        }
                    }
                }
            }
        }
    }

    public Bitmap toBitmap() {
        int canvasWidth = getScreenWidth();
        int canvasHeight = getScreenHeight();
        // Returns null when the size is unset or there are no strokes; otherwise the strokes are
        // drawn over a black rectangle that fills the whole bitmap.
        if (canvasWidth > 0 && canvasHeight > 0 && strokes != null && strokes.size() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config
                    .ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas, true);
            return bitmap;
        }
        return null;
    }

    @Override
    public String toString() {
        return "Grand2BoradTouchRecord{" +
                "screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", lines.size=" + strokes.size() +
                '}';
    }
}
