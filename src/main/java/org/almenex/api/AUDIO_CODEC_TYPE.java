/*
 * Defines a fixed set of audio codec constants, each pairing a name with an explicit integer, as a
 * class with a private constructor rather than a Java enum. swigValue gives the integer, toString
 * gives the name, and swigToEnum maps an integer back to its constant. Static fields initialize in
 * textual order: the constants first, then swigValues, then swigNext.
 */
package org.almenex.api;

/**
 * 音频编码类型
 * 
 */
public final class AUDIO_CODEC_TYPE {
  public final static AUDIO_CODEC_TYPE AUDIO_G711U = new AUDIO_CODEC_TYPE("AUDIO_G711U", 0);
  public final static AUDIO_CODEC_TYPE AUDIO_G711A = new AUDIO_CODEC_TYPE("AUDIO_G711A", 8);
  public final static AUDIO_CODEC_TYPE AUDIO_AAC = new AUDIO_CODEC_TYPE("AUDIO_AAC", 97);
  public final static AUDIO_CODEC_TYPE AUDIO_G722 = new AUDIO_CODEC_TYPE("AUDIO_G722", 9);
  public final static AUDIO_CODEC_TYPE AUDIO_AMR = new AUDIO_CODEC_TYPE("AUDIO_AMR", 118);
  public final static AUDIO_CODEC_TYPE AUDIO_GSM = new AUDIO_CODEC_TYPE("AUDIO_GSM", 3);
  public final static AUDIO_CODEC_TYPE AUDIO_SPEEX16 = new AUDIO_CODEC_TYPE("AUDIO_SPEEX16", 117);
  public final static AUDIO_CODEC_TYPE AUDIO_TELEPHONE_EVENT = new AUDIO_CODEC_TYPE("AUDIO_TELEPHONE_EVENT", 100);
  public final static AUDIO_CODEC_TYPE AUDIO_OPUS = new AUDIO_CODEC_TYPE("AUDIO_OPUS", 98);
  public final static AUDIO_CODEC_TYPE AUDIO_MP3 = new AUDIO_CODEC_TYPE("AUDIO_MP3", 99);
  public final static AUDIO_CODEC_TYPE AUDIO_UNKNOWN = new AUDIO_CODEC_TYPE("AUDIO_UNKNOWN", -1);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AUDIO_CODEC_TYPE swigToEnum(int swigValue) {
    // This shortcut only works when a constant's value equals its array index, and here only
    // AUDIO_G711U (0 at index 0) qualifies. For 8, index 8 holds AUDIO_OPUS (98), so the loop
    // below finds AUDIO_G711A. For -1 the range check fails and the loop finds AUDIO_UNKNOWN.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // An integer held by no constant, such as 1, throws here rather than returning null.
    throw new IllegalArgumentException("No enum " + AUDIO_CODEC_TYPE.class + " with value " + swigValue);
  }

  private AUDIO_CODEC_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AUDIO_CODEC_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AUDIO_CODEC_TYPE(String swigName, AUDIO_CODEC_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static AUDIO_CODEC_TYPE[] swigValues = { AUDIO_CODEC_TYPE.AUDIO_G711U, AUDIO_CODEC_TYPE.AUDIO_G711A, AUDIO_CODEC_TYPE.AUDIO_AAC, AUDIO_CODEC_TYPE.AUDIO_G722, AUDIO_CODEC_TYPE.AUDIO_AMR, AUDIO_CODEC_TYPE.AUDIO_GSM, AUDIO_CODEC_TYPE.AUDIO_SPEEX16, AUDIO_CODEC_TYPE.AUDIO_TELEPHONE_EVENT, AUDIO_CODEC_TYPE.AUDIO_OPUS, AUDIO_CODEC_TYPE.AUDIO_MP3, AUDIO_CODEC_TYPE.AUDIO_UNKNOWN };
  private static int swigNext = 0;
}
