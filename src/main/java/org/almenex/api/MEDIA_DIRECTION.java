/*
 * Defines the four media directions as final instances, each pairing a name with an int code;
 * swigToEnum maps a code back to its instance.
 */
package org.almenex.api;

public final class MEDIA_DIRECTION {
  public final static MEDIA_DIRECTION MEDIA_INACTIVE = new MEDIA_DIRECTION("MEDIA_INACTIVE", 0);
  public final static MEDIA_DIRECTION MEDIA_SENDONLY = new MEDIA_DIRECTION("MEDIA_SENDONLY", 1);
  public final static MEDIA_DIRECTION MEDIA_RECVONLY = new MEDIA_DIRECTION("MEDIA_RECVONLY", 2);
  public final static MEDIA_DIRECTION MEDIA_SENDRCV = new MEDIA_DIRECTION("MEDIA_SENDRCV", 3);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes 0 to 3 equal their array positions, so every valid code returns from the direct index
   * check. Any other code, such as 4 or -1, finds no match in the loop and throws
   * IllegalArgumentException.
   */
  public static MEDIA_DIRECTION swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MEDIA_DIRECTION.class + " with value " + swigValue);
  }

  private MEDIA_DIRECTION(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MEDIA_DIRECTION(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MEDIA_DIRECTION(String swigName, MEDIA_DIRECTION swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Static fields initialize in source order, so this initializer runs after the constants are
   * built and resets the counter to 0.
   */
  private static int swigNext = 0;
  private static MEDIA_DIRECTION[] swigValues = { MEDIA_INACTIVE, MEDIA_SENDONLY, MEDIA_RECVONLY, MEDIA_SENDRCV };
}
