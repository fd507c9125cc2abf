/*
 * Wraps a long handle to a record of four int fields and one String field, key, forwarding every
 * read and write with the handle and this object to a matching static vapiJNI call. The public
 * constructor creates and owns a record; delete, also run by finalize, hands an owned record to
 * vapiJNI once and then zeroes the handle.
 */
package org.hm.hrsp;

public class srtp_crypto_param {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected srtp_crypto_param(long cPtr, boolean owned) {
    swigCMemOwn = owned;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(srtp_crypto_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The ownership flag is cleared before the deleting call, so even a repeated call cannot delete
   * the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_srtp_crypto_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public int getDisablest() {
    return vapiJNI.srtp_crypto_param_disablest_get(swigCPtr, this);
  }

  public int getHead() {
    return vapiJNI.srtp_crypto_param_head_get(swigCPtr, this);
  }

  public String getKey() {
    return vapiJNI.srtp_crypto_param_key_get(swigCPtr, this);
  }

  public int getLen() {
    return vapiJNI.srtp_crypto_param_len_get(swigCPtr, this);
  }

  public int getProfile_type() {
    return vapiJNI.srtp_crypto_param_profile_type_get(swigCPtr, this);
  }

  public void setDisablest(int value) {
    vapiJNI.srtp_crypto_param_disablest_set(swigCPtr, this, value);
  }

  public void setHead(int value) {
    vapiJNI.srtp_crypto_param_head_set(swigCPtr, this, value);
  }

  public void setKey(String value) {
    vapiJNI.srtp_crypto_param_key_set(swigCPtr, this, value);
  }

  public void setLen(int value) {
    vapiJNI.srtp_crypto_param_len_set(swigCPtr, this, value);
  }

  public void setProfile_type(int value) {
    vapiJNI.srtp_crypto_param_profile_type_set(swigCPtr, this, value);
  }

  /**
   * Marks the new record owned, so this wrapper is the one that deletes it.
   */
  public srtp_crypto_param() {
    this(vapiJNI.new_srtp_crypto_param(), true);
  }

}
