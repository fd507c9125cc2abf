package org.almenex.api;

/**
 * Type-safe constants for the raw video formats that the engine's capture and render calls take
 * (I420, NV21, NV12), numbered as in the WebRTC video type list the engine follows.
 */
public final class VideoType {
  public final static VideoType kI420 = new VideoType("kI420", 1);
  public final static VideoType kNV21 = new VideoType("kNV21", 13);
  public final static VideoType kNV12 = new VideoType("kNV12", 14);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  private VideoType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  private final int swigValue;
  private final String swigName;
}
