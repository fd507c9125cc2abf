// Stand-in for MPAndroidChart's AxisBase under the obfuscated name: F draws the axis line, G the grid lines,
// H the labels; E sets the minimum and D the maximum shown (NaN: taken from the data).
package x2;

public class a_2 extends b_2 {
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected float minimum = Float.NaN;
    protected float maximum = Float.NaN;

    public void F(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void G(boolean enabled) {
        drawGridLines = enabled;
    }

    public void H(boolean enabled) {
        drawLabels = enabled;
    }

    public void E(float min) {
        minimum = min;
    }

    public void D(float max) {
        maximum = max;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public float getMinimum() {
        return minimum;
    }

    public float getMaximum() {
        return maximum;
    }
}
