/*
 * Exposes the native engine's global functions as static Java methods, each passing its arguments
 * to the matching LibavengineJNI call and returning its result unchanged. No state is kept here.
 * Two methods add Java-side work: avGetNumSlotsForType turns a Mosaic_Type into its int code, and
 * avSessionCreateNew wraps the returned native pointer in an AVSession.
 */
package org.almenex.api;

public class Libavengine {
  public static int OCL_Enable(boolean enable, String cachingName) {
    return LibavengineJNI.OCL_Enable(enable, cachingName);
  }

  /**
   * The native status code is returned as is, and the buffers are handed over without any size or
   * null checks on this side.
   */
  public static int OCL_RGBA2YUV(java.nio.ByteBuffer argbImg, int width, int height, int stride, java.nio.ByteBuffer yuvImg) {
    return LibavengineJNI.OCL_RGBA2YUV(argbImg, width, height, stride, yuvImg);
  }

  public static int OCL_RGBAHandler2YUV(int hndl, java.nio.ByteBuffer argbImg, java.nio.ByteBuffer yuvImg) {
    return LibavengineJNI.OCL_RGBAHandler2YUV(hndl, argbImg, yuvImg);
  }

  public static int OCL_RGBAHandlerCreate(int width, int height, int stride) {
    return LibavengineJNI.OCL_RGBAHandlerCreate(width, height, stride);
  }

  public static int OCL_RGBAHandlerDelete(int hndl) {
    return LibavengineJNI.OCL_RGBAHandlerDelete(hndl);
  }

  public static int OCL_RGBAHandlerIsGPUAccel(int hndl) {
    return LibavengineJNI.OCL_RGBAHandlerIsGPUAccel(hndl);
  }

  public static void avAndroidH264DecAttachObject(int cin, Object obj) {
    LibavengineJNI.avAndroidH264DecAttachObject(cin, obj);
  }

  public static int avGIFSwitchToPICS(String gifFile, String outputPath, int videoWidth, int videoHeight, int firstPicOffsetSeconds) {
    return LibavengineJNI.avGIFSwitchToPICS(gifFile, outputPath, videoWidth, videoHeight, firstPicOffsetSeconds);
  }

  /**
   * mosaicType must not be null, because swigValue() is called on it before the native call. For
   * example, mosaic2x2 is passed as 1 and mosaicCustom as 99.
   */
  public static int avGetNumSlotsForType(Mosaic_Type mosaicType) {
    return LibavengineJNI.avGetNumSlotsForType(mosaicType.swigValue());
  }

  public static void avGlobalAVCallbackMediaDataSwitch(boolean open) {
    LibavengineJNI.avGlobalAVCallbackMediaDataSwitch(open);
  }

  /**
   * A zero pointer becomes null, so callers must check the result. Otherwise the pointer goes into
   * a new AVSession with false as the second argument, whereas AvCallback's own constructor passes
   * true there.
   */
  public static AVSession avSessionCreateNew() {
    long cPtr = LibavengineJNI.avSessionCreateNew();
    return (cPtr == 0) ? null : new AVSession(cPtr, false);
  }

  public static void avSessionSetCashLogPath(String cashPath) {
    LibavengineJNI.avSessionSetCashLogPath(cashPath);
  }

  public static void avSetGolbalUserAgent(String agent) {
    LibavengineJNI.avSetGolbalUserAgent(agent);
  }

  public static String av_get_private_json() {
    return LibavengineJNI.av_get_private_json();
  }

  public static String get_build_date() {
    return LibavengineJNI.get_build_date();
  }

  public static String get_build_time() {
    return LibavengineJNI.get_build_time();
  }

  public static String get_ver_author() {
    return LibavengineJNI.get_ver_author();
  }

  public static String get_ver_author_contact() {
    return LibavengineJNI.get_ver_author_contact();
  }

  public static String get_ver_flag() {
    return LibavengineJNI.get_ver_flag();
  }

  public static int get_ver_major() {
    return LibavengineJNI.get_ver_major();
  }

  public static int get_ver_minor() {
    return LibavengineJNI.get_ver_minor();
  }

  public static int get_ver_rev() {
    return LibavengineJNI.get_ver_rev();
  }

  public static String get_version() {
    return LibavengineJNI.get_version();
  }

  /**
   * Both option setters pass key and value through untouched and return the native int result;
   * nothing is validated here.
   */
  public static int setGlobalOptionInt(String key, int value) {
    return LibavengineJNI.setGlobalOptionInt(key, value);
  }

  public static int setGlobalOptionString(String key, String value) {
    return LibavengineJNI.setGlobalOptionString(key, value);
  }

  public static int vcam_close(int context) {
    return LibavengineJNI.vcam_close(context);
  }

  public static int vcam_open(String path, int width, int height, int format) {
    return LibavengineJNI.vcam_open(path, width, height, format);
  }

  public static int vcam_write(int context, java.nio.ByteBuffer data, int size) {
    return LibavengineJNI.vcam_write(context, data, size);
  }

}
