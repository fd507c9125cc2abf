/*
 * Type-safe enumeration of RTSP client transport kinds, each constant pairing a name with the int
 * the native side uses. swigToEnum maps an int back to its constant, and toString gives the name.
 */
package org.almenex.api;

public final class RTSP_CLIENT_TYPE {
  public final static RTSP_CLIENT_TYPE eRTSPUDPClientType = new RTSP_CLIENT_TYPE("eRTSPUDPClientType", 0);
  public final static RTSP_CLIENT_TYPE eRTSPTCPClientType = new RTSP_CLIENT_TYPE("eRTSPTCPClientType", 1);
  public final static RTSP_CLIENT_TYPE eRTSPHTTPClientType = new RTSP_CLIENT_TYPE("eRTSPHTTPClientType", 2);
  public final static RTSP_CLIENT_TYPE eRTSPHTTPDropPostClientType = new RTSP_CLIENT_TYPE("eRTSPHTTPDropPostClientType", 3);
  public final static RTSP_CLIENT_TYPE eRTSPReliableUDPClientType = new RTSP_CLIENT_TYPE("eRTSPReliableUDPClientType", 4);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Values 0 to 4 sit at their own index, so swigToEnum(2) returns swigValues[2] directly. Other
   * inputs fall through to a linear scan, and anything unmatched, such as 5 or -1, throws
   * IllegalArgumentException.
   */
  public static RTSP_CLIENT_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RTSP_CLIENT_TYPE.class + " with value " + swigValue);
  }

  private RTSP_CLIENT_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RTSP_CLIENT_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RTSP_CLIENT_TYPE(String swigName, RTSP_CLIENT_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must follow the constants: static fields initialize in textual order, so earlier placement
   * would fill the array with nulls.
   */
  private static RTSP_CLIENT_TYPE[] swigValues = { eRTSPUDPClientType, eRTSPTCPClientType, eRTSPHTTPClientType, eRTSPHTTPDropPostClientType, eRTSPReliableUDPClientType };
  /**
   * Static fields initialize in textual order, so this reset to 0 runs after the constants are
   * built; they all use explicit values, so it does not change them.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
