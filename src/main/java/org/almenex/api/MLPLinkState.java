/*
 * Names eight link states as final instances with int codes 0 to 7; swigToEnum converts a code
 * back to its instance.
 */
package org.almenex.api;

public final class MLPLinkState {
  public final static MLPLinkState Normal = new MLPLinkState("Normal", 0);
  public final static MLPLinkState Uping = new MLPLinkState("Uping", 1);
  public final static MLPLinkState CheckNormal = new MLPLinkState("CheckNormal", 2);
  public final static MLPLinkState Overflow = new MLPLinkState("Overflow", 3);
  public final static MLPLinkState Deaded = new MLPLinkState("Deaded", 4);
  public final static MLPLinkState Init = new MLPLinkState("Init", 5);
  public final static MLPLinkState Backup = new MLPLinkState("Backup", 6);
  public final static MLPLinkState MaxState = new MLPLinkState("MaxState", 7);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Each code equals its position in swigValues, so codes 0 to 7 return from the direct index
   * check without the loop. Code 8 or a negative code scans all eight entries and throws
   * IllegalArgumentException.
   */
  public static MLPLinkState swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MLPLinkState.class + " with value " + swigValue);
  }

  private MLPLinkState(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MLPLinkState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MLPLinkState(String swigName, MLPLinkState swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static int swigNext = 0;
  /**
   * The direct lookup hits only while the array order matches the codes; a different order would
   * still resolve through the loop, just more slowly.
   */
  private static MLPLinkState[] swigValues = { Normal, Uping, CheckNormal, Overflow, Deaded, Init, Backup, MaxState };
}
