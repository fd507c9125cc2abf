/*
 * Provides a PointSeries over a fixed 13-entry x,y table; the table is read once, when the class
 * loads and creates its shared instance.
 */
package app.gesture.shape;

import app.geometry.PointSeries;

public class StrokePatternOne extends PointSeries {
    
    private static final float [][] POINTS = {{0.55801105F, 0.53038675F},
    	{0.24309392F, 0.5248619F},
    	{0.24309392F, 0.10497238F},
    	{0.55801105F, 0.10497238F},
    	{0.8508287F, 0.10497238F},
    	{0.8508287F, 0.53038675F},
    	{0.55801105F, 0.53038675F},
    	{0.24309392F, 0.53038675F},
    	{0.19889502F, 0.98895025F},
    	{0.55801105F, 0.98895025F},
    	{0.8508287F, 0.98895025F},
    	{0.8508287F, 0.53038675F},
    	{0.55801105F, 0.53038675F}};
    
    /**
     * Static fields initialize top to bottom, so this must follow POINTS or super would receive
     * null.
     */
    private static StrokePatternOne INSTANCE = new StrokePatternOne();
    
    protected StrokePatternOne() {
        super(POINTS);
    }
    
    public static StrokePatternOne getInstance() {
    	return INSTANCE;
    }
}
