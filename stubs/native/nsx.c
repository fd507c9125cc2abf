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
JNIEXPORT jint JNICALL Java_com_hm_ns_NsUtil_write(JNIEnv *env, jobject self, jlong a1, jobject a2, jint a3) {
    return 0;
}
