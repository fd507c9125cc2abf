/*
 * Wraps a native video decoder object in a Java class. Every method forwards to a static
 * LibavengineJNI native, passing the stored native pointer and this instance. The public
 * constructor creates the native object, marks it as owned and connects it to this instance.
 * delete, which finalize also reaches, frees an owned native object once and then zeroes the
 * pointer. Each decoding method picks one of two native entry points by checking whether the
 * runtime class is exactly VideoExtDecoder. The tag and object accessors read and write native
 * fields without that branch.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class VideoExtDecoder {
  /**
   * Address of the native decoder, passed as the first argument to every native call; delete sets
   * it to 0.
   */
  private long swigCPtr;
  /**
   * When true, delete frees the native object; when false, delete only drops the pointer and the
   * native side keeps the object.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer without creating a native object or connecting it to this
   * instance; ownership is whatever the caller passes.
   */
  protected VideoExtDecoder(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  /**
   * Maps a null wrapper to pointer 0, so callers can pass a missing decoder to native code as a
   * null address.
   */
  protected static long getCPtr(VideoExtDecoder decoder) {
    return decoder == null ? 0L : decoder.swigCPtr;
  }

  /**
   * A direct VideoExtDecoder instance goes to the plain native entry, and any subclass goes to the
   * SwigExplicit entry. With that split, a subclass override that calls super reaches the native
   * base behaviour instead of being dispatched back into its own override. Every other method with
   * this ternary follows the same rule.
   */
  public int Decode(int inSize, int outSize) {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_Decode__SWIG_0(this.swigCPtr, this, inSize, outSize) : LibavengineJNI.VideoExtDecoder_DecodeSwigExplicitVideoExtDecoder__SWIG_0(this.swigCPtr, this, inSize, outSize);
  }

  public int GetDecodeType() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetDecodeType(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetDecodeTypeSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public int GetDecodedYuvFormat() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetDecodedYuvFormat(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetDecodedYuvFormatSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public int GetFictitiousHeight() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetFictitiousHeight(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetFictitiousHeightSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public int GetFictitiousWidth() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetFictitiousWidth(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetFictitiousWidthSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public int GetHeight() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetHeight(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetHeightSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public ByteBuffer GetInBuffer() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetInBuffer(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetInBufferSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public ByteBuffer GetOutBuffer() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetOutBuffer__SWIG_0(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetOutBufferSwigExplicitVideoExtDecoder__SWIG_0(this.swigCPtr, this);
  }

  public int GetWidth() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetWidth(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_GetWidthSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  /**
   * The extraData array and extraDataSize are passed separately, and nothing here checks that the
   * size matches the array length.
   */
  public int InitDecoder(int codecType, int width, int height, byte[] extraData, int extraDataSize) {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_InitDecoder(this.swigCPtr, this, codecType, width, height, extraData, extraDataSize) : LibavengineJNI.VideoExtDecoder_InitDecoderSwigExplicitVideoExtDecoder(this.swigCPtr, this, codecType, width, height, extraData, extraDataSize);
  }

  public boolean IsHWCodec() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_IsHWCodec(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_IsHWCodecSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public int Start() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_Start(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_StartSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  public int Stop() {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_Stop(this.swigCPtr, this) : LibavengineJNI.VideoExtDecoder_StopSwigExplicitVideoExtDecoder(this.swigCPtr, this);
  }

  /**
   * Synchronized so two threads, or finalize racing an explicit call, cannot free the native
   * object twice. Ownership is cleared before the native free, and the pointer is zeroed
   * afterwards, so a second call finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        LibavengineJNI.delete_VideoExtDecoder(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  /**
   * Frees the native object during garbage collection if delete was never called; an explicit
   * delete leaves nothing to do here.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Field accessor on the native object: unlike the decoding methods, it does not branch on the
   * runtime class, so subclasses use the same native entry.
   */
  public Object getObject() {
    return LibavengineJNI.VideoExtDecoder_object_get(this.swigCPtr, this);
  }

  public int getTag() {
    return LibavengineJNI.VideoExtDecoder_tag_get(this.swigCPtr, this);
  }

  public void setObject(Object object) {
    LibavengineJNI.VideoExtDecoder_object_set(this.swigCPtr, this, object);
  }

  public void setTag(int tag) {
    LibavengineJNI.VideoExtDecoder_tag_set(this.swigCPtr, this, tag);
  }

  /**
   * Clears ownership first, so the following delete only zeroes the pointer and does not free the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete and finalize no longer free the native object, and the native side is told
   * it now holds ownership.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    LibavengineJNI.VideoExtDecoder_change_ownership(this, this.swigCPtr, false);
  }

  /**
   * Makes this wrapper responsible for freeing the native object in delete, and tells the native
   * side so.
   */
  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    LibavengineJNI.VideoExtDecoder_change_ownership(this, this.swigCPtr, true);
  }

  /**
   * Overload that takes the input and output buffers explicitly, with their sizes. It dispatches
   * on the runtime class the same way as the two-int Decode.
   */
  public int Decode(ByteBuffer inBuffer, int inSize, ByteBuffer outBuffer, int outSize) {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_Decode__SWIG_1(this.swigCPtr, this, inBuffer, inSize, outBuffer, outSize) : LibavengineJNI.VideoExtDecoder_DecodeSwigExplicitVideoExtDecoder__SWIG_1(this.swigCPtr, this, inBuffer, inSize, outBuffer, outSize);
  }

  public ByteBuffer GetOutBuffer(int[] outSize) {
    return (getClass() == VideoExtDecoder.class) ? LibavengineJNI.VideoExtDecoder_GetOutBuffer__SWIG_1(this.swigCPtr, this, outSize) : LibavengineJNI.VideoExtDecoder_GetOutBufferSwigExplicitVideoExtDecoder__SWIG_1(this.swigCPtr, this, outSize);
  }

  /**
   * Creates the native decoder and owns it, then registers this Java instance with it through
   * director_connect. The connect call must follow the delegated constructor because it needs the
   * pointer that constructor stored.
   */
  public VideoExtDecoder() {
    this(LibavengineJNI.new_VideoExtDecoder(), true);
    LibavengineJNI.VideoExtDecoder_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }
}
