package app.geometry;

/**
 * A fixed series of {x, y} points in unit coordinates, in the order given; the stroke patterns
 * of app.gesture.shape are such series.
 */
public class PointSeries {

    private final float[][] points;

    protected PointSeries(float[][] points) {
        this.points = points;
    }
}
