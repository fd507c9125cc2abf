/*
 * Wraps a native audio/video sender held by address in swigCPtr: each public method forwards that
 * address and this object to LibavengineJNI and returns the native int result unchanged. The
 * native object is freed only while swigCMemOwn is set, either through delete() or at
 * finalization, after which the address is 0.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class NDISendAV {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected NDISendAV(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NDISendAV obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public int Init(String sName) {
    return LibavengineJNI.NDISendAV_Init(swigCPtr, this, sName);
  }

  public int Load() {
    return LibavengineJNI.NDISendAV_Load(swigCPtr, this);
  }

  public int SendAudioData(int eType, ByteBuffer pData, int iSize, long uTime) {
    return LibavengineJNI.NDISendAV_SendAudioData(swigCPtr, this, eType, pData, iSize, uTime);
  }

  public int SendVideoData(int eType, ByteBuffer pData, int iSize, long uTime) {
    return LibavengineJNI.NDISendAV_SendVideoData(swigCPtr, this, eType, pData, iSize, uTime);
  }

  public int SetCallback(Object pCallback) {
    return LibavengineJNI.NDISendAV_SetCallback(swigCPtr, this, pCallback);
  }

  public int SetupAudioParam(int iSampleRate, int iBitSample, int iChannelCount) {
    return LibavengineJNI.NDISendAV_SetupAudioParam(swigCPtr, this, iSampleRate, iBitSample, iChannelCount);
  }

  public int SetupVideoParam(int iWidth, int iHeight, int iFrameRate, double pixFmt) {
    return LibavengineJNI.NDISendAV_SetupVideoParam(swigCPtr, this, iWidth, iHeight, iFrameRate, pixFmt);
  }

  public int UnLoad() {
    return LibavengineJNI.NDISendAV_UnLoad(swigCPtr, this);
  }

  /**
   * Clearing the ownership flag before the native delete keeps the object from being freed twice,
   * and zeroing swigCPtr turns later calls into no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LibavengineJNI.delete_NDISendAV(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

}
