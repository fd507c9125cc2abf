/*
 * Stand-in for libxutils.so (YUV utilities: org.hm.utils.LibYuvUtilJNI): see standin.h.
 */
#include "standin.h"

/* org.hm.utils.LibYuvUtilJNI */
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_ABGRToI420Buffer(JNIEnv *env, jclass cls, jobject a1, jobject a2, jint a3, jint a4) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_ABGRToNV12Buffer(JNIEnv *env, jclass cls, jobject a1, jobject a2, jint a3, jint a4, jint a5) {
}
JNIEXPORT jbyteArray JNICALL Java_org_hm_utils_LibYuvUtilJNI_GetVersion(JNIEnv *env, jclass cls) {
    return bytes_of(env, "stand-in");
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_I420ToRGBABuffer(JNIEnv *env, jclass cls, jobject a1, jobject a2, jint a3, jint a4) {
}
JNIEXPORT jlong JNICALL Java_org_hm_utils_LibYuvUtilJNI_NV21ToRGBABuffer(JNIEnv *env, jclass cls, jlong a1, jobject a2, jobject a3, jint a4, jint a5, jint a6) {
    return 0;
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_NV21ToUV(JNIEnv *env, jclass cls, jbyteArray a1, jbyteArray a2, jbyteArray a3, jint a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_RGBAToI420(JNIEnv *env, jclass cls, jbyteArray a1, jbyteArray a2, jbyteArray a3, jbyteArray a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_RGBAToNV12(JNIEnv *env, jclass cls, jbyteArray a1, jbyteArray a2, jbyteArray a3, jint a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_RGBAToNV21(JNIEnv *env, jclass cls, jbyteArray a1, jbyteArray a2, jbyteArray a3, jint a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_RGBAToNV21Buffer(JNIEnv *env, jclass cls, jobject a1, jbyteArray a2, jbyteArray a3, jint a4, jint a5) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_YUVToRGBABuffer(JNIEnv *env, jclass cls, jobject a1, jobject a2, jobject a3, jobject a4, jint a5, jint a6) {
}
JNIEXPORT void JNICALL Java_org_hm_utils_LibYuvUtilJNI_releaseNV21ToRGBABuffer(JNIEnv *env, jclass cls, jlong a1) {
}
