/*
 * Wraps a constant 13-point coordinate table, with several points repeated, in a single
 * PointSeries instance built at class load and returned by getInstance.
 */
package app.gesture.shape;

import app.geometry.PointSeries;

public class StrokePatternFour extends PointSeries {
    
    private static final float [][] POINTS = {{0.2596685F, 0.1160221F},
    	{0.2596685F, 0.1160221F},
    	{0.8729282F, 0.1160221F},
    	{0.8729282F, 0.1160221F},
    	{0.8729282F, 0.1160221F},
    	{0.7F, 0.42209944F},
    	{0.7F, 0.42209944F},
    	{0.7F, 0.42209944F},
    	{0.47734806F, 0.7331492F},
    	{0.47734806F, 0.7331492F},
    	{0.47734806F, 0.7331492F},
    	{0.25414366F, 1.0F},
    	{0.25414366F, 1.0F}};
    
    /**
     * Keep this below POINTS, which must already be set when this constructor runs during static
     * initialization.
     */
    private static StrokePatternFour INSTANCE = new StrokePatternFour();
    
    protected StrokePatternFour() {
        super(POINTS);
    }
    
    public static StrokePatternFour getInstance() {
    	return INSTANCE;
    }
}
