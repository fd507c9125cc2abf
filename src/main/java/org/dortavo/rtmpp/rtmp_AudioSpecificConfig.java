/*
 * Exposes a native audio configuration record through RTMPPJNI accessors, using the same ownership
 * scheme as the other wrappers. The public constructor allocates and owns the record, and delete
 * frees it only when owned. After delete, the address is zero. The profile field crosses the
 * native boundary as an int and is converted to or from RTMPAacProfile on each access.
 */
package org.dortavo.rtmpp;

public class rtmp_AudioSpecificConfig {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected rtmp_AudioSpecificConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(rtmp_AudioSpecificConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so that an explicit call racing with finalize cannot both see a non-zero address
   * and free it twice.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        RTMPPJNI.delete_rtmp_AudioSpecificConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public char getChannelConfiguration() {
    return RTMPPJNI.rtmp_AudioSpecificConfig_ChannelConfiguration_get(swigCPtr, this);
  }

  public RTMPAacProfile getObjectProfile() {
    // The native int is mapped back to a constant by RTMPAacProfile.swigToEnum on every call, so
    // no enum value is held in Java.
    return RTMPAacProfile.swigToEnum(RTMPPJNI.rtmp_AudioSpecificConfig_ObjectProfile_get(swigCPtr, this));
  }

  public char getSamplingFrequencyIndex() {
    return RTMPPJNI.rtmp_AudioSpecificConfig_SamplingFrequencyIndex_get(swigCPtr, this);
  }

  public char getTFSpecificConfig() {
    return RTMPPJNI.rtmp_AudioSpecificConfig_TFSpecificConfig_get(swigCPtr, this);
  }

  public void setChannelConfiguration(char value) {
    RTMPPJNI.rtmp_AudioSpecificConfig_ChannelConfiguration_set(swigCPtr, this, value);
  }

  public void setObjectProfile(RTMPAacProfile value) {
    // value.swigValue() is evaluated before the native call, so passing null throws
    // NullPointerException and leaves the field unchanged.
    RTMPPJNI.rtmp_AudioSpecificConfig_ObjectProfile_set(swigCPtr, this, value.swigValue());
  }

  public void setSamplingFrequencyIndex(char value) {
    RTMPPJNI.rtmp_AudioSpecificConfig_SamplingFrequencyIndex_set(swigCPtr, this, value);
  }

  public void setTFSpecificConfig(char value) {
    RTMPPJNI.rtmp_AudioSpecificConfig_TFSpecificConfig_set(swigCPtr, this, value);
  }

  public rtmp_AudioSpecificConfig() {
    this(RTMPPJNI.new_rtmp_AudioSpecificConfig(), true);
  }

}
