/*
 * Wraps a native video renderer in a Java class. Its methods pass the native pointer and this
 * instance to LibavengineJNI natives, choosing the SwigExplicit entry for subclasses and the plain
 * entry for direct instances. The public constructor creates, owns and connects the native
 * renderer, and delete frees it once when owned.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class VideoRenderer {
  /**
   * Native renderer address; delete sets it to 0.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing pointer with the given ownership, without allocating or connecting.
   */
  protected VideoRenderer(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  /**
   * A null renderer maps to native pointer 0.
   */
  protected static long getCPtr(VideoRenderer renderer) {
    return renderer == null ? 0L : renderer.swigCPtr;
  }

  public ByteBuffer GetYUVBuffer() {
    return (getClass() == VideoRenderer.class) ? LibavengineJNI.VideoRenderer_GetYUVBuffer(this.swigCPtr, this) : LibavengineJNI.VideoRenderer_GetYUVBufferSwigExplicitVideoRenderer(this.swigCPtr, this);
  }

  /**
   * Routed by runtime class: a subclass uses the SwigExplicit entry, so its super call reaches the
   * native base behaviour.
   */
  public int RenderYUV(int size) {
    return (getClass() == VideoRenderer.class) ? LibavengineJNI.VideoRenderer_RenderYUV(this.swigCPtr, this, size) : LibavengineJNI.VideoRenderer_RenderYUVSwigExplicitVideoRenderer(this.swigCPtr, this, size);
  }

  public int SetOrginSize(int width, int height) {
    return (getClass() == VideoRenderer.class) ? LibavengineJNI.VideoRenderer_SetOrginSize(this.swigCPtr, this, width, height) : LibavengineJNI.VideoRenderer_SetOrginSizeSwigExplicitVideoRenderer(this.swigCPtr, this, width, height);
  }

  public int SetSize(int width, int height, int mode) {
    return (getClass() == VideoRenderer.class) ? LibavengineJNI.VideoRenderer_SetSize(this.swigCPtr, this, width, height, mode) : LibavengineJNI.VideoRenderer_SetSizeSwigExplicitVideoRenderer(this.swigCPtr, this, width, height, mode);
  }

  public int Setformat(int srcFormat, int dstFormat) {
    return (getClass() == VideoRenderer.class) ? LibavengineJNI.VideoRenderer_Setformat(this.swigCPtr, this, srcFormat, dstFormat) : LibavengineJNI.VideoRenderer_SetformatSwigExplicitVideoRenderer(this.swigCPtr, this, srcFormat, dstFormat);
  }

  /**
   * Synchronized. It frees the native renderer only when owned, clearing ownership first, and then
   * zeroes the pointer so a second call has no effect.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        LibavengineJNI.delete_VideoRenderer(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  /**
   * Releases the native renderer during garbage collection if delete was not called earlier.
   */
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Drops ownership before delete, so the native renderer is left alive and only the pointer is
   * cleared.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * Java stops freeing the native renderer, and the native side is told it now owns it.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    LibavengineJNI.VideoRenderer_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    LibavengineJNI.VideoRenderer_change_ownership(this, this.swigCPtr, true);
  }

  /**
   * Allocates and owns the native renderer, then connects this instance to it using the pointer
   * just stored.
   */
  public VideoRenderer() {
    this(LibavengineJNI.new_VideoRenderer(), true);
    LibavengineJNI.VideoRenderer_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }
}
