/*
 * Stand-in for libnsx.so (noise suppression: com.hm.ns.NsUtil): see standin.h.
 */
#include "standin.h"

/* com.hm.ns.NsUtil */
JNIEXPORT jlong JNICALL Java_com_hm_ns_NsUtil_create(JNIEnv *env, jobject self, jlong a1) {
    return next_handle();
}
JNIEXPORT jint JNICALL Java_com_hm_ns_NsUtil_delete(JNIEnv *env, jobject self, jlong a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_hm_ns_NsUtil_addns(JNIEnv *env, jobject self, jlong a1, jint a2, jint a3, jint a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_hm_ns_NsUtil_deletens(JNIEnv *env, jobject self, jlong a1) {
    return 0;
}
/* No suppression: the block goes back unchanged to noise.NsHelper.onData, where the real
 * library delivers its processed audio. */
JNIEXPORT jint JNICALL Java_com_hm_ns_NsUtil_write(JNIEnv *env, jobject self, jlong a1, jobject a2, jint a3) {
    jclass helper = (*env)->FindClass(env, "noise/NsHelper");
    if (helper == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID onData = (*env)->GetStaticMethodID(env, helper, "onData", "(JLjava/nio/ByteBuffer;I)V");
    if (onData == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    (*env)->CallStaticVoidMethod(env, helper, onData, a1, a2, a3);
    return 0;
}
