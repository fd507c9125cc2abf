/*
 * Holds the three audio sound type constants, each carrying a code from RTMPPJNI, and converts
 * native codes back into them through swigToEnum.
 */
package org.dortavo.rtmpp;

public final class RTMPCodecAudioSoundType {
  public final static RTMPCodecAudioSoundType RTMPCodecAudioSoundTypeReserved = new RTMPCodecAudioSoundType("RTMPCodecAudioSoundTypeReserved", RTMPPJNI.RTMPCodecAudioSoundTypeReserved_get());
  public final static RTMPCodecAudioSoundType RTMPCodecAudioSoundTypeMono = new RTMPCodecAudioSoundType("RTMPCodecAudioSoundTypeMono", RTMPPJNI.RTMPCodecAudioSoundTypeMono_get());
  public final static RTMPCodecAudioSoundType RTMPCodecAudioSoundTypeStereo = new RTMPCodecAudioSoundType("RTMPCodecAudioSoundTypeStereo", RTMPPJNI.RTMPCodecAudioSoundTypeStereo_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Returns the shared constant for a code: a direct index hit when position and code agree,
   * otherwise the first match from a scan of swigValues.
   */
  public static RTMPCodecAudioSoundType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // No matching constant gives IllegalArgumentException rather than null.
    throw new IllegalArgumentException("No enum " + RTMPCodecAudioSoundType.class + " with value " + swigValue);
  }

  private RTMPCodecAudioSoundType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RTMPCodecAudioSoundType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RTMPCodecAudioSoundType(String swigName, RTMPCodecAudioSoundType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Its order is the scan order, so it decides the result if two constants share a code.
   */
  private static RTMPCodecAudioSoundType[] swigValues = { RTMPCodecAudioSoundTypeReserved, RTMPCodecAudioSoundTypeMono, RTMPCodecAudioSoundTypeStereo };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
