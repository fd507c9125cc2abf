/*
 * Type-safe enum built from a final class with a fixed set of named constants, each holding a name
 * and an int code. Constants are numbered in creation order from 0. swigToEnum turns a code back
 * into its constant, and swigValue and toString expose the code and the name.
 */
package org.almenex.api;

public final class VideoMoveEffect {
  /**
   * This inline initializer runs before the static block, so SE_DONT_MOVE takes code 0; the block
   * then numbers SE_MOVE_RIGHT as 1 through SE_UNKNOW as 10.
   */
  public static final VideoMoveEffect SE_DONT_MOVE = new VideoMoveEffect("SE_DONT_MOVE");
  public static final VideoMoveEffect SE_MOVE_DOWN;
  public static final VideoMoveEffect SE_MOVE_LEFT;
  public static final VideoMoveEffect SE_MOVE_LEFT_DOWN;
  public static final VideoMoveEffect SE_MOVE_LEFT_UP;
  public static final VideoMoveEffect SE_MOVE_RIGHT;
  public static final VideoMoveEffect SE_MOVE_RIGHT_DOWN;
  public static final VideoMoveEffect SE_MOVE_RIGHT_UP;
  public static final VideoMoveEffect SE_MOVE_UP;
  public static final VideoMoveEffect SE_MOVE_ZOOM;
  public static final VideoMoveEffect SE_UNKNOW;
  /**
   * Listed in code order, so index i holds the constant whose code is i, which is what the fast
   * path in swigToEnum relies on.
   */
  private static VideoMoveEffect[] swigValues;
  private final String swigName;
  private final int swigValue;

  static {
    SE_MOVE_RIGHT = new VideoMoveEffect("SE_MOVE_RIGHT");
    SE_MOVE_LEFT = new VideoMoveEffect("SE_MOVE_LEFT");
    SE_MOVE_DOWN = new VideoMoveEffect("SE_MOVE_DOWN");
    SE_MOVE_UP = new VideoMoveEffect("SE_MOVE_UP");
    SE_MOVE_RIGHT_DOWN = new VideoMoveEffect("SE_MOVE_RIGHT_DOWN");
    SE_MOVE_RIGHT_UP = new VideoMoveEffect("SE_MOVE_RIGHT_UP");
    SE_MOVE_LEFT_DOWN = new VideoMoveEffect("SE_MOVE_LEFT_DOWN");
    SE_MOVE_LEFT_UP = new VideoMoveEffect("SE_MOVE_LEFT_UP");
    SE_MOVE_ZOOM = new VideoMoveEffect("SE_MOVE_ZOOM");
    SE_UNKNOW = new VideoMoveEffect("SE_UNKNOW");
    swigValues = new VideoMoveEffect[] { SE_DONT_MOVE, SE_MOVE_RIGHT, SE_MOVE_LEFT, SE_MOVE_DOWN, SE_MOVE_UP, SE_MOVE_RIGHT_DOWN, SE_MOVE_RIGHT_UP, SE_MOVE_LEFT_DOWN, SE_MOVE_LEFT_UP, SE_MOVE_ZOOM, SE_UNKNOW };
  }

  // Reset only after all constants above have been numbered.
  private static int swigNext = 0;

  /**
   * Takes the next code from the shared counter and advances it, so creation order fixes each
   * constant's code.
   */
  private VideoMoveEffect(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Uses an explicit code and moves the counter to one past it; for example, code 5 makes the next
   * one-argument constant get 6.
   */
  private VideoMoveEffect(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Aliases another constant's code under a new name and continues numbering after it.
   */
  private VideoMoveEffect(String swigName, VideoMoveEffect effect) {
    this.swigName = swigName;
    this.swigValue = effect.swigValue;
    swigNext = this.swigValue + 1;
  }

  /**
   * For example, value 3 passes the range check, and swigValues[3] has code 3, so SE_MOVE_DOWN is
   * returned directly. Value 11 fails the range check, the scan finds no match, and an
   * IllegalArgumentException is thrown.
   */
  public static VideoMoveEffect swigToEnum(int value) {
    if ((value < swigValues.length) && (value >= 0) && (swigValues[value].swigValue == value))
      return swigValues[value];

    for (int i = 0; ; ++i) {
      if (i >= swigValues.length)
        throw new IllegalArgumentException("No enum " + VideoMoveEffect.class + " with value " + value);

      if (swigValues[i].swigValue == value)
        return swigValues[i];
    }
  }

  public final int swigValue() {
    return this.swigValue;
  }

  @Override
  public String toString() {
    return this.swigName;
  }
}
