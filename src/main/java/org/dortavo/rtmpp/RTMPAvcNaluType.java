/*
 * Defines a closed set of AVC NAL unit type constants whose integer codes are read from the native
 * library through RTMPPJNI when the class first initializes, so no code is written in Java. Each
 * constant keeps its name for toString and its native code for swigValue, and swigToEnum turns a
 * code from native calls back into the shared constant. The constructors are private and the class
 * is final, so the eighteen constants below are the only instances.
 */
package org.dortavo.rtmpp;

public final class RTMPAvcNaluType {
  /**
   * Each getter is called once, in declaration order, during class initialization, and the code is
   * fixed from then on.
   */
  public final static RTMPAvcNaluType RTMPAvcNaluTypeReserved = new RTMPAvcNaluType("RTMPAvcNaluTypeReserved", RTMPPJNI.RTMPAvcNaluTypeReserved_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeNonIDR = new RTMPAvcNaluType("RTMPAvcNaluTypeNonIDR", RTMPPJNI.RTMPAvcNaluTypeNonIDR_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeDataPartitionA = new RTMPAvcNaluType("RTMPAvcNaluTypeDataPartitionA", RTMPPJNI.RTMPAvcNaluTypeDataPartitionA_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeDataPartitionB = new RTMPAvcNaluType("RTMPAvcNaluTypeDataPartitionB", RTMPPJNI.RTMPAvcNaluTypeDataPartitionB_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeDataPartitionC = new RTMPAvcNaluType("RTMPAvcNaluTypeDataPartitionC", RTMPPJNI.RTMPAvcNaluTypeDataPartitionC_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeIDR = new RTMPAvcNaluType("RTMPAvcNaluTypeIDR", RTMPPJNI.RTMPAvcNaluTypeIDR_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeSEI = new RTMPAvcNaluType("RTMPAvcNaluTypeSEI", RTMPPJNI.RTMPAvcNaluTypeSEI_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeSPS = new RTMPAvcNaluType("RTMPAvcNaluTypeSPS", RTMPPJNI.RTMPAvcNaluTypeSPS_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypePPS = new RTMPAvcNaluType("RTMPAvcNaluTypePPS", RTMPPJNI.RTMPAvcNaluTypePPS_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeAccessUnitDelimiter = new RTMPAvcNaluType("RTMPAvcNaluTypeAccessUnitDelimiter", RTMPPJNI.RTMPAvcNaluTypeAccessUnitDelimiter_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeEOSequence = new RTMPAvcNaluType("RTMPAvcNaluTypeEOSequence", RTMPPJNI.RTMPAvcNaluTypeEOSequence_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeEOStream = new RTMPAvcNaluType("RTMPAvcNaluTypeEOStream", RTMPPJNI.RTMPAvcNaluTypeEOStream_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeFilterData = new RTMPAvcNaluType("RTMPAvcNaluTypeFilterData", RTMPPJNI.RTMPAvcNaluTypeFilterData_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeSPSExt = new RTMPAvcNaluType("RTMPAvcNaluTypeSPSExt", RTMPPJNI.RTMPAvcNaluTypeSPSExt_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypePrefixNALU = new RTMPAvcNaluType("RTMPAvcNaluTypePrefixNALU", RTMPPJNI.RTMPAvcNaluTypePrefixNALU_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeSubsetSPS = new RTMPAvcNaluType("RTMPAvcNaluTypeSubsetSPS", RTMPPJNI.RTMPAvcNaluTypeSubsetSPS_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeLayerWithoutPartition = new RTMPAvcNaluType("RTMPAvcNaluTypeLayerWithoutPartition", RTMPPJNI.RTMPAvcNaluTypeLayerWithoutPartition_get());
  public final static RTMPAvcNaluType RTMPAvcNaluTypeCodedSliceExt = new RTMPAvcNaluType("RTMPAvcNaluTypeCodedSliceExt", RTMPPJNI.RTMPAvcNaluTypeCodedSliceExt_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * If the code is also a valid index and the entry there carries it, that entry is returned at
   * once; otherwise the array is scanned in order and the first match wins. Code 4 stored at index
   * 4 takes the fast path, while a negative code or one stored elsewhere is found only by the
   * loop.
   */
  public static RTMPAvcNaluType swigToEnum(int swigValue) {
    // The length and sign tests run before the array read, so an out-of-range code falls through
    // to the scan instead of throwing ArrayIndexOutOfBoundsException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // An unknown code is reported by this exception, never by returning null.
    throw new IllegalArgumentException("No enum " + RTMPAvcNaluType.class + " with value " + swigValue);
  }

  /**
   * Uses the code held in swigNext and then increments it, so back-to-back uses get consecutive
   * codes.
   */
  private RTMPAvcNaluType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RTMPAvcNaluType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Gives an alias with its own name but the same code as an existing constant; swigToEnum then
   * returns whichever of the two comes first in swigValues.
   */
  private RTMPAvcNaluType(String swigName, RTMPAvcNaluType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants: static fields initialize in textual order, so an earlier array
   * would be filled with nulls.
   */
  private static RTMPAvcNaluType[] swigValues = { RTMPAvcNaluTypeReserved, RTMPAvcNaluTypeNonIDR, RTMPAvcNaluTypeDataPartitionA, RTMPAvcNaluTypeDataPartitionB, RTMPAvcNaluTypeDataPartitionC, RTMPAvcNaluTypeIDR, RTMPAvcNaluTypeSEI, RTMPAvcNaluTypeSPS, RTMPAvcNaluTypePPS, RTMPAvcNaluTypeAccessUnitDelimiter, RTMPAvcNaluTypeEOSequence, RTMPAvcNaluTypeEOStream, RTMPAvcNaluTypeFilterData, RTMPAvcNaluTypeSPSExt, RTMPAvcNaluTypePrefixNALU, RTMPAvcNaluTypeSubsetSPS, RTMPAvcNaluTypeLayerWithoutPartition, RTMPAvcNaluTypeCodedSliceExt };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
