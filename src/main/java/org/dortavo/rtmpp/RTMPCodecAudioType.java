/*
 * Holds the three audio packet type constants, with codes read from RTMPPJNI at class load, and
 * maps native codes back to these instances.
 */
package org.dortavo.rtmpp;

public final class RTMPCodecAudioType {
  public final static RTMPCodecAudioType RTMPCodecAudioTypeReserved = new RTMPCodecAudioType("RTMPCodecAudioTypeReserved", RTMPPJNI.RTMPCodecAudioTypeReserved_get());
  public final static RTMPCodecAudioType RTMPCodecAudioTypeSequenceHeader = new RTMPCodecAudioType("RTMPCodecAudioTypeSequenceHeader", RTMPPJNI.RTMPCodecAudioTypeSequenceHeader_get());
  public final static RTMPCodecAudioType RTMPCodecAudioTypeRawData = new RTMPCodecAudioType("RTMPCodecAudioTypeRawData", RTMPPJNI.RTMPCodecAudioTypeRawData_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A code equal to its array position is found without scanning; other codes are matched by a
   * linear search.
   */
  public static RTMPCodecAudioType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Any code not carried by a constant ends in this exception.
    throw new IllegalArgumentException("No enum " + RTMPCodecAudioType.class + " with value " + swigValue);
  }

  private RTMPCodecAudioType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RTMPCodecAudioType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RTMPCodecAudioType(String swigName, RTMPCodecAudioType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, since static initialization runs in textual order.
   */
  private static RTMPCodecAudioType[] swigValues = { RTMPCodecAudioTypeReserved, RTMPCodecAudioTypeSequenceHeader, RTMPCodecAudioTypeRawData };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
