/*
 * Defines five call media status constants numbered in declaration order and converts between them
 * and their integer codes. Each is built with the name-only constructor, which takes the next
 * value of the shared counter swigNext, so NONE is 0, ACTIVE 1, LOCAL_HOLD 2, REMOTE_HOLD 3 and
 * ERROR 4.
 */
package org.hm.hrsp;

public final class vsip_call_media_status {
  public final static vsip_call_media_status VSIP_CALL_MEDIA_NONE= new vsip_call_media_status("VSIP_CALL_MEDIA_NONE");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_ACTIVE= new vsip_call_media_status("VSIP_CALL_MEDIA_ACTIVE");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_LOCAL_HOLD= new vsip_call_media_status("VSIP_CALL_MEDIA_LOCAL_HOLD");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_REMOTE_HOLD= new vsip_call_media_status("VSIP_CALL_MEDIA_REMOTE_HOLD");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_ERROR= new vsip_call_media_status("VSIP_CALL_MEDIA_ERROR");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With these codes every constant sits at its own index, so swigToEnum(3) returns REMOTE_HOLD
   * from the first check. A code of 7 or -1 fails both the index check and the scan, and throws.
   */
  public static vsip_call_media_status swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_call_media_status.class + " with value " + swigValue);
  }

  private vsip_call_media_status(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private vsip_call_media_status(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_call_media_status(String swigName, vsip_call_media_status swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants, because static fields initialize in text order and placing this
   * earlier would fill the array with nulls.
   */
  private static vsip_call_media_status[] swigValues = { VSIP_CALL_MEDIA_NONE, VSIP_CALL_MEDIA_ACTIVE, VSIP_CALL_MEDIA_LOCAL_HOLD, VSIP_CALL_MEDIA_REMOTE_HOLD, VSIP_CALL_MEDIA_ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
