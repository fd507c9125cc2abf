/*
 * A type-safe enum of AAC object types whose int values are read from native constants through
 * RTMPPJNI when the class loads. swigValue gives the native int to pass to native code, swigToEnum
 * maps a native int back to its constant, and toString returns the constant's name.
 */
package org.dortavo.rtmpp;

public final class RTMPAacObjectType {
  public final static RTMPAacObjectType RTMPAacObjectTypeReserved = new RTMPAacObjectType("RTMPAacObjectTypeReserved", RTMPPJNI.RTMPAacObjectTypeReserved_get());
  public final static RTMPAacObjectType RTMPAacObjectTypeAacMain = new RTMPAacObjectType("RTMPAacObjectTypeAacMain", RTMPPJNI.RTMPAacObjectTypeAacMain_get());
  public final static RTMPAacObjectType RTMPAacObjectTypeAacLC = new RTMPAacObjectType("RTMPAacObjectTypeAacLC", RTMPPJNI.RTMPAacObjectTypeAacLC_get());
  public final static RTMPAacObjectType RTMPAacObjectTypeAacSSR = new RTMPAacObjectType("RTMPAacObjectTypeAacSSR", RTMPPJNI.RTMPAacObjectTypeAacSSR_get());
  public final static RTMPAacObjectType RTMPAacObjectTypeAacHE = new RTMPAacObjectType("RTMPAacObjectTypeAacHE", RTMPPJNI.RTMPAacObjectTypeAacHE_get());
  public final static RTMPAacObjectType RTMPAacObjectTypeAacHEV2 = new RTMPAacObjectType("RTMPAacObjectTypeAacHEV2", RTMPPJNI.RTMPAacObjectTypeAacHEV2_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path returns swigValues[v] when v is in range and that constant's value equals its
   * index. Otherwise a linear scan checks every constant, and when nothing matches it throws
   * IllegalArgumentException. For example, 6 fails the bounds check because the array has six
   * entries, so it goes straight to the scan.
   */
  public static RTMPAacObjectType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RTMPAacObjectType.class + " with value " + swigValue);
  }

  private RTMPAacObjectType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext to one past the given value, so the name-only constructor would continue
   * numbering from there.
   */
  private RTMPAacObjectType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RTMPAacObjectType(String swigName, RTMPAacObjectType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Initialized after the constant fields above, so it holds the constants already built, in
   * declaration order.
   */
  private static RTMPAacObjectType[] swigValues = { RTMPAacObjectTypeReserved, RTMPAacObjectTypeAacMain, RTMPAacObjectTypeAacLC, RTMPAacObjectTypeAacSSR, RTMPAacObjectTypeAacHE, RTMPAacObjectTypeAacHEV2 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
