// Stand-in for MPAndroidChart's XAxis under the obfuscated name: N places the labels (a_2 is its position enum).
package x2;

public class h_2 extends a_2 {
    public enum a_2 {
        TOP,
        BOTTOM,
        BOTH_SIDED,
        TOP_INSIDE,
        BOTTOM_INSIDE
    }

    private a_2 position = a_2.TOP;

    public void N(a_2 position) {
        this.position = position;
    }

    public a_2 getPosition() {
        return position;
    }
}
