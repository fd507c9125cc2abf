/*
 * Stand-in for the native media engine and device drivers that the app loads with
 * System.loadLibrary (avengine, avengine-n8, xmedia, tsdemux, xutils, jniinterface, airplay,
 * usb1.0, usbaudio, nsx, oemsdk). The real libraries are not rebuilt: these plain C files give
 * each JNI entry that the Java code calls a body that returns a plain value (0 for status codes,
 * a fresh positive id or non-zero handle for create calls, true for setup calls, false for "is"
 * queries, empty strings and arrays; the VSIP call structs keep what is set on them), so the
 * Java side loads and runs. Built by build/prepare.sh into target/native/lib<name>.so.
 */
#ifndef STANDIN_H
#define STANDIN_H
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* Handles are opaque to the Java side; the stand-in never dereferences them. */
static jlong standin_handle_counter = 0x1000;

static jlong next_handle(void) {
    return __atomic_add_fetch(&standin_handle_counter, 16, __ATOMIC_SEQ_CST);
}

/* Ids of engine objects (mixers, ports, recorders, sessions): small, positive and distinct. */
static jint standin_id_counter = 0;

static jint next_id(void) {
    return __atomic_add_fetch(&standin_id_counter, 1, __ATOMIC_SEQ_CST);
}

static jbyteArray bytes_of(JNIEnv *env, const char *s) {
    jsize n = (jsize) strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a != NULL) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    return a;
}

/* A malloc'd UTF-8 copy of a Java string (NULL for null); the caller frees it. */
static char *copy_string(JNIEnv *env, jstring value) {
    if (value == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = chars == NULL ? NULL : strdup(chars);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
#endif
