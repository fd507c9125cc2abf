/*
 * Exposes the native library as static methods that pass their arguments straight to RTMPPJNI and
 * return its results unchanged, with no checking or state of their own.
 */
package org.dortavo.rtmpp;

public class RTMPP implements RTMPPConstants {
  public static int LibRTMP_LogLevelGet() {
    return RTMPPJNI.LibRTMP_LogLevelGet();
  }

  public static int LibRTMP_LogLevelSet(int level) {
    return RTMPPJNI.LibRTMP_LogLevelSet(level);
  }

  public static int LibRTMP_aac_adts_frame_size(byte[] data, int data_len) {
    return RTMPPJNI.LibRTMP_aac_adts_frame_size(data, data_len);
  }

  public static int LibRTMP_aac_startswith_adts(byte[] data, int data_len) {
    return RTMPPJNI.LibRTMP_aac_startswith_adts(data, data_len);
  }

  public static void LibRTMP_deinit() {
    RTMPPJNI.LibRTMP_deinit();
  }

  public static int LibRTMP_h264_startswith_annexb(byte[] data, int data_len, int[] prefix_len) {
    return RTMPPJNI.LibRTMP_h264_startswith_annexb(data, data_len, prefix_len);
  }

  public static int LibRTMP_init() {
    return RTMPPJNI.LibRTMP_init();
  }

  public static String LibRTMP_nalu2str(int type) {
    return RTMPPJNI.LibRTMP_nalu2str(type);
  }

  /**
   * Passes the native pointer from nalu_unit_t.getCPtr and the object u itself, so u stays
   * referenced for the length of the native call.
   */
  public static int LibRTMP_read_one_nalu(byte[] buffer, int buffer_len, nalu_unit_t u) {
    return RTMPPJNI.LibRTMP_read_one_nalu(buffer, buffer_len, nalu_unit_t.getCPtr(u), u);
  }

  public static int LibRTMP_register_PJthread() {
    return RTMPPJNI.LibRTMP_register_PJthread();
  }

  public static String LibRTMP_state2str(int state) {
    return RTMPPJNI.LibRTMP_state2str(state);
  }

  public static String rtmp_ctx_strerror(int status) {
    return RTMPPJNI.rtmp_ctx_strerror(status);
  }

}
