// Stand-in for MPAndroidChart's Legend under the obfuscated name: J vertical alignment (f_2), H horizontal alignment
// (d_2), I orientation (e_3), F draws it inside the chart area.
package x2;

public class e_2 extends b_2 {
    public enum f_2 {
        TOP,
        CENTER,
        BOTTOM
    }

    public enum d_2 {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum e_3 {
        HORIZONTAL,
        VERTICAL
    }

    private f_2 verticalAlignment = f_2.BOTTOM;
    private d_2 horizontalAlignment = d_2.LEFT;
    private e_3 orientation = e_3.HORIZONTAL;
    private boolean drawInside;

    public void J(f_2 alignment) {
        verticalAlignment = alignment;
    }

    public void H(d_2 alignment) {
        horizontalAlignment = alignment;
    }

    public void I(e_3 orientation) {
        this.orientation = orientation;
    }

    public void F(boolean inside) {
        drawInside = inside;
    }

    public f_2 getVerticalAlignment() {
        return verticalAlignment;
    }

    public d_2 getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public e_3 getOrientation() {
        return orientation;
    }

    public boolean isDrawInside() {
        return drawInside;
    }
}
