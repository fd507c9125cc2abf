/*
 * Stand-in for libtsdemux.so (TS demuxer: org.ts.demux.vapiJNI): see standin.h.
 */
#include "standin.h"

/* org.ts.demux.vapiJNI */
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_setCallbackObject(JNIEnv *env, jclass cls, jlong a1, jobject a2) {
}
JNIEXPORT jlong JNICALL Java_org_ts_demux_vapiJNI_ts_1open(JNIEnv *env, jclass cls, jint a1, jint a2) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_org_ts_demux_vapiJNI_ts_1close(JNIEnv *env, jclass cls, jlong a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_org_ts_demux_vapiJNI_ts_1read_1frame(JNIEnv *env, jclass cls, jlong a1, jbyteArray a2, jint a3) {
    return 0;
}
JNIEXPORT jlong JNICALL Java_org_ts_demux_vapiJNI_new_1Callback(JNIEnv *env, jclass cls) {
    return next_handle();
}
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_delete_1Callback(JNIEnv *env, jclass cls, jlong a1) {
}
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_Callback_1director_1connect(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3, jboolean a4) {
}
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_Callback_1change_1ownership(JNIEnv *env, jclass cls, jobject a1, jlong a2, jboolean a3) {
}
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_Callback_1on_1data(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jbyteArray a4, jint a5, jint a6, jint a7, jint a8) {
}
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_Callback_1on_1dataSwigExplicitCallback(JNIEnv *env, jclass cls, jlong a1, jobject a2, jlong a3, jbyteArray a4, jint a5, jint a6, jint a7, jint a8) {
}
JNIEXPORT void JNICALL Java_org_ts_demux_vapiJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
}
