/*
 * Wraps a native callback object in a Java class whose event methods subclasses override to
 * receive media events. The no-argument constructor creates the native object, marks it as owned
 * and connects this instance as its director, so the native side can reach the overrides. Each
 * event method forwards its arguments, the stored pointer and this to LibavengineJNI. swigCMemOwn
 * decides whether delete frees the native object, and the release, take and disconnect methods
 * change that flag.
 */
package org.almenex.api;

public class AvCallback {
  private long swigCPtr;
  /**
   * True when this wrapper is the one that frees the native object in delete.
   */
  protected boolean swigCMemOwn;

  protected AvCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address zero instead of throwing.
   */
  protected static long getCPtr(AvCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Garbage collection goes through delete, so an owned native object is freed even without an
   * explicit call; after an earlier delete this does nothing because the pointer is already zero.
   */
  @SuppressWarnings({"deprecation", "removal"})
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native delete so a repeated or concurrent call cannot free
   * twice, and the pointer is zeroed even when this wrapper never owned the object, which leaves
   * that object untouched.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LibavengineJNI.delete_AvCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void onAudioCodecInfo(int fileId, int sampleRate, int channel, int bits, int channels, byte[] extra, int length) {
    // getClass() equals AvCallback.class only for a plain AvCallback; any subclass instance,
    // including one whose override calls super, takes the SwigExplicit entry point. Every event
    // method below makes the same test.
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onAudioCodecInfo(swigCPtr, this, fileId, sampleRate, channel, bits, channels, extra, length); else LibavengineJNI.AvCallback_onAudioCodecInfoSwigExplicitAvCallback(swigCPtr, this, fileId, sampleRate, channel, bits, channels, extra, length);
  }

  /**
   * The one-argument form maps to the __SWIG_0 entry points; the two-argument form further down
   * maps to __SWIG_1.
   */
  public void onEndOfFile(int fileId) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onEndOfFile__SWIG_0(swigCPtr, this, fileId); else LibavengineJNI.AvCallback_onEndOfFileSwigExplicitAvCallback__SWIG_0(swigCPtr, this, fileId);
  }

  public void onFileProcessValue(int fileId, float progress) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onFileProcessValue(swigCPtr, this, fileId, progress); else LibavengineJNI.AvCallback_onFileProcessValueSwigExplicitAvCallback(swigCPtr, this, fileId, progress);
  }

  public void onFileRecordSizeUpdate(int fileId, long size) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onFileRecordSizeUpdate(swigCPtr, this, fileId, size); else LibavengineJNI.AvCallback_onFileRecordSizeUpdateSwigExplicitAvCallback(swigCPtr, this, fileId, size);
  }

  public void onGroupNetChange(int groupId, int state, int rtt, int bw, int loss, int fps, int bitrate) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onGroupNetChange(swigCPtr, this, groupId, state, rtt, bw, loss, fps, bitrate); else LibavengineJNI.AvCallback_onGroupNetChangeSwigExplicitAvCallback(swigCPtr, this, groupId, state, rtt, bw, loss, fps, bitrate);
  }

  public void onGroupUpdateBitrate(int groupId, int bitrate, int rtt, int bw) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onGroupUpdateBitrate(swigCPtr, this, groupId, bitrate, rtt, bw); else LibavengineJNI.AvCallback_onGroupUpdateBitrateSwigExplicitAvCallback(swigCPtr, this, groupId, bitrate, rtt, bw);
  }

  public void onGroupUpdateFps(int groupId, int video, int audio) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onGroupUpdateFps(swigCPtr, this, groupId, video, audio); else LibavengineJNI.AvCallback_onGroupUpdateFpsSwigExplicitAvCallback(swigCPtr, this, groupId, video, audio);
  }

  public void onMediaData(int fileId, int type, byte[] data, int length, long size, long position, int duration, int flags) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onMediaData(swigCPtr, this, fileId, type, data, length, size, position, duration, flags); else LibavengineJNI.AvCallback_onMediaDataSwigExplicitAvCallback(swigCPtr, this, fileId, type, data, length, size, position, duration, flags);
  }

  public void onOpenFile(int fileId, String filePath) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onOpenFile(swigCPtr, this, fileId, filePath); else LibavengineJNI.AvCallback_onOpenFileSwigExplicitAvCallback(swigCPtr, this, fileId, filePath);
  }

  public void onRtpRxStat(int fileId, int packets, int bytes, int lost) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onRtpRxStat(swigCPtr, this, fileId, packets, bytes, lost); else LibavengineJNI.AvCallback_onRtpRxStatSwigExplicitAvCallback(swigCPtr, this, fileId, packets, bytes, lost);
  }

  public void onRtpTxStat(int fileId, int packets, int bytes, int force) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onRtpTxStat(swigCPtr, this, fileId, packets, bytes, force); else LibavengineJNI.AvCallback_onRtpTxStatSwigExplicitAvCallback(swigCPtr, this, fileId, packets, bytes, force);
  }

  public void onState(int fileId, int newState, int oldState, int formatCtx, String url) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onState__SWIG_0(swigCPtr, this, fileId, newState, oldState, formatCtx, url); else LibavengineJNI.AvCallback_onStateSwigExplicitAvCallback__SWIG_0(swigCPtr, this, fileId, newState, oldState, formatCtx, url);
  }

  public void onVideoCodecInfo(int fileId, int hmm1, int hmm2, int hmm3, int hmm4, int sampleRate, int channels, byte[] extra, int length) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onVideoCodecInfo(swigCPtr, this, fileId, hmm1, hmm2, hmm3, hmm4, sampleRate, channels, extra, length); else LibavengineJNI.AvCallback_onVideoCodecInfoSwigExplicitAvCallback(swigCPtr, this, fileId, hmm1, hmm2, hmm3, hmm4, sampleRate, channels, extra, length);
  }

  /**
   * Clearing the flag first makes delete drop the pointer without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Afterwards delete no longer frees the native object, and the native layer is told through
   * change_ownership with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    LibavengineJNI.AvCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    LibavengineJNI.AvCallback_change_ownership(this, swigCPtr, true);
  }

  public void onEndOfFile(int fileId, String filePath) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onEndOfFile__SWIG_1(swigCPtr, this, fileId, filePath); else LibavengineJNI.AvCallback_onEndOfFileSwigExplicitAvCallback__SWIG_1(swigCPtr, this, fileId, filePath);
  }

  /**
   * Overload without fileId and with fileFlags, routed to the __SWIG_1 entry points.
   */
  public void onState(int newState, int oldState, int formatCtx, int fileFlags) {
    if (getClass() == AvCallback.class) LibavengineJNI.AvCallback_onState__SWIG_1(swigCPtr, this, newState, oldState, formatCtx, fileFlags); else LibavengineJNI.AvCallback_onStateSwigExplicitAvCallback__SWIG_1(swigCPtr, this, newState, oldState, formatCtx, fileFlags);
  }

  /**
   * this(...) must run first so that director_connect receives the new non-zero pointer and the
   * ownership flag, which is already true.
   */
  public AvCallback() {
    this(LibavengineJNI.new_AvCallback(), true);
    LibavengineJNI.AvCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
