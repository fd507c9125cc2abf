/*
 * Stand-in for liboemsdk.so (USB HDMI capture frontend: com.galnoria.jar.GALNORIA): see standin.h.
 * The frontend reports a locked 30 fps input in video standard 1 (the driver default) with 48 kHz
 * audio, no HDCP and no input-source timer event.
 */
#include "standin.h"

/* com.galnoria.jar.GALNORIA */
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1capturestart(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1frontend_1ishdcpon(JNIEnv *env, jobject self, jint a1, jint a2) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1frontend_1islocked(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 1;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1get_1audiosamplerate(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 48000;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1get_1videoframerate(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 30;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1init(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1inputsource(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1read_1videostandard(JNIEnv *env, jobject self, jint a1, jint a2) {
    return 1;
}
JNIEXPORT jboolean JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1setup_1scaler(JNIEnv *env, jobject self, jint a1, jint a2, jint a3) {
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1timer(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_galnoria_jar_GALNORIA_OEMSDK_1videostandard(JNIEnv *env, jobject self, jint a1, jint a2, jint a3, jboolean a4) {
    return 0;
}
