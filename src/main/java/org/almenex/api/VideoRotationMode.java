/*
 * Type-safe enum of four rotation constants, each carrying its angle in degrees as its int code.
 * swigToEnum maps an angle back to its constant, and toString returns the constant's name.
 */
package org.almenex.api;

public final class VideoRotationMode {
  public static final VideoRotationMode mRotate180;
  public static final VideoRotationMode mRotate270;
  /**
   * Codes are the angles themselves: 0, 90, 180 and 270.
   */
  public static final VideoRotationMode mRotate90 = new VideoRotationMode("mRotate90", 90);
  public static final VideoRotationMode mRotateNone;
  private static VideoRotationMode[] swigValues;
  private final String swigName;
  private final int swigValue;

  static {
    mRotate180 = new VideoRotationMode("mRotate180", 180);
    mRotate270 = new VideoRotationMode("mRotate270", 270);
    mRotateNone = new VideoRotationMode("mRotateNone", 0);
    // Index order does not match the codes, since only index 0 holds code 0, so the fast path in
    // swigToEnum hits only for mRotateNone.
    swigValues = new VideoRotationMode[] { mRotateNone, mRotate90, mRotate180, mRotate270 };
  }

  // Reset only after all constants above have been created.
  private static int swigNext = 0;

  private VideoRotationMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets the code directly and moves the counter to one past it; for example, 270 leaves it at
   * 271.
   */
  private VideoRotationMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  private VideoRotationMode(String swigName, VideoRotationMode mode) {
    this.swigName = swigName;
    this.swigValue = mode.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * For example, 0 hits swigValues[0] directly. 90 is out of the index range, so the scan finds
   * mRotate90. 2 is in range, but swigValues[2] holds 180, and no constant has code 2, so an
   * exception is thrown.
   */
  public static VideoRotationMode swigToEnum(int value) {
    if ((value < swigValues.length) && (value >= 0) && (swigValues[value].swigValue == value))
      return swigValues[value];

    for (int i = 0; ; ++i) {
      if (i >= swigValues.length)
        throw new IllegalArgumentException("No enum " + VideoRotationMode.class + " with value " + value);

      if (swigValues[i].swigValue == value)
        return swigValues[i];
    }
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public String toString() {
    return this.swigName;
  }
}
