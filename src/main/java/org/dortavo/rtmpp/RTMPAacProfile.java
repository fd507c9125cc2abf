/*
 * A type-safe enum of four AAC profiles, each with a name and an int read from native constants
 * through RTMPPJNI when the class loads. swigToEnum turns a native int back into its constant, and
 * swigValue goes the other way.
 */
package org.dortavo.rtmpp;

public final class RTMPAacProfile {
  public final static RTMPAacProfile RTMPAacProfileReserved = new RTMPAacProfile("RTMPAacProfileReserved", RTMPPJNI.RTMPAacProfileReserved_get());
  public final static RTMPAacProfile RTMPAacProfileMain = new RTMPAacProfile("RTMPAacProfileMain", RTMPPJNI.RTMPAacProfileMain_get());
  public final static RTMPAacProfile RTMPAacProfileLC = new RTMPAacProfile("RTMPAacProfileLC", RTMPPJNI.RTMPAacProfileLC_get());
  public final static RTMPAacProfile RTMPAacProfileSSR = new RTMPAacProfile("RTMPAacProfileSSR", RTMPPJNI.RTMPAacProfileSSR_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For 4 the check 4 < 4 fails, so the loop compares all four constants and throws
   * IllegalArgumentException if none holds 4.
   */
  public static RTMPAacProfile swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RTMPAacProfile.class + " with value " + swigValue);
  }

  private RTMPAacProfile(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext to one past the given value, so the name-only constructor would continue
   * numbering from there.
   */
  private RTMPAacProfile(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RTMPAacProfile(String swigName, RTMPAacProfile swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The order here sets the indices that swigToEnum tries first.
   */
  private static RTMPAacProfile[] swigValues = { RTMPAacProfileReserved, RTMPAacProfileMain, RTMPAacProfileLC, RTMPAacProfileSSR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
