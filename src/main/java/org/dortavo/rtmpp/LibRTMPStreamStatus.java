/*
 * Wraps a native stream-status record of ten int fields. These are audio, video and total
 * bitrates, audio and video frame rates, and a second set of the same five under names prefixed
 * with i. Each getter reads and each setter writes the native field through RTMPPJNI, so a value
 * set here is seen at once by native code holding the same pointer. Objects of this type are
 * passed to LibRTMPPublish.notifyStreamStatusChanged.
 */
package org.dortavo.rtmpp;

public class LibRTMPStreamStatus {
  /**
   * Address of the native record; set by the constructor and cleared to 0 only by delete.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LibRTMPStreamStatus(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LibRTMPStreamStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases the record only when owned; in either case the pointer becomes 0, so a second call,
   * such as from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RTMPPJNI.delete_LibRTMPStreamStatus(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public int getABitrate() {
    return RTMPPJNI.LibRTMPStreamStatus_aBitrate_get(swigCPtr, this);
  }

  public int getAudioFps() {
    return RTMPPJNI.LibRTMPStreamStatus_audioFps_get(swigCPtr, this);
  }

  public int getIABitrate() {
    return RTMPPJNI.LibRTMPStreamStatus_iABitrate_get(swigCPtr, this);
  }

  public int getIVBitrate() {
    return RTMPPJNI.LibRTMPStreamStatus_iVBitrate_get(swigCPtr, this);
  }

  public int getIaudioFps() {
    return RTMPPJNI.LibRTMPStreamStatus_iaudioFps_get(swigCPtr, this);
  }

  public int getItotalAVBitrate() {
    return RTMPPJNI.LibRTMPStreamStatus_itotalAVBitrate_get(swigCPtr, this);
  }

  public int getIvideoFps() {
    return RTMPPJNI.LibRTMPStreamStatus_ivideoFps_get(swigCPtr, this);
  }

  public int getTotalAVBitrate() {
    return RTMPPJNI.LibRTMPStreamStatus_totalAVBitrate_get(swigCPtr, this);
  }

  public int getVBitrate() {
    return RTMPPJNI.LibRTMPStreamStatus_vBitrate_get(swigCPtr, this);
  }

  public int getVideoFps() {
    return RTMPPJNI.LibRTMPStreamStatus_videoFps_get(swigCPtr, this);
  }

  public void setABitrate(int value) {
    RTMPPJNI.LibRTMPStreamStatus_aBitrate_set(swigCPtr, this, value);
  }

  public void setAudioFps(int value) {
    RTMPPJNI.LibRTMPStreamStatus_audioFps_set(swigCPtr, this, value);
  }

  public void setIABitrate(int value) {
    RTMPPJNI.LibRTMPStreamStatus_iABitrate_set(swigCPtr, this, value);
  }

  public void setIVBitrate(int value) {
    RTMPPJNI.LibRTMPStreamStatus_iVBitrate_set(swigCPtr, this, value);
  }

  public void setIaudioFps(int value) {
    RTMPPJNI.LibRTMPStreamStatus_iaudioFps_set(swigCPtr, this, value);
  }

  public void setItotalAVBitrate(int value) {
    RTMPPJNI.LibRTMPStreamStatus_itotalAVBitrate_set(swigCPtr, this, value);
  }

  public void setIvideoFps(int value) {
    RTMPPJNI.LibRTMPStreamStatus_ivideoFps_set(swigCPtr, this, value);
  }

  public void setTotalAVBitrate(int value) {
    RTMPPJNI.LibRTMPStreamStatus_totalAVBitrate_set(swigCPtr, this, value);
  }

  public void setVBitrate(int value) {
    RTMPPJNI.LibRTMPStreamStatus_vBitrate_set(swigCPtr, this, value);
  }

  public void setVideoFps(int value) {
    RTMPPJNI.LibRTMPStreamStatus_videoFps_set(swigCPtr, this, value);
  }

  /**
   * Dropping ownership before delete keeps the native record alive and only cuts the link from
   * this object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    RTMPPJNI.LibRTMPStreamStatus_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RTMPPJNI.LibRTMPStreamStatus_change_ownership(this, swigCPtr, true);
  }

  /**
   * Creates an owned native record, then connects it to this Java object.
   */
  public LibRTMPStreamStatus() {
    this(RTMPPJNI.new_LibRTMPStreamStatus(), true);
    RTMPPJNI.LibRTMPStreamStatus_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
