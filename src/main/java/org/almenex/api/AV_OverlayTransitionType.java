/*
 * Enumerates overlay transition effects as constants with integer codes. swigValue returns the
 * code, toString returns the name, and swigToEnum turns a code back into its constant. Codes after
 * None are assigned by the name-only constructor from the shared swigNext counter.
 */
package org.almenex.api;

/**
 * 叠加层切换效果类型
 * 
 */
public final class AV_OverlayTransitionType {
  /** 直接切换 */
  public final static AV_OverlayTransitionType None = new AV_OverlayTransitionType("None", 0);
  /** 渐渐切换 */
  public final static AV_OverlayTransitionType CrossDissolve = new AV_OverlayTransitionType("CrossDissolve");
  /** 从左边滑入 */
  public final static AV_OverlayTransitionType SlideFromLeft = new AV_OverlayTransitionType("SlideFromLeft");
  /** 缩放切入(左侧) */
  public final static AV_OverlayTransitionType ScaleFromLeft = new AV_OverlayTransitionType("ScaleFromLeft");
  /** 缩放渐变切入 */
  public final static AV_OverlayTransitionType ZoomDissolve = new AV_OverlayTransitionType("ZoomDissolve");
  /** 旋转缩放渐变切入 */
  public final static AV_OverlayTransitionType RotateZoomDissolve = new AV_OverlayTransitionType("RotateZoomDissolve");
  /** 不显示 */
  public final static AV_OverlayTransitionType DontDisplay = new AV_OverlayTransitionType("DontDisplay", 99);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AV_OverlayTransitionType swigToEnum(int swigValue) {
    // None through RotateZoomDissolve hold 0 to 5, equal to their indexes, so those codes return
    // here. DontDisplay holds 99, which is beyond the array length of 7, so only the loop finds
    // it.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AV_OverlayTransitionType.class + " with value " + swigValue);
  }

  private AV_OverlayTransitionType(String swigName) {
    this.swigName = swigName;
    // Takes the counter and then advances it. After None sets the counter to 1, CrossDissolve gets
    // 1, SlideFromLeft gets 2, and so on up to RotateZoomDissolve at 5.
    this.swigValue = swigNext++;
  }

  private AV_OverlayTransitionType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Moves the counter so that later name-only constants continue from this value plus one.
    // DontDisplay leaves it at 100 until the field's own initializer below sets it to 0.
    swigNext = swigValue+1;
  }

  private AV_OverlayTransitionType(String swigName, AV_OverlayTransitionType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static AV_OverlayTransitionType[] swigValues = { AV_OverlayTransitionType.None, AV_OverlayTransitionType.CrossDissolve, AV_OverlayTransitionType.SlideFromLeft, AV_OverlayTransitionType.ScaleFromLeft, AV_OverlayTransitionType.ZoomDissolve, AV_OverlayTransitionType.RotateZoomDissolve, AV_OverlayTransitionType.DontDisplay };
  private static int swigNext = 0;
}
