/*
 * Type-safe enumeration of three video aspect ratio options, each pairing a name with the int
 * passed to native code. swigToEnum maps the int back, and toString returns the name.
 */
package org.almenex.api;

public final class VideoAspectRatioOption {
  public final static VideoAspectRatioOption eFillOption = new VideoAspectRatioOption("eFillOption", 0);
  public final static VideoAspectRatioOption eKeepOption = new VideoAspectRatioOption("eKeepOption", 1);
  public final static VideoAspectRatioOption eCropOption = new VideoAspectRatioOption("eCropOption", 2);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes 0, 1 and 2 equal their indices, so a valid code is found by direct lookup. Any other
   * value fails the bounds check, scans without a match and throws IllegalArgumentException.
   */
  public static VideoAspectRatioOption swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VideoAspectRatioOption.class + " with value " + swigValue);
  }

  private VideoAspectRatioOption(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VideoAspectRatioOption(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private VideoAspectRatioOption(String swigName, VideoAspectRatioOption swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static VideoAspectRatioOption[] swigValues = { eFillOption, eKeepOption, eCropOption };
  /**
   * Runs after the three constants are built, because static fields initialize in textual order;
   * their explicit values leave this counter unused.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
