/*
 * Declares the static native entry points of the xmedia library: constant getters, an init call,
 * NV21 rotation and YUV format switching. The static block loads the library when the class is
 * first used. A load failure is only printed to stderr, so later native calls fail instead.
 */
package org.dortavo.xmedia;

public class LibXMediaJNI {
  static {
    try {
        System.loadLibrary("xmedia");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load. \n" + e);
    }
  }

  /**
   * These constants are fetched from native code at call time rather than stored as Java literals.
   */
  public final static native int LIBMEDIA_SE_MOVE_RIGHT_get();
  public final static native int LIBMEDIA_SE_MOVE_LEFT_get();
  public final static native int LIBMEDIA_SE_DONT_MOVE_get();
  public final static native int LIBMEDIA_SE_UNKNOW_get();
  public final static native int PIX_FMT_YUV_NV12_get();
  public final static native int PIX_FMT_YUV_NV21_get();
  public final static native int PIX_FMT_YUV_I420_get();
  public final static native int PIX_FMT_YUV_YV12_get();
  public final static native int PIX_FMT_MAX_SIZE_get();
  public final static native void LibMediaInit();
  public final static native int LibMediaNV21Rotate(int jarg1, byte[] jarg2, int jarg3, int jarg4, byte[] jarg5, int[] jarg6, int[] jarg7);
  public final static native int LibMediaFmtYUVSwitch(int jarg1, int jarg2, byte[] jarg3, int jarg4, int jarg5);
}
