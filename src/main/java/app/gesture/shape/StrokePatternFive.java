/*
 * Holds one fixed table of 13 x,y points and hands it to PointSeries once, through an eagerly
 * built shared instance that callers reach with getInstance.
 */
package app.gesture.shape;

import app.geometry.PointSeries;

public class StrokePatternFive extends PointSeries {
    
    private static final float [][] POINTS = {{0.6077348F, 0.110497236F},
    	{0.6077348F, 0.110497236F},
    	{0.6077348F, 0.110497236F},
    	{0.6077348F, 0.110497236F},
    	{0.3922652F, 0.4364641F},
    	{0.26519337F, 0.5082873F},
    	{0.25414366F, 0.6961326F},
    	{0.2872928F, 1.1301713F},
    	{0.8729282F, 1.0607735F},
    	{0.8453039F, 0.6961326F},
    	{0.80662984F, 0.3646409F},
    	{0.4198895F, 0.35359117F},
    	{0.29558012F, 0.5524862F}};
    
    /**
     * Must stay after POINTS: static fields initialize in textual order, so moving this line above
     * it would pass a null table to super.
     */
    private static StrokePatternFive INSTANCE = new StrokePatternFive();
    
    protected StrokePatternFive() {
        super(POINTS);
    }
    
    public static StrokePatternFive getInstance() {
    	return INSTANCE;
    }
}
