/*
 * Wraps a handle, held as a long, to a record kept outside the Java object, and exposes its fields
 * (ints and Strings) through getter/setter pairs that pass the handle and this object to a
 * matching static vapiJNI call. The public constructor obtains a new record from vapiJNI and marks
 * it owned, while the protected one wraps an existing handle with the ownership the caller gives.
 * delete hands an owned record to vapiJNI for deletion at most once and then zeroes the handle,
 * and finalize calls delete when the object is collected. After delete, the accessors still
 * forward the zeroed handle.
 */
package org.hm.hrsp;

public class incoming_param {
  /**
   * True when this wrapper must delete the record behind swigCPtr; delete clears it before the
   * deleting call, so a repeated delete never passes the same record again.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected incoming_param(long cPtr, boolean owned) {
    swigCMemOwn = owned;
    swigCPtr = cPtr;
  }

  /**
   * Returns obj's raw handle, or 0 when obj is null, so an absent wrapper becomes a zero handle.
   */
  protected static long getCPtr(incoming_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so that two threads, or a thread and finalize, cannot both see a nonzero handle
   * and delete the same record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_incoming_param(swigCPtr);
      }
      // Zeroed whether or not the record was owned, so a wrapper around a borrowed handle just
      // detaches without deleting anything.
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public int getAcc_id() {
    return vapiJNI.incoming_param_acc_id_get(swigCPtr, this);
  }

  public int getAnswer_after() {
    return vapiJNI.incoming_param_answer_after_get(swigCPtr, this);
  }

  public int getCall_id() {
    return vapiJNI.incoming_param_call_id_get(swigCPtr, this);
  }

  public String getConf_info() {
    return vapiJNI.incoming_param_conf_info_get(swigCPtr, this);
  }

  public String getDest() {
    return vapiJNI.incoming_param_dest_get(swigCPtr, this);
  }

  public String getFrom_displayname() {
    return vapiJNI.incoming_param_from_displayname_get(swigCPtr, this);
  }

  public String getFrom_user() {
    return vapiJNI.incoming_param_from_user_get(swigCPtr, this);
  }

  public int getIsfocus() {
    return vapiJNI.incoming_param_isfocus_get(swigCPtr, this);
  }

  public String getRaddr() {
    return vapiJNI.incoming_param_raddr_get(swigCPtr, this);
  }

  public String getRemote() {
    return vapiJNI.incoming_param_remote_get(swigCPtr, this);
  }

  public String getResid() {
    return vapiJNI.incoming_param_resid_get(swigCPtr, this);
  }

  public int getRport() {
    return vapiJNI.incoming_param_rport_get(swigCPtr, this);
  }

  public String getTo_displayname() {
    return vapiJNI.incoming_param_to_displayname_get(swigCPtr, this);
  }

  public String getTo_user() {
    return vapiJNI.incoming_param_to_user_get(swigCPtr, this);
  }

  public String getUser_agent() {
    return vapiJNI.incoming_param_user_agent_get(swigCPtr, this);
  }

  public void setAcc_id(int value) {
    vapiJNI.incoming_param_acc_id_set(swigCPtr, this, value);
  }

  public void setAnswer_after(int value) {
    vapiJNI.incoming_param_answer_after_set(swigCPtr, this, value);
  }

  public void setCall_id(int value) {
    vapiJNI.incoming_param_call_id_set(swigCPtr, this, value);
  }

  public void setConf_info(String value) {
    vapiJNI.incoming_param_conf_info_set(swigCPtr, this, value);
  }

  public void setDest(String value) {
    vapiJNI.incoming_param_dest_set(swigCPtr, this, value);
  }

  public void setFrom_displayname(String value) {
    vapiJNI.incoming_param_from_displayname_set(swigCPtr, this, value);
  }

  public void setFrom_user(String value) {
    vapiJNI.incoming_param_from_user_set(swigCPtr, this, value);
  }

  public void setIsfocus(int value) {
    vapiJNI.incoming_param_isfocus_set(swigCPtr, this, value);
  }

  public void setRaddr(String value) {
    vapiJNI.incoming_param_raddr_set(swigCPtr, this, value);
  }

  public void setRemote(String value) {
    vapiJNI.incoming_param_remote_set(swigCPtr, this, value);
  }

  public void setResid(String value) {
    vapiJNI.incoming_param_resid_set(swigCPtr, this, value);
  }

  public void setRport(int value) {
    vapiJNI.incoming_param_rport_set(swigCPtr, this, value);
  }

  public void setTo_displayname(String value) {
    vapiJNI.incoming_param_to_displayname_set(swigCPtr, this, value);
  }

  public void setTo_user(String value) {
    vapiJNI.incoming_param_to_user_set(swigCPtr, this, value);
  }

  public void setUser_agent(String value) {
    vapiJNI.incoming_param_user_agent_set(swigCPtr, this, value);
  }

  /**
   * Obtains a fresh record from vapiJNI and marks it owned, so delete or finalize will pass it
   * back for deletion.
   */
  public incoming_param() {
    this(vapiJNI.new_incoming_param(), true);
  }

}
