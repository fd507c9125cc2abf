/*
 * Defines seven call state constants, from NULL through DISCONNECTED, and converts between them
 * and their integer codes. Codes are assigned in declaration order by the name-only constructor,
 * so NULL is 0 and DISCONNECTED is 6. swigToEnum returns the constant for a code or throws
 * IllegalArgumentException.
 */
package org.hm.hrsp;

public final class vsip_call_state {
  public final static vsip_call_state VSIP_CALL_STATE_NULL= new vsip_call_state("VSIP_CALL_STATE_NULL");
  public final static vsip_call_state VSIP_CALL_STATE_CALLING= new vsip_call_state("VSIP_CALL_STATE_CALLING");
  public final static vsip_call_state VSIP_CALL_STATE_INCOMING= new vsip_call_state("VSIP_CALL_STATE_INCOMING");
  public final static vsip_call_state VSIP_CALL_STATE_EARLY= new vsip_call_state("VSIP_CALL_STATE_EARLY");
  public final static vsip_call_state VSIP_CALL_STATE_CONNECTING= new vsip_call_state("VSIP_CALL_STATE_CONNECTING");
  public final static vsip_call_state VSIP_CALL_STATE_CONFIRMED= new vsip_call_state("VSIP_CALL_STATE_CONFIRMED");
  public final static vsip_call_state VSIP_CALL_STATE_DISCONNECTED= new vsip_call_state("VSIP_CALL_STATE_DISCONNECTED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For any code from 0 to 6 the index check alone finds the constant, so 4 gives CONNECTING. The
   * loop matters only if codes stop matching positions.
   */
  public static vsip_call_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_call_state.class + " with value " + swigValue);
  }

  /**
   * swigNext starts from its default of zero here, because its own initializer further down runs
   * only after all seven constants exist. That initializer then sets it back to 0.
   */
  private vsip_call_state(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private vsip_call_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_call_state(String swigName, vsip_call_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static vsip_call_state[] swigValues = { VSIP_CALL_STATE_NULL, VSIP_CALL_STATE_CALLING, VSIP_CALL_STATE_INCOMING, VSIP_CALL_STATE_EARLY, VSIP_CALL_STATE_CONNECTING, VSIP_CALL_STATE_CONFIRMED, VSIP_CALL_STATE_DISCONNECTED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
