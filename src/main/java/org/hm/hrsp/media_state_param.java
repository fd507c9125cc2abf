/*
 * Wraps a long handle to a record of six int fields and reads or writes each field by passing the
 * handle and this object to a matching static vapiJNI call. Ownership is tracked by a flag: only
 * an owned record is passed to vapiJNI for deletion, at most once, by delete or by finalize.
 */
package org.hm.hrsp;

public class media_state_param {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected media_state_param(long cPtr, boolean owned) {
    swigCMemOwn = owned;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media_state_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The nonzero check and the cleared ownership flag together mean a second call, for example from
   * finalize after an explicit delete, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_media_state_param(swigCPtr);
      }
      // Cleared even for an unowned handle, so the wrapper stops pointing at a record it never
      // deletes.
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public int getAud_cnt() {
    return vapiJNI.media_state_param_aud_cnt_get(swigCPtr, this);
  }

  public int getBfcp_cnt() {
    return vapiJNI.media_state_param_bfcp_cnt_get(swigCPtr, this);
  }

  public int getCall_id() {
    return vapiJNI.media_state_param_call_id_get(swigCPtr, this);
  }

  public int getHas_rtsp() {
    return vapiJNI.media_state_param_has_rtsp_get(swigCPtr, this);
  }

  public int getMedia_status() {
    return vapiJNI.media_state_param_media_status_get(swigCPtr, this);
  }

  public int getVid_cnt() {
    return vapiJNI.media_state_param_vid_cnt_get(swigCPtr, this);
  }

  public void setAud_cnt(int value) {
    vapiJNI.media_state_param_aud_cnt_set(swigCPtr, this, value);
  }

  public void setBfcp_cnt(int value) {
    vapiJNI.media_state_param_bfcp_cnt_set(swigCPtr, this, value);
  }

  public void setCall_id(int value) {
    vapiJNI.media_state_param_call_id_set(swigCPtr, this, value);
  }

  public void setHas_rtsp(int value) {
    vapiJNI.media_state_param_has_rtsp_set(swigCPtr, this, value);
  }

  public void setMedia_status(int value) {
    vapiJNI.media_state_param_media_status_set(swigCPtr, this, value);
  }

  public void setVid_cnt(int value) {
    vapiJNI.media_state_param_vid_cnt_set(swigCPtr, this, value);
  }

  /**
   * Allocates through vapiJNI and owns the result.
   */
  public media_state_param() {
    this(vapiJNI.new_media_state_param(), true);
  }

}
