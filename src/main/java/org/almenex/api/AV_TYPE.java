/*
 * Distinguishes audio, video and text media with integer codes 0, 1 and 2, converting between code
 * and constant through swigValue and swigToEnum.
 */
package org.almenex.api;

/**
 * 媒体类型
 * 
 */
public final class AV_TYPE {
  /** 音频流类型 */
  public final static AV_TYPE AV_AUDIO = new AV_TYPE("AV_AUDIO", 0);
  /** 视频流类型 */
  public final static AV_TYPE AV_VIDEO = new AV_TYPE("AV_VIDEO");
  /** TEXT类型 */
  public final static AV_TYPE AV_TEXT = new AV_TYPE("AV_TEXT");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AV_TYPE swigToEnum(int swigValue) {
    // Codes 0 to 2 equal their array indexes and return here. The loop below finds nothing more,
    // so any other code throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AV_TYPE.class + " with value " + swigValue);
  }

  private AV_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AV_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AV_TYPE(String swigName, AV_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * The order here must match the codes for the indexed lookup above to hit. Reordering would only
   * push lookups into the loop.
   */
  private static AV_TYPE[] swigValues = { AV_TYPE.AV_AUDIO, AV_TYPE.AV_VIDEO, AV_TYPE.AV_TEXT };
  private static int swigNext = 0;
}
