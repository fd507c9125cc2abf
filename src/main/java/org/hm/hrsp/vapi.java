package org.hm.hrsp;

/**
 * The VSIP call functions: default parameters, placing, signalling and hanging up a call, and the
 * audio/video codec settings. Each forwards to its vapiJNI entry.
 */
public class vapi {

  public static int vsip_call_default_param(call_param param) {
    return vapiJNI.vsip_call_default_param(call_param.getCPtr(param), param);
  }

  public static int vsip_call_default_group_param(vsip_group_param param) {
    return vapiJNI.vsip_call_default_group_param(vsip_group_param.getCPtr(param), param);
  }

  /** callId must hold at least one element; the new call's id is written to callId[0]. */
  public static int vsip_call_make_call6(call_param param, vsip_group_param groupParam, int[] callId) {
    return vapiJNI.vsip_call_make_call6(call_param.getCPtr(param), param, vsip_group_param.getCPtr(groupParam), groupParam, callId);
  }

  public static int vsip_aud_set_aac_param(int sampleRate, String profile, String channels, int sizeLength,
                                           int indexLength, int indexDeltaLength, String config) {
    return vapiJNI.vsip_aud_set_aac_param(sampleRate, profile, channels, sizeLength, indexLength, indexDeltaLength, config);
  }

  public static int vsip_call_send_request(int callId, String method, String contentType, String body) {
    return vapiJNI.vsip_call_send_request(callId, method, contentType, body);
  }

  public static int vsip_set_vid_codec_bitrate(String codec, int averageKbps, int maxKbps) {
    return vapiJNI.vsip_set_vid_codec_bitrate(codec, averageKbps, maxKbps);
  }

  public static int vsip_set_vid_codec_size(String codec, int width, int height) {
    return vapiJNI.vsip_set_vid_codec_size(codec, width, height);
  }

  public static int vsip_set_vid_framesize(int width, int height) {
    return vapiJNI.vsip_set_vid_framesize(width, height);
  }

  public static int vsip_call_hangup(int callId, int code, String reason) {
    return vapiJNI.vsip_call_hangup(callId, code, reason);
  }
}
