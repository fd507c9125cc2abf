/*
 * Wraps one native group parameter record, reached through the address swigCPtr. Its SSRC, FEC
 * payload type and four card port fields are exposed as getters and setters that each pass the
 * address to a vapiJNI accessor. The public constructor allocates a record and owns it. delete
 * frees an owned record once and zeroes the address, and finalize calls delete when the wrapper is
 * collected.
 */
package org.hm.hrsp;

public class vsip_group_param {
  private long swigCPtr;
  /**
   * True only when this wrapper must free the record. The protected constructor can wrap an
   * address with false, and delete then drops the address without freeing it.
   */
  protected boolean swigCMemOwn;

  protected vsip_group_param(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(vsip_group_param obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the free call, so a second delete or the later finalize
        // cannot free the same record again.
        swigCMemOwn = false;
        vapiJNI.delete_vsip_group_param(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public long getAudio_ssrc() {
    return vapiJNI.vsip_group_param_audio_ssrc_get(swigCPtr, this);
  }

  public int getCard_port1() {
    return vapiJNI.vsip_group_param_card_port1_get(swigCPtr, this);
  }

  public int getCard_port2() {
    return vapiJNI.vsip_group_param_card_port2_get(swigCPtr, this);
  }

  public int getCard_port3() {
    return vapiJNI.vsip_group_param_card_port3_get(swigCPtr, this);
  }

  public int getCard_port4() {
    return vapiJNI.vsip_group_param_card_port4_get(swigCPtr, this);
  }

  public int getFec_pt() {
    return vapiJNI.vsip_group_param_fec_pt_get(swigCPtr, this);
  }

  public long getFec_ssrc() {
    return vapiJNI.vsip_group_param_fec_ssrc_get(swigCPtr, this);
  }

  public long getVideo_ssrc() {
    return vapiJNI.vsip_group_param_video_ssrc_get(swigCPtr, this);
  }

  public void setAudio_ssrc(long value) {
    vapiJNI.vsip_group_param_audio_ssrc_set(swigCPtr, this, value);
  }

  public void setCard_port1(int value) {
    vapiJNI.vsip_group_param_card_port1_set(swigCPtr, this, value);
  }

  public void setCard_port2(int value) {
    vapiJNI.vsip_group_param_card_port2_set(swigCPtr, this, value);
  }

  public void setCard_port3(int value) {
    vapiJNI.vsip_group_param_card_port3_set(swigCPtr, this, value);
  }

  public void setCard_port4(int value) {
    vapiJNI.vsip_group_param_card_port4_set(swigCPtr, this, value);
  }

  public void setFec_pt(int value) {
    vapiJNI.vsip_group_param_fec_pt_set(swigCPtr, this, value);
  }

  public void setFec_ssrc(long value) {
    vapiJNI.vsip_group_param_fec_ssrc_set(swigCPtr, this, value);
  }

  public void setVideo_ssrc(long value) {
    vapiJNI.vsip_group_param_video_ssrc_set(swigCPtr, this, value);
  }

  public vsip_group_param() {
    this(vapiJNI.new_vsip_group_param(), true);
  }

}
