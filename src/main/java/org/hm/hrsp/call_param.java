package org.hm.hrsp;

/**
 * Java view of the native parameters of an outgoing VSIP call (account, destination, identity,
 * resource id, credentials, options, keep-alive interval). Each accessor reads or writes one field
 * through vapiJNI and passes the wrapper itself, which keeps it reachable while the native call
 * runs.
 */
public class call_param {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected call_param(long cPtr, boolean owned) {
    swigCMemOwn = owned;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(call_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_call_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public int getAcc_id() {
    return vapiJNI.call_param_acc_id_get(swigCPtr, this);
  }

  public void setAcc_id(int value) {
    vapiJNI.call_param_acc_id_set(swigCPtr, this, value);
  }

  public void setDest(String value) {
    vapiJNI.call_param_dest_set(swigCPtr, this, value);
  }

  public void setIdentity(String value) {
    vapiJNI.call_param_identity_set(swigCPtr, this, value);
  }

  public void setResid(String value) {
    vapiJNI.call_param_resid_set(swigCPtr, this, value);
  }

  public void setUser_name(String value) {
    vapiJNI.call_param_user_name_set(swigCPtr, this, value);
  }

  public void setPasswd(String value) {
    vapiJNI.call_param_passwd_set(swigCPtr, this, value);
  }

  public void setOptions(int value) {
    vapiJNI.call_param_options_set(swigCPtr, this, value);
  }

  public void setKa_interval(int value) {
    vapiJNI.call_param_ka_interval_set(swigCPtr, this, value);
  }

  public call_param() {
    this(vapiJNI.new_call_param(), true);
  }
}
