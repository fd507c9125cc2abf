/*
 * Packages a constant table of 13 coordinate pairs into a PointSeries singleton built eagerly at
 * class load; getInstance returns that same object on every call.
 */
package app.gesture.shape;

import app.geometry.PointSeries;

public class StrokePatternTwo extends PointSeries {
    
    private static final float [][] POINTS = {{0.80662984F, 0.110497236F},
    	{0.50276244F, 0.110497236F},
    	{0.50276244F, 0.110497236F},
    	{0.50276244F, 0.110497236F},
    	{0.39779004F, 0.43093923F},
    	{0.39779004F, 0.43093923F},
    	{0.39779004F, 0.43093923F},
    	{0.5359116F, 0.3646409F},
    	{0.80110496F, 0.46961325F},
    	{0.80110496F, 0.71270716F},
    	{0.77348065F, 1.0110497F},
    	{0.3756906F, 1.0939226F},
    	{0.24861878F, 0.8508287F}
    };
    
    /**
     * Static initialization runs in declaration order, so POINTS is ready before this constructor
     * passes it to super.
     */
    private static StrokePatternTwo INSTANCE = new StrokePatternTwo();
    
    protected StrokePatternTwo() {
        super(POINTS);
    }
    
    public static StrokePatternTwo getInstance() {
    	return INSTANCE;
    }
}
