/*
 * Wraps a native RTSP client callback: the public constructor allocates the native object and owns
 * it, and each on* method forwards the connection id and event details to its native counterpart.
 * delete() or finalization releases the native object at most once and then zeroes the address.
 */
package org.almenex.api;

public class RTSPClientCallback {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected RTSPClientCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RTSPClientCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clearing swigCMemOwn before the native delete and zeroing swigCPtr after it make repeated
   * calls, including the one from finalize, do nothing further.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LibavengineJNI.delete_RTSPClientCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void onRTSPCConnect(long id, String host, int port) {
    LibavengineJNI.RTSPClientCallback_onRTSPCConnect(swigCPtr, this, id, host, port);
  }

  public void onRTSPCDisconnect(long id) {
    LibavengineJNI.RTSPClientCallback_onRTSPCDisconnect(swigCPtr, this, id);
  }

  public void onRTSPCError(long id, int err) {
    LibavengineJNI.RTSPClientCallback_onRTSPCError(swigCPtr, this, id, err);
  }

  public void onRTSPCPause(long id) {
    LibavengineJNI.RTSPClientCallback_onRTSPCPause(swigCPtr, this, id);
  }

  public void onRTSPCPlay(long id) {
    LibavengineJNI.RTSPClientCallback_onRTSPCPlay(swigCPtr, this, id);
  }

  public void onRTSPCTeardown(long id) {
    LibavengineJNI.RTSPClientCallback_onRTSPCTeardown(swigCPtr, this, id);
  }

  public RTSPClientCallback() {
    this(LibavengineJNI.new_RTSPClientCallback(), true);
  }

}
