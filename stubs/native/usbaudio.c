/*
 * Stand-in for libusbaudio.so (USB audio driver: a.b.c.au.UsbAudio): see standin.h.
 */
#include "standin.h"

/* a.b.c.au.UsbAudio */
JNIEXPORT jboolean JNICALL Java_a_b_c_au_UsbAudio_setup(JNIEnv *env, jobject self, jint a1, jint a2, jint a3, jint a4, jint a5, jstring a6, jint a7, jint a8, jint a9) {
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL Java_a_b_c_au_UsbAudio_stop(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}
JNIEXPORT void JNICALL Java_a_b_c_au_UsbAudio_loop(JNIEnv *env, jobject self) {
}
JNIEXPORT jint JNICALL Java_a_b_c_au_UsbAudio_measure(JNIEnv *env, jobject self) {
    return 0;
}
JNIEXPORT void JNICALL Java_a_b_c_au_UsbAudio_close(JNIEnv *env, jobject self) {
}
