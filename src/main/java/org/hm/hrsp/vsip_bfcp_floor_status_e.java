/*
 * Defines a fixed set of floor status constants and maps between them and their integer codes.
 * Each code is read from a vapiJNI accessor when the class is initialized. Each constant keeps its
 * name for toString and its code for swigValue, and swigToEnum turns a code back into the matching
 * constant. All constants are created before the lookup array, which holds them in declaration
 * order.
 */
package org.hm.hrsp;

public final class vsip_bfcp_floor_status_e {
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_FREE= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_FREE", vapiJNI.VSIP_BFCP_FLOOR_FREE_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_PENDING= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_PENDING", vapiJNI.VSIP_BFCP_FLOOR_PENDING_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_ACCEPTED= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_ACCEPTED", vapiJNI.VSIP_BFCP_FLOOR_ACCEPTED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_GRANTED= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_GRANTED", vapiJNI.VSIP_BFCP_FLOOR_GRANTED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_DENIED= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_DENIED", vapiJNI.VSIP_BFCP_FLOOR_DENIED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_CANCELLED= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_CANCELLED", vapiJNI.VSIP_BFCP_FLOOR_CANCELLED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_RELEASED= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_RELEASED", vapiJNI.VSIP_BFCP_FLOOR_RELEASED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_REVOKED= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_REVOKED", vapiJNI.VSIP_BFCP_FLOOR_REVOKED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_ERROR= new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_ERROR", vapiJNI.VSIP_BFCP_FLOOR_ERROR_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an array index first, which succeeds only when the constant at that position
   * carries the same code. Otherwise it scans all nine constants in order and returns the first
   * match. A code that no constant carries, including any negative one, ends in
   * IllegalArgumentException.
   */
  public static vsip_bfcp_floor_status_e swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_bfcp_floor_status_e.class + " with value " + swigValue);
  }

  private vsip_bfcp_floor_status_e(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant here comes through this constructor, so its code is whatever vapiJNI reported.
   * swigNext is set one higher, so a later name-only constant would continue from it.
   */
  private vsip_bfcp_floor_status_e(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_bfcp_floor_status_e(String swigName, vsip_bfcp_floor_status_e swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static vsip_bfcp_floor_status_e[] swigValues = { VSIP_BFCP_FLOOR_FREE, VSIP_BFCP_FLOOR_PENDING, VSIP_BFCP_FLOOR_ACCEPTED, VSIP_BFCP_FLOOR_GRANTED, VSIP_BFCP_FLOOR_DENIED, VSIP_BFCP_FLOOR_CANCELLED, VSIP_BFCP_FLOOR_RELEASED, VSIP_BFCP_FLOOR_REVOKED, VSIP_BFCP_FLOOR_ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
