/*
 * Wraps a native RTMP publisher and exposes its operations to Java. Setup is done with initialize
 * (a context and a LibRTMPHandler), set_auth_info and open (a URL and a timeout), and data is sent
 * with the push methods. Other methods query the URL, state, connection or metadata, or close the
 * stream. Every public operation passes swigCPtr and this to RTMPPJNI and returns the native int
 * or String unchanged. Each call takes the plain native entry when the object is exactly
 * LibRTMPPublish and the explicit base-class entry when it is a subclass, so subclasses can
 * override methods such as the notify callbacks.
 */
package org.dortavo.rtmpp;

public class LibRTMPPublish {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LibRTMPPublish(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LibRTMPPublish obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * close only forwards to native code; swigCPtr stays set until delete.
   */
  public int close() {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_close(swigCPtr, this); else return RTMPPJNI.LibRTMPPublish_closeSwigExplicitLibRTMPPublish(swigCPtr, this);
  }

  /**
   * Synchronized so a finalizer and an explicit caller cannot both pass the nonzero check and
   * release the native publisher twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RTMPPJNI.delete_LibRTMPPublish(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The metadata goes both as a raw pointer and as the Java object, and the object keeps the
   * wrapper reachable during the call; null becomes pointer 0.
   */
  public int get_meta_data(rtmp_metadata_t meta_data) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_get_meta_data(swigCPtr, this, rtmp_metadata_t.getCPtr(meta_data), meta_data); else return RTMPPJNI.LibRTMPPublish_get_meta_dataSwigExplicitLibRTMPPublish(swigCPtr, this, rtmp_metadata_t.getCPtr(meta_data), meta_data);
  }

  public String get_rtmp_url() {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_get_rtmp_url(swigCPtr, this); else return RTMPPJNI.LibRTMPPublish_get_rtmp_urlSwigExplicitLibRTMPPublish(swigCPtr, this);
  }

  public int get_stream_state() {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_get_stream_state(swigCPtr, this); else return RTMPPJNI.LibRTMPPublish_get_stream_stateSwigExplicitLibRTMPPublish(swigCPtr, this);
  }

  /**
   * A null handler is passed as pointer 0 by LibRTMPHandler.getCPtr; context goes through as a
   * plain Java object.
   */
  public int initialize(Object context, LibRTMPHandler handler) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_initialize(swigCPtr, this, context, LibRTMPHandler.getCPtr(handler), handler); else return RTMPPJNI.LibRTMPPublish_initializeSwigExplicitLibRTMPPublish(swigCPtr, this, context, LibRTMPHandler.getCPtr(handler), handler);
  }

  public int is_connected() {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_is_connected(swigCPtr, this); else return RTMPPJNI.LibRTMPPublish_is_connectedSwigExplicitLibRTMPPublish(swigCPtr, this);
  }

  public int notifyErrorInformation(LibRTMPErrorInfo error_info) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_notifyErrorInformation(swigCPtr, this, LibRTMPErrorInfo.getCPtr(error_info), error_info); else return RTMPPJNI.LibRTMPPublish_notifyErrorInformationSwigExplicitLibRTMPPublish(swigCPtr, this, LibRTMPErrorInfo.getCPtr(error_info), error_info);
  }

  public int notifyStateChanged(int new_state) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_notifyStateChanged(swigCPtr, this, new_state); else return RTMPPJNI.LibRTMPPublish_notifyStateChangedSwigExplicitLibRTMPPublish(swigCPtr, this, new_state);
  }

  public int notifyStreamStatusChanged(LibRTMPStreamStatus stream_status) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_notifyStreamStatusChanged(swigCPtr, this, LibRTMPStreamStatus.getCPtr(stream_status), stream_status); else return RTMPPJNI.LibRTMPPublish_notifyStreamStatusChangedSwigExplicitLibRTMPPublish(swigCPtr, this, LibRTMPStreamStatus.getCPtr(stream_status), stream_status);
  }

  public int open(String rtmp_url, int wait_timeout) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_open(swigCPtr, this, rtmp_url, wait_timeout); else return RTMPPJNI.LibRTMPPublish_openSwigExplicitLibRTMPPublish(swigCPtr, this, rtmp_url, wait_timeout);
  }

  /**
   * The caller supplies the byte count as data_len alongside the array.
   */
  public int push_aac_data(byte[] aac_data, int data_len) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_push_aac_data(swigCPtr, this, aac_data, data_len); else return RTMPPJNI.LibRTMPPublish_push_aac_dataSwigExplicitLibRTMPPublish(swigCPtr, this, aac_data, data_len);
  }

  /**
   * Takes three NAL unit buffers, each paired with its own length, in one call.
   */
  public int push_h264_data(byte[] nalu_data0, int data0_len, byte[] nalu_data1, int data1_len, byte[] nalu_data2, int data2_len) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_push_h264_data(swigCPtr, this, nalu_data0, data0_len, nalu_data1, data1_len, nalu_data2, data2_len); else return RTMPPJNI.LibRTMPPublish_push_h264_dataSwigExplicitLibRTMPPublish(swigCPtr, this, nalu_data0, data0_len, nalu_data1, data1_len, nalu_data2, data2_len);
  }

  public int push_meta_data() {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_push_meta_data(swigCPtr, this); else return RTMPPJNI.LibRTMPPublish_push_meta_dataSwigExplicitLibRTMPPublish(swigCPtr, this);
  }

  /**
   * Unlike the other push methods, no length is passed with data; dts and pts are int timestamps.
   */
  public int push_stream_data(int type, byte[] data, int dts, int pts) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_push_stream_data(swigCPtr, this, type, data, dts, pts); else return RTMPPJNI.LibRTMPPublish_push_stream_dataSwigExplicitLibRTMPPublish(swigCPtr, this, type, data, dts, pts);
  }

  public int set_auth_info(String user, String password) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_set_auth_info(swigCPtr, this, user, password); else return RTMPPJNI.LibRTMPPublish_set_auth_infoSwigExplicitLibRTMPPublish(swigCPtr, this, user, password);
  }

  public int set_meta_data(rtmp_metadata_t meta_data) {
    if (getClass() == LibRTMPPublish.class) return RTMPPJNI.LibRTMPPublish_set_meta_data(swigCPtr, this, rtmp_metadata_t.getCPtr(meta_data), meta_data); else return RTMPPJNI.LibRTMPPublish_set_meta_dataSwigExplicitLibRTMPPublish(swigCPtr, this, rtmp_metadata_t.getCPtr(meta_data), meta_data);
  }

  /**
   * Clearing ownership first makes delete only zero the pointer, leaving the native publisher
   * alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this the native side owns the publisher, so delete and finalize no longer release it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    RTMPPJNI.LibRTMPPublish_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RTMPPJNI.LibRTMPPublish_change_ownership(this, swigCPtr, true);
  }

  /**
   * The log_dir form uses one native constructor variant; the no-argument form below uses the
   * other.
   */
  public LibRTMPPublish(String log_dir) {
    this(RTMPPJNI.new_LibRTMPPublish__SWIG_0(log_dir), true);
    RTMPPJNI.LibRTMPPublish_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public LibRTMPPublish() {
    this(RTMPPJNI.new_LibRTMPPublish__SWIG_1(), true);
    RTMPPJNI.LibRTMPPublish_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
