package app.doodle;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchRecordTest {

    /** A point that another thread adds while the record draws waits until the drawing ends. */
    @Test
    public void pointAddedWhileDrawingWaitsForTheDraw() {
        Stroke stroke = new Stroke();
        stroke.addPoint(new NormalizedPoint(0.25f, 0.5f));
        stroke.addPoint(new NormalizedPoint(0.5f, 0.5f));
        stroke.addPoint(new NormalizedPoint(0.75f, 0.5f));
        TouchRecord record = new TouchRecord();
        record.setScreenWidth(800);
        record.setScreenHeight(600);
        record.addStroke(stroke);
        List<Float> drawn = new ArrayList<>();
        record.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add(stopX);
                if (drawn.size() == 1) {
                    Thread adder = new Thread(() -> stroke.addPoint(new NormalizedPoint(1f, 0.5f)));
                    adder.start();
                    try {
                        adder.join(200);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }, false);
        assertEquals(List.of(400f, 600f), drawn);
    }
}
