/*
 * Stand-in for libairplay.so (AirPlay receiver: app.airplay.AirPlayNative): see standin.h.
 */
#include "standin.h"

/* app.airplay.AirPlayNative */
JNIEXPORT jint JNICALL Java_app_airplay_AirPlayNative_startMediaRender(JNIEnv *env, jclass cls, jstring a1, jstring a2, jstring a3, jint a4, jint a5, jint a6, jint a7, jint a8, jobject a9) {
    return 0;
}
JNIEXPORT jint JNICALL Java_app_airplay_AirPlayNative_startPlay(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_app_airplay_AirPlayNative_stopPlay(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jint JNICALL Java_app_airplay_AirPlayNative_stopMediaRender(JNIEnv *env, jclass cls) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_app_airplay_AirPlayNative_responseGenaEvent(JNIEnv *env, jclass cls, jint a1, jbyteArray a2, jbyteArray a3) {
    return JNI_TRUE;
}
JNIEXPORT jint JNICALL Java_app_airplay_AirPlayNative_stopDnsserver(JNIEnv *env, jclass cls) {
    return 0;
}
