/*
 * Builds one PointSeries from a constant table of 13 coordinate pairs during class initialization
 * and exposes it through getInstance; the constructor is protected, so other code normally goes
 * through that method.
 */
package app.gesture.shape;

import app.geometry.PointSeries;

public class StrokePatternSix extends PointSeries {
    
    private static final float [][] POINTS = {{0.30939227F, 0.3314917F},
    	{0.32596686F, 0.011049724F},
    	{0.7900553F, 0.022099448F},
    	{0.7983425F, 0.33701658F},
    	{0.7983425F, 0.43093923F},
    	{0.71823204F, 0.5414365F},
    	{0.5966851F, 0.67403316F},
    	{0.519337F, 0.76243097F},
    	{0.4088398F, 0.8563536F},
    	{0.31491712F, 0.97790056F},
    	{0.31491712F, 0.97790056F},
    	{0.8121547F, 0.97790056F},
    	{0.8121547F, 0.97790056F}};
    
    /**
     * Relies on POINTS being initialized first, as static initializers run in source order.
     */
    private static StrokePatternSix INSTANCE = new StrokePatternSix();
    
    protected StrokePatternSix() {
        super(POINTS);
    }
    
    public static StrokePatternSix getInstance() {
    	return INSTANCE;
    }
}
