/*
 * Lists media type codes as final instances with names and int values. Some values are given
 * explicitly, and the rest count on from the previous constant; swigToEnum turns a code back into
 * its instance.
 */
package org.almenex.api;

public final class MEDIA_TYPE {
  public final static MEDIA_TYPE MEDIA_AUDIO = new MEDIA_TYPE("MEDIA_AUDIO", 0);
  /**
   * Takes the next number after the previous constant: MEDIA_AUDIO is 0, so MEDIA_VIDEO is 1 and
   * MEDIA_TEXT is 2.
   */
  public final static MEDIA_TYPE MEDIA_VIDEO = new MEDIA_TYPE("MEDIA_VIDEO");
  public final static MEDIA_TYPE MEDIA_TEXT = new MEDIA_TYPE("MEDIA_TEXT");
  /**
   * The explicit 10 restarts the count, so the constants after it run from 11 through 18, ending
   * with MEDIA_MAX_TYPE at 18.
   */
  public final static MEDIA_TYPE MEDIA_RAW_VIDEO = new MEDIA_TYPE("MEDIA_RAW_VIDEO", 10);
  public final static MEDIA_TYPE MEDIA_ENCODED_VIDEO = new MEDIA_TYPE("MEDIA_ENCODED_VIDEO");
  public final static MEDIA_TYPE MEDIA_RAW_AUDIO = new MEDIA_TYPE("MEDIA_RAW_AUDIO");
  public final static MEDIA_TYPE MEDIA_ENCODED_AUDIO = new MEDIA_TYPE("MEDIA_ENCODED_AUDIO");
  public final static MEDIA_TYPE MEDIA_TS = new MEDIA_TYPE("MEDIA_TS");
  public final static MEDIA_TYPE MEDIA_RAW_VIDEO_N8 = new MEDIA_TYPE("MEDIA_RAW_VIDEO_N8");
  public final static MEDIA_TYPE MEDIA_RAW_VIDEO_RGBA = new MEDIA_TYPE("MEDIA_RAW_VIDEO_RGBA");
  public final static MEDIA_TYPE MEDIA_TS_4K = new MEDIA_TYPE("MEDIA_TS_4K");
  public final static MEDIA_TYPE MEDIA_MAX_TYPE = new MEDIA_TYPE("MEDIA_MAX_TYPE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Only codes 0 to 2 sit at their own array index. For code 10, position 10 holds MEDIA_TS_4K
   * (17), so the loop finds MEDIA_RAW_VIDEO at index 3. A code such as 5 matches nothing and
   * throws.
   */
  public static MEDIA_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MEDIA_TYPE.class + " with value " + swigValue);
  }

  private MEDIA_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MEDIA_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MEDIA_TYPE(String swigName, MEDIA_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static int swigNext = 0;
  private static MEDIA_TYPE[] swigValues = { MEDIA_AUDIO, MEDIA_VIDEO, MEDIA_TEXT, MEDIA_RAW_VIDEO, MEDIA_ENCODED_VIDEO, MEDIA_RAW_AUDIO, MEDIA_ENCODED_AUDIO, MEDIA_TS, MEDIA_RAW_VIDEO_N8, MEDIA_RAW_VIDEO_RGBA, MEDIA_TS_4K, MEDIA_MAX_TYPE };
}
