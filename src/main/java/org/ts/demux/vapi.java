/*
 * Thin static facade over vapiJNI. setCallbackObject passes both the native address and the
 * object, and a null callback passes address 0.
 */
package org.ts.demux;

public class vapi {
  public static void setCallbackObject(Callback cb) {
    vapiJNI.setCallbackObject(Callback.getCPtr(cb), cb);
  }

  public static int ts_close(long handle) {
    return vapiJNI.ts_close(handle);
  }

  public static long ts_open(int stream_id, int track_id) {
    return vapiJNI.ts_open(stream_id, track_id);
  }

  public static int ts_read_frame(long handle, byte[] buf, int buf_size) {
    return vapiJNI.ts_read_frame(handle, buf, buf_size);
  }

}
