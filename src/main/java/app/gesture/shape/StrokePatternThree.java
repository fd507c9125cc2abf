/*
 * Exposes a fixed 13-point x,y table, with runs of repeated points, as a shared PointSeries
 * created when the class loads and fetched via getInstance.
 */
package app.gesture.shape;

import app.geometry.PointSeries;

public class StrokePatternThree extends PointSeries {
    
    private static final float [][] POINTS = {{0.8563536F, 0.80662984F},
    	{0.8563536F, 0.80662984F},
    	{0.23756906F, 0.80662984F},
    	{0.23756906F, 0.80662984F},
    	{0.23756906F, 0.80662984F},
    	{0.71270716F, 0.13812155F},
    	{0.71270716F, 0.13812155F},
    	{0.71270716F, 0.13812155F},
    	{0.71270716F, 0.80662984F},
    	{0.71270716F, 0.80662984F},
    	{0.71270716F, 0.80662984F},
    	{0.71270716F, 0.98895025F},
    	{0.71270716F, 0.98895025F}};
    
    /**
     * Order matters: this initializer reads POINTS, which is non-null here only because it is
     * declared above.
     */
    private static StrokePatternThree INSTANCE = new StrokePatternThree();
    
    protected StrokePatternThree() {
        super(POINTS);
    }
    
    public static StrokePatternThree getInstance() {
    	return INSTANCE;
    }
}
