/*
 * Java side of a native codec factory whose calls can be served by Java subclasses. The public
 * constructor allocates the native object and connects this instance to it, and CreateDecoder and
 * CreateEncoder return wrappers around native codec objects. Ownership of the native factory moves
 * with swigReleaseOwnership and swigTakeOwnership, and delete() frees it only while it is owned.
 */
package org.almenex.api;

public class VideoCodecExternalFactory {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected VideoCodecExternalFactory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoCodecExternalFactory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clearing ownership first means delete() only zeroes the address and never frees the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    LibavengineJNI.VideoCodecExternalFactory_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    LibavengineJNI.VideoCodecExternalFactory_change_ownership(this, swigCPtr, true);
  }

  public VideoExtDecoder CreateDecoder(int w, int h, int type, byte[] extra_data, int extra_size) {
    // A plain instance uses the ordinary native call. A subclass uses the explicit variant, which
    // runs the native base behaviour instead of dispatching back into the Java override. The
    // result is wrapped without ownership, and a returned 0 becomes null.
    long cPtr = (getClass() == VideoCodecExternalFactory.class) ? LibavengineJNI.VideoCodecExternalFactory_CreateDecoder(swigCPtr, this, w, h, type, extra_data, extra_size) : LibavengineJNI.VideoCodecExternalFactory_CreateDecoderSwigExplicitVideoCodecExternalFactory(swigCPtr, this, w, h, type, extra_data, extra_size);
    return (cPtr == 0) ? null : new VideoExtDecoder(cPtr, false);
  }

  public VideoExtEncoder CreateEncoder(int w, int h, int bitrate, int fps_num, int fps_den, int type) {
    long cPtr = (getClass() == VideoCodecExternalFactory.class) ? LibavengineJNI.VideoCodecExternalFactory_CreateEncoder(swigCPtr, this, w, h, bitrate, fps_num, fps_den, type) : LibavengineJNI.VideoCodecExternalFactory_CreateEncoderSwigExplicitVideoCodecExternalFactory(swigCPtr, this, w, h, bitrate, fps_num, fps_den, type);
    return (cPtr == 0) ? null : new VideoExtEncoder(cPtr, false);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LibavengineJNI.delete_VideoCodecExternalFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public VideoCodecExternalFactory() {
    this(LibavengineJNI.new_VideoCodecExternalFactory(), true);
    LibavengineJNI.VideoCodecExternalFactory_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
