/*
 * A plain pair of float coordinates; TouchRecord.draw multiplies x by the screen width and y by
 * the screen height, so both are fractions of the screen.
 */
package app.doodle;

public class NormalizedPoint {
    public NormalizedPoint() {
    }

    public NormalizedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    float x;

    public float getX() {
        return x;
    }

    float y;

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Grand2BoradFPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
