/*
 * Exposes stream types, stream states and result codes whose values are read from the native layer
 * through RTMPPJNI getters, so Java and native code share the same numbers without copying them.
 * Each value is fetched once, when the interface is initialized, and then stays fixed.
 */
package org.dortavo.rtmpp;

public interface RTMPPConstants {
  /**
   * Because each value comes from a method call, none is a compile-time constant. They are not
   * inlined into callers and cannot serve as switch case labels, so callers compare them with ==
   * in if chains.
   */
  public final static int STREAM_TYPE_AUDIO = RTMPPJNI.STREAM_TYPE_AUDIO_get();
  public final static int STREAM_TYPE_VIDEO = RTMPPJNI.STREAM_TYPE_VIDEO_get();

  /**
   * These are the stream lifecycle states. Their numbers come from native code, so compare them
   * for equality rather than relying on their order or size.
   */
  public final static int LIBRTMP_STREAM_NULL = RTMPPJNI.LIBRTMP_STREAM_NULL_get();
  public final static int LIBRTMP_STREAM_IDLE = RTMPPJNI.LIBRTMP_STREAM_IDLE_get();
  public final static int LIBRTMP_STREAM_OPEN = RTMPPJNI.LIBRTMP_STREAM_OPEN_get();
  public final static int LIBRTMP_STREAM_CONNECT = RTMPPJNI.LIBRTMP_STREAM_CONNECT_get();
  public final static int LIBRTMP_STREAM_PUBLISHING = RTMPPJNI.LIBRTMP_STREAM_PUBLISHING_get();
  public final static int LIBRTMP_STREAM_RETRY = RTMPPJNI.LIBRTMP_STREAM_RETRY_get();
  public final static int LIBRTMP_STREAM_CLOSE = RTMPPJNI.LIBRTMP_STREAM_CLOSE_get();
  public final static int LIBRTMP_STREAM_TERMINATE = RTMPPJNI.LIBRTMP_STREAM_TERMINATE_get();

  /**
   * Result codes returned by native calls can be tested against this value first and then against
   * the error constants below.
   */
  public final static int RTMP_SUCCESS = RTMPPJNI.RTMP_SUCCESS_get();

  /*
   * rtmp++ return codes
   */
  public final static int RTMP_ERR_SYS_START = RTMPPJNI.RTMP_ERR_SYS_START_get();
  public final static int RTMP_ERR_NATIVE_START = RTMPPJNI.RTMP_ERR_NATIVE_START_get();

  /**
   * The first access to any field runs every getter in this interface, so each one must resolve
   * natively at that moment, or the interface fails to initialize.
   */
  public final static int RTMP_ERR_SYS_INIT = RTMPPJNI.RTMP_ERR_SYS_INIT_get();
  public final static int RTMP_ERR_SYS_INVALID = RTMPPJNI.RTMP_ERR_SYS_INVALID_get();
  public final static int RTMP_ERR_SYS_INVALIDOP = RTMPPJNI.RTMP_ERR_SYS_INVALIDOP_get();
  public final static int RTMP_ERR_SYS_NOMEM = RTMPPJNI.RTMP_ERR_SYS_NOMEM_get();

  public final static int RTMP_ERR_INVALID_URL = RTMPPJNI.RTMP_ERR_INVALID_URL_get();
  public final static int RTMP_ERR_INVALID_SPS = RTMPPJNI.RTMP_ERR_INVALID_SPS_get();
  public final static int RTMP_ERR_INVALID_PPS = RTMPPJNI.RTMP_ERR_INVALID_PPS_get();
  public final static int RTMP_ERR_INVALID_VIDEO_DATA = RTMPPJNI.RTMP_ERR_INVALID_VIDEO_DATA_get();
  public final static int RTMP_ERR_INVALID_AUDIO_DATA = RTMPPJNI.RTMP_ERR_INVALID_AUDIO_DATA_get();

  public final static int RTMP_ERR_H264_NOCHANGE = RTMPPJNI.RTMP_ERR_H264_NOCHANGE_get();
  public final static int RTMP_ERR_H264_NEED_IDR = RTMPPJNI.RTMP_ERR_H264_NEED_IDR_get();

  public final static int RTMP_ERR_AAC_NOT_LC = RTMPPJNI.RTMP_ERR_AAC_NOT_LC_get();

  public final static int RTMP_ERR_DISCONNECT = RTMPPJNI.RTMP_ERR_DISCONNECT_get();  /* network disconnect */
  public final static int RTMP_ERR_SESSION_GONE = RTMPPJNI.RTMP_ERR_SESSION_GONE_get();  /* we can't find session */

  public final static int RTMP_ERR_CONNECT_TIMEOUT = RTMPPJNI.RTMP_ERR_CONNECT_TIMEOUT_get();
  public final static int RTMP_ERR_SETURL = RTMPPJNI.RTMP_ERR_SETURL_get();
  public final static int RTMP_ERR_CONNECT = RTMPPJNI.RTMP_ERR_CONNECT_get();
  public final static int RTMP_ERR_HANDSHAKER = RTMPPJNI.RTMP_ERR_HANDSHAKER_get();

  /**
   * These are send-path failures, kept apart from the connection-stage codes above.
   */
  public final static int RTMP_ERR_SEND_PACKET = RTMPPJNI.RTMP_ERR_SEND_PACKET_get();
  public final static int RTMP_ERR_SEND_BUFFER_FILLUP = RTMPPJNI.RTMP_ERR_SEND_BUFFER_FILLUP_get();

  public final static int RTMP_ERR_NETWORK_UNSTABLE = RTMPPJNI.RTMP_ERR_NETWORK_UNSTABLE_get();

  public final static int RTMP_ERR_UNKNOW = RTMPPJNI.RTMP_ERR_UNKNOW_get();
}
