/*
 * Wraps one native unit record reached through RTMPPJNI. Each getter and setter passes the stored
 * native address to a static native call, so field values live on the native side and are not
 * cached in Java. The public constructor allocates a record that this wrapper owns. delete
 * releases it at most once and zeroes the address, and finalize calls delete as a fallback.
 */
package org.dortavo.rtmpp;

public class nalu_unit_t {
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native record. The protected constructor can wrap a
   * borrowed address with false.
   */
  protected boolean swigCMemOwn;

  protected nalu_unit_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(nalu_unit_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        // The flag is cleared before the native free, so a later delete from finalize cannot free
        // the record a second time.
        swigCMemOwn = false;
        RTMPPJNI.delete_nalu_unit_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public byte[] getData() {
    return RTMPPJNI.nalu_unit_t_data_get(swigCPtr, this);
  }

  public long getLeft_size() {
    return RTMPPJNI.nalu_unit_t_left_size_get(swigCPtr, this);
  }

  public long getSize() {
    return RTMPPJNI.nalu_unit_t_size_get(swigCPtr, this);
  }

  public long getTotal_size() {
    return RTMPPJNI.nalu_unit_t_total_size_get(swigCPtr, this);
  }

  public int getType() {
    return RTMPPJNI.nalu_unit_t_type_get(swigCPtr, this);
  }

  public void setData(byte[] value) {
    RTMPPJNI.nalu_unit_t_data_set(swigCPtr, this, value);
  }

  public void setLeft_size(long value) {
    RTMPPJNI.nalu_unit_t_left_size_set(swigCPtr, this, value);
  }

  public void setSize(long value) {
    RTMPPJNI.nalu_unit_t_size_set(swigCPtr, this, value);
  }

  public void setTotal_size(long value) {
    RTMPPJNI.nalu_unit_t_total_size_set(swigCPtr, this, value);
  }

  public void setType(int value) {
    RTMPPJNI.nalu_unit_t_type_set(swigCPtr, this, value);
  }

  public nalu_unit_t() {
    this(RTMPPJNI.new_nalu_unit_t(), true);
  }

}
