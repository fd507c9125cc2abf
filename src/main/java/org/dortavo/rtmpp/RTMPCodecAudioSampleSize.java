/*
 * Holds the three audio sample size constants, with codes read from RTMPPJNI at class load, and
 * converts native codes back into them through swigToEnum.
 */
package org.dortavo.rtmpp;

public final class RTMPCodecAudioSampleSize {
  public final static RTMPCodecAudioSampleSize RTMPCodecAudioSampleSizeReserved = new RTMPCodecAudioSampleSize("RTMPCodecAudioSampleSizeReserved", RTMPPJNI.RTMPCodecAudioSampleSizeReserved_get());
  public final static RTMPCodecAudioSampleSize RTMPCodecAudioSampleSize8bit = new RTMPCodecAudioSampleSize("RTMPCodecAudioSampleSize8bit", RTMPPJNI.RTMPCodecAudioSampleSize8bit_get());
  public final static RTMPCodecAudioSampleSize RTMPCodecAudioSampleSize16bit = new RTMPCodecAudioSampleSize("RTMPCodecAudioSampleSize16bit", RTMPPJNI.RTMPCodecAudioSampleSize16bit_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an index first and falls back to a linear scan, so lookups stay correct even
   * when codes do not match positions.
   */
  public static RTMPCodecAudioSampleSize swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Thrown for any code that no constant carries.
    throw new IllegalArgumentException("No enum " + RTMPCodecAudioSampleSize.class + " with value " + swigValue);
  }

  private RTMPCodecAudioSampleSize(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RTMPCodecAudioSampleSize(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RTMPCodecAudioSampleSize(String swigName, RTMPCodecAudioSampleSize swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must follow the constant declarations, since entries placed earlier would still be null.
   */
  private static RTMPCodecAudioSampleSize[] swigValues = { RTMPCodecAudioSampleSizeReserved, RTMPCodecAudioSampleSize8bit, RTMPCodecAudioSampleSize16bit };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
