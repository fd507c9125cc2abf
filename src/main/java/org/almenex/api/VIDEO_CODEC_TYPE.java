/*
 * Type-safe enumeration of video codec kinds, each constant pairing its name with the int code the
 * native side uses. swigToEnum turns a code back into a constant, and toString gives the name.
 */
package org.almenex.api;

public final class VIDEO_CODEC_TYPE {
  public final static VIDEO_CODEC_TYPE VIDEO_H264 = new VIDEO_CODEC_TYPE("VIDEO_H264", 99);
  public final static VIDEO_CODEC_TYPE VIDEO_H263 = new VIDEO_CODEC_TYPE("VIDEO_H263", 34);
  public final static VIDEO_CODEC_TYPE VIDEO_H263_1998 = new VIDEO_CODEC_TYPE("VIDEO_H263_1998", 103);
  public final static VIDEO_CODEC_TYPE VIDEO_MPEG4 = new VIDEO_CODEC_TYPE("VIDEO_MPEG4", 104);
  public final static VIDEO_CODEC_TYPE VIDEO_HEVC = new VIDEO_CODEC_TYPE("VIDEO_HEVC", 105);
  public final static VIDEO_CODEC_TYPE VIDEO_VP8 = new VIDEO_CODEC_TYPE("VIDEO_VP8", 107);
  public final static VIDEO_CODEC_TYPE VIDEO_VP9 = new VIDEO_CODEC_TYPE("VIDEO_VP9", 111);
  public final static VIDEO_CODEC_TYPE VIDEO_ULPFEC = new VIDEO_CODEC_TYPE("VIDEO_ULPFEC", 108);
  public final static VIDEO_CODEC_TYPE VIDEO_RED = new VIDEO_CODEC_TYPE("VIDEO_RED", 109);
  public final static VIDEO_CODEC_TYPE VIDEO_RTX = new VIDEO_CODEC_TYPE("VIDEO_RTX", 110);
  /**
   * Shares 111 with VIDEO_VP9, so swigToEnum(111) returns VIDEO_VP9, the earlier entry in
   * swigValues.
   */
  public final static VIDEO_CODEC_TYPE VIDEO_GIF = new VIDEO_CODEC_TYPE("VIDEO_GIF", 111);
  public final static VIDEO_CODEC_TYPE VIDEO_UNKNOWN = new VIDEO_CODEC_TYPE("VIDEO_UNKNOWN", -1);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Codes here mostly do not match array positions, so lookups usually take the scan. For example,
   * swigToEnum(99) skips the fast path because 99 exceeds the array length of 12, then finds
   * VIDEO_H264 by scanning. swigToEnum(1) checks swigValues[1], whose code is 34, scans, finds
   * nothing and throws.
   */
  public static VIDEO_CODEC_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VIDEO_CODEC_TYPE.class + " with value " + swigValue);
  }

  private VIDEO_CODEC_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VIDEO_CODEC_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private VIDEO_CODEC_TYPE(String swigName, VIDEO_CODEC_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Placed after the constants so each element is already built; the order here decides which
   * constant wins a shared code.
   */
  private static VIDEO_CODEC_TYPE[] swigValues = { VIDEO_H264, VIDEO_H263, VIDEO_H263_1998, VIDEO_MPEG4, VIDEO_HEVC, VIDEO_VP8, VIDEO_VP9, VIDEO_ULPFEC, VIDEO_RED, VIDEO_RTX, VIDEO_GIF, VIDEO_UNKNOWN };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
