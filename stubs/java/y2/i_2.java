// Stand-in for MPAndroidChart's LineDataSet under the obfuscated name the app's code uses: u0 line width, x0 draw
// circles, n0 draw values, m0 line colour, w0 circle colour.
package y2;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class i_2 implements c3.e_2 {
    private final List<Entry> entries;
    private final String label;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private int color = Color.BLUE;
    private int circleColor = Color.BLUE;

    public i_2(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public void u0(float width) {
        lineWidth = width;
    }

    public void x0(boolean enabled) {
        drawCircles = enabled;
    }

    public void n0(boolean enabled) {
        drawValues = enabled;
    }

    public void m0(int color) {
        this.color = color;
    }

    public void w0(int color) {
        circleColor = color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
