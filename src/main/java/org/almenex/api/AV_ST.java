/*
 * Models media stream states as constants numbered from 0 in declaration order, AV_ST_INIT through
 * AV_ST_MAX. swigValue returns the number and swigToEnum returns the constant for a number.
 */
package org.almenex.api;

/**
 * 媒体流状态
 * 
 */
public final class AV_ST {
  /** 初始化 */
  public final static AV_ST AV_ST_INIT = new AV_ST("AV_ST_INIT", 0);
  /** 开启中 */
  public final static AV_ST AV_ST_OPENING = new AV_ST("AV_ST_OPENING");
  /** 开启成功 */
  public final static AV_ST AV_ST_OPENED = new AV_ST("AV_ST_OPENED");
  /** 流传输中 */
  public final static AV_ST AV_ST_STREAM = new AV_ST("AV_ST_STREAM");
  /** 流拥塞 */
  public final static AV_ST AV_ST_STREAM_CONGESTION = new AV_ST("AV_ST_STREAM_CONGESTION");
  /** 关闭 */
  public final static AV_ST AV_ST_CLOSED = new AV_ST("AV_ST_CLOSED");
  /** 销毁 */
  public final static AV_ST AV_ST_DESTRUCT = new AV_ST("AV_ST_DESTRUCT");
  /** 下一个 */
  public final static AV_ST AV_ST_PLAY_NEXT = new AV_ST("AV_ST_PLAY_NEXT");
  /** 空闲状态 */
  public final static AV_ST AV_ST_IDLE = new AV_ST("AV_ST_IDLE");
  /** 结束 */
  public final static AV_ST AV_ST_END = new AV_ST("AV_ST_END");
  /** 最大值 */
  public final static AV_ST AV_ST_MAX = new AV_ST("AV_ST_MAX");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AV_ST swigToEnum(int swigValue) {
    // Each of the eleven constants sits at the index equal to its value, so 0 to 10 return here
    // without scanning. For example, 5 gives AV_ST_CLOSED.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // 11 and above, or any negative number, reach this throw, since no constant holds them.
    throw new IllegalArgumentException("No enum " + AV_ST.class + " with value " + swigValue);
  }

  private AV_ST(String swigName) {
    this.swigName = swigName;
    // Only AV_ST_INIT uses the explicit constructor, which sets the counter to 1. Every later
    // constant takes the current count here, so AV_ST_MAX ends up as 10.
    this.swigValue = swigNext++;
  }

  private AV_ST(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AV_ST(String swigName, AV_ST swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static AV_ST[] swigValues = { AV_ST.AV_ST_INIT, AV_ST.AV_ST_OPENING, AV_ST.AV_ST_OPENED, AV_ST.AV_ST_STREAM, AV_ST.AV_ST_STREAM_CONGESTION, AV_ST.AV_ST_CLOSED, AV_ST.AV_ST_DESTRUCT, AV_ST.AV_ST_PLAY_NEXT, AV_ST.AV_ST_IDLE, AV_ST.AV_ST_END, AV_ST.AV_ST_MAX };
  private static int swigNext = 0;
}
