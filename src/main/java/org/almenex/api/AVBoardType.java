/*
 * Lists three board type constants. Their integers, 0, 1 and 2, come from declaration order
 * through the name-only constructor. swigValue and toString expose the integer and the name, and
 * swigToEnum maps an integer back to its constant.
 */
package org.almenex.api;

/**
 * 板卡类型
 * 
 */
public final class AVBoardType {
  public final static AVBoardType mosaic_board_none = new AVBoardType("mosaic_board_none");
  public final static AVBoardType mosaic_board_source = new AVBoardType("mosaic_board_source");
  public final static AVBoardType mosaic_board_all = new AVBoardType("mosaic_board_all");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AVBoardType swigToEnum(int swigValue) {
    // Every value equals its index in swigValues, so 0 to 2 return here directly. Any other
    // integer falls through the loop to the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AVBoardType.class + " with value " + swigValue);
  }

  private AVBoardType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AVBoardType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AVBoardType(String swigName, AVBoardType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static AVBoardType[] swigValues = { AVBoardType.mosaic_board_none, AVBoardType.mosaic_board_source, AVBoardType.mosaic_board_all };
  /**
   * This is declared after the constants, so the reset to 0 runs once they are built. The
   * constants counted up from the field's default of 0.
   */
  private static int swigNext = 0;
}
