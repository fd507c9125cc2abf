/*
 * Native callback object whose on_data can be overridden in Java. The constructor allocates the
 * native object and connects it as a director, passing the weak-global flag as true. Native code
 * then reaches the Java override through vapiJNI.SwigDirector_Callback_on_data. The ownership
 * methods switch which side frees the native object.
 */
package org.ts.demux;

public class Callback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void on_data(long timestamp, byte[] data, int data_len, int stream_id, int track_id, int pkt_type) {
    // For a plain Callback this calls the native method directly. For a subclass it calls the
    // explicit base version, so super.on_data inside an override does not loop back through the
    // director.
    if(getClass() == Callback.class) {
      vapiJNI.Callback_on_data(swigCPtr, this, timestamp, data, data_len, stream_id, track_id, pkt_type);
    } else {
      vapiJNI.Callback_on_dataSwigExplicitCallback(swigCPtr, this, timestamp, data, data_len, stream_id, track_id, pkt_type);
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Java stops owning the object, and the native side is told through change_ownership.
    swigCMemOwn = false;
    vapiJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    vapiJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  public Callback() {
    this(vapiJNI.new_Callback(), true);
    vapiJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
