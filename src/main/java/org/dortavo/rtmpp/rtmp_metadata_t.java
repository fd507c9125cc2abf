/*
 * Gives Java access to a native stream metadata record: video size and frame rate, an audio
 * presence flag, and audio channel, rate and sample-size fields. Every accessor forwards to
 * RTMPPJNI with the stored address, so reads always see the current native values. The no-argument
 * constructor allocates an owned record. delete frees it once and zeroes the address.
 */
package org.dortavo.rtmpp;

public class rtmp_metadata_t {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing address. With cMemoryOwn false, delete only clears the address and leaves
   * the native memory alone.
   */
  protected rtmp_metadata_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(rtmp_metadata_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        RTMPPJNI.delete_rtmp_metadata_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public long getAudio_channels() {
    return RTMPPJNI.rtmp_metadata_t_audio_channels_get(swigCPtr, this);
  }

  public long getAudio_sample_rate() {
    return RTMPPJNI.rtmp_metadata_t_audio_sample_rate_get(swigCPtr, this);
  }

  public long getAudio_sample_size() {
    return RTMPPJNI.rtmp_metadata_t_audio_sample_size_get(swigCPtr, this);
  }

  public long getFps() {
    return RTMPPJNI.rtmp_metadata_t_fps_get(swigCPtr, this);
  }

  /**
   * Returned as a plain int rather than a boolean. Nothing on the Java side limits it to 0 or 1.
   */
  public int getHas_audio() {
    return RTMPPJNI.rtmp_metadata_t_has_audio_get(swigCPtr, this);
  }

  public long getHeight() {
    return RTMPPJNI.rtmp_metadata_t_height_get(swigCPtr, this);
  }

  public long getWidth() {
    return RTMPPJNI.rtmp_metadata_t_width_get(swigCPtr, this);
  }

  public void setAudio_channels(long value) {
    RTMPPJNI.rtmp_metadata_t_audio_channels_set(swigCPtr, this, value);
  }

  public void setAudio_sample_rate(long value) {
    RTMPPJNI.rtmp_metadata_t_audio_sample_rate_set(swigCPtr, this, value);
  }

  public void setAudio_sample_size(long value) {
    RTMPPJNI.rtmp_metadata_t_audio_sample_size_set(swigCPtr, this, value);
  }

  public void setFps(long value) {
    RTMPPJNI.rtmp_metadata_t_fps_set(swigCPtr, this, value);
  }

  public void setHas_audio(int value) {
    RTMPPJNI.rtmp_metadata_t_has_audio_set(swigCPtr, this, value);
  }

  public void setHeight(long value) {
    RTMPPJNI.rtmp_metadata_t_height_set(swigCPtr, this, value);
  }

  public void setWidth(long value) {
    RTMPPJNI.rtmp_metadata_t_width_set(swigCPtr, this, value);
  }

  public rtmp_metadata_t() {
    // Allocates the native record first and passes true, so this wrapper becomes responsible for
    // freeing it.
    this(RTMPPJNI.new_rtmp_metadata_t(), true);
  }

}
