/*
 * Defines a fixed set of transition constants, each pairing a name with an integer code, and maps
 * codes back to constants. The single-argument constructor takes codes from a shared counter in
 * declaration order. AV_TypeNone is 0, each later constant is one higher, and AV_TypeRandom ends
 * at 9. swigToEnum resolves codes through a table that lists the constants in that same order.
 */
package org.almenex.api;

public final class AV_TransitionType
{
	public final static AV_TransitionType AV_TypeNone = new AV_TransitionType("AV_TypeNone", 0);
	public final static AV_TransitionType AV_TypeZoomDissolve = new AV_TransitionType("AV_TypeZoomDissolve");
	public final static AV_TransitionType AV_TypeZoomAppear = new AV_TransitionType("AV_TypeZoomAppear");
	public final static AV_TransitionType AV_TypeSlideFromLeft = new AV_TransitionType("AV_TypeSlideFromLeft");
	public final static AV_TransitionType AV_TypeScaleFromLeft = new AV_TransitionType("AV_TypeScaleFromLeft");
	public final static AV_TransitionType AV_TypeScaleDissolve = new AV_TransitionType("AV_TypeScaleDissolve");
	public final static AV_TransitionType AV_TypeScaleAppear = new AV_TransitionType("AV_TypeScaleAppear");
	public final static AV_TransitionType AV_TypeCrossDissolve = new AV_TransitionType("AV_TypeCrossDissolve");
	public final static AV_TransitionType AV_TypeCrossAppear = new AV_TransitionType("AV_TypeCrossAppear");
	public final static AV_TransitionType AV_TypeRandom = new AV_TransitionType("AV_TypeRandom");

	public final int swigValue() {
		return swigValue;
	}

	public String toString() {
		return swigName;
	}

	/**
	 * Returns the constant whose code equals swigValue. The direct index hits first because codes
	 * equal array positions, so 3 gives AV_TypeSlideFromLeft. The linear scan covers codes that
	 * sit elsewhere in the table. An unmatched code such as 10 or -1 throws
	 * IllegalArgumentException.
	 */
	public static AV_TransitionType swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum " + AV_TransitionType.class + " with value " + swigValue);
	}

	/**
	 * Takes the next counter value, so inserting or reordering declarations renumbers every
	 * constant after that point.
	 */
	private AV_TransitionType(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	/**
	 * Fixes the code explicitly and restarts the counter just after it, so AV_TypeNone at 0 makes
	 * the next constant 1.
	 */
	private AV_TransitionType(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue+1;
	}

	/**
	 * Reuses the code of an existing constant and resumes numbering after it.
	 */
	private AV_TransitionType(String swigName, AV_TransitionType swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	private static AV_TransitionType[] swigValues = { AV_TransitionType.AV_TypeNone, AV_TransitionType.AV_TypeZoomDissolve, AV_TransitionType.AV_TypeZoomAppear, AV_TransitionType.AV_TypeSlideFromLeft, AV_TransitionType.AV_TypeScaleFromLeft, AV_TransitionType.AV_TypeScaleDissolve, AV_TransitionType.AV_TypeScaleAppear, AV_TransitionType.AV_TypeCrossDissolve, AV_TransitionType.AV_TypeCrossAppear, AV_TransitionType.AV_TypeRandom };
	/**
	 * Static initializers run in textual order, so this reset runs after every constant above has
	 * taken its code and leaves those codes unchanged.
	 */
	private static int swigNext = 0;
	private final int swigValue;
	private final String swigName;
}
