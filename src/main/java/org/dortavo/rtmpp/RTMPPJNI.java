/*
 * Connects Java to a native RTMP publishing library. Each native declaration maps one native
 * constant, function, struct field accessor, constructor or destructor onto a static Java call,
 * with native objects passed as raw addresses in long values. The static SwigDirector_ methods
 * carry calls the other way: native code invokes them so that Java subclasses of LibRTMPHandler
 * and LibRTMPPublish can override native virtual methods. Struct types use a new_/delete_ pair for
 * their lifetime and _get/_set pairs for their fields. The static initializer runs module setup
 * once, before any callback can reach Java.
 */
package org.dortavo.rtmpp;

/**
 * Has only static members and keeps no Java-side state. All state lives in native memory, reached
 * through the long address arguments.
 */
public class RTMPPJNI {
  /**
   * Native code calls this when the handler's state callback fires. It dispatches through jself,
   * so a subclass override gets the opaque userdata back exactly as it was handed over, and its
   * int result goes back to the native caller.
   */
  public static int SwigDirector_LibRTMPHandler_on_update_state(LibRTMPHandler jself, Object userdata, int state) {
    return jself.on_update_state(userdata, state);
  }
  public static int SwigDirector_LibRTMPHandler_on_update_metadata(LibRTMPHandler jself, Object userdata, long jarg3) {
    // A zero address becomes null rather than a wrapper, so an on_update_metadata override must
    // accept null. For example, 0 yields null, and any other value yields an rtmp_metadata_t
    // around that address.
    return jself.on_update_metadata(userdata, (jarg3 == 0) ? null : new rtmp_metadata_t(jarg3, false));
  }
  /**
   * The reason reaches the override as a Java String, so no native pointer is exposed here. code
   * and state arrive as plain ints.
   */
  public static int SwigDirector_LibRTMPHandler_on_error_report(LibRTMPHandler jself, Object userdata, int code, int state, String reason) {
    return jself.on_error_report(userdata, code, state, reason);
  }
  public static int SwigDirector_LibRTMPPublish_initialize(LibRTMPPublish jself, Object userdata, long jarg3) {
    // A new LibRTMPHandler wrapper is built on every call, so it is a different Java object from
    // any handler instance the caller created. Compare handlers with == only if that difference is
    // intended.
    return jself.initialize(userdata, (jarg3 == 0) ? null : new LibRTMPHandler(jarg3, false));
  }
  public static int SwigDirector_LibRTMPPublish_close(LibRTMPPublish jself) {
    return jself.close();
  }
  public static int SwigDirector_LibRTMPPublish_get_meta_data(LibRTMPPublish jself, long jarg2) {
    // Uses the same zero-to-null rule as the metadata callback, so get_meta_data overrides can
    // receive null.
    return jself.get_meta_data((jarg2 == 0) ? null : new rtmp_metadata_t(jarg2, false));
  }
  public static String SwigDirector_LibRTMPPublish_get_rtmp_url(LibRTMPPublish jself) {
    return jself.get_rtmp_url();
  }
  public static int SwigDirector_LibRTMPPublish_get_stream_state(LibRTMPPublish jself) {
    return jself.get_stream_state();
  }
  public static int SwigDirector_LibRTMPPublish_is_connected(LibRTMPPublish jself) {
    return jself.is_connected();
  }
  public static int SwigDirector_LibRTMPPublish_notifyErrorInformation(LibRTMPPublish jself, long jarg2) {
    // Unlike the metadata and handler callbacks, the address is wrapped here without a zero check.
    // A fresh LibRTMPErrorInfo wrapper is made for each notification.
    return jself.notifyErrorInformation(new LibRTMPErrorInfo(jarg2, false));
  }
  public static int SwigDirector_LibRTMPPublish_notifyStateChanged(LibRTMPPublish jself, int jarg2) {
    return jself.notifyStateChanged(jarg2);
  }
  public static int SwigDirector_LibRTMPPublish_notifyStreamStatusChanged(LibRTMPPublish jself, long jarg2) {
    // Like notifyErrorInformation, this builds a fresh LibRTMPStreamStatus wrapper on each call
    // and does no zero check.
    return jself.notifyStreamStatusChanged(new LibRTMPStreamStatus(jarg2, false));
  }
  public static int SwigDirector_LibRTMPPublish_open(LibRTMPPublish jself, String jarg2, int jarg3) {
    return jself.open(jarg2, jarg3);
  }
  public static int SwigDirector_LibRTMPPublish_push_aac_data(LibRTMPPublish jself, byte[] jarg2, int jarg3) {
    return jself.push_aac_data(jarg2, jarg3);
  }
  /**
   * Three array/length pairs are forwarded in the same order without inspection. Any structure
   * inside them is left to the override and the native side.
   */
  public static int SwigDirector_LibRTMPPublish_push_h264_data(LibRTMPPublish jself, byte[] jarg2, int jarg3, byte[] jarg4, int jarg5, byte[] jarg6, int jarg7) {
    return jself.push_h264_data(jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
  }
  public static int SwigDirector_LibRTMPPublish_push_meta_data(LibRTMPPublish jself) {
    return jself.push_meta_data();
  }
  public static int SwigDirector_LibRTMPPublish_push_stream_data(LibRTMPPublish jself, int jarg2, byte[] jarg3, int jarg4, int jarg5) {
    return jself.push_stream_data(jarg2, jarg3, jarg4, jarg5);
  }
  public static int SwigDirector_LibRTMPPublish_set_auth_info(LibRTMPPublish jself, String jarg2, String jarg3) {
    return jself.set_auth_info(jarg2, jarg3);
  }
  public static int SwigDirector_LibRTMPPublish_set_meta_data(LibRTMPPublish jself, long jarg2) {
    // A zero address again becomes null, so set_meta_data overrides must handle a null argument.
    return jself.set_meta_data((jarg2 == 0) ? null : new rtmp_metadata_t(jarg2, false));
  }
  /**
   * Constant values are fetched from the native library at run time rather than copied into Java,
   * which keeps Java in step with the native definitions. Each getter is a JNI call, so cache the
   * result where it is read often.
   */
  public final static native int LIBRTMP_STREAM_NULL_get();
  public final static native int LIBRTMP_STREAM_IDLE_get();
  public final static native int LIBRTMP_STREAM_CONNECT_get();
  public final static native int LIBRTMP_STREAM_OPEN_get();
  public final static native int LIBRTMP_STREAM_RETRY_get();
  public final static native int LIBRTMP_STREAM_PUBLISHING_get();
  public final static native int LIBRTMP_STREAM_CLOSE_get();
  public final static native int LIBRTMP_STREAM_TERMINATE_get();
  public final static native int STREAM_TYPE_VIDEO_get();
  public final static native int STREAM_TYPE_AUDIO_get();
  /**
   * The RTMPAvcNaluType getters expose H.264 NAL unit type values by name. LibRTMP_nalu2str takes
   * an int and returns a String for it.
   */
  public final static native int RTMPAvcNaluTypeReserved_get();
  public final static native int RTMPAvcNaluTypeNonIDR_get();
  public final static native int RTMPAvcNaluTypeDataPartitionA_get();
  public final static native int RTMPAvcNaluTypeDataPartitionB_get();
  public final static native int RTMPAvcNaluTypeDataPartitionC_get();
  public final static native int RTMPAvcNaluTypeIDR_get();
  public final static native int RTMPAvcNaluTypeSEI_get();
  public final static native int RTMPAvcNaluTypeSPS_get();
  public final static native int RTMPAvcNaluTypePPS_get();
  public final static native int RTMPAvcNaluTypeAccessUnitDelimiter_get();
  public final static native int RTMPAvcNaluTypeEOSequence_get();
  public final static native int RTMPAvcNaluTypeEOStream_get();
  public final static native int RTMPAvcNaluTypeFilterData_get();
  public final static native int RTMPAvcNaluTypeSPSExt_get();
  public final static native int RTMPAvcNaluTypePrefixNALU_get();
  public final static native int RTMPAvcNaluTypeSubsetSPS_get();
  public final static native int RTMPAvcNaluTypeLayerWithoutPartition_get();
  public final static native int RTMPAvcNaluTypeCodedSliceExt_get();
  /**
   * The AAC object type and profile getters are two separate groups, each with its own Reserved
   * entry, so a value from one group should not be compared with the other.
   */
  public final static native int RTMPAacObjectTypeReserved_get();
  public final static native int RTMPAacObjectTypeAacMain_get();
  public final static native int RTMPAacObjectTypeAacLC_get();
  public final static native int RTMPAacObjectTypeAacSSR_get();
  public final static native int RTMPAacObjectTypeAacHE_get();
  public final static native int RTMPAacObjectTypeAacHEV2_get();
  public final static native int RTMPAacProfileMain_get();
  public final static native int RTMPAacProfileLC_get();
  public final static native int RTMPAacProfileSSR_get();
  public final static native int RTMPAacProfileReserved_get();
  /**
   * The audio codec getters cover packet type, sample rate, sample size and channel layout as four
   * independent groups. Each group has a Reserved member.
   */
  public final static native int RTMPCodecAudioTypeReserved_get();
  public final static native int RTMPCodecAudioTypeSequenceHeader_get();
  public final static native int RTMPCodecAudioTypeRawData_get();
  public final static native int RTMPCodecAudioSampleRate5512_get();
  public final static native int RTMPCodecAudioSampleRate11025_get();
  public final static native int RTMPCodecAudioSampleRate22050_get();
  public final static native int RTMPCodecAudioSampleRate44100_get();
  public final static native int RTMPCodecAudioSampleRateReserved_get();
  public final static native int RTMPCodecAudioSampleSize8bit_get();
  public final static native int RTMPCodecAudioSampleSize16bit_get();
  public final static native int RTMPCodecAudioSampleSizeReserved_get();
  public final static native int RTMPCodecAudioSoundTypeMono_get();
  public final static native int RTMPCodecAudioSoundTypeStereo_get();
  public final static native int RTMPCodecAudioSoundTypeReserved_get();
  /**
   * RTMP_SUCCESS_get and the RTMP_ERR_ getters name the result codes, so Java can compare an int
   * result against a named value instead of a literal. rtmp_ctx_strerror maps an int to a String.
   */
  public final static native int RTMP_SUCCESS_get();
  public final static native int RTMP_ERR_NATIVE_START_get();
  public final static native int RTMP_ERR_CONNECT_TIMEOUT_get();
  public final static native int RTMP_ERR_HANDSHAKER_get();
  public final static native int RTMP_ERR_CONNECT_get();
  public final static native int RTMP_ERR_SETURL_get();
  public final static native int RTMP_ERR_UNKNOW_get();
  public final static native int RTMP_ERR_INVALID_URL_get();
  public final static native int RTMP_ERR_AAC_NOT_LC_get();
  public final static native int RTMP_ERR_INVALID_SPS_get();
  public final static native int RTMP_ERR_INVALID_PPS_get();
  public final static native int RTMP_ERR_DISCONNECT_get();
  public final static native int RTMP_ERR_H264_NEED_IDR_get();
  public final static native int RTMP_ERR_H264_NOCHANGE_get();
  public final static native int RTMP_ERR_INVALID_AUDIO_DATA_get();
  public final static native int RTMP_ERR_INVALID_VIDEO_DATA_get();
  public final static native int RTMP_ERR_SEND_BUFFER_FILLUP_get();
  public final static native int RTMP_ERR_NETWORK_UNSTABLE_get();
  public final static native int RTMP_ERR_SESSION_GONE_get();
  public final static native int RTMP_ERR_SEND_PACKET_get();
  public final static native int RTMP_ERR_SYS_INIT_get();
  public final static native int RTMP_ERR_SYS_START_get();
  public final static native int RTMP_ERR_SYS_NOMEM_get();
  public final static native int RTMP_ERR_SYS_INVALID_get();
  public final static native int RTMP_ERR_SYS_INVALIDOP_get();
  public final static native String rtmp_ctx_strerror(int jarg1);
  /**
   * LibRTMP_init reports an int status, but LibRTMP_deinit returns nothing, so teardown failures
   * are never reported to Java.
   */
  public final static native int LibRTMP_init();
  public final static native void LibRTMP_deinit();
  public final static native int LibRTMP_register_PJthread();
  public final static native int LibRTMP_LogLevelGet();
  public final static native int LibRTMP_LogLevelSet(int jarg1);
  public final static native String LibRTMP_nalu2str(int jarg1);
  public final static native String LibRTMP_state2str(int jarg1);
  /**
   * These helpers take an array and a length but no offset. The bytes to examine must therefore
   * begin at index 0 of the array passed in.
   */
  public final static native int LibRTMP_aac_startswith_adts(byte[] jarg1, int jarg2);
  public final static native int LibRTMP_aac_adts_frame_size(byte[] jarg1, int jarg2);
  public final static native int LibRTMP_h264_startswith_annexb(byte[] jarg1, int jarg2, int[] jarg3);
  /**
   * Each field accessor takes the struct address together with its Java wrapper. Passing the
   * wrapper as an argument keeps it reachable while the native call runs, so it cannot be
   * collected mid-call.
   */
  public final static native byte[] nalu_unit_t_data_get(long jarg1, nalu_unit_t jarg1_);
  public final static native void nalu_unit_t_data_set(long jarg1, nalu_unit_t jarg1_, byte[] jarg2);
  /**
   * The size, total_size and left_size fields cross JNI as Java long values, while type is an int.
   */
  public final static native long nalu_unit_t_size_get(long jarg1, nalu_unit_t jarg1_);
  public final static native void nalu_unit_t_size_set(long jarg1, nalu_unit_t jarg1_, long jarg2);
  public final static native long nalu_unit_t_total_size_get(long jarg1, nalu_unit_t jarg1_);
  public final static native void nalu_unit_t_total_size_set(long jarg1, nalu_unit_t jarg1_, long jarg2);
  public final static native long nalu_unit_t_left_size_get(long jarg1, nalu_unit_t jarg1_);
  public final static native void nalu_unit_t_left_size_set(long jarg1, nalu_unit_t jarg1_, long jarg2);
  public final static native int nalu_unit_t_type_get(long jarg1, nalu_unit_t jarg1_);
  public final static native void nalu_unit_t_type_set(long jarg1, nalu_unit_t jarg1_, int jarg2);
  /**
   * new_ returns the address of a fresh native struct, and delete_ releases it. Delete each
   * address exactly once; any accessor called after delete_ would touch freed memory.
   */
  public final static native long new_nalu_unit_t();
  public final static native void delete_nalu_unit_t(long jarg1);
  /**
   * The nalu_unit_t is passed by address, so it must first come from new_nalu_unit_t and must not
   * be deleted until this call has returned.
   */
  public final static native int LibRTMP_read_one_nalu(byte[] jarg1, int jarg2, long jarg3, nalu_unit_t jarg3_);
  public final static native int rtmp_AudioSpecificConfig_ObjectProfile_get(long jarg1, rtmp_AudioSpecificConfig jarg1_);
  public final static native void rtmp_AudioSpecificConfig_ObjectProfile_set(long jarg1, rtmp_AudioSpecificConfig jarg1_, int jarg2);
  /**
   * These fields are typed as Java char, an unsigned 16-bit type. Cast to int before doing
   * arithmetic or printing them as numbers.
   */
  public final static native char rtmp_AudioSpecificConfig_SamplingFrequencyIndex_get(long jarg1, rtmp_AudioSpecificConfig jarg1_);
  public final static native void rtmp_AudioSpecificConfig_SamplingFrequencyIndex_set(long jarg1, rtmp_AudioSpecificConfig jarg1_, char jarg2);
  public final static native char rtmp_AudioSpecificConfig_ChannelConfiguration_get(long jarg1, rtmp_AudioSpecificConfig jarg1_);
  public final static native void rtmp_AudioSpecificConfig_ChannelConfiguration_set(long jarg1, rtmp_AudioSpecificConfig jarg1_, char jarg2);
  public final static native char rtmp_AudioSpecificConfig_TFSpecificConfig_get(long jarg1, rtmp_AudioSpecificConfig jarg1_);
  public final static native void rtmp_AudioSpecificConfig_TFSpecificConfig_set(long jarg1, rtmp_AudioSpecificConfig jarg1_, char jarg2);
  public final static native long new_rtmp_AudioSpecificConfig();
  public final static native void delete_rtmp_AudioSpecificConfig(long jarg1);
  /**
   * The width, height, fps, channel, sample rate and sample size fields are longs, but has_audio
   * is an int. Its setter and getter therefore take a different Java type from the rest.
   */
  public final static native long rtmp_metadata_t_width_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_width_set(long jarg1, rtmp_metadata_t jarg1_, long jarg2);
  public final static native long rtmp_metadata_t_height_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_height_set(long jarg1, rtmp_metadata_t jarg1_, long jarg2);
  public final static native long rtmp_metadata_t_fps_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_fps_set(long jarg1, rtmp_metadata_t jarg1_, long jarg2);
  public final static native int rtmp_metadata_t_has_audio_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_has_audio_set(long jarg1, rtmp_metadata_t jarg1_, int jarg2);
  public final static native long rtmp_metadata_t_audio_channels_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_audio_channels_set(long jarg1, rtmp_metadata_t jarg1_, long jarg2);
  public final static native long rtmp_metadata_t_audio_sample_rate_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_audio_sample_rate_set(long jarg1, rtmp_metadata_t jarg1_, long jarg2);
  public final static native long rtmp_metadata_t_audio_sample_size_get(long jarg1, rtmp_metadata_t jarg1_);
  public final static native void rtmp_metadata_t_audio_sample_size_set(long jarg1, rtmp_metadata_t jarg1_, long jarg2);
  public final static native long new_rtmp_metadata_t();
  public final static native void delete_rtmp_metadata_t(long jarg1);
  public final static native void LibRTMPErrorInfo_code_set(long jarg1, LibRTMPErrorInfo jarg1_, int jarg2);
  public final static native int LibRTMPErrorInfo_code_get(long jarg1, LibRTMPErrorInfo jarg1_);
  public final static native void LibRTMPErrorInfo_state_set(long jarg1, LibRTMPErrorInfo jarg1_, int jarg2);
  public final static native int LibRTMPErrorInfo_state_get(long jarg1, LibRTMPErrorInfo jarg1_);
  public final static native void LibRTMPErrorInfo_reason_set(long jarg1, LibRTMPErrorInfo jarg1_, String jarg2);
  public final static native String LibRTMPErrorInfo_reason_get(long jarg1, LibRTMPErrorInfo jarg1_);
  public final static native long new_LibRTMPErrorInfo();
  public final static native void delete_LibRTMPErrorInfo(long jarg1);
  /**
   * Binds a Java object to the native object at cptr. mem_own marks whether Java owns that memory,
   * and weak_global selects a JNI weak global reference, which leaves the Java object collectable
   * while the native object still points to it.
   */
  public final static native void LibRTMPErrorInfo_director_connect(LibRTMPErrorInfo obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release switches ownership of the native object at cptr after the binding has been
   * made, without creating a new object.
   */
  public final static native void LibRTMPErrorInfo_change_ownership(LibRTMPErrorInfo obj, long cptr, boolean take_or_release);
  /**
   * The plain form dispatches virtually, so it can reach a Java override via
   * SwigDirector_LibRTMPHandler_on_update_state. The SwigExplicit form runs the native class's own
   * implementation, so an override that defers to its superclass uses it and avoids calling itself
   * again.
   */
  public final static native int LibRTMPHandler_on_update_state(long jarg1, LibRTMPHandler jarg1_, Object jarg2, int jarg3);
  public final static native int LibRTMPHandler_on_update_stateSwigExplicitLibRTMPHandler(long jarg1, LibRTMPHandler jarg1_, Object jarg2, int jarg3);
  public final static native int LibRTMPHandler_on_update_metadata(long jarg1, LibRTMPHandler jarg1_, Object jarg2, long jarg3, rtmp_metadata_t jarg3_);
  public final static native int LibRTMPHandler_on_update_metadataSwigExplicitLibRTMPHandler(long jarg1, LibRTMPHandler jarg1_, Object jarg2, long jarg3, rtmp_metadata_t jarg3_);
  public final static native int LibRTMPHandler_on_error_report(long jarg1, LibRTMPHandler jarg1_, Object jarg2, int jarg3, int jarg4, String jarg5);
  public final static native int LibRTMPHandler_on_error_reportSwigExplicitLibRTMPHandler(long jarg1, LibRTMPHandler jarg1_, Object jarg2, int jarg3, int jarg4, String jarg5);
  /**
   * The handler has its own constructor/destructor pair, plus director_connect and
   * change_ownership for linking a Java subclass to the native object.
   */
  public final static native long new_LibRTMPHandler();
  public final static native void delete_LibRTMPHandler(long jarg1);
  public final static native void LibRTMPHandler_director_connect(LibRTMPHandler obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void LibRTMPHandler_change_ownership(LibRTMPHandler obj, long cptr, boolean take_or_release);
  /**
   * These are two native constructor overloads, one taking a String and one taking nothing. The
   * numeric suffix keeps their native symbols distinct.
   */
  public final static native long new_LibRTMPPublish__SWIG_0(String jarg1);
  public final static native long new_LibRTMPPublish__SWIG_1();
  /**
   * LibRTMPPublish has a destructor but no field accessors. All of its behaviour goes through the
   * method pairs further down.
   */
  public final static native void delete_LibRTMPPublish(long jarg1);
  /**
   * The stream status fields are ints, each with a setter and a getter taking the struct address
   * plus its wrapper.
   */
  public final static native void LibRTMPStreamStatus_totalAVBitrate_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_totalAVBitrate_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_vBitrate_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_vBitrate_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_aBitrate_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_aBitrate_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_videoFps_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_videoFps_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_audioFps_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_audioFps_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native long new_LibRTMPStreamStatus();
  public final static native void delete_LibRTMPStreamStatus(long jarg1);
  public final static native void LibRTMPStreamStatus_director_connect(LibRTMPStreamStatus obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void LibRTMPStreamStatus_change_ownership(LibRTMPStreamStatus obj, long cptr, boolean take_or_release);
  /**
   * Fields with an i prefix are separate native fields from their unprefixed namesakes. Writing
   * vBitrate leaves iVBitrate unchanged, for example.
   */
  public final static native void LibRTMPStreamStatus_iVBitrate_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_iVBitrate_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_iABitrate_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_iABitrate_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_itotalAVBitrate_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_itotalAVBitrate_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_iaudioFps_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_iaudioFps_get(long jarg1, LibRTMPStreamStatus jarg1_);
  public final static native void LibRTMPStreamStatus_ivideoFps_set(long jarg1, LibRTMPStreamStatus jarg1_, int jarg2);
  public final static native int LibRTMPStreamStatus_ivideoFps_get(long jarg1, LibRTMPStreamStatus jarg1_);
  /**
   * As with the handler, each publish method comes as a virtual form that can reach a Java
   * override and a SwigExplicit form that runs the native base implementation. Java overrides use
   * the explicit form when deferring to the superclass, so they do not recurse.
   */
  public final static native int LibRTMPPublish_open(long jarg1, LibRTMPPublish jarg1_, String jarg2, int jarg3);
  public final static native int LibRTMPPublish_openSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, String jarg2, int jarg3);
  public final static native int LibRTMPPublish_close(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_closeSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_get_meta_data(long jarg1, LibRTMPPublish jarg1_, long jarg2, rtmp_metadata_t jarg2_);
  public final static native int LibRTMPPublish_get_meta_dataSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, long jarg2, rtmp_metadata_t jarg2_);
  public final static native int LibRTMPPublish_set_meta_data(long jarg1, LibRTMPPublish jarg1_, long jarg2, rtmp_metadata_t jarg2_);
  public final static native int LibRTMPPublish_set_meta_dataSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, long jarg2, rtmp_metadata_t jarg2_);
  /**
   * Payloads cross as Java byte arrays with separate int lengths. The same array/length convention
   * applies to push_h264_data and push_stream_data.
   */
  public final static native int LibRTMPPublish_push_aac_data(long jarg1, LibRTMPPublish jarg1_, byte[] jarg2, int jarg3);
  public final static native int LibRTMPPublish_push_aac_dataSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, byte[] jarg2, int jarg3);
  public final static native int LibRTMPPublish_push_h264_data(long jarg1, LibRTMPPublish jarg1_, byte[] jarg2, int jarg3, byte[] jarg4, int jarg5, byte[] jarg6, int jarg7);
  public final static native int LibRTMPPublish_push_h264_dataSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, byte[] jarg2, int jarg3, byte[] jarg4, int jarg5, byte[] jarg6, int jarg7);
  public final static native int LibRTMPPublish_push_stream_data(long jarg1, LibRTMPPublish jarg1_, int jarg2, byte[] jarg3, int jarg4, int jarg5);
  public final static native int LibRTMPPublish_push_stream_dataSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, int jarg2, byte[] jarg3, int jarg4, int jarg5);
  public final static native int LibRTMPPublish_push_meta_data(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_push_meta_dataSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_);
  public final static native String LibRTMPPublish_get_rtmp_url(long jarg1, LibRTMPPublish jarg1_);
  public final static native String LibRTMPPublish_get_rtmp_urlSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_is_connected(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_is_connectedSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_get_stream_state(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_get_stream_stateSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_);
  public final static native int LibRTMPPublish_set_auth_info(long jarg1, LibRTMPPublish jarg1_, String jarg2, String jarg3);
  public final static native int LibRTMPPublish_set_auth_infoSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, String jarg2, String jarg3);
  /**
   * userdata crosses as a plain Object and is later passed back unchanged to the handler
   * callbacks. The handler goes in as an address plus its wrapper, like the struct arguments.
   */
  public final static native int LibRTMPPublish_initialize(long jarg1, LibRTMPPublish jarg1_, Object jarg2, long jarg3, LibRTMPHandler jarg3_);
  public final static native int LibRTMPPublish_initializeSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, Object jarg2, long jarg3, LibRTMPHandler jarg3_);
  /**
   * The notify methods take an int state or a struct address. Their director callbacks above
   * rebuild Java wrappers from those addresses.
   */
  public final static native int LibRTMPPublish_notifyStateChanged(long jarg1, LibRTMPPublish jarg1_, int jarg2);
  public final static native int LibRTMPPublish_notifyStateChangedSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, int jarg2);
  public final static native int LibRTMPPublish_notifyStreamStatusChanged(long jarg1, LibRTMPPublish jarg1_, long jarg2, LibRTMPStreamStatus jarg2_);
  public final static native int LibRTMPPublish_notifyStreamStatusChangedSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, long jarg2, LibRTMPStreamStatus jarg2_);
  public final static native int LibRTMPPublish_notifyErrorInformation(long jarg1, LibRTMPPublish jarg1_, long jarg2, LibRTMPErrorInfo jarg2_);
  public final static native int LibRTMPPublish_notifyErrorInformationSwigExplicitLibRTMPPublish(long jarg1, LibRTMPPublish jarg1_, long jarg2, LibRTMPErrorInfo jarg2_);
  /**
   * Links a LibRTMPPublish Java subclass to its native object, so that native virtual calls come
   * back through the SwigDirector_LibRTMPPublish_ methods.
   */
  public final static native void LibRTMPPublish_director_connect(LibRTMPPublish obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void LibRTMPPublish_change_ownership(LibRTMPPublish obj, long cptr, boolean take_or_release);

  static {
    // Runs once when the class is initialized, before any other static member here is used. The
    // native library must already be loaded by then; otherwise this call throws
    // UnsatisfiedLinkError and class initialization fails.
    swig_module_init();
  }
  /**
   * Module setup on the native side must finish before native code can call back into the
   * SwigDirector_ methods, which is why it runs from the static initializer.
   */
  private final static native void swig_module_init();
}
