/*
 * Stand-in for libavengine.so (media engine: org.almenex.api.LibavengineJNI, the RTMP publisher
 * org.dortavo.rtmpp.RTMPPJNI and the VSIP call structs org.hm.hrsp.vapiJNI; also built as
 * libavengine-n8.so): see standin.h.
 */
#include "standin.h"
#include <stdio.h>

/* org.dortavo.rtmpp.RTMPPJNI */
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1NULL_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1IDLE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1CONNECT_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1OPEN_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1RETRY_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1PUBLISHING_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1CLOSE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LIBRTMP_1STREAM_1TERMINATE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_STREAM_1TYPE_1VIDEO_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_STREAM_1TYPE_1AUDIO_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeNonIDR_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeDataPartitionA_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeDataPartitionB_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeDataPartitionC_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeIDR_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeSEI_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeSPS_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypePPS_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeAccessUnitDelimiter_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeEOSequence_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeEOStream_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeFilterData_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeSPSExt_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypePrefixNALU_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeSubsetSPS_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeLayerWithoutPartition_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAvcNaluTypeCodedSliceExt_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacObjectTypeReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacObjectTypeAacMain_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacObjectTypeAacLC_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacObjectTypeAacSSR_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacObjectTypeAacHE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacObjectTypeAacHEV2_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacProfileMain_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacProfileLC_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacProfileSSR_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPAacProfileReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioTypeReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioTypeSequenceHeader_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioTypeRawData_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleRate5512_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleRate11025_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleRate22050_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleRate44100_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleRateReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleSize8bit_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleSize16bit_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSampleSizeReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSoundTypeMono_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSoundTypeStereo_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMPCodecAudioSoundTypeReserved_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1SUCCESS_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1NATIVE_1START_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1CONNECT_1TIMEOUT_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1HANDSHAKER_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1CONNECT_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SETURL_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1UNKNOW_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1INVALID_1URL_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1AAC_1NOT_1LC_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1INVALID_1SPS_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1INVALID_1PPS_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1DISCONNECT_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1H264_1NEED_1IDR_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1H264_1NOCHANGE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1INVALID_1AUDIO_1DATA_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1INVALID_1VIDEO_1DATA_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SEND_1BUFFER_1FILLUP_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1NETWORK_1UNSTABLE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SESSION_1GONE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SEND_1PACKET_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SYS_1INIT_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SYS_1START_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SYS_1NOMEM_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SYS_1INVALID_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_RTMP_1ERR_1SYS_1INVALIDOP_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1ctx_1strerror(JNIEnv *env, jclass cls, jint a1) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1init(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1deinit(JNIEnv *env, jclass cls) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1register_1PJthread(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1LogLevelGet(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1LogLevelSet(JNIEnv *env, jclass cls, jint a1) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1nalu2str(JNIEnv *env, jclass cls, jint a1) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jstring JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1state2str(JNIEnv *env, jclass cls, jint a1) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1aac_1startswith_1adts(JNIEnv *env, jclass cls, jbyteArray a1, jint a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1aac_1adts_1frame_1size(JNIEnv *env, jclass cls, jbyteArray a1, jint a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1h264_1startswith_1annexb(JNIEnv *env, jclass cls, jbyteArray a1, jint a2, jintArray a3) {
    return 0;
}
JNIEXPORT jbyteArray JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1data_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return (*env)->NewByteArray(env, 0);
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1data_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jbyteArray a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1size_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1size_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1total_1size_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1total_1size_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1left_1size_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1left_1size_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1type_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_nalu_1unit_1t_1type_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1nalu_1unit_1t(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1nalu_1unit_1t(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMP_1read_1one_1nalu(JNIEnv *env, jclass cls, jbyteArray a1, jint a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1ObjectProfile_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1ObjectProfile_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jchar JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1SamplingFrequencyIndex_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1SamplingFrequencyIndex_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jchar a3) {
}
JNIEXPORT jchar JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1ChannelConfiguration_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1ChannelConfiguration_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jchar a3) {
}
JNIEXPORT jchar JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1TFSpecificConfig_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1AudioSpecificConfig_1TFSpecificConfig_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jchar a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1rtmp_1AudioSpecificConfig(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1rtmp_1AudioSpecificConfig(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1width_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1width_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1height_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1height_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1fps_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1fps_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1has_1audio_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1has_1audio_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1audio_1channels_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1audio_1channels_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1audio_1sample_1rate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1audio_1sample_1rate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1audio_1sample_1size_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_rtmp_1metadata_1t_1audio_1sample_1size_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1rtmp_1metadata_1t(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1rtmp_1metadata_1t(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1code_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1code_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1state_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1state_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1reason_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
}
JNIEXPORT jstring JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1reason_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1LibRTMPErrorInfo(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1LibRTMPErrorInfo(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPErrorInfo_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1on_1update_1state(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1on_1update_1stateSwigExplicitLibRTMPHandler(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1on_1update_1metadata(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1on_1update_1metadataSwigExplicitLibRTMPHandler(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1on_1error_1report(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jint a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1on_1error_1reportSwigExplicitLibRTMPHandler(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jint a5, jstring a6) {
    return 0;
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1LibRTMPHandler(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1LibRTMPHandler(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPHandler_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1LibRTMPPublish_1_1SWIG_10(JNIEnv *env, jclass cls, jstring a1) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1LibRTMPPublish_1_1SWIG_11(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1LibRTMPPublish(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1totalAVBitrate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1totalAVBitrate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1vBitrate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1vBitrate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1aBitrate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1aBitrate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1videoFps_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1videoFps_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1audioFps_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1audioFps_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jlong JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_new_1LibRTMPStreamStatus(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_delete_1LibRTMPStreamStatus(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1iVBitrate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1iVBitrate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1iABitrate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1iABitrate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1itotalAVBitrate_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1itotalAVBitrate_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1iaudioFps_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1iaudioFps_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1ivideoFps_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPStreamStatus_1ivideoFps_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1open(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1openSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1close(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1closeSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1get_1meta_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1get_1meta_1dataSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1set_1meta_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1set_1meta_1dataSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1aac_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2, jbyteArray a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1aac_1dataSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jbyteArray a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1h264_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2, jbyteArray a3, jint a4, jbyteArray a5, jint a6, jbyteArray a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1h264_1dataSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jbyteArray a3, jint a4, jbyteArray a5, jint a6, jbyteArray a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1stream_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jbyteArray a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1stream_1dataSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jbyteArray a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1meta_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1push_1meta_1dataSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1get_1rtmp_1url(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jstring JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1get_1rtmp_1urlSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1is_1connected(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1is_1connectedSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1get_1stream_1state(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1get_1stream_1stateSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1set_1auth_1info(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1set_1auth_1infoSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1initialize(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1initializeSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1notifyStateChanged(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1notifyStateChangedSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1notifyStreamStatusChanged(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1notifyStreamStatusChangedSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1notifyErrorInformation(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1notifyErrorInformationSwigExplicitLibRTMPPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_LibRTMPPublish_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_dortavo_rtmpp_RTMPPJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
}

/* org.almenex.api.LibavengineJNI */
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_get_1version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_get_1build_1date(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_get_1ver_1major(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_get_1ver_1minor(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_get_1ver_1rev(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_get_1ver_1author(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_get_1ver_1author_1contact(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_get_1build_1time(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_get_1ver_1flag(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_avSessionCreateNew(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1AVSession(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_avSetGolbalUserAgent(JNIEnv *env, jclass cls, jstring a1) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_avSessionSetCashLogPath(JNIEnv *env, jclass cls, jstring a1) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_avGlobalAVCallbackMediaDataSwitch(JNIEnv *env, jclass cls, jboolean a1) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_avAndroidH264DecAttachObject(JNIEnv *env, jclass cls, jint a1, jobject a2) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_avGIFSwitchToPICS(JNIEnv *env, jclass cls, jstring a1, jstring a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_av_1get_1private_1json(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_avGetNumSlotsForType(JNIEnv *env, jclass cls, jint a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_setGlobalOptionString(JNIEnv *env, jclass cls, jstring a1, jstring a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_setGlobalOptionInt(JNIEnv *env, jclass cls, jstring a1, jint a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1IsUVCCamera(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SetHwAccel(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1Init(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1End(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SetLogLevel(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1OpenCLEnable(JNIEnv *env, jclass cls, jlong a1, jobject a2, jboolean a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_OCL_1Enable(JNIEnv *env, jclass cls, jboolean a1, jstring a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_OCL_1RGBAHandlerCreate(JNIEnv *env, jclass cls, jint a1, jint a2, jint a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_OCL_1RGBAHandler2YUV(JNIEnv *env, jclass cls, jint a1, jobject a2, jobject a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_OCL_1RGBA2YUV(JNIEnv *env, jclass cls, jobject a1, jint a2, jint a3, jint a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_OCL_1RGBAHandlerIsGPUAccel(JNIEnv *env, jclass cls, jint a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_OCL_1RGBAHandlerDelete(JNIEnv *env, jclass cls, jint a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_vcam_1open(JNIEnv *env, jclass cls, jstring a1, jint a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_vcam_1close(JNIEnv *env, jclass cls, jint a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_vcam_1write(JNIEnv *env, jclass cls, jint a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1Init(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1UnLoad(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1SetCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1SetupAudioParam(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1SetupVideoParam(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jdouble a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1Load(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1SendAudioData(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4, jint a5, jlong a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_NDISendAV_1SendVideoData(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4, jint a5, jlong a6) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1NDISendAV(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderH265Enable(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderSetVideoCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderSetAudioCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderSetHLSTime(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderRecord_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderRecord_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5) {
    return 0;
}
/* The recorder opens the file it records to (it stays empty: no media flows here). */
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderRecord_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    char *path = copy_string(env, a4);
    FILE *file = path == NULL ? NULL : fopen(path, "ab");
    if (file != NULL) fclose(file);
    free(path);
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToRTPGroup(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToRtsp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToRtmp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachToAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachUDT(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachSmoother(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderAttachPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RecorderDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderInit(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderRecord(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderAttachToCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderAttachToVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderAttachToAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CacheRecorderDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderAttachToCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderAttachRtspsession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderAttachRTPGroupSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderAttachRtpSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderAttachSmoother(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderSetRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioRenderStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderSetRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderAttachToCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderAttachRtspSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderAttachRTPGroupSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderAttachRtpSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderAttachSmoother(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoRenderStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerSetRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortSetAudioRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortSetRxVolume(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortSetTxVolume(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortSetDelayTime(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachRTMPURL(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachRTPGroup(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachAlsaAudio(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachRtmp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachRtsp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortAttachSmoother(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioMixerPortDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetFilter(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetOverlay_1_1SWIG_13(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetOverlay_1_1SWIG_14(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerResetOverlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerCreateOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5, jint a6, jint a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerCreateOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5, jint a6) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerCreateOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerReloadOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerReloadOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerReloadOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerDeleteOverlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetCustomBox_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetCustomBox_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerSetMosaic(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetBoarder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetSlot(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicAddPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicRemovePort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetCompositionType(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetOverlay_1_1SWIG_13(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicSetOverlay_1_1SWIG_14(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicCreateOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6, jint a7, jint a8) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicCreateOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6, jint a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicCreateOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicReloadOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicReloadOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicReloadOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicResetOverlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicDeleteOverlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerMosaicDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jint a6) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetVideoRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetCodec_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetCodec_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetKeepAspectRatio(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAddFilter(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortCreateWatermark(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetWatermark_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13, jint a14) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetWatermark_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetWatermark_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetWatermark_1_1SWIG_13(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetWatermark_1_1SWIG_14(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortResetWatermark(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortReloadWatermark(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortDeleteWatermark(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortCreateOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6, jint a7, jint a8) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortCreateOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6, jint a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortCreateOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jstring a6) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13, jint a14) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetOverlay_1_1SWIG_13(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetOverlay_1_1SWIG_14(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortResetOverlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortReloadOverlay_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortReloadOverlay_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortReloadOverlay_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortDeleteOverlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetPreviewIntervalTime(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortSetDelayTime(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachRTMPURL(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachRTPGroup(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachUVCCamera(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachRtmp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachRtsp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachUDT(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortAttachSmoother(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoMixerPortDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AudioCodecExternalFactory_1CreateDecoderSwigExplicitAudioCodecExternalFactory(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AudioCodecExternalFactory_1CreateEncoderSwigExplicitAudioCodecExternalFactory(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1AudioCodecExternalFactory(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1AudioCodecExternalFactory(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AudioCodecExternalFactory_1CreateDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AudioCodecExternalFactory_1CreateEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioCodecExternalFactory_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioCodecExternalFactory_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CreateSWAudioDecoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jbyteArray a7, jint a8, jint a9) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CreateSWAudioDecoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jbyteArray a7, jint a8) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CreateSWAudioEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SetAudioCodecFactory(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioSetParams_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioSetParams_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioSetCardAndDevice(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioGetBestFormat(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioGetBestChannel(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioGetBestRate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AlsaAudioStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerCreateFFSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerOpen(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerAddFile(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerPlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerSeek(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerPause(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerClose(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerUpdate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerSetLoop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerSetSpeedTimes(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jfloat a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerRemoveFile(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1PlayerSetRtspTCP(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraGetParam(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraSetParam(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraSetPreviewSize(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UVCCameraStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerEnable(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerDisable(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLAdd(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLDel(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLAttachToVideoCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLAttachToAudioCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLAttachToVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLAttachToAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTMPServerURLDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptuerCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptuerDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureSendEncodedVideo(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureSendRawVideo(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureSendTSVideo(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureSetFilter(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureSetExtradata(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jbyteArray a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoCaptureStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterSetFromat(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterSetROI(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterSetMosaicROI(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterSetChromakey(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jboolean a4, jshort a5, jshort a6, jfloat a7, jfloat a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1VideoFilterStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerSendRawAudio(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jbyteArray a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerSendEncodedAudio(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jbyteArray a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AudioCapturerStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jint a5) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionSetAudioCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionSetVideoCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionH265Enable(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionrAttachToRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionStartRecord(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionStopRecord(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionStartPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5, jstring a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionStopPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachAudioCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachVideoCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachVideoRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachAudioRender(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionAttachVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtmpSessionDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jint a5) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherAttachPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherAttachRTPGroup(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SmootherDetach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointAddDevice(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jstring a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointDelDevice(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointSetBitrateRange(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointAttachToVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointAttachToAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointAttachToCapture(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1MLPClientEndpointDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionStartReceiving(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jbyteArray a5, jbyteArray a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionStopReceiving(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionStartSending(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jstring a5, jint a6, jbyteArray a7, jbyteArray a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionStopSending(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetAudioCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetVideoCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetLocalPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionGetLocalPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetMute(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetProperties(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionAttachToRtpSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionAttachVideoCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionAttachAudioCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionDettachVideoCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionDettachAudioCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionAttachAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionAttachVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtpSessionRequestUpdate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspSessionCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jstring a4, jstring a5, jint a6, jstring a7, jstring a8, jint a9) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspSessionDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspSessionSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspSessionSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspSessionAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspStartReceiving(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspStopReceiving(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSessionCreate_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jstring a5, jstring a6, jstring a7, jboolean a8) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSessionCreate_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jstring a5, jstring a6, jstring a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSessionDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSessionSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSessionSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSessionSetClientCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSetAudioCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsSetVideoCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsAttachVideoCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsAttachAudioCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsStartPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsStopPublish(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsDettachVideo(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsDettachAudio(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsAttachVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsAttachAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jstring JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RtspsGetUrl(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamDestroy(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamSetFec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jlongArray a6, jlong a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamSetRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jint a6, jint a7, jlongArray a8, jlong a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoRecvStreamStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamDestroy(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamSetFec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jlongArray a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamSetFlexFec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jlongArray a6, jboolean a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamSetRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jint a6, jint a7, jlongArray a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupVideoSendStreamStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioRecvStreamCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioRecvStreamDestroy(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioRecvStreamSetRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioRecvStreamSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jint a6, jint a7, jlongArray a8, jlong a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioRecvStreamStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioRecvStreamStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendStreamCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendStreamDestroy(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendStreamSetRtp(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendStreamSetCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jint a5, jint a6, jint a7, jlongArray a8) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendTelphoneEvent(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendStreamStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupAudioSendStreamStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportAdd_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jintArray a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13, jstring a14) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportAdd_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4, jintArray a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportRemove(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportResetBitrate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportSetRemoteAddr(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jstring a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupTransportGetLocalPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSendVideoFPU(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSetVideoMute(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jboolean a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSetAudioMute(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jboolean a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupResetBitrate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionCreate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionAttachToRTPGroupSession(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionAttachToPlayer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionAttachVideoCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionAttachAudioCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionDettachVideoCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionDettachAudioCapturer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionAttachAudioMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionAttachVideoMixerPort(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1RTPGroupSessionDettach(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTCreate_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jint a5, jstring a6, jint a7) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTCreate_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jint a5, jstring a6) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTCreate_1_1SWIG_12(JNIEnv *env, jclass cls, jlong a1, jobject a2, jstring a3, jint a4, jint a5) {
    return next_id();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTDelete(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTStart(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTStop(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1UDTSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CreateSWVideoDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1CreateSWVideoEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SetVideoCodecFactory(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jobject a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SetAndroidJvm(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1SetAndroidObject(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AVCaptureSetCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4, jobject a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AVCaptureSetCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AVCaptureSendEncodeFrame(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jobject a4, jint a5, jlong a6, jdouble a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AVSession_1AVMemReset(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetInBufferSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetOutBufferSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetJniObjectSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1InitSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1StartSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1StopSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1DecodeSwigExplicitAudioExtDecoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1DecodeSwigExplicitAudioExtDecoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetNumOfSamplesSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetRateSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1TrySetRateSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1IsHWCodecSwigExplicitAudioExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1AudioExtDecoder(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1AudioExtDecoder(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1Init(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetInBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1Start(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1Stop(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1Decode_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetOutBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1Decode_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetJniObject(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetRate(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1GetNumOfSamples(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1TrySetRate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1IsHWCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1tag_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtDecoder_1tag_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetInBufferSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetOutBufferSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetJniObjectSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1InitSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1StartSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1StopSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1EncodeFrameSwigExplicitAudioExtEncoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1EncodeFrameSwigExplicitAudioExtEncoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetNumOfSamplesSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetRateSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetClockRateSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1IsHWCodecSwigExplicitAudioExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1AudioExtEncoder(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1AudioExtEncoder(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1Init(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetInBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1Start(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1Stop(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1EncodeFrame_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetOutBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1EncodeFrame_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetJniObject(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetRate(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetNumOfSamples(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1GetClockRate(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1IsHWCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1tag_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioExtEncoder_1tag_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1GetFrameBufferSwigExplicitAudioRenderer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1RenderFrameSwigExplicitAudioRenderer_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1RenderFrameSwigExplicitAudioRenderer_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1AudioRenderer(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1AudioRenderer(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1GetFrameBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1RenderFrame_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1RenderFrame_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AudioRenderer_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onEndOfFileSwigExplicitAvCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onEndOfFileSwigExplicitAvCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onAudioCodecInfoSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jbyteArray a8, jint a9) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onVideoCodecInfoSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jbyteArray a10, jint a11) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onRtpTxStatSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onRtpRxStatSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onFileProcessValueSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jfloat a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onFileRecordSizeUpdateSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onStateSwigExplicitAvCallback_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jstring a7) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onStateSwigExplicitAvCallback_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onMediaDataSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jbyteArray a5, jint a6, jlong a7, jlong a8, jint a9, jint a10) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onOpenFileSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1AvCallback(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1AvCallback(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onMediaData(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jbyteArray a5, jint a6, jlong a7, jlong a8, jint a9, jint a10) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onVideoCodecInfo(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jbyteArray a10, jint a11) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onAudioCodecInfo(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jbyteArray a8, jint a9) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onRtpTxStat(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onRtpRxStat(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onEndOfFile_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onFileProcessValue(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jfloat a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onFileRecordSizeUpdate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jlong a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onState_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jstring a7) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onEndOfFile_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onOpenFile(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jstring a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onState_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onGroupNetChangeSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onGroupUpdateBitrateSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onGroupUpdateFpsSwigExplicitAvCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onGroupNetChange(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onGroupUpdateBitrate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1onGroupUpdateFps(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_AvCallback_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1NDISendAVCallback(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_RTSPClientCallback_1onRTSPCConnect(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jstring a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_RTSPClientCallback_1onRTSPCDisconnect(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_RTSPClientCallback_1onRTSPCError(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jint a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_RTSPClientCallback_1onRTSPCPause(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_RTSPClientCallback_1onRTSPCPlay(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_RTSPClientCallback_1onRTSPCTeardown(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1RTSPClientCallback(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1RTSPClientCallback(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_VideoCodecExternalFactory_1CreateDecoderSwigExplicitVideoCodecExternalFactory(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_VideoCodecExternalFactory_1CreateEncoderSwigExplicitVideoCodecExternalFactory(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1VideoCodecExternalFactory(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1VideoCodecExternalFactory(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_VideoCodecExternalFactory_1CreateDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return next_handle();
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_VideoCodecExternalFactory_1CreateEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoCodecExternalFactory_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoCodecExternalFactory_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1InitDecoderSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetInBufferSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetOutBufferSwigExplicitVideoExtDecoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetOutBufferSwigExplicitVideoExtDecoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jintArray a3) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1StartSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1StopSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1DecodeSwigExplicitVideoExtDecoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1DecodeSwigExplicitVideoExtDecoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetWidthSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetHeightSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetFictitiousWidthSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetFictitiousHeightSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetDecodedYuvFormatSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetDecodeTypeSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1IsHWCodecSwigExplicitVideoExtDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1VideoExtDecoder(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1VideoExtDecoder(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1InitDecoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5, jbyteArray a6, jint a7) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetInBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetOutBuffer_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetOutBuffer_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jintArray a3) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1Start(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1Stop(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1Decode_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1Decode_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetWidth(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetHeight(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetFictitiousWidth(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetFictitiousHeight(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetDecodedYuvFormat(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1GetDecodeType(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1IsHWCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1object_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1object_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1tag_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtDecoder_1tag_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1InitEncoderSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetInBufferSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetOutBufferSwigExplicitVideoExtEncoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetOutBufferSwigExplicitVideoExtEncoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jintArray a3) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetExtradataSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jintArray a3) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetJniObjectSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1StartSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1StopSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1EncodeFrameSwigExplicitVideoExtEncoder_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1EncodeFrameSwigExplicitVideoExtEncoder_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1FastPictureUpdateSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1SetFrameRateSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1SetSizeSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetEncodedYuvFormatSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1IsHWCodecSwigExplicitVideoExtEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1VideoExtEncoder(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1VideoExtEncoder(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1InitEncoder(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetInBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetOutBuffer_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetOutBuffer_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jintArray a3) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetExtradata(JNIEnv *env, jclass cls, jlong a1, jobject a2, jintArray a3) {
    return NULL;
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetJniObject(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1Start(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1Stop(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1EncodeFrame_1_1SWIG_10(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1EncodeFrame_1_1SWIG_11(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jobject a5, jint a6) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1FastPictureUpdate(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1SetFrameRate(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1SetSize(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1GetEncodedYuvFormat(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1IsHWCodec(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1tag_1get(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoExtEncoder_1tag_1set(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1GetYUVBufferSwigExplicitVideoRenderer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1RenderYUVSwigExplicitVideoRenderer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1SetOrginSizeSwigExplicitVideoRenderer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1SetSizeSwigExplicitVideoRenderer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1SetformatSwigExplicitVideoRenderer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_delete_1VideoRenderer(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT jlong JNICALL Java_org_almenex_api_LibavengineJNI_new_1VideoRenderer(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT jobject JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1GetYUVBuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
    return NULL;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1RenderYUV(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1SetOrginSize(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1SetSize(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4, jint a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1Setformat(JNIEnv *env, jclass cls, jlong a1, jobject a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_VideoRenderer_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_almenex_api_LibavengineJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
}

/* org.hm.hrsp.vapiJNI: the VSIP call structs keep the values set on them. */
struct incoming_param {
    jint acc_id;
    jint answer_after;
    jint call_id;
    char *conf_info;
    char *dest;
    char *from_displayname;
    char *from_user;
    jint isfocus;
    char *raddr;
    char *remote;
    char *resid;
    jint rport;
    char *to_displayname;
    char *to_user;
    char *user_agent;
};
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_new_1incoming_1param(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct incoming_param));
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_delete_1incoming_1param(JNIEnv *env, jclass cls, jlong ptr) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->conf_info);
    free(p->dest);
    free(p->from_displayname);
    free(p->from_user);
    free(p->raddr);
    free(p->remote);
    free(p->resid);
    free(p->to_displayname);
    free(p->to_user);
    free(p->user_agent);
    free(p);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1acc_1id_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p != NULL) p->acc_id = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1acc_1id_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->acc_id;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1answer_1after_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p != NULL) p->answer_after = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1answer_1after_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->answer_after;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1call_1id_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p != NULL) p->call_id = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1call_1id_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->call_id;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1conf_1info_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->conf_info);
    p->conf_info = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1conf_1info_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->conf_info == NULL) ? NULL : (*env)->NewStringUTF(env, p->conf_info);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1dest_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->dest);
    p->dest = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1dest_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->dest == NULL) ? NULL : (*env)->NewStringUTF(env, p->dest);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1from_1displayname_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->from_displayname);
    p->from_displayname = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1from_1displayname_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->from_displayname == NULL) ? NULL : (*env)->NewStringUTF(env, p->from_displayname);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1from_1user_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->from_user);
    p->from_user = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1from_1user_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->from_user == NULL) ? NULL : (*env)->NewStringUTF(env, p->from_user);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1isfocus_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p != NULL) p->isfocus = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1isfocus_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->isfocus;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1raddr_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->raddr);
    p->raddr = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1raddr_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->raddr == NULL) ? NULL : (*env)->NewStringUTF(env, p->raddr);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1remote_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->remote);
    p->remote = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1remote_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->remote == NULL) ? NULL : (*env)->NewStringUTF(env, p->remote);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1resid_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->resid);
    p->resid = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1resid_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->resid == NULL) ? NULL : (*env)->NewStringUTF(env, p->resid);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1rport_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p != NULL) p->rport = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1rport_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->rport;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1to_1displayname_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->to_displayname);
    p->to_displayname = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1to_1displayname_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->to_displayname == NULL) ? NULL : (*env)->NewStringUTF(env, p->to_displayname);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1to_1user_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->to_user);
    p->to_user = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1to_1user_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->to_user == NULL) ? NULL : (*env)->NewStringUTF(env, p->to_user);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1user_1agent_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->user_agent);
    p->user_agent = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_incoming_1param_1user_1agent_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct incoming_param *p = (struct incoming_param *) (intptr_t) ptr;
    return (p == NULL || p->user_agent == NULL) ? NULL : (*env)->NewStringUTF(env, p->user_agent);
}
struct media_state_param {
    jint aud_cnt;
    jint bfcp_cnt;
    jint call_id;
    jint has_rtsp;
    jint media_status;
    jint vid_cnt;
};
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_new_1media_1state_1param(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct media_state_param));
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_delete_1media_1state_1param(JNIEnv *env, jclass cls, jlong ptr) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1aud_1cnt_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p != NULL) p->aud_cnt = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1aud_1cnt_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->aud_cnt;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1bfcp_1cnt_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p != NULL) p->bfcp_cnt = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1bfcp_1cnt_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->bfcp_cnt;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1call_1id_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p != NULL) p->call_id = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1call_1id_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->call_id;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1has_1rtsp_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p != NULL) p->has_rtsp = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1has_1rtsp_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->has_rtsp;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1media_1status_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p != NULL) p->media_status = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1media_1status_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->media_status;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1vid_1cnt_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    if (p != NULL) p->vid_cnt = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_media_1state_1param_1vid_1cnt_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct media_state_param *p = (struct media_state_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->vid_cnt;
}
struct srtp_crypto_param {
    jint disablest;
    jint head;
    char *key;
    jint len;
    jint profile_type;
};
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_new_1srtp_1crypto_1param(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct srtp_crypto_param));
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_delete_1srtp_1crypto_1param(JNIEnv *env, jclass cls, jlong ptr) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->key);
    free(p);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1disablest_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    if (p != NULL) p->disablest = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1disablest_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->disablest;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1head_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    if (p != NULL) p->head = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1head_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->head;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1key_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->key);
    p->key = copy_string(env, value);
}
JNIEXPORT jstring JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1key_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    return (p == NULL || p->key == NULL) ? NULL : (*env)->NewStringUTF(env, p->key);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1len_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    if (p != NULL) p->len = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1len_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->len;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1profile_1type_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    if (p != NULL) p->profile_type = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_srtp_1crypto_1param_1profile_1type_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct srtp_crypto_param *p = (struct srtp_crypto_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->profile_type;
}
struct vsip_group_param {
    jlong audio_ssrc;
    jint card_port1;
    jint card_port2;
    jint card_port3;
    jint card_port4;
    jint fec_pt;
    jlong fec_ssrc;
    jlong video_ssrc;
};
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_new_1vsip_1group_1param(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct vsip_group_param));
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_delete_1vsip_1group_1param(JNIEnv *env, jclass cls, jlong ptr) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1audio_1ssrc_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jlong value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->audio_ssrc = value;
}
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1audio_1ssrc_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->audio_ssrc;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port1_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->card_port1 = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port1_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->card_port1;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port2_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->card_port2 = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port2_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->card_port2;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port3_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->card_port3 = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port3_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->card_port3;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port4_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->card_port4 = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1card_1port4_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->card_port4;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1fec_1pt_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->fec_pt = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1fec_1pt_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->fec_pt;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1fec_1ssrc_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jlong value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->fec_ssrc = value;
}
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1fec_1ssrc_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->fec_ssrc;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1video_1ssrc_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jlong value) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    if (p != NULL) p->video_ssrc = value;
}
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1group_1param_1video_1ssrc_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct vsip_group_param *p = (struct vsip_group_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->video_ssrc;
}

/* BFCP floor status numbers, in declaration order. */
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1FREE_1get(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1PENDING_1get(JNIEnv *env, jclass cls) {
    return 1;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1ACCEPTED_1get(JNIEnv *env, jclass cls) {
    return 2;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1GRANTED_1get(JNIEnv *env, jclass cls) {
    return 3;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1DENIED_1get(JNIEnv *env, jclass cls) {
    return 4;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1CANCELLED_1get(JNIEnv *env, jclass cls) {
    return 5;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1RELEASED_1get(JNIEnv *env, jclass cls) {
    return 6;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1REVOKED_1get(JNIEnv *env, jclass cls) {
    return 7;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_VSIP_1BFCP_1FLOOR_1ERROR_1get(JNIEnv *env, jclass cls) {
    return 8;
}

/* org.hm.hrsp.call_param and the vapi call functions. */
struct call_param {
    jint acc_id;
    char *dest;
    char *identity;
    char *resid;
    char *user_name;
    char *passwd;
    jint options;
    jint ka_interval;
};
JNIEXPORT jlong JNICALL Java_org_hm_hrsp_vapiJNI_new_1call_1param(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(struct call_param));
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_delete_1call_1param(JNIEnv *env, jclass cls, jlong ptr) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->dest);
    free(p->identity);
    free(p->resid);
    free(p->user_name);
    free(p->passwd);
    free(p);
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1acc_1id_1get(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    return p == NULL ? 0 : p->acc_id;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1acc_1id_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p != NULL) p->acc_id = value;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1dest_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->dest);
    p->dest = copy_string(env, value);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1identity_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->identity);
    p->identity = copy_string(env, value);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1resid_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->resid);
    p->resid = copy_string(env, value);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1user_1name_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->user_name);
    p->user_name = copy_string(env, value);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1passwd_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p == NULL) return;
    free(p->passwd);
    p->passwd = copy_string(env, value);
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1options_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p != NULL) p->options = value;
}
JNIEXPORT void JNICALL Java_org_hm_hrsp_vapiJNI_call_1param_1ka_1interval_1set(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint value) {
    struct call_param *p = (struct call_param *) (intptr_t) ptr;
    if (p != NULL) p->ka_interval = value;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1call_1default_1param(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1call_1default_1group_1param(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    return 0;
}
/* Places no call; hands back a fresh call id. */
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1call_1make_1call6(JNIEnv *env, jclass cls, jlong ptr, jobject self, jlong group, jobject groupSelf, jintArray callId) {
    jint id = next_id();
    if (callId != NULL && (*env)->GetArrayLength(env, callId) > 0) {
        (*env)->SetIntArrayRegion(env, callId, 0, 1, &id);
    }
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1aud_1set_1aac_1param(JNIEnv *env, jclass cls, jint a1, jstring a2, jstring a3, jint a4, jint a5, jint a6, jstring a7) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1call_1send_1request(JNIEnv *env, jclass cls, jint a1, jstring a2, jstring a3, jstring a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1set_1vid_1codec_1bitrate(JNIEnv *env, jclass cls, jstring a1, jint a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1set_1vid_1codec_1size(JNIEnv *env, jclass cls, jstring a1, jint a2, jint a3) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1set_1vid_1framesize(JNIEnv *env, jclass cls, jint a1, jint a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_hm_hrsp_vapiJNI_vsip_1call_1hangup(JNIEnv *env, jclass cls, jint a1, jint a2, jstring a3) {
    return 0;
}
