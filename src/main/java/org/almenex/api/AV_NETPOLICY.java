/*
 * Names single policy bits, and their union, as constants. swigValue gives each constant's integer
 * and swigToEnum maps an integer back to a constant.
 */
package org.almenex.api;

/**
 * 媒体流网络策略位图
 * 
 */
public final class AV_NETPOLICY {
  /** 0位:动态策略 */
  public final static AV_NETPOLICY AV_NET_POLICY_DYNAMIC = new AV_NETPOLICY("AV_NET_POLICY_DYNAMIC", 1);
  /** 1位:固定策略 */
  public final static AV_NETPOLICY AV_NET_POLICY_FIXED = new AV_NETPOLICY("AV_NET_POLICY_FIXED", 2);
  /** 2位:备份流策略 */
  public final static AV_NETPOLICY AV_NET_POLICY_BACKUP = new AV_NETPOLICY("AV_NET_POLICY_BACKUP", 4);
  /** 3位:双流策略 */
  public final static AV_NETPOLICY AV_NET_POLICY_HYBRID = new AV_NETPOLICY("AV_NET_POLICY_HYBRID", 8);
  /** 全部策略位 */
  public final static AV_NETPOLICY AV_NET_POLICY_ALL = new AV_NETPOLICY("AV_NET_POLICY_ALL", 15);
  /**
   * Takes swigNext, which the ALL constructor set to 15 + 1, so its value is 16.
   */
  public final static AV_NETPOLICY AV_NET_POLICY_MAX = new AV_NETPOLICY("AV_NET_POLICY_MAX");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AV_NETPOLICY swigToEnum(int swigValue) {
    // The values are powers of two rather than indexes, so this shortcut misses for every
    // constant: 1 sits at index 0, and index 1 holds 2. The loop then resolves 1 to
    // AV_NET_POLICY_DYNAMIC and 16 to AV_NET_POLICY_MAX.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // A combined mask other than 15, such as 3, matches no constant and ends here.
    throw new IllegalArgumentException("No enum " + AV_NETPOLICY.class + " with value " + swigValue);
  }

  private AV_NETPOLICY(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AV_NETPOLICY(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AV_NETPOLICY(String swigName, AV_NETPOLICY swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static AV_NETPOLICY[] swigValues = { AV_NETPOLICY.AV_NET_POLICY_DYNAMIC, AV_NETPOLICY.AV_NET_POLICY_FIXED, AV_NETPOLICY.AV_NET_POLICY_BACKUP, AV_NETPOLICY.AV_NET_POLICY_HYBRID, AV_NETPOLICY.AV_NET_POLICY_ALL, AV_NETPOLICY.AV_NET_POLICY_MAX };
  private static int swigNext = 0;
}
