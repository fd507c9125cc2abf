/*
 * Builds a new loading indicator for an IndicatorType and returns it through the Logger2 type.
 * Each call yields a fresh instance, with one concrete class per case.
 */
package indicator;

import applog.Logger2;

import loadingstyle.RotatingPlaneIndicator;
import loadingstyle.DoubleBounceIndicator;
import loadingstyle.WaveIndicator;
import loadingstyle.WanderingCubesIndicator;
import loadingstyle.PulseIndicator;
import loadingstyle.ChasingDotsIndicator;
import loadingstyle.ThreeBounceIndicator;
import loadingstyle.CircleIndicator;
import loadingstyle.CubeGridIndicator;
import loadingstyle.FadingCircleIndicator;
import loadingstyle.FoldingCubeIndicator;
import loadingstyle.RotatingCircleIndicator;

public class IndicatorFactory {
	
	public static Logger2 createIndicator(IndicatorType type){
		// Stays null when the type matches none of the twelve cases, so callers may receive null.
		Logger2 iv = null;
		// A null type throws NullPointerException here, because switching on an enum dereferences
		// it.
		switch (type) {
		case ROTATING_PLANE:
			iv = new RotatingPlaneIndicator();
			break;
		case DOUBLE_BOUNCE:
			iv = new DoubleBounceIndicator();
			break;
		case WAVE:
			iv = new WaveIndicator();
			break;
		case WANDERING_CUBES:
			iv = new WanderingCubesIndicator();
			break;
		case PULSE:
			iv = new PulseIndicator();
			break;
		case CHASING_DOTS:
			iv = new ChasingDotsIndicator();
			break;
		case THREE_BOUNCE:
			iv = new ThreeBounceIndicator();
			break;
		case CIRCLE:
			iv = new CircleIndicator();
			break;
		case CUBE_GRID:
			iv = new CubeGridIndicator();
			break;
		case FADING_CIRCLE:
			iv = new FadingCircleIndicator();
			break;
		case FOLDING_CUBE:
			iv = new FoldingCubeIndicator();
			break;
		case ROTATING_CIRCLE:
			iv = new RotatingCircleIndicator();
			break;
		}
		return iv;
	}
}
