/*
 * Maps mosaic layout names to sparse int codes from 0 to 99 as final instances.
 * Libavengine.avGetNumSlotsForType passes these codes to LibavengineJNI, and swigToEnum maps a
 * code back to its instance.
 */
package org.almenex.api;

public final class Mosaic_Type {
  public final static Mosaic_Type mosaic1x1 = new Mosaic_Type("mosaic1x1", 0);
  public final static Mosaic_Type mosaic2x2 = new Mosaic_Type("mosaic2x2", 1);
  public final static Mosaic_Type mosaic1p1 = new Mosaic_Type("mosaic1p1", 6);
  public final static Mosaic_Type mosaicPIP1 = new Mosaic_Type("mosaicPIP1", 7);
  public final static Mosaic_Type mosaicPIP3 = new Mosaic_Type("mosaicPIP3", 8);
  public final static Mosaic_Type mosaic1p2A = new Mosaic_Type("mosaic1p2A", 11);
  public final static Mosaic_Type mosaic1p1A = new Mosaic_Type("mosaic1p1A", 18);
  public final static Mosaic_Type mosaic1p2 = new Mosaic_Type("mosaic1p2", 19);
  public final static Mosaic_Type mosaic1r31 = new Mosaic_Type("mosaic1r31", 23);
  public final static Mosaic_Type mosaic1r31A = new Mosaic_Type("mosaic1r31A", 24);
  public final static Mosaic_Type mosaic1c1A = new Mosaic_Type("mosaic1c1A", 25);
  public final static Mosaic_Type mosaic1c2A = new Mosaic_Type("mosaic1c2A", 26);
  public final static Mosaic_Type mosaicCrossCustom = new Mosaic_Type("mosaicCrossCustom", 98);
  public final static Mosaic_Type mosaicCustom = new Mosaic_Type("mosaicCustom", 99);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Because the codes have gaps, the direct index check hits only for 0 and 1. For code 6,
   * position 6 holds mosaic1p1A (18), so the loop finds mosaic1p1 at index 2. Code 99 lies past
   * the 14-entry array and is also found by the loop. A code inside a gap, such as 2, throws
   * IllegalArgumentException.
   */
  public static Mosaic_Type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Mosaic_Type.class + " with value " + swigValue);
  }

  private Mosaic_Type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Mosaic_Type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Mosaic_Type(String swigName, Mosaic_Type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * This initializer runs after all the constants are built and resets the counter to 0. Every
   * constant here passes its code explicitly, so the counter affects none of their values.
   */
  private static int swigNext = 0;
  private static Mosaic_Type[] swigValues = { mosaic1x1, mosaic2x2, mosaic1p1, mosaicPIP1, mosaicPIP3, mosaic1p2A, mosaic1p1A, mosaic1p2, mosaic1r31, mosaic1r31A, mosaic1c1A, mosaic1c2A, mosaicCrossCustom, mosaicCustom };
}
