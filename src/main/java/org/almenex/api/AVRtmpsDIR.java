/*
 * Holds the two RTMPS direction constants, play as 0 and publish as 1. swigValue returns the
 * integer and swigToEnum maps it back to the constant.
 */
package org.almenex.api;

/**
 * 
 * RTMPS方向:播放或推流
 * 
 */
public final class AVRtmpsDIR {
  public final static AVRtmpsDIR RTMPS_DIR_PLAY = new AVRtmpsDIR("RTMPS_DIR_PLAY", 0);
  public final static AVRtmpsDIR RTMPS_DIR_PUBLISH = new AVRtmpsDIR("RTMPS_DIR_PUBLISH", 1);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AVRtmpsDIR swigToEnum(int swigValue) {
    // Both values match their array index, so 0 and 1 return here. Any other integer, negatives
    // included, passes through the loop and throws below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AVRtmpsDIR.class + " with value " + swigValue);
  }

  private AVRtmpsDIR(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AVRtmpsDIR(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AVRtmpsDIR(String swigName, AVRtmpsDIR swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * This must stay below the constants: static fields initialize in textual order, so an array
   * declared earlier would hold nulls.
   */
  private static AVRtmpsDIR[] swigValues = { AVRtmpsDIR.RTMPS_DIR_PLAY, AVRtmpsDIR.RTMPS_DIR_PUBLISH };
  private static int swigNext = 0;
}
