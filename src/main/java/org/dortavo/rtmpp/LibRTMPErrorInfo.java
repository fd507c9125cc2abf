/*
 * Wraps a native error record holding a code, a state and a reason text, reached through the
 * pointer kept in swigCPtr. Each getter and setter passes that pointer and this object to
 * RTMPPJNI, so the values live in native memory, not in Java fields. delete releases the native
 * record only when this wrapper owns it. The ownership methods flip that flag and tell the native
 * side.
 */
package org.dortavo.rtmpp;

public class LibRTMPErrorInfo {
  /**
   * Native address of the record; 0 means none, and delete then does nothing.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LibRTMPErrorInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LibRTMPErrorInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RTMPPJNI.delete_LibRTMPErrorInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public int getCode() {
    return RTMPPJNI.LibRTMPErrorInfo_code_get(swigCPtr, this);
  }

  public String getReason() {
    return RTMPPJNI.LibRTMPErrorInfo_reason_get(swigCPtr, this);
  }

  public int getState() {
    return RTMPPJNI.LibRTMPErrorInfo_state_get(swigCPtr, this);
  }

  public void setCode(int value) {
    RTMPPJNI.LibRTMPErrorInfo_code_set(swigCPtr, this, value);
  }

  public void setReason(String value) {
    RTMPPJNI.LibRTMPErrorInfo_reason_set(swigCPtr, this, value);
  }

  public void setState(int value) {
    RTMPPJNI.LibRTMPErrorInfo_state_set(swigCPtr, this, value);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    RTMPPJNI.LibRTMPErrorInfo_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RTMPPJNI.LibRTMPErrorInfo_change_ownership(this, swigCPtr, true);
  }

  public LibRTMPErrorInfo() {
    this(RTMPPJNI.new_LibRTMPErrorInfo(), true);
    RTMPPJNI.LibRTMPErrorInfo_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
