/*
 * Declares the tsdemux native methods and the director entry point that native code uses to call
 * back into Java. The static block tries to load the library, logs any failure to stderr, and then
 * runs swig_module_init. That call happens whether or not loading succeeded. Callback and vapi
 * depend on this class being initialized first.
 */
package org.ts.demux;

public class vapiJNI {
  public final static native void setCallbackObject(long jarg1, Callback jarg1_);
  public final static native long ts_open(int jarg1, int jarg2);
  public final static native int ts_close(long jarg1);
  public final static native int ts_read_frame(long jarg1, byte[] jarg2, int jarg3);
  public final static native long new_Callback();
  public final static native void delete_Callback(long jarg1);
  public final static native void Callback_director_connect(Callback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void Callback_change_ownership(Callback obj, long cptr, boolean take_or_release);
  public final static native void Callback_on_data(long jarg1, Callback jarg1_, long jarg2, byte[] jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native void Callback_on_dataSwigExplicitCallback(long jarg1, Callback jarg1_, long jarg2, byte[] jarg3, int jarg4, int jarg5, int jarg6, int jarg7);

  /**
   * Called from native code when a connected Callback receives data. It dispatches virtually, so a
   * subclass override of on_data runs.
   */
  public static void SwigDirector_Callback_on_data(Callback self, long timestamp, byte[] data, int data_len, int stream_id, int track_id, int pkt_type) {
    self.on_data(timestamp, data, data_len, stream_id, track_id, pkt_type);
  }

  private final static native void swig_module_init();
  static {
    try {
        System.loadLibrary("tsdemux");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load. \n" + e);
    }
    // Runs once per class load, after the library load attempt.
    swig_module_init();
  }
}
