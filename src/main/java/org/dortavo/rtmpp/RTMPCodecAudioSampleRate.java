/*
 * Holds the five audio sample rate constants, each with a code from RTMPPJNI, and maps codes back
 * to these shared instances. Comparing by reference works because no other instances can be made.
 */
package org.dortavo.rtmpp;

public final class RTMPCodecAudioSampleRate {
  public final static RTMPCodecAudioSampleRate RTMPCodecAudioSampleRateReserved = new RTMPCodecAudioSampleRate("RTMPCodecAudioSampleRateReserved", RTMPPJNI.RTMPCodecAudioSampleRateReserved_get());
  public final static RTMPCodecAudioSampleRate RTMPCodecAudioSampleRate5512 = new RTMPCodecAudioSampleRate("RTMPCodecAudioSampleRate5512", RTMPPJNI.RTMPCodecAudioSampleRate5512_get());
  public final static RTMPCodecAudioSampleRate RTMPCodecAudioSampleRate11025 = new RTMPCodecAudioSampleRate("RTMPCodecAudioSampleRate11025", RTMPPJNI.RTMPCodecAudioSampleRate11025_get());
  public final static RTMPCodecAudioSampleRate RTMPCodecAudioSampleRate22050 = new RTMPCodecAudioSampleRate("RTMPCodecAudioSampleRate22050", RTMPPJNI.RTMPCodecAudioSampleRate22050_get());
  public final static RTMPCodecAudioSampleRate RTMPCodecAudioSampleRate44100 = new RTMPCodecAudioSampleRate("RTMPCodecAudioSampleRate44100", RTMPPJNI.RTMPCodecAudioSampleRate44100_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static RTMPCodecAudioSampleRate swigToEnum(int swigValue) {
    // Code 2 at index 2 returns directly; a code with no matching index, including any negative
    // code, goes through the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // A code missing from swigValues ends here with IllegalArgumentException.
    throw new IllegalArgumentException("No enum " + RTMPCodecAudioSampleRate.class + " with value " + swigValue);
  }

  private RTMPCodecAudioSampleRate(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RTMPCodecAudioSampleRate(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Sets the counter one past the given code, so numbering continues from there.
    swigNext = swigValue+1;
  }

  private RTMPCodecAudioSampleRate(String swigName, RTMPCodecAudioSampleRate swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so each entry is already built; its order decides which constant
   * wins when two share a code.
   */
  private static RTMPCodecAudioSampleRate[] swigValues = { RTMPCodecAudioSampleRateReserved, RTMPCodecAudioSampleRate5512, RTMPCodecAudioSampleRate11025, RTMPCodecAudioSampleRate22050, RTMPCodecAudioSampleRate44100 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
