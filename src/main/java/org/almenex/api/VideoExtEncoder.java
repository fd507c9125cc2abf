/*
 * Wraps a native video encoder object in a Java class whose methods call static LibavengineJNI
 * natives with the native pointer and this instance. It follows the same lifecycle as
 * VideoExtDecoder: the public constructor creates, owns and connects the native object, and delete
 * frees it once when owned. Encoding methods choose the plain native entry for direct instances
 * and the SwigExplicit entry for subclasses. The tag accessors bypass that choice.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class VideoExtEncoder {
  /**
   * Native encoder address used by every call; it becomes 0 after delete.
   */
  private long swigCPtr;
  /**
   * Decides whether delete frees the native encoder or only forgets the pointer.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an already existing native pointer with the given ownership; it neither allocates nor
   * connects.
   */
  protected VideoExtEncoder(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  /**
   * Returns 0 for a null encoder, so null can cross into native code as a null pointer.
   */
  protected static long getCPtr(VideoExtEncoder encoder) {
    return encoder == null ? 0L : encoder.swigCPtr;
  }

  /**
   * Subclasses are routed to the SwigExplicit native entry, so a super call from an override
   * reaches the native base code rather than the override again. Direct instances use the plain
   * entry.
   */
  public int EncodeFrame(int inSize, int outSize) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_EncodeFrame__SWIG_0(this.swigCPtr, this, inSize, outSize) : LibavengineJNI.VideoExtEncoder_EncodeFrameSwigExplicitVideoExtEncoder__SWIG_0(this.swigCPtr, this, inSize, outSize);
  }

  public int FastPictureUpdate() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_FastPictureUpdate(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_FastPictureUpdateSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  public int GetEncodedYuvFormat() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_GetEncodedYuvFormat(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_GetEncodedYuvFormatSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  /**
   * The int array is handed to the native call together with the returned buffer.
   */
  public ByteBuffer GetExtradata(int[] size) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_GetExtradata(this.swigCPtr, this, size) : LibavengineJNI.VideoExtEncoder_GetExtradataSwigExplicitVideoExtEncoder(this.swigCPtr, this, size);
  }

  public ByteBuffer GetInBuffer() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_GetInBuffer(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_GetInBufferSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  /**
   * Dispatched on the runtime class like the other encoding methods, although it returns an Object
   * rather than a buffer or status.
   */
  public Object GetJniObject() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_GetJniObject(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_GetJniObjectSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  public ByteBuffer GetOutBuffer() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_GetOutBuffer__SWIG_0(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_GetOutBufferSwigExplicitVideoExtEncoder__SWIG_0(this.swigCPtr, this);
  }

  public int InitEncoder(int codecType) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_InitEncoder(this.swigCPtr, this, codecType) : LibavengineJNI.VideoExtEncoder_InitEncoderSwigExplicitVideoExtEncoder(this.swigCPtr, this, codecType);
  }

  public boolean IsHWCodec() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_IsHWCodec(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_IsHWCodecSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  public int SetFrameRate(int frameRate, int bitRate, int keyFrameInterval) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_SetFrameRate(this.swigCPtr, this, frameRate, bitRate, keyFrameInterval) : LibavengineJNI.VideoExtEncoder_SetFrameRateSwigExplicitVideoExtEncoder(this.swigCPtr, this, frameRate, bitRate, keyFrameInterval);
  }

  public int SetSize(int width, int height) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_SetSize(this.swigCPtr, this, width, height) : LibavengineJNI.VideoExtEncoder_SetSizeSwigExplicitVideoExtEncoder(this.swigCPtr, this, width, height);
  }

  public int Start() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_Start(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_StartSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  public int Stop() {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_Stop(this.swigCPtr, this) : LibavengineJNI.VideoExtEncoder_StopSwigExplicitVideoExtEncoder(this.swigCPtr, this);
  }

  /**
   * Synchronized and idempotent: ownership is cleared before the native delete, and the pointer is
   * zeroed, so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        LibavengineJNI.delete_VideoExtEncoder(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  /**
   * Covers encoders that were never explicitly deleted; after an explicit delete this call finds
   * pointer 0.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Reads a native field directly, with no subclass branch.
   */
  public int getTag() {
    return LibavengineJNI.VideoExtEncoder_tag_get(this.swigCPtr, this);
  }

  public void setTag(int tag) {
    LibavengineJNI.VideoExtEncoder_tag_set(this.swigCPtr, this, tag);
  }

  /**
   * Gives up ownership before delete, so only the Java pointer is cleared and the native encoder
   * survives.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * Stops delete from freeing the native encoder and informs the native side of the change.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    LibavengineJNI.VideoExtEncoder_change_ownership(this, this.swigCPtr, false);
  }

  /**
   * Makes delete responsible for freeing the native encoder and informs the native side.
   */
  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    LibavengineJNI.VideoExtEncoder_change_ownership(this, this.swigCPtr, true);
  }

  /**
   * Overload that takes the input and output buffers explicitly, with their sizes, and routes by
   * runtime class like the two-int form.
   */
  public int EncodeFrame(ByteBuffer inBuffer, int inSize, ByteBuffer outBuffer, int outSize) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_EncodeFrame__SWIG_1(this.swigCPtr, this, inBuffer, inSize, outBuffer, outSize) : LibavengineJNI.VideoExtEncoder_EncodeFrameSwigExplicitVideoExtEncoder__SWIG_1(this.swigCPtr, this, inBuffer, inSize, outBuffer, outSize);
  }

  public ByteBuffer GetOutBuffer(int[] outSize) {
    return (getClass() == VideoExtEncoder.class) ? LibavengineJNI.VideoExtEncoder_GetOutBuffer__SWIG_1(this.swigCPtr, this, outSize) : LibavengineJNI.VideoExtEncoder_GetOutBufferSwigExplicitVideoExtEncoder__SWIG_1(this.swigCPtr, this, outSize);
  }

  /**
   * The native encoder is created and owned first, and only then connected to this instance,
   * because the connect call uses the stored pointer.
   */
  public VideoExtEncoder() {
    this(LibavengineJNI.new_VideoExtEncoder(), true);
    LibavengineJNI.VideoExtEncoder_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }
}
