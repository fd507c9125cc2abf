/*
 * Wraps one native session object, reached through the static entries of LibavengineJNI, behind a
 * Java class. Almost every public method forwards its arguments unchanged to its own native entry,
 * together with the stored native pointer and this object, and returns that entry's int, long,
 * boolean or String result as is. The CreateSW* methods instead turn a returned native pointer
 * into a wrapper object, or null when it is 0. The native pointer and an ownership flag are the
 * only state: delete() frees the native object at most once when the flag is set and then zeroes
 * the pointer, and finalize() calls delete(). Most methods address an object by an int handle the
 * caller supplies, and many names have several overloads, each bound to a distinct native entry.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class AVSession {
  /**
   * Address of the native object, held as a long. Every forwarding method passes it as the first
   * argument. delete() sets it to 0, so any call made after delete() hands 0 to the native side
   * instead of the old address.
   */
  private long swigCPtr;
  /**
   * True when this wrapper is responsible for freeing the native object. delete() reads it and
   * clears it before freeing, so the free runs at most once. It is protected, so subclasses and
   * classes in the same package can read or change it.
   */
  protected boolean swigCMemOwn;

  /**
   * Protected, so instances come only from code that already holds a native pointer. For example,
   * new AVSession(ptr, true) makes this object free ptr in delete(), while new AVSession(ptr,
   * false) leaves freeing elsewhere and delete() only forgets the address. cPtr is not checked, so
   * a 0 here gives a wrapper whose calls all pass 0.
   */
  protected AVSession(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets JNI glue code pass an AVSession where a raw pointer is needed. A null argument maps to 0
   * instead of throwing. An object that has already been deleted also yields 0, because delete()
   * zeroes the field.
   */
  protected static long getCPtr(AVSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Passes the ByteBuffer object itself, with size, pts and duration exactly as given. Nothing
   * here compares size with data.remaining() or data.capacity(), so keeping them consistent is the
   * caller's precondition. As in every method, this is passed next to the pointer, which keeps the
   * object reachable until the native call returns. Without it, the finalizer could run delete()
   * during the call.
   */
  public int AVCaptureSendEncodeFrame(int handle, ByteBuffer data, int size, long pts, double duration) {
    return LibavengineJNI.AVSession_AVCaptureSendEncodeFrame(swigCPtr, this, handle, data, size, pts, duration);
  }

  /**
   * Sends the listener twice: as the pointer from AvCallback.getCPtr for the native side, and as
   * the Java object itself. Java picks the overload by static type. An argument typed AvCallback,
   * or a bare null literal, lands here because AvCallback is more specific than Object. The same
   * listener held in a variable typed Object goes to the Object overload further down, which
   * reaches the __SWIG_1 entry with no pointer argument.
   */
  public int AVCaptureSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_AVCaptureSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  /**
   * Takes no handle, so only this session's native pointer identifies what is reset. The int
   * status is returned without interpretation.
   */
  public int AVMemReset() {
    return LibavengineJNI.AVSession_AVMemReset(swigCPtr, this);
  }

  /**
   * Returns the native int result unchanged. The AlsaAudio* methods below take an int handle, and
   * this class keeps no record of which ints were returned, so the caller must track them.
   */
  public int AlsaAudioCreate(String alsaDevice) {
    return LibavengineJNI.AVSession_AlsaAudioCreate(swigCPtr, this, alsaDevice);
  }

  public int AlsaAudioDelete(int handle) {
    return LibavengineJNI.AVSession_AlsaAudioDelete(swigCPtr, this, handle);
  }

  /**
   * The three GetBest* getters neither cache nor validate. Each call crosses into native code
   * again and returns whatever int comes back.
   */
  public int AlsaAudioGetBestChannel(int handle) {
    return LibavengineJNI.AVSession_AlsaAudioGetBestChannel(swigCPtr, this, handle);
  }

  public int AlsaAudioGetBestFormat(int handle) {
    return LibavengineJNI.AVSession_AlsaAudioGetBestFormat(swigCPtr, this, handle);
  }

  public int AlsaAudioGetBestRate(int handle) {
    return LibavengineJNI.AVSession_AlsaAudioGetBestRate(swigCPtr, this, handle);
  }

  /**
   * card and device are forwarded as separate ints. The six-argument AlsaAudioSetParams overload
   * near the end of the class also carries card and device, after rate, channel and codec.
   */
  public int AlsaAudioSetCardAndDevice(int handle, int card, int device) {
    return LibavengineJNI.AVSession_AlsaAudioSetCardAndDevice(swigCPtr, this, handle, card, device);
  }

  /**
   * This four-int form reaches __SWIG_0, while the six-int overload reaches __SWIG_1. Every
   * parameter is int, so only the argument count chooses between them. For example, a call with
   * (h, 48000, 2, c) binds here, and adding card and device moves it to the other entry.
   */
  public int AlsaAudioSetParams(int handle, int rate, int channel, int codec) {
    return LibavengineJNI.AVSession_AlsaAudioSetParams__SWIG_0(swigCPtr, this, handle, rate, channel, codec);
  }

  public int AlsaAudioStart(int handle) {
    return LibavengineJNI.AVSession_AlsaAudioStart(swigCPtr, this, handle);
  }

  public int AlsaAudioStop(int handle) {
    return LibavengineJNI.AVSession_AlsaAudioStop(swigCPtr, this, handle);
  }

  public int AudioCapturerCreate(String name, int type) {
    return LibavengineJNI.AVSession_AudioCapturerCreate(swigCPtr, this, name, type);
  }

  public int AudioCapturerDelete(int handle) {
    return LibavengineJNI.AVSession_AudioCapturerDelete(swigCPtr, this, handle);
  }

  /**
   * Takes a byte[], whereas the AV and video capture send methods take a ByteBuffer. size is
   * forwarded separately and is not checked against data.length here. For example, a 1024-byte
   * array with size 2048 is passed through unchanged.
   */
  public int AudioCapturerSendEncodedAudio(int handle, byte[] data, int size) {
    return LibavengineJNI.AVSession_AudioCapturerSendEncodedAudio(swigCPtr, this, handle, data, size);
  }

  /**
   * Has the same argument shape as the encoded variant. Only the native entry differs, so raw and
   * encoded audio are told apart solely by which of the two methods is called.
   */
  public int AudioCapturerSendRawAudio(int handle, byte[] data, int size) {
    return LibavengineJNI.AVSession_AudioCapturerSendRawAudio(swigCPtr, this, handle, data, size);
  }

  /**
   * Arguments go in the order codec, rate, channel, format. AudioMixerPortSetCodec inserts profile
   * after codec, so copying a call from one method to the other shifts every later value by one
   * position.
   */
  public int AudioCapturerSetCodec(int handle, int codec, int rate, int channel, int format) {
    return LibavengineJNI.AVSession_AudioCapturerSetCodec(swigCPtr, this, handle, codec, rate, channel, format);
  }

  public int AudioCapturerStart(int handle) {
    return LibavengineJNI.AVSession_AudioCapturerStart(swigCPtr, this, handle);
  }

  public int AudioCapturerStop(int handle) {
    return LibavengineJNI.AVSession_AudioCapturerStop(swigCPtr, this, handle);
  }

  public int AudioMixerCreate(String name, int type) {
    return LibavengineJNI.AVSession_AudioMixerCreate(swigCPtr, this, name, type);
  }

  public int AudioMixerDelete(int handle) {
    return LibavengineJNI.AVSession_AudioMixerDelete(swigCPtr, this, handle);
  }

  /**
   * The AudioMixerPortAttach* methods share the shape (handle, port, otherHandle). AttachPlayer
   * alone adds a trailing flags int. Each method maps one-to-one to its own native entry, and the
   * Java side does not check that otherHandle came from the matching Create method.
   */
  public int AudioMixerPortAttachAlsaAudio(int handle, int port, int alsaHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachAlsaAudio(swigCPtr, this, handle, port, alsaHandle);
  }

  public int AudioMixerPortAttachCapturer(int handle, int port, int capturerHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachCapturer(swigCPtr, this, handle, port, capturerHandle);
  }

  public int AudioMixerPortAttachPlayer(int handle, int port, int playerHandle, int flags) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachPlayer(swigCPtr, this, handle, port, playerHandle, flags);
  }

  /**
   * AttachRTMPURL and AttachRtmp both take an int named rtmpHandle but call different native
   * entries. The method chosen, not the argument, decides how the handle is read, so swapping the
   * two methods still compiles.
   */
  public int AudioMixerPortAttachRTMPURL(int handle, int port, int rtmpHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachRTMPURL(swigCPtr, this, handle, port, rtmpHandle);
  }

  public int AudioMixerPortAttachRTPGroup(int handle, int port, int groupHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachRTPGroup(swigCPtr, this, handle, port, groupHandle);
  }

  public int AudioMixerPortAttachRtmp(int handle, int port, int rtmpHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachRtmp(swigCPtr, this, handle, port, rtmpHandle);
  }

  public int AudioMixerPortAttachRtp(int handle, int port, int rtpHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachRtp(swigCPtr, this, handle, port, rtpHandle);
  }

  public int AudioMixerPortAttachRtsp(int handle, int port, int rtspHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachRtsp(swigCPtr, this, handle, port, rtspHandle);
  }

  public int AudioMixerPortAttachSmoother(int handle, int port, int smootherHandle) {
    return LibavengineJNI.AVSession_AudioMixerPortAttachSmoother(swigCPtr, this, handle, port, smootherHandle);
  }

  /**
   * The parameter order here is (handle, name, type), with no port argument. VideoMixerPortCreate
   * takes (handle, port, name, type) with an explicit port, so the two calls are not
   * interchangeable.
   */
  public int AudioMixerPortCreate(int handle, String name, int type) {
    return LibavengineJNI.AVSession_AudioMixerPortCreate(swigCPtr, this, handle, name, type);
  }

  public int AudioMixerPortDelete(int handle, int port) {
    return LibavengineJNI.AVSession_AudioMixerPortDelete(swigCPtr, this, handle, port);
  }

  /**
   * Takes only the mixer handle and the port, with no source handle. The port's current attachment
   * is identified natively.
   */
  public int AudioMixerPortDettach(int handle, int port) {
    return LibavengineJNI.AVSession_AudioMixerPortDettach(swigCPtr, this, handle, port);
  }

  /**
   * callback is typed Object, so any reference compiles here, null included. No Java-side check of
   * its actual type happens before it reaches the native entry.
   */
  public int AudioMixerPortSetAudioRender(int handle, int port, Object callback) {
    return LibavengineJNI.AVSession_AudioMixerPortSetAudioRender(swigCPtr, this, handle, port, callback);
  }

  /**
   * After handle and port, the order is codec, profile, rate, channel, format. All are int, so an
   * argument misplaced among them still compiles and is forwarded as written.
   */
  public int AudioMixerPortSetCodec(int handle, int port, int codec, int profile, int rate, int channel, int format) {
    return LibavengineJNI.AVSession_AudioMixerPortSetCodec(swigCPtr, this, handle, port, codec, profile, rate, channel, format);
  }

  /**
   * value is a raw int passed without a range check. SetRxVolume and SetTxVolume below differ only
   * in which native entry they reach.
   */
  public int AudioMixerPortSetDelayTime(int handle, int port, int value) {
    return LibavengineJNI.AVSession_AudioMixerPortSetDelayTime(swigCPtr, this, handle, port, value);
  }

  public int AudioMixerPortSetRxVolume(int handle, int port, int value) {
    return LibavengineJNI.AVSession_AudioMixerPortSetRxVolume(swigCPtr, this, handle, port, value);
  }

  public int AudioMixerPortSetTxVolume(int handle, int port, int value) {
    return LibavengineJNI.AVSession_AudioMixerPortSetTxVolume(swigCPtr, this, handle, port, value);
  }

  /**
   * render is an int here. AudioRenderSetRender and AudioMixerPortSetAudioRender take an Object
   * instead, so these render arguments are not interchangeable.
   */
  public int AudioMixerSetRender(int handle, int render) {
    return LibavengineJNI.AVSession_AudioMixerSetRender(swigCPtr, this, handle, render);
  }

  /**
   * The AudioRenderAttach* methods take (handle, otherHandle). The method name alone picks the
   * native entry that decides what kind of object otherHandle refers to.
   */
  public int AudioRenderAttachRTPGroupSession(int handle, int groupHandle) {
    return LibavengineJNI.AVSession_AudioRenderAttachRTPGroupSession(swigCPtr, this, handle, groupHandle);
  }

  public int AudioRenderAttachRtpSession(int handle, int rtpHandle) {
    return LibavengineJNI.AVSession_AudioRenderAttachRtpSession(swigCPtr, this, handle, rtpHandle);
  }

  public int AudioRenderAttachRtspsession(int handle, int rtspHandle) {
    return LibavengineJNI.AVSession_AudioRenderAttachRtspsession(swigCPtr, this, handle, rtspHandle);
  }

  public int AudioRenderAttachSmoother(int handle, int smootherHandle) {
    return LibavengineJNI.AVSession_AudioRenderAttachSmoother(swigCPtr, this, handle, smootherHandle);
  }

  public int AudioRenderAttachToCapture(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_AudioRenderAttachToCapture(swigCPtr, this, handle, captureHandle);
  }

  public int AudioRenderAttachToPlayer(int handle, int playerHandle) {
    return LibavengineJNI.AVSession_AudioRenderAttachToPlayer(swigCPtr, this, handle, playerHandle);
  }

  /**
   * Takes (name, type) and returns the native int unchanged. AudioMixerCreate has the same
   * signature but reaches a different entry.
   */
  public int AudioRenderCreate(String name, int type) {
    return LibavengineJNI.AVSession_AudioRenderCreate(swigCPtr, this, name, type);
  }

  public int AudioRenderDelete(int handle) {
    return LibavengineJNI.AVSession_AudioRenderDelete(swigCPtr, this, handle);
  }

  /**
   * Takes only the render handle, so whatever this render was attached to is identified natively.
   */
  public int AudioRenderDettach(int handle) {
    return LibavengineJNI.AVSession_AudioRenderDettach(swigCPtr, this, handle);
  }

  /**
   * win-style argument typed Object: any reference compiles, and it is forwarded without a
   * Java-side type check.
   */
  public int AudioRenderSetRender(int handle, Object callback) {
    return LibavengineJNI.AVSession_AudioRenderSetRender(swigCPtr, this, handle, callback);
  }

  public int AudioRenderStart(int handle) {
    return LibavengineJNI.AVSession_AudioRenderStart(swigCPtr, this, handle);
  }

  public int AudioRenderStop(int handle) {
    return LibavengineJNI.AVSession_AudioRenderStop(swigCPtr, this, handle);
  }

  /**
   * The CacheRecorder attach methods differ in their trailing ints. The mixer-port forms take
   * (mixerHandle, port), while AttachToCapture takes (captureHandle, flags).
   */
  public int CacheRecorderAttachToAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_CacheRecorderAttachToAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int CacheRecorderAttachToCapture(int handle, int captureHandle, int flags) {
    return LibavengineJNI.AVSession_CacheRecorderAttachToCapture(swigCPtr, this, handle, captureHandle, flags);
  }

  public int CacheRecorderAttachToVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_CacheRecorderAttachToVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  /**
   * Takes a folder path as a String and returns the native int unchanged. Nothing here checks that
   * the folder exists.
   */
  public int CacheRecorderCreate(String folder) {
    return LibavengineJNI.AVSession_CacheRecorderCreate(swigCPtr, this, folder);
  }

  public int CacheRecorderDelete(int handle) {
    return LibavengineJNI.AVSession_CacheRecorderDelete(swigCPtr, this, handle);
  }

  public int CacheRecorderDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_CacheRecorderDettach(swigCPtr, this, handle, flags);
  }

  /**
   * Init carries a format string and flags. Record, Start and Stop below take only the handle, and
   * this class does not enforce any order among these calls.
   */
  public int CacheRecorderInit(int handle, String format, int flags) {
    return LibavengineJNI.AVSession_CacheRecorderInit(swigCPtr, this, handle, format, flags);
  }

  public int CacheRecorderRecord(int handle) {
    return LibavengineJNI.AVSession_CacheRecorderRecord(swigCPtr, this, handle);
  }

  /**
   * Has the same AvCallback/Object overload pair as the other SetCallback methods. An
   * AvCallback-typed argument, or null, reaches __SWIG_0 with both pointer and object, while an
   * Object-typed one reaches __SWIG_1.
   */
  public int CacheRecorderSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_CacheRecorderSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  public int CacheRecorderStart(int handle) {
    return LibavengineJNI.AVSession_CacheRecorderStart(swigCPtr, this, handle);
  }

  public int CacheRecorderStop(int handle) {
    return LibavengineJNI.AVSession_CacheRecorderStop(swigCPtr, this, handle);
  }

  /**
   * Unlike the int-returning methods, this wraps the returned native pointer. 0 becomes null, so
   * callers must null-check; any other value becomes an AudioExtDecoder built with false as its
   * ownership flag, the flag that in this class decides whether delete() frees native memory. The
   * six-argument overload near the end reaches __SWIG_1. Both take a byte[] with a separate size
   * that is not checked against its length.
   */
  public AudioExtDecoder CreateSWAudioDecoder(int codecType, int profile, int rate, int channels, byte[] conf, int confSize, int flags) {
    long cPtr = LibavengineJNI.AVSession_CreateSWAudioDecoder__SWIG_0(swigCPtr, this, codecType, profile, rate, channels, conf, confSize, flags);
    return (cPtr == 0) ? null : new AudioExtDecoder(cPtr, false);
  }

  /**
   * Uses the same 0-to-null mapping and the same false flag as the decoder. It takes no byte[]
   * configuration.
   */
  public AudioExtEncoder CreateSWAudioEncoder(int codecType, int profile, int rate, int channels, int flags) {
    long cPtr = LibavengineJNI.AVSession_CreateSWAudioEncoder(swigCPtr, this, codecType, profile, rate, channels, flags);
    return (cPtr == 0) ? null : new AudioExtEncoder(cPtr, false);
  }

  /**
   * Returns null when the native entry gives 0. Otherwise it returns a VideoExtDecoder with a
   * false ownership flag. confSize is forwarded as given, not taken from conf.length.
   */
  public VideoExtDecoder CreateSWVideoDecoder(int codecType, int width, int height, byte[] conf, int confSize) {
    long cPtr = LibavengineJNI.AVSession_CreateSWVideoDecoder(swigCPtr, this, codecType, width, height, conf, confSize);
    return (cPtr == 0) ? null : new VideoExtDecoder(cPtr, false);
  }

  /**
   * Argument order is codec, width, height, frameRate, bitRate, gop. Returns null on a 0 pointer.
   */
  public VideoExtEncoder CreateSWVideoEncoder(int codecType, int width, int height, int frameRate, int bitRate, int gop) {
    long cPtr = LibavengineJNI.AVSession_CreateSWVideoEncoder(swigCPtr, this, codecType, width, height, frameRate, bitRate, gop);
    return (cPtr == 0) ? null : new VideoExtEncoder(cPtr, false);
  }

  /**
   * Init and End take no handle and return the native int unchanged. Neither touches swigCPtr or
   * swigCMemOwn, so End() does not free the native object; only delete() does that.
   */
  public int End() {
    return LibavengineJNI.AVSession_End(swigCPtr, this);
  }

  public int Init() {
    return LibavengineJNI.AVSession_Init(swigCPtr, this);
  }

  /**
   * Returns the native boolean directly. Nothing is cached, so each call queries native code
   * again.
   */
  public boolean IsUVCCamera() {
    return LibavengineJNI.AVSession_IsUVCCamera(swigCPtr, this);
  }

  /**
   * Adds a device by name, URL and local port. MLPClientEndpointDelDevice takes an index instead,
   * and the Java side keeps no mapping between the two.
   */
  public int MLPClientEndpointAddDevice(int handle, String devName, String url, int localPort) {
    return LibavengineJNI.AVSession_MLPClientEndpointAddDevice(swigCPtr, this, handle, devName, url, localPort);
  }

  public int MLPClientEndpointAttachToAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_MLPClientEndpointAttachToAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int MLPClientEndpointAttachToCapture(int handle, int captureHandle, int flags) {
    return LibavengineJNI.AVSession_MLPClientEndpointAttachToCapture(swigCPtr, this, handle, captureHandle, flags);
  }

  public int MLPClientEndpointAttachToPlayer(int handle, int playerHandle, int flags) {
    return LibavengineJNI.AVSession_MLPClientEndpointAttachToPlayer(swigCPtr, this, handle, playerHandle, flags);
  }

  public int MLPClientEndpointAttachToVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_MLPClientEndpointAttachToVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  /**
   * All five arguments are Strings, so the compiler cannot catch values passed in the wrong
   * position.
   */
  public int MLPClientEndpointCreate(String name, String protocol, String transport, String trackID, String encoder) {
    return LibavengineJNI.AVSession_MLPClientEndpointCreate(swigCPtr, this, name, protocol, transport, trackID, encoder);
  }

  public int MLPClientEndpointDelDevice(int handle, int index) {
    return LibavengineJNI.AVSession_MLPClientEndpointDelDevice(swigCPtr, this, handle, index);
  }

  public int MLPClientEndpointDelete(int handle) {
    return LibavengineJNI.AVSession_MLPClientEndpointDelete(swigCPtr, this, handle);
  }

  /**
   * Detaching takes a flags int. Which attachment it affects is decided natively.
   */
  public int MLPClientEndpointDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_MLPClientEndpointDettach(swigCPtr, this, handle, flags);
  }

  /**
   * Returns void, so unlike the int-returning methods it gives the caller no status to check.
   */
  public void MLPClientEndpointSetBitrateRange(int handle, int minBitrate, int maxBitrate) {
    LibavengineJNI.AVSession_MLPClientEndpointSetBitrateRange(swigCPtr, this, handle, minBitrate, maxBitrate);
  }

  public int MLPClientEndpointSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_MLPClientEndpointSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  public int MLPClientEndpointStart(int handle) {
    return LibavengineJNI.AVSession_MLPClientEndpointStart(swigCPtr, this, handle);
  }

  /**
   * Stop takes flags and a path, whereas Start above takes only the handle.
   */
  public int MLPClientEndpointStop(int handle, int flags, String path) {
    return LibavengineJNI.AVSession_MLPClientEndpointStop(swigCPtr, this, handle, flags, path);
  }

  /**
   * Passes a boolean together with a folder String. Disabling still sends kernelFolder, and null
   * is forwarded without a check.
   */
  public int OpenCLEnable(boolean enable, String kernelFolder) {
    return LibavengineJNI.AVSession_OpenCLEnable(swigCPtr, this, enable, kernelFolder);
  }

  /**
   * The parameter is named playerIdx here and playeridx in the other Player methods, but the value
   * is used the same way: as the first int sent after the pointer.
   */
  public int PlayerAddFile(int playerIdx, String file) {
    return LibavengineJNI.AVSession_PlayerAddFile(swigCPtr, this, playerIdx, file);
  }

  public int PlayerClose(int playeridx) {
    return LibavengineJNI.AVSession_PlayerClose(swigCPtr, this, playeridx);
  }

  /**
   * PlayerCreate and PlayerCreateFFSession both take one String and return the native int. They
   * differ only in which native entry they reach.
   */
  public int PlayerCreate(String playerName) {
    return LibavengineJNI.AVSession_PlayerCreate(swigCPtr, this, playerName);
  }

  public int PlayerCreateFFSession(String fileName) {
    return LibavengineJNI.AVSession_PlayerCreateFFSession(swigCPtr, this, fileName);
  }

  public int PlayerDelete(int playeridx) {
    return LibavengineJNI.AVSession_PlayerDelete(swigCPtr, this, playeridx);
  }

  public int PlayerOpen(int playeridx, String fileName) {
    return LibavengineJNI.AVSession_PlayerOpen(swigCPtr, this, playeridx, fileName);
  }

  /**
   * pause is an int, not a boolean, and is forwarded as given without mapping values to true or
   * false.
   */
  public int PlayerPause(int playeridx, int pause) {
    return LibavengineJNI.AVSession_PlayerPause(swigCPtr, this, playeridx, pause);
  }

  public int PlayerPlay(int playeridx) {
    return LibavengineJNI.AVSession_PlayerPlay(swigCPtr, this, playeridx);
  }

  public int PlayerRemoveFile(int playeridx, int index) {
    return LibavengineJNI.AVSession_PlayerRemoveFile(swigCPtr, this, playeridx, index);
  }

  /**
   * ms is an int, so the furthest position this signature can express is 2147483647 ms, about 24.8
   * days. Nothing here clamps negative values.
   */
  public int PlayerSeek(int playeridx, int ms) {
    return LibavengineJNI.AVSession_PlayerSeek(swigCPtr, this, playeridx, ms);
  }

  /**
   * Follows the same overload rule as the other callbacks. The Object form further down names its
   * first parameter handle, but it carries the same player index.
   */
  public int PlayerSetCallback(int playeridx, AvCallback listener) {
    return LibavengineJNI.AVSession_PlayerSetCallback__SWIG_0(swigCPtr, this, playeridx, AvCallback.getCPtr(listener), listener);
  }

  /**
   * SetLoop and SetRtspTCP take int flags forwarded unchanged. SetSpeedTimes takes a float, so a
   * double argument needs an f suffix or a cast to compile.
   */
  public int PlayerSetLoop(int playeridx, int loop) {
    return LibavengineJNI.AVSession_PlayerSetLoop(swigCPtr, this, playeridx, loop);
  }

  public int PlayerSetRtspTCP(int playeridx, int isTcp) {
    return LibavengineJNI.AVSession_PlayerSetRtspTCP(swigCPtr, this, playeridx, isTcp);
  }

  public int PlayerSetSpeedTimes(int playeridx, float speed) {
    return LibavengineJNI.AVSession_PlayerSetSpeedTimes(swigCPtr, this, playeridx, speed);
  }

  public int PlayerStop(int playeridx) {
    return LibavengineJNI.AVSession_PlayerStop(swigCPtr, this, playeridx);
  }

  /**
   * Update takes flags and a path, like MLPClientEndpointStop, and returns the native int.
   */
  public int PlayerUpdate(int playeridx, int flags, String path) {
    return LibavengineJNI.AVSession_PlayerUpdate(swigCPtr, this, playeridx, flags, path);
  }

  /**
   * Disable takes no arguments. Enable takes a port and a user String. No Java state records
   * whether the server is enabled.
   */
  public int RTMPServerDisable() {
    return LibavengineJNI.AVSession_RTMPServerDisable(swigCPtr, this);
  }

  public int RTMPServerEnable(int port, String user) {
    return LibavengineJNI.AVSession_RTMPServerEnable(swigCPtr, this, port, user);
  }

  /**
   * Adding returns the native int for the URL. Del, attach and callback methods then take an int
   * handle.
   */
  public int RTMPServerURLAdd(String url) {
    return LibavengineJNI.AVSession_RTMPServerURLAdd(swigCPtr, this, url);
  }

  /**
   * The RTMPServerURL attach methods take a capture handle for capture sources, and a mixer handle
   * plus port for mixer sources.
   */
  public int RTMPServerURLAttachToAudioCapture(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RTMPServerURLAttachToAudioCapture(swigCPtr, this, handle, captureHandle);
  }

  public int RTMPServerURLAttachToAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RTMPServerURLAttachToAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RTMPServerURLAttachToVideoCapture(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RTMPServerURLAttachToVideoCapture(swigCPtr, this, handle, captureHandle);
  }

  public int RTMPServerURLAttachToVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RTMPServerURLAttachToVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RTMPServerURLDel(int handle) {
    return LibavengineJNI.AVSession_RTMPServerURLDel(swigCPtr, this, handle);
  }

  /**
   * Detach takes a flags int. Del is a separate call, and this class does not enforce any order
   * between them.
   */
  public int RTMPServerURLDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_RTMPServerURLDettach(swigCPtr, this, handle, flags);
  }

  public int RTMPServerURLSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_RTMPServerURLSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  /**
   * The stream Create methods take an extra long named http. It is passed as a 64-bit value
   * without conversion.
   */
  public int RTPGroupAudioRecvStreamCreate(int handle, long http) {
    return LibavengineJNI.AVSession_RTPGroupAudioRecvStreamCreate(swigCPtr, this, handle, http);
  }

  public int RTPGroupAudioRecvStreamDestroy(int handle) {
    return LibavengineJNI.AVSession_RTPGroupAudioRecvStreamDestroy(swigCPtr, this, handle);
  }

  /**
   * transports is a long[] passed as the array reference, together with a trailing long id.
   * Nothing here checks the array length or null.
   */
  public int RTPGroupAudioRecvStreamSetCodec(int handle, String fmtp, int codec, int rate, int channels, long[] transports, long id) {
    return LibavengineJNI.AVSession_RTPGroupAudioRecvStreamSetCodec(swigCPtr, this, handle, fmtp, codec, rate, channels, transports, id);
  }

  /**
   * The six ints after handle all have the same type, so their order is the only thing that tells
   * them apart.
   */
  public int RTPGroupAudioRecvStreamSetRtp(int handle, int uid, int payload, int h264, int aac, int opus, int g711) {
    return LibavengineJNI.AVSession_RTPGroupAudioRecvStreamSetRtp(swigCPtr, this, handle, uid, payload, h264, aac, opus, g711);
  }

  public int RTPGroupAudioRecvStreamStart(int handle) {
    return LibavengineJNI.AVSession_RTPGroupAudioRecvStreamStart(swigCPtr, this, handle);
  }

  public int RTPGroupAudioRecvStreamStop(int handle) {
    return LibavengineJNI.AVSession_RTPGroupAudioRecvStreamStop(swigCPtr, this, handle);
  }

  public int RTPGroupAudioSendStreamCreate(int handle, long http) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendStreamCreate(swigCPtr, this, handle, http);
  }

  public int RTPGroupAudioSendStreamDestroy(int handle) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendStreamDestroy(swigCPtr, this, handle);
  }

  /**
   * The send-side SetCodec has no trailing id, unlike the receive-side form, and takes the same
   * long[] of transports.
   */
  public int RTPGroupAudioSendStreamSetCodec(int handle, String fmtp, int codec, int rate, int channels, long[] transports) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendStreamSetCodec(swigCPtr, this, handle, fmtp, codec, rate, channels, transports);
  }

  public int RTPGroupAudioSendStreamSetRtp(int handle, int uid, int payload, int h264, int aac, int opus, int g711) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendStreamSetRtp(swigCPtr, this, handle, uid, payload, h264, aac, opus, g711);
  }

  public int RTPGroupAudioSendStreamStart(int handle) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendStreamStart(swigCPtr, this, handle);
  }

  public int RTPGroupAudioSendStreamStop(int handle) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendStreamStop(swigCPtr, this, handle);
  }

  /**
   * event is a plain int forwarded without validation.
   */
  public int RTPGroupAudioSendTelphoneEvent(int handle, int event) {
    return LibavengineJNI.AVSession_RTPGroupAudioSendTelphoneEvent(swigCPtr, this, handle, event);
  }

  /**
   * bitrate, min and max are forwarded without checks. For example, bitrate 500 with min 1000 and
   * max 2000 is passed unchanged.
   */
  public int RTPGroupResetBitrate(int handle, int bitrate, int min, int max) {
    return LibavengineJNI.AVSession_RTPGroupResetBitrate(swigCPtr, this, handle, bitrate, min, max);
  }

  /**
   * Takes only the group handle and returns the native int.
   */
  public int RTPGroupSendVideoFPU(int handle) {
    return LibavengineJNI.AVSession_RTPGroupSendVideoFPU(swigCPtr, this, handle);
  }

  /**
   * Attaching capturers takes a capture handle, while mixer ports take a mixer handle and a port.
   * Separate Dettach*Capturer calls exist below.
   */
  public int RTPGroupSessionAttachAudioCapturer(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RTPGroupSessionAttachAudioCapturer(swigCPtr, this, handle, captureHandle);
  }

  public int RTPGroupSessionAttachAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RTPGroupSessionAttachAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RTPGroupSessionAttachToPlayer(int handle, int playerHandle, int flags) {
    return LibavengineJNI.AVSession_RTPGroupSessionAttachToPlayer(swigCPtr, this, handle, playerHandle, flags);
  }

  /**
   * Links two group sessions by handle. flags is forwarded unchanged.
   */
  public int RTPGroupSessionAttachToRTPGroupSession(int handle, int groupHandle, int flags) {
    return LibavengineJNI.AVSession_RTPGroupSessionAttachToRTPGroupSession(swigCPtr, this, handle, groupHandle, flags);
  }

  public int RTPGroupSessionAttachVideoCapturer(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RTPGroupSessionAttachVideoCapturer(swigCPtr, this, handle, captureHandle);
  }

  public int RTPGroupSessionAttachVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RTPGroupSessionAttachVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  /**
   * Seven arguments, all int apart from name, so positional mistakes among the ints still compile.
   */
  public int RTPGroupSessionCreate(String name, int serverPort, int codecId, int audioPayload, int videoPayload, int aac, int speex) {
    return LibavengineJNI.AVSession_RTPGroupSessionCreate(swigCPtr, this, name, serverPort, codecId, audioPayload, videoPayload, aac, speex);
  }

  public int RTPGroupSessionDelete(int handle) {
    return LibavengineJNI.AVSession_RTPGroupSessionDelete(swigCPtr, this, handle);
  }

  /**
   * The group-wide Dettach takes flags. The capturer-specific detach methods take only the handle.
   */
  public int RTPGroupSessionDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_RTPGroupSessionDettach(swigCPtr, this, handle, flags);
  }

  public int RTPGroupSessionDettachAudioCapturer(int handle) {
    return LibavengineJNI.AVSession_RTPGroupSessionDettachAudioCapturer(swigCPtr, this, handle);
  }

  public int RTPGroupSessionDettachVideoCapturer(int handle) {
    return LibavengineJNI.AVSession_RTPGroupSessionDettachVideoCapturer(swigCPtr, this, handle);
  }

  /**
   * An AvCallback or null argument reaches __SWIG_0 with the pointer and the object. The Object
   * overload near the end reaches __SWIG_1.
   */
  public int RTPGroupSessionSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_RTPGroupSessionSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  /**
   * Audio and video mute take a boolean here, whereas RtpSessionSetMute takes int values.
   */
  public int RTPGroupSetAudioMute(int handle, boolean mute) {
    return LibavengineJNI.AVSession_RTPGroupSetAudioMute(swigCPtr, this, handle, mute);
  }

  public int RTPGroupSetVideoMute(int handle, boolean mute) {
    return LibavengineJNI.AVSession_RTPGroupSetVideoMute(swigCPtr, this, handle, mute);
  }

  /**
   * Returns a long, the same type that RTPGroupTransportGetLocalPort, Remove, ResetBitrate,
   * SetRemoteAddr, Start and Stop take, and that the long[] transports arrays hold. The overload
   * without the trailing user String reaches __SWIG_1. The String argument's presence, not its
   * value, picks the form, so passing null still lands here.
   */
  public long RTPGroupTransportAdd(int handle, String ip, int[] ports, int localPort, int remotePort, int smoothQueue, int streamType, int depth, int maximumPayloadRate, int minimumPayloadRate, int packetSize, String user) {
    return LibavengineJNI.AVSession_RTPGroupTransportAdd__SWIG_0(swigCPtr, this, handle, ip, ports, localPort, remotePort, smoothQueue, streamType, depth, maximumPayloadRate, minimumPayloadRate, packetSize, user);
  }

  /**
   * Takes a long transport value (named transortId) and returns the native int.
   */
  public int RTPGroupTransportGetLocalPort(int handle, long transortId) {
    return LibavengineJNI.AVSession_RTPGroupTransportGetLocalPort(swigCPtr, this, handle, transortId);
  }

  public int RTPGroupTransportRemove(int handle, long transport) {
    return LibavengineJNI.AVSession_RTPGroupTransportRemove(swigCPtr, this, handle, transport);
  }

  /**
   * This is the per-transport form of RTPGroupResetBitrate, with the same unchecked bitrate, min
   * and max.
   */
  public int RTPGroupTransportResetBitrate(int handle, long transport, int bitrate, int min, int max) {
    return LibavengineJNI.AVSession_RTPGroupTransportResetBitrate(swigCPtr, this, handle, transport, bitrate, min, max);
  }

  public int RTPGroupTransportSetRemoteAddr(int handle, long transport, String ip, int remotePort) {
    return LibavengineJNI.AVSession_RTPGroupTransportSetRemoteAddr(swigCPtr, this, handle, transport, ip, remotePort);
  }

  /**
   * Start and Stop return void, so no status comes back through Java.
   */
  public void RTPGroupTransportStart(int handle, long transport) {
    LibavengineJNI.AVSession_RTPGroupTransportStart(swigCPtr, this, handle, transport);
  }

  public void RTPGroupTransportStop(int handle, long transport) {
    LibavengineJNI.AVSession_RTPGroupTransportStop(swigCPtr, this, handle, transport);
  }

  public int RTPGroupVideoRecvStreamCreate(int handle, long http) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamCreate(swigCPtr, this, handle, http);
  }

  public int RTPGroupVideoRecvStreamDestroy(int handle) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamDestroy(swigCPtr, this, handle);
  }

  /**
   * The trailing long is named h264, and the transports array is forwarded as given.
   */
  public int RTPGroupVideoRecvStreamSetCodec(int handle, String fmtp, int codec, int width, int height, long[] transports, long h264) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamSetCodec(swigCPtr, this, handle, fmtp, codec, width, height, transports, h264);
  }

  /**
   * FEC setup takes its own long[] and a long protectionId.
   */
  public int RTPGroupVideoRecvStreamSetFec(int handle, String fmtp, int codec, long[] transports, long protectionId) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamSetFec(swigCPtr, this, handle, fmtp, codec, transports, protectionId);
  }

  /**
   * Receive-side SetRtp order: uid, payload, jpeg, h264, vp8, vp9, rtx.
   */
  public int RTPGroupVideoRecvStreamSetRtp(int handle, int uid, int payload, int jpeg, int h264, int vp8, int vp9, int rtx) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamSetRtp(swigCPtr, this, handle, uid, payload, jpeg, h264, vp8, vp9, rtx);
  }

  public int RTPGroupVideoRecvStreamStart(int handle) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamStart(swigCPtr, this, handle);
  }

  public int RTPGroupVideoRecvStreamStop(int handle) {
    return LibavengineJNI.AVSession_RTPGroupVideoRecvStreamStop(swigCPtr, this, handle);
  }

  public int RTPGroupVideoSendStreamCreate(int handle, long http) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamCreate(swigCPtr, this, handle, http);
  }

  public int RTPGroupVideoSendStreamDestroy(int handle) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamDestroy(swigCPtr, this, handle);
  }

  public int RTPGroupVideoSendStreamSetCodec(int handle, String fmtp, int codec, int width, int height, long[] transports) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamSetCodec(swigCPtr, this, handle, fmtp, codec, width, height, transports);
  }

  /**
   * SetFec takes only fmtp, codec and transports. SetFlexFec below adds a boolean and two ints.
   */
  public int RTPGroupVideoSendStreamSetFec(int handle, String fmtp, int codec, long[] transports) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamSetFec(swigCPtr, this, handle, fmtp, codec, transports);
  }

  /**
   * enable is a boolean while fecRate and maxFrames are ints. All are forwarded without range
   * checks.
   */
  public int RTPGroupVideoSendStreamSetFlexFec(int handle, String fmtp, int version, long[] transports, boolean enable, int fecRate, int maxFrames) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamSetFlexFec(swigCPtr, this, handle, fmtp, version, transports, enable, fecRate, maxFrames);
  }

  /**
   * Send-side order puts h264 second (h264, payload, profile, h265, vp8, vp9, rtx), while the
   * receive side has it fourth. Copying argument lists between the two silently moves values.
   */
  public int RTPGroupVideoSendStreamSetRtp(int handle, int h264, int payload, int profile, int h265, int vp8, int vp9, int rtx) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamSetRtp(swigCPtr, this, handle, h264, payload, profile, h265, vp8, vp9, rtx);
  }

  public int RTPGroupVideoSendStreamStart(int handle) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamStart(swigCPtr, this, handle);
  }

  public int RTPGroupVideoSendStreamStop(int handle) {
    return LibavengineJNI.AVSession_RTPGroupVideoSendStreamStop(swigCPtr, this, handle);
  }

  /**
   * The Recorder attach methods end with an int whose name varies (flags, trackType or port). Each
   * is forwarded unchanged.
   */
  public int RecorderAttachPlayer(int handle, int playerHandle, int flags) {
    return LibavengineJNI.AVSession_RecorderAttachPlayer(swigCPtr, this, handle, playerHandle, flags);
  }

  public int RecorderAttachSmoother(int handle, int smootherHandle, int trackType) {
    return LibavengineJNI.AVSession_RecorderAttachSmoother(swigCPtr, this, handle, smootherHandle, trackType);
  }

  public int RecorderAttachToAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RecorderAttachToAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RecorderAttachToCapture(int handle, int captureHandle, int trackType) {
    return LibavengineJNI.AVSession_RecorderAttachToCapture(swigCPtr, this, handle, captureHandle, trackType);
  }

  public int RecorderAttachToRTPGroup(int handle, int groupHandle, int flags) {
    return LibavengineJNI.AVSession_RecorderAttachToRTPGroup(swigCPtr, this, handle, groupHandle, flags);
  }

  public int RecorderAttachToRtmp(int handle, int rtmpHandle, int flags) {
    return LibavengineJNI.AVSession_RecorderAttachToRtmp(swigCPtr, this, handle, rtmpHandle, flags);
  }

  public int RecorderAttachToRtp(int handle, int rtpHandle, int flags) {
    return LibavengineJNI.AVSession_RecorderAttachToRtp(swigCPtr, this, handle, rtpHandle, flags);
  }

  public int RecorderAttachToRtsp(int handle, int rtspHandle, int flags) {
    return LibavengineJNI.AVSession_RecorderAttachToRtsp(swigCPtr, this, handle, rtspHandle, flags);
  }

  public int RecorderAttachToVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RecorderAttachToVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  /**
   * Takes a UDT handle with no trailing int, unlike most attach methods.
   */
  public int RecorderAttachUDT(int handle, int udtHandle) {
    return LibavengineJNI.AVSession_RecorderAttachUDT(swigCPtr, this, handle, udtHandle);
  }

  /**
   * Takes one String and returns the native int that the other Recorder methods take as handle.
   */
  public int RecorderCreate(String mediaName) {
    return LibavengineJNI.AVSession_RecorderCreate(swigCPtr, this, mediaName);
  }

  public int RecorderDelete(int handle) {
    return LibavengineJNI.AVSession_RecorderDelete(swigCPtr, this, handle);
  }

  public int RecorderDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_RecorderDettach(swigCPtr, this, handle, flags);
  }

  /**
   * save is an int flag, as in RtmpSessionH265Enable.
   */
  public int RecorderH265Enable(int handle, int save) {
    return LibavengineJNI.AVSession_RecorderH265Enable(swigCPtr, this, handle, save);
  }

  /**
   * Four-argument form (handle, format, path, url) reaching __SWIG_0. The three-argument form near
   * the end takes (handle, path, url) and the two-argument form takes (handle, path). Dropping
   * format therefore moves path into the second position rather than leaving it third.
   */
  public int RecorderRecord(int handle, String format, String path, String url) {
    return LibavengineJNI.AVSession_RecorderRecord__SWIG_0(swigCPtr, this, handle, format, path, url);
  }

  /**
   * Order: codec, profile, rate, channels, depth.
   */
  public int RecorderSetAudioCodec(int handle, int codec, int profile, int rate, int channels, int depth) {
    return LibavengineJNI.AVSession_RecorderSetAudioCodec(swigCPtr, this, handle, codec, profile, rate, channels, depth);
  }

  public int RecorderSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_RecorderSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  /**
   * seconds is forwarded as an int without a lower bound here.
   */
  public int RecorderSetHLSTime(int handle, int seconds) {
    return LibavengineJNI.AVSession_RecorderSetHLSTime(swigCPtr, this, handle, seconds);
  }

  /**
   * Order: codec, profile, width, height, frameRate. RtmpSessionSetVideoCodec places rate before
   * width, so the two lists do not line up.
   */
  public int RecorderSetVideoCodec(int handle, int codec, int profile, int width, int height, int frameRate) {
    return LibavengineJNI.AVSession_RecorderSetVideoCodec(swigCPtr, this, handle, codec, profile, width, height, frameRate);
  }

  public int RecorderStop(int handle) {
    return LibavengineJNI.AVSession_RecorderStop(swigCPtr, this, handle);
  }

  /**
   * The RtmpSession attach methods take (handle, captureHandle), (handle, mixerHandle, port),
   * (handle, renderHandle) or (handle, playerHandle, trackType).
   */
  public int RtmpSessionAttachAudioCapturer(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RtmpSessionAttachAudioCapturer(swigCPtr, this, handle, captureHandle);
  }

  public int RtmpSessionAttachAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RtmpSessionAttachAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RtmpSessionAttachAudioRender(int handle, int renderHandle) {
    return LibavengineJNI.AVSession_RtmpSessionAttachAudioRender(swigCPtr, this, handle, renderHandle);
  }

  public int RtmpSessionAttachToPlayer(int handle, int playerHandle, int trackType) {
    return LibavengineJNI.AVSession_RtmpSessionAttachToPlayer(swigCPtr, this, handle, playerHandle, trackType);
  }

  public int RtmpSessionAttachVideoCapturer(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RtmpSessionAttachVideoCapturer(swigCPtr, this, handle, captureHandle);
  }

  public int RtmpSessionAttachVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RtmpSessionAttachVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RtmpSessionAttachVideoRender(int handle, int renderHandle) {
    return LibavengineJNI.AVSession_RtmpSessionAttachVideoRender(swigCPtr, this, handle, renderHandle);
  }

  /**
   * Takes a name and two int ids and returns the native int.
   */
  public int RtmpSessionCreate(String playName, int audioId, int videoId) {
    return LibavengineJNI.AVSession_RtmpSessionCreate(swigCPtr, this, playName, audioId, videoId);
  }

  public int RtmpSessionDelete(int handle) {
    return LibavengineJNI.AVSession_RtmpSessionDelete(swigCPtr, this, handle);
  }

  public int RtmpSessionDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_RtmpSessionDettach(swigCPtr, this, handle, flags);
  }

  public int RtmpSessionH265Enable(int handle, int save) {
    return LibavengineJNI.AVSession_RtmpSessionH265Enable(swigCPtr, this, handle, save);
  }

  /**
   * The audio id is passed again here, alongside profile, rate, channels and depth.
   */
  public int RtmpSessionSetAudioCodec(int handle, int audioId, int profile, int rate, int channels, int depth) {
    return LibavengineJNI.AVSession_RtmpSessionSetAudioCodec(swigCPtr, this, handle, audioId, profile, rate, channels, depth);
  }

  public int RtmpSessionSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_RtmpSessionSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  /**
   * Order: videoId, profile, rate, width, height.
   */
  public int RtmpSessionSetVideoCodec(int handle, int videoId, int profile, int rate, int width, int height) {
    return LibavengineJNI.AVSession_RtmpSessionSetVideoCodec(swigCPtr, this, handle, videoId, profile, rate, width, height);
  }

  /**
   * StartPublish takes (hlsURL, rtspURL, url) and StartRecord takes (format, path, url). All are
   * Strings, so swapped values compile in either call.
   */
  public int RtmpSessionStartPublish(int handle, String hlsURL, String rtspURL, String url) {
    return LibavengineJNI.AVSession_RtmpSessionStartPublish(swigCPtr, this, handle, hlsURL, rtspURL, url);
  }

  public int RtmpSessionStartRecord(int handle, String format, String path, String url) {
    return LibavengineJNI.AVSession_RtmpSessionStartRecord(swigCPtr, this, handle, format, path, url);
  }

  /**
   * StopPublish and StopRecord take only the handle.
   */
  public int RtmpSessionStopPublish(int handle) {
    return LibavengineJNI.AVSession_RtmpSessionStopPublish(swigCPtr, this, handle);
  }

  public int RtmpSessionStopRecord(int handle) {
    return LibavengineJNI.AVSession_RtmpSessionStopRecord(swigCPtr, this, handle);
  }

  /**
   * Name kept as declared, with the extra r; it binds to the native entry of the same spelling.
   */
  public int RtmpSessionrAttachToRtp(int handle, int rtpHandle, int flags) {
    return LibavengineJNI.AVSession_RtmpSessionrAttachToRtp(swigCPtr, this, handle, rtpHandle, flags);
  }

  /**
   * The RtpSession attach methods mirror the RTPGroupSession ones, with capturer, mixer-port,
   * player and session variants.
   */
  public int RtpSessionAttachAudioCapturer(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RtpSessionAttachAudioCapturer(swigCPtr, this, handle, captureHandle);
  }

  public int RtpSessionAttachAudioMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RtpSessionAttachAudioMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  public int RtpSessionAttachToPlayer(int handle, int playerHandle, int flags) {
    return LibavengineJNI.AVSession_RtpSessionAttachToPlayer(swigCPtr, this, handle, playerHandle, flags);
  }

  public int RtpSessionAttachToRtpSession(int handle, int rtpHandle, int flags) {
    return LibavengineJNI.AVSession_RtpSessionAttachToRtpSession(swigCPtr, this, handle, rtpHandle, flags);
  }

  public int RtpSessionAttachVideoCapturer(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_RtpSessionAttachVideoCapturer(swigCPtr, this, handle, captureHandle);
  }

  public int RtpSessionAttachVideoMixerPort(int handle, int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RtpSessionAttachVideoMixerPort(swigCPtr, this, handle, mixerHandle, port);
  }

  /**
   * Takes one String and returns the native int.
   */
  public int RtpSessionCreate(String name) {
    return LibavengineJNI.AVSession_RtpSessionCreate(swigCPtr, this, name);
  }

  public int RtpSessionDelete(int handle) {
    return LibavengineJNI.AVSession_RtpSessionDelete(swigCPtr, this, handle);
  }

  public int RtpSessionDettach(int handle, int flags) {
    return LibavengineJNI.AVSession_RtpSessionDettach(swigCPtr, this, handle, flags);
  }

  public int RtpSessionDettachAudioCapturer(int handle) {
    return LibavengineJNI.AVSession_RtpSessionDettachAudioCapturer(swigCPtr, this, handle);
  }

  public int RtpSessionDettachVideoCapturer(int handle) {
    return LibavengineJNI.AVSession_RtpSessionDettachVideoCapturer(swigCPtr, this, handle);
  }

  /**
   * GetLocalPort and SetLocalPort both take a sessid after the handle. Set adds the port.
   */
  public int RtpSessionGetLocalPort(int handle, int sessid) {
    return LibavengineJNI.AVSession_RtpSessionGetLocalPort(swigCPtr, this, handle, sessid);
  }

  public int RtpSessionRequestUpdate(int handle) {
    return LibavengineJNI.AVSession_RtpSessionRequestUpdate(swigCPtr, this, handle);
  }

  /**
   * Order: audioCodec, profile, samplingFRate, channel.
   */
  public int RtpSessionSetAudioCodec(int handle, int audioCodec, int profile, int samplingFRate, int channel) {
    return LibavengineJNI.AVSession_RtpSessionSetAudioCodec(swigCPtr, this, handle, audioCodec, profile, samplingFRate, channel);
  }

  public int RtpSessionSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_RtpSessionSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  public int RtpSessionSetLocalPort(int handle, int sessid, int port) {
    return LibavengineJNI.AVSession_RtpSessionSetLocalPort(swigCPtr, this, handle, sessid, port);
  }

  /**
   * mute_src and mute are ints, not booleans, and are forwarded as given.
   */
  public int RtpSessionSetMute(int handle, int mute_src, int mute) {
    return LibavengineJNI.AVSession_RtpSessionSetMute(swigCPtr, this, handle, mute_src, mute);
  }

  /**
   * Eight ints after the handle. Only their order distinguishes them, and none is validated here.
   */
  public int RtpSessionSetProperties(int handle, int aac, int speex, int codec, int audioCodec, int mpeg, int h264, int remote, int option) {
    return LibavengineJNI.AVSession_RtpSessionSetProperties(swigCPtr, this, handle, aac, speex, codec, audioCodec, mpeg, h264, remote, option);
  }

  /**
   * Order: videoCodec, profile, width, height, frameRate, GOP, rtx.
   */
  public int RtpSessionSetVideoCodec(int handle, int videoCodec, int profile, int width, int height, int frameRate, int GOP, int rtx) {
    return LibavengineJNI.AVSession_RtpSessionSetVideoCodec(swigCPtr, this, handle, videoCodec, profile, width, height, frameRate, GOP, rtx);
  }

  /**
   * key and salt are passed as byte[] references, with no Java-side copy or length check.
   * decMethod selects the method natively.
   */
  public int RtpSessionStartReceiving(int handle, int sessid, byte[] key, byte[] salt, int decMethod) {
    return LibavengineJNI.AVSession_RtpSessionStartReceiving(swigCPtr, this, handle, sessid, key, salt, decMethod);
  }

  /**
   * The parameter is named remportPort, and it is forwarded as the remote port int after ip.
   */
  public int RtpSessionStartSending(int handle, int sessid, String ip, int remportPort, byte[] key, byte[] salt, int encMethod) {
    return LibavengineJNI.AVSession_RtpSessionStartSending(swigCPtr, this, handle, sessid, ip, remportPort, key, salt, encMethod);
  }

  /**
   * StopReceiving and StopSending each take the handle and sessid.
   */
  public int RtpSessionStopReceiving(int handle, int sessid) {
    return LibavengineJNI.AVSession_RtpSessionStopReceiving(swigCPtr, this, handle, sessid);
  }

  public int RtpSessionStopSending(int handle, int sessid) {
    return LibavengineJNI.AVSession_RtpSessionStopSending(swigCPtr, this, handle, sessid);
  }

  /**
   * Attaches by player id with flags.
   */
  public int RtspSessionAttachToPlayer(int handle, int playerid, int flags) {
    return LibavengineJNI.AVSession_RtspSessionAttachToPlayer(swigCPtr, this, handle, playerid, flags);
  }

  /**
   * Seven arguments: five Strings, a localPort int and flags. The Strings can be swapped without a
   * compile error.
   */
  public int RtspSessionCreate(String url, String transport, String request, int localPort, String status, String method, int flags) {
    return LibavengineJNI.AVSession_RtspSessionCreate(swigCPtr, this, url, transport, request, localPort, status, method, flags);
  }

  public int RtspSessionDelete(int handle) {
    return LibavengineJNI.AVSession_RtspSessionDelete(swigCPtr, this, handle);
  }

  public int RtspSessionSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_RtspSessionSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  /**
   * The names lack "Session" but still take the handle returned by RtspSessionCreate-style calls.
   */
  public int RtspStartReceiving(int handle) {
    return LibavengineJNI.AVSession_RtspStartReceiving(swigCPtr, this, handle);
  }

  public int RtspStopReceiving(int handle) {
    return LibavengineJNI.AVSession_RtspStopReceiving(swigCPtr, this, handle);
  }

  /**
   * The Rtsps* methods take no handle. Only this object's native pointer identifies their target.
   */
  public int RtspsAttachAudioCapturer(int captureHandle) {
    return LibavengineJNI.AVSession_RtspsAttachAudioCapturer(swigCPtr, this, captureHandle);
  }

  public int RtspsAttachAudioMixerPort(int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RtspsAttachAudioMixerPort(swigCPtr, this, mixerHandle, port);
  }

  public int RtspsAttachVideoCapturer(int captureHandle) {
    return LibavengineJNI.AVSession_RtspsAttachVideoCapturer(swigCPtr, this, captureHandle);
  }

  public int RtspsAttachVideoMixerPort(int mixerHandle, int port) {
    return LibavengineJNI.AVSession_RtspsAttachVideoMixerPort(swigCPtr, this, mixerHandle, port);
  }

  public int RtspsDettachAudio() {
    return LibavengineJNI.AVSession_RtspsDettachAudio(swigCPtr, this);
  }

  public int RtspsDettachVideo() {
    return LibavengineJNI.AVSession_RtspsDettachVideo(swigCPtr, this);
  }

  /**
   * Returns the native String directly. It is not cached.
   */
  public String RtspsGetUrl() {
    return LibavengineJNI.AVSession_RtspsGetUrl(swigCPtr, this);
  }

  /**
   * The six-argument form ends with a boolean and reaches __SWIG_0. The five-argument form near
   * the end reaches __SWIG_1, so the argument count picks the entry.
   */
  public int RtspsSessionCreate(String name, int trackID, String user, String pwd, String path, boolean enable) {
    return LibavengineJNI.AVSession_RtspsSessionCreate__SWIG_0(swigCPtr, this, name, trackID, user, pwd, path, enable);
  }

  public int RtspsSessionDelete() {
    return LibavengineJNI.AVSession_RtspsSessionDelete(swigCPtr, this);
  }

  /**
   * An AvCallback or null argument lands here with pointer and object. The Object overload reaches
   * __SWIG_1.
   */
  public int RtspsSessionSetCallback(AvCallback listener) {
    return LibavengineJNI.AVSession_RtspsSessionSetCallback__SWIG_0(swigCPtr, this, AvCallback.getCPtr(listener), listener);
  }

  /**
   * Only one form exists. It passes RTSPClientCallback.getCPtr(listener) and the listener object.
   */
  public int RtspsSessionSetClientCallback(RTSPClientCallback listener) {
    return LibavengineJNI.AVSession_RtspsSessionSetClientCallback(swigCPtr, this, RTSPClientCallback.getCPtr(listener), listener);
  }

  /**
   * Order: audioCodec, profile, rate, channels, flags. There is no handle.
   */
  public int RtspsSetAudioCodec(int audioCodec, int profile, int rate, int channels, int flags) {
    return LibavengineJNI.AVSession_RtspsSetAudioCodec(swigCPtr, this, audioCodec, profile, rate, channels, flags);
  }

  public int RtspsSetVideoCodec(int videoCodecId, int profile, int width, int height, int maxFrameRate) {
    return LibavengineJNI.AVSession_RtspsSetVideoCodec(swigCPtr, this, videoCodecId, profile, width, height, maxFrameRate);
  }

  public int RtspsStartPublish() {
    return LibavengineJNI.AVSession_RtspsStartPublish(swigCPtr, this);
  }

  public int RtspsStopPublish() {
    return LibavengineJNI.AVSession_RtspsStopPublish(swigCPtr, this);
  }

  /**
   * jvm is typed Object and forwarded without a type check.
   */
  public int SetAndroidJvm(Object jvm) {
    return LibavengineJNI.AVSession_SetAndroidJvm(swigCPtr, this, jvm);
  }

  public int SetAndroidObject(Object o) {
    return LibavengineJNI.AVSession_SetAndroidObject(swigCPtr, this, o);
  }

  /**
   * Returns void. It passes the factory's pointer from getCPtr together with the factory object.
   */
  public void SetAudioCodecFactory(AudioCodecExternalFactory audio_factroy) {
    LibavengineJNI.AVSession_SetAudioCodecFactory(swigCPtr, this, AudioCodecExternalFactory.getCPtr(audio_factroy), audio_factroy);
  }

  /**
   * Returns void, so an unsupported acceType yields no status through Java.
   */
  public void SetHwAccel(int acceType) {
    LibavengineJNI.AVSession_SetHwAccel(swigCPtr, this, acceType);
  }

  /**
   * level is forwarded as an int and the native status is returned.
   */
  public int SetLogLevel(int level) {
    return LibavengineJNI.AVSession_SetLogLevel(swigCPtr, this, level);
  }

  public void SetVideoCodecFactory(VideoCodecExternalFactory video_factroy) {
    LibavengineJNI.AVSession_SetVideoCodecFactory(swigCPtr, this, VideoCodecExternalFactory.getCPtr(video_factroy), video_factroy);
  }

  /**
   * The Smoother attach methods end with trackType. SmootherDetach, spelled with one t unlike the
   * other Dettach methods, also takes trackType.
   */
  public int SmootherAttachPlayer(int handle, int playerHandle, int trackType) {
    return LibavengineJNI.AVSession_SmootherAttachPlayer(swigCPtr, this, handle, playerHandle, trackType);
  }

  public int SmootherAttachRTPGroup(int handle, int groupHandle, int trackType) {
    return LibavengineJNI.AVSession_SmootherAttachRTPGroup(swigCPtr, this, handle, groupHandle, trackType);
  }

  /**
   * delayMS and speed are ints forwarded unchanged.
   */
  public int SmootherCreate(String name, int delayMS, int speed) {
    return LibavengineJNI.AVSession_SmootherCreate(swigCPtr, this, name, delayMS, speed);
  }

  public int SmootherDelete(int handle) {
    return LibavengineJNI.AVSession_SmootherDelete(swigCPtr, this, handle);
  }

  public int SmootherDetach(int handle, int trackType) {
    return LibavengineJNI.AVSession_SmootherDetach(swigCPtr, this, handle, trackType);
  }

  public int SmootherStart(int handle) {
    return LibavengineJNI.AVSession_SmootherStart(swigCPtr, this, handle);
  }

  public int SmootherStop(int handle) {
    return LibavengineJNI.AVSession_SmootherStop(swigCPtr, this, handle);
  }

  /**
   * The five-argument form reaches __SWIG_0. The four-argument form takes (peerAddress, peerPort,
   * cryptBuffSize, localAddress) and the three-argument form takes (host, port, streamType). The
   * second argument is sendQueue here but a port in the others.
   */
  public int UDTCreate(String url, int sendQueue, int ignoreQueue, String vbAxis, int audioYOffset) {
    return LibavengineJNI.AVSession_UDTCreate__SWIG_0(swigCPtr, this, url, sendQueue, ignoreQueue, vbAxis, audioYOffset);
  }

  public int UDTDelete(int handle) {
    return LibavengineJNI.AVSession_UDTDelete(swigCPtr, this, handle);
  }

  /**
   * An AvCallback or null argument reaches __SWIG_0. An Object-typed one reaches __SWIG_1.
   */
  public int UDTSetCallback(int handle, AvCallback listener) {
    return LibavengineJNI.AVSession_UDTSetCallback__SWIG_0(swigCPtr, this, handle, AvCallback.getCPtr(listener), listener);
  }

  public int UDTStart(int handle) {
    return LibavengineJNI.AVSession_UDTStart(swigCPtr, this, handle);
  }

  public int UDTStop(int handle) {
    return LibavengineJNI.AVSession_UDTStop(swigCPtr, this, handle);
  }

  public int UVCCameraCreate(String name) {
    return LibavengineJNI.AVSession_UVCCameraCreate(swigCPtr, this, name);
  }

  public int UVCCameraDelete(int handle) {
    return LibavengineJNI.AVSession_UVCCameraDelete(swigCPtr, this, handle);
  }

  /**
   * Returns the native String for key. SetParam takes key and params as Strings.
   */
  public String UVCCameraGetParam(int handle, String key) {
    return LibavengineJNI.AVSession_UVCCameraGetParam(swigCPtr, this, handle, key);
  }

  public int UVCCameraSetParam(int handle, String key, String params) {
    return LibavengineJNI.AVSession_UVCCameraSetParam(swigCPtr, this, handle, key, params);
  }

  /**
   * Width, height and fps are forwarded without range checks.
   */
  public int UVCCameraSetPreviewSize(int handle, int width, int height, int fps) {
    return LibavengineJNI.AVSession_UVCCameraSetPreviewSize(swigCPtr, this, handle, width, height, fps);
  }

  public int UVCCameraStart(int handle) {
    return LibavengineJNI.AVSession_UVCCameraStart(swigCPtr, this, handle);
  }

  public int UVCCameraStop(int handle) {
    return LibavengineJNI.AVSession_UVCCameraStop(swigCPtr, this, handle);
  }

  /**
   * Name kept as declared; it binds to the identically spelled native entry. Takes a uri and an
   * rtpRawType int.
   */
  public int VideoCaptuerCreate(String uri, int rtpRawType) {
    return LibavengineJNI.AVSession_VideoCaptuerCreate(swigCPtr, this, uri, rtpRawType);
  }

  public int VideoCaptuerDelete(int handle) {
    return LibavengineJNI.AVSession_VideoCaptuerDelete(swigCPtr, this, handle);
  }

  /**
   * Each VideoCaptureSend* method passes the ByteBuffer reference and len as given. Nothing here
   * checks len against data.remaining() or capacity.
   */
  public int VideoCaptureSendEncodedVideo(int handle, ByteBuffer data, int len) {
    return LibavengineJNI.AVSession_VideoCaptureSendEncodedVideo(swigCPtr, this, handle, data, len);
  }

  public int VideoCaptureSendRawVideo(int handle, ByteBuffer data, int len) {
    return LibavengineJNI.AVSession_VideoCaptureSendRawVideo(swigCPtr, this, handle, data, len);
  }

  public int VideoCaptureSendTSVideo(int handle, ByteBuffer data, int len) {
    return LibavengineJNI.AVSession_VideoCaptureSendTSVideo(swigCPtr, this, handle, data, len);
  }

  /**
   * Order: codec, width, height, frameRate, rate.
   */
  public int VideoCaptureSetCodec(int handle, int codec, int width, int height, int frameRate, int rate) {
    return LibavengineJNI.AVSession_VideoCaptureSetCodec(swigCPtr, this, handle, codec, width, height, frameRate, rate);
  }

  /**
   * size is forwarded separately from extradata.length and is not compared with it.
   */
  public int VideoCaptureSetExtradata(int handle, byte[] extradata, int size) {
    return LibavengineJNI.AVSession_VideoCaptureSetExtradata(swigCPtr, this, handle, extradata, size);
  }

  public int VideoCaptureSetFilter(int handle, String filterDesc) {
    return LibavengineJNI.AVSession_VideoCaptureSetFilter(swigCPtr, this, handle, filterDesc);
  }

  public int VideoCaptureStart(int handle) {
    return LibavengineJNI.AVSession_VideoCaptureStart(swigCPtr, this, handle);
  }

  public int VideoCaptureStop(int handle) {
    return LibavengineJNI.AVSession_VideoCaptureStop(swigCPtr, this, handle);
  }

  /**
   * Takes a filter description String. VideoCaptureSetFilter and VideoMixerSetFilter also take
   * Strings.
   */
  public int VideoFilterCreate(String filterDesc) {
    return LibavengineJNI.AVSession_VideoFilterCreate(swigCPtr, this, filterDesc);
  }

  public int VideoFilterDelete(int handle) {
    return LibavengineJNI.AVSession_VideoFilterDelete(swigCPtr, this, handle);
  }

  /**
   * simi and sept are short, and Java does not narrow int arguments in method calls. So
   * VideoFilterSetChromakey(h, true, 10, 20, 0.5f, 1f) does not compile; it needs (short) 10 and
   * (short) 20. Likewise a double literal 0.5 needs an f suffix for ltpf and nrml.
   */
  public int VideoFilterSetChromakey(int handle, boolean enable, short simi, short sept, float ltpf, float nrml) {
    return LibavengineJNI.AVSession_VideoFilterSetChromakey(swigCPtr, this, handle, enable, simi, sept, ltpf, nrml);
  }

  /**
   * Name kept as declared; format is forwarded as an int.
   */
  public int VideoFilterSetFromat(int handle, int format) {
    return LibavengineJNI.AVSession_VideoFilterSetFromat(swigCPtr, this, handle, format);
  }

  /**
   * SetMosaicROI names its origin xPos and yPos, while SetROI uses xOff and yOff. Both forward
   * four ints after the handle.
   */
  public int VideoFilterSetMosaicROI(int handle, int xPos, int yPos, int width, int height) {
    return LibavengineJNI.AVSession_VideoFilterSetMosaicROI(swigCPtr, this, handle, xPos, yPos, width, height);
  }

  public int VideoFilterSetROI(int handle, int xOff, int yOff, int width, int height) {
    return LibavengineJNI.AVSession_VideoFilterSetROI(swigCPtr, this, handle, xOff, yOff, width, height);
  }

  public int VideoFilterStart(int handle) {
    return LibavengineJNI.AVSession_VideoFilterStart(swigCPtr, this, handle);
  }

  public int VideoFilterStop(int handle) {
    return LibavengineJNI.AVSession_VideoFilterStop(swigCPtr, this, handle);
  }

  public int VideoMixerCreate(String name) {
    return LibavengineJNI.AVSession_VideoMixerCreate(swigCPtr, this, name);
  }

  /**
   * The five-argument form (path, options, w, h) reaches __SWIG_0. The forms near the end take
   * (id, trackMap, layer) for __SWIG_1 and (id, trackMap) for __SWIG_2. The argument count picks
   * the entry, and the Strings' meaning changes with it.
   */
  public int VideoMixerCreateOverlay(int handle, String path, String options, int w, int h) {
    return LibavengineJNI.AVSession_VideoMixerCreateOverlay__SWIG_0(swigCPtr, this, handle, path, options, w, h);
  }

  public int VideoMixerDelete(int handle) {
    return LibavengineJNI.AVSession_VideoMixerDelete(swigCPtr, this, handle);
  }

  public int VideoMixerDeleteOverlay(int handle, int overlayId) {
    return LibavengineJNI.AVSession_VideoMixerDeleteOverlay(swigCPtr, this, handle, overlayId);
  }

  /**
   * AddPort and RemovePort take (Key, port) after the handle.
   */
  public int VideoMixerMosaicAddPort(int handle, int Key, int port) {
    return LibavengineJNI.AVSession_VideoMixerMosaicAddPort(swigCPtr, this, handle, Key, port);
  }

  public int VideoMixerMosaicCreate(int handle, int mosaicType, int mosaicKey, int width, int height) {
    return LibavengineJNI.AVSession_VideoMixerMosaicCreate(swigCPtr, this, handle, mosaicType, mosaicKey, width, height);
  }

  /**
   * The six-argument form carries an int overlayId before path and options. The five- and
   * four-argument forms near the end take mosaicIndex, id and trackMap, plus layer in the
   * five-argument form.
   */
  public int VideoMixerMosaicCreateOverlay(int handle, int overlayId, String path, String options, int w, int h) {
    return LibavengineJNI.AVSession_VideoMixerMosaicCreateOverlay__SWIG_0(swigCPtr, this, handle, overlayId, path, options, w, h);
  }

  /**
   * Deletes by mosaicType. MosaicResetOverlay takes an overlayId instead.
   */
  public int VideoMixerMosaicDelete(int handle, int mosaicType) {
    return LibavengineJNI.AVSession_VideoMixerMosaicDelete(swigCPtr, this, handle, mosaicType);
  }

  public int VideoMixerMosaicDeleteOverlay(int handle, int mosaicType, int overlayId) {
    return LibavengineJNI.AVSession_VideoMixerMosaicDeleteOverlay(swigCPtr, this, handle, mosaicType, overlayId);
  }

  /**
   * The six-argument form takes an int overlayId followed by a String path. The five-argument form
   * near the end takes mosaicIndex and mosaicType, then overlayId as a String and height, so the
   * same name changes type between overloads.
   */
  public int VideoMixerMosaicReloadOverlay(int handle, int mosaicType, int overlayId, String path, int flags, int index) {
    return LibavengineJNI.AVSession_VideoMixerMosaicReloadOverlay__SWIG_0(swigCPtr, this, handle, mosaicType, overlayId, path, flags, index);
  }

  public int VideoMixerMosaicRemovePort(int handle, int Key, int port) {
    return LibavengineJNI.AVSession_VideoMixerMosaicRemovePort(swigCPtr, this, handle, Key, port);
  }

  public int VideoMixerMosaicResetOverlay(int handle, int overlayId) {
    return LibavengineJNI.AVSession_VideoMixerMosaicResetOverlay(swigCPtr, this, handle, overlayId);
  }

  public int VideoMixerMosaicSetBoarder(int handle, int mosaicType, int mosaic_boarder) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetBoarder(swigCPtr, this, handle, mosaicType, mosaic_boarder);
  }

  /**
   * Order: compType, blank, blank_color, rows, cols.
   */
  public int VideoMixerMosaicSetCompositionType(int handle, int mosaicType, int compType, int blank, int blank_color, int rows, int cols) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetCompositionType(swigCPtr, this, handle, mosaicType, compType, blank, blank_color, rows, cols);
  }

  /**
   * Every parameter is int, so only the count selects the entry: 11 reaches __SWIG_0, 10 __SWIG_1,
   * 9 __SWIG_2, 8 __SWIG_3 and 7 __SWIG_4. The later forms put mosaicIndex second. In the
   * 9-argument form, positions seven and eight are offsetX and offsetY, but in the 8-argument form
   * they are mosaicScale and elemRotation.
   */
  public int VideoMixerMosaicSetOverlay(int handle, int overlayId, int x, int y, int flags, int index, int alpha, int angle, int offsetX, int offsetY, int version) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetOverlay__SWIG_0(swigCPtr, this, handle, overlayId, x, y, flags, index, alpha, angle, offsetX, offsetY, version);
  }

  public int VideoMixerMosaicSetRender(int handle, int render) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetRender(swigCPtr, this, handle, render);
  }

  public int VideoMixerMosaicSetSlot(int handle, int slot, int x, int y) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetSlot(swigCPtr, this, handle, slot, x, y);
  }

  /**
   * filterDesc is an int here, unlike the String filterDesc in VideoMixerSetFilter.
   */
  public int VideoMixerPortAddFilter(int handle, int filterDesc, int xOff) {
    return LibavengineJNI.AVSession_VideoMixerPortAddFilter(swigCPtr, this, handle, filterDesc, xOff);
  }

  /**
   * The VideoMixerPortAttach* methods take (handle, xOff, y). AttachPlayer adds width. The method
   * alone picks the native entry.
   */
  public int VideoMixerPortAttachCapturer(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachCapturer(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachPlayer(int handle, int xOff, int y, int width) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachPlayer(swigCPtr, this, handle, xOff, y, width);
  }

  public int VideoMixerPortAttachRTMPURL(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachRTMPURL(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachRTPGroup(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachRTPGroup(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachRtmp(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachRtmp(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachRtp(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachRtp(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachRtsp(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachRtsp(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachSmoother(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachSmoother(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachUDT(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachUDT(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortAttachUVCCamera(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortAttachUVCCamera(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortCreate(int handle, int port, String name, int type) {
    return LibavengineJNI.AVSession_VideoMixerPortCreate(swigCPtr, this, handle, port, name, type);
  }

  /**
   * The six-argument form (port, path, options, w, h) reaches __SWIG_0. The five- and
   * four-argument forms near the end take overlayIndex or portIndex followed by two Strings, plus
   * layer in the five-argument form.
   */
  public int VideoMixerPortCreateOverlay(int handle, int port, String path, String options, int w, int h) {
    return LibavengineJNI.AVSession_VideoMixerPortCreateOverlay__SWIG_0(swigCPtr, this, handle, port, path, options, w, h);
  }

  /**
   * The watermark methods each have a single form, apart from SetWatermark. Reload takes a path,
   * and Reset and Delete take only ints.
   */
  public int VideoMixerPortCreateWatermark(int handle, int port, String path, String options) {
    return LibavengineJNI.AVSession_VideoMixerPortCreateWatermark(swigCPtr, this, handle, port, path, options);
  }

  public int VideoMixerPortDelete(int handle, int xOff) {
    return LibavengineJNI.AVSession_VideoMixerPortDelete(swigCPtr, this, handle, xOff);
  }

  public int VideoMixerPortDeleteOverlay(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortDeleteOverlay(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortDeleteWatermark(int handle, int xOff, int y) {
    return LibavengineJNI.AVSession_VideoMixerPortDeleteWatermark(swigCPtr, this, handle, xOff, y);
  }

  public int VideoMixerPortDettach(int handle, int xOff) {
    return LibavengineJNI.AVSession_VideoMixerPortDettach(swigCPtr, this, handle, xOff);
  }

  /**
   * h comes before w in this form, so a call written as (…, width, height) passes the values
   * swapped.
   */
  public int VideoMixerPortReloadOverlay(int handle, int xOff, int y, String path, int h, int w) {
    return LibavengineJNI.AVSession_VideoMixerPortReloadOverlay__SWIG_0(swigCPtr, this, handle, xOff, y, path, h, w);
  }

  public int VideoMixerPortReloadWatermark(int handle, int xOff, int y, String path) {
    return LibavengineJNI.AVSession_VideoMixerPortReloadWatermark(swigCPtr, this, handle, xOff, y, path);
  }

  public int VideoMixerPortResetOverlay(int handle, int xOff) {
    return LibavengineJNI.AVSession_VideoMixerPortResetOverlay(swigCPtr, this, handle, xOff);
  }

  public int VideoMixerPortResetWatermark(int handle, int xOff) {
    return LibavengineJNI.AVSession_VideoMixerPortResetWatermark(swigCPtr, this, handle, xOff);
  }

  /**
   * The nine-argument form reaches __SWIG_0. The eight-argument form near the end reaches __SWIG_1
   * and reorders the ints (delay, codecId, bitrate, gop, flags, portIndex), so the two lists do
   * not correspond position by position.
   */
  public int VideoMixerPortSetCodec(int handle, int port, int codec, int width, int height, int frameRate, int depth, int facotr, int bitrate) {
    return LibavengineJNI.AVSession_VideoMixerPortSetCodec__SWIG_0(swigCPtr, this, handle, port, codec, width, height, frameRate, depth, facotr, bitrate);
  }

  public int VideoMixerPortSetDelayTime(int handle, int delayMS, int inFlag) {
    return LibavengineJNI.AVSession_VideoMixerPortSetDelayTime(swigCPtr, this, handle, delayMS, inFlag);
  }

  public int VideoMixerPortSetKeepAspectRatio(int handle, int keepAspectRatio, int aspectRatioVal) {
    return LibavengineJNI.AVSession_VideoMixerPortSetKeepAspectRatio(swigCPtr, this, handle, keepAspectRatio, aspectRatioVal);
  }

  /**
   * All parameters are int, so the count decides the entry: 12 reaches __SWIG_0, 11 __SWIG_1, 10
   * __SWIG_2, 9 __SWIG_3 and 8 __SWIG_4. The 11-argument form ends with index, delay and gop,
   * while the 10-argument form ends with version and variant, so the shorter form is not simply a
   * prefix of the longer one.
   */
  public int VideoMixerPortSetOverlay(int handle, int port, int startX, int startY, int width, int height, int endX, int flags, int index, int endY, int offsetX, int offsetY) {
    return LibavengineJNI.AVSession_VideoMixerPortSetOverlay__SWIG_0(swigCPtr, this, handle, port, startX, startY, width, height, endX, flags, index, endY, offsetX, offsetY);
  }

  public int VideoMixerPortSetPreviewIntervalTime(int handle, int intervalTime, int realtime) {
    return LibavengineJNI.AVSession_VideoMixerPortSetPreviewIntervalTime(swigCPtr, this, handle, intervalTime, realtime);
  }

  /**
   * render is an int and windows is an Object, forwarded without a type check.
   */
  public int VideoMixerPortSetVideoRender(int handle, int render, Object windows) {
    return LibavengineJNI.AVSession_VideoMixerPortSetVideoRender(swigCPtr, this, handle, render, windows);
  }

  /**
   * The count decides the entry: 12 reaches __SWIG_0, 11 __SWIG_1, 10 __SWIG_2, 9 __SWIG_3 and 8
   * __SWIG_4. The meanings of the positions differ between the 12-, 11- and 10-argument forms; for
   * example, the second int is port in the first two forms but slot in the 10-argument form.
   */
  public int VideoMixerPortSetWatermark(int handle, int port, int xOff, int y, int width, int height, int offsetY, int offsetX, int enable, int watermark, int index, int alpha) {
    return LibavengineJNI.AVSession_VideoMixerPortSetWatermark__SWIG_0(swigCPtr, this, handle, port, xOff, y, width, height, offsetY, offsetX, enable, watermark, index, alpha);
  }

  /**
   * Forms with five, four and three arguments reach __SWIG_0, __SWIG_1 and __SWIG_2. Each shorter
   * form drops the last int of the previous one.
   */
  public int VideoMixerReloadOverlay(int handle, int startY, String watermark, int width, int height) {
    return LibavengineJNI.AVSession_VideoMixerReloadOverlay__SWIG_0(swigCPtr, this, handle, startY, watermark, width, height);
  }

  public int VideoMixerResetOverlay(int handle) {
    return LibavengineJNI.AVSession_VideoMixerResetOverlay(swigCPtr, this, handle);
  }

  /**
   * The seven-argument form reaches __SWIG_0. The six-argument form near the end reaches __SWIG_1
   * with entirely different meanings (minVal, maxVal, triggerTime, blockColor, triggerHold).
   */
  public int VideoMixerSetCustomBox(int handle, int startY, int blockSize, int width, int height, int offsetY, int flags) {
    return LibavengineJNI.AVSession_VideoMixerSetCustomBox__SWIG_0(swigCPtr, this, handle, startY, blockSize, width, height, offsetY, flags);
  }

  public int VideoMixerSetFilter(int handle, String filerDesc) {
    return LibavengineJNI.AVSession_VideoMixerSetFilter(swigCPtr, this, handle, filerDesc);
  }

  public int VideoMixerSetMosaic(int handle, int flags, int strategy) {
    return LibavengineJNI.AVSession_VideoMixerSetMosaic(swigCPtr, this, handle, flags, strategy);
  }

  /**
   * Each shorter form drops the last int of the previous one. 11 arguments end with alpha and
   * reach __SWIG_0, then endY, endX and index are dropped in turn, down to 7 arguments ending at
   * offsetX for __SWIG_4.
   */
  public int VideoMixerSetOverlay(int handle, int startY, int width, int height, int flags, int offsetY, int offsetX, int index, int endX, int endY, int alpha) {
    return LibavengineJNI.AVSession_VideoMixerSetOverlay__SWIG_0(swigCPtr, this, handle, startY, width, height, flags, offsetY, offsetX, index, endX, endY, alpha);
  }

  /**
   * The VideoRender attach methods mirror the AudioRender ones, taking (handle, otherHandle).
   */
  public int VideoRenderAttachRTPGroupSession(int handle, int groupHandle) {
    return LibavengineJNI.AVSession_VideoRenderAttachRTPGroupSession(swigCPtr, this, handle, groupHandle);
  }

  public int VideoRenderAttachRtpSession(int handle, int rtpHandle) {
    return LibavengineJNI.AVSession_VideoRenderAttachRtpSession(swigCPtr, this, handle, rtpHandle);
  }

  public int VideoRenderAttachRtspSession(int handle, int rtspHandle) {
    return LibavengineJNI.AVSession_VideoRenderAttachRtspSession(swigCPtr, this, handle, rtspHandle);
  }

  public int VideoRenderAttachSmoother(int handle, int smootherHandle) {
    return LibavengineJNI.AVSession_VideoRenderAttachSmoother(swigCPtr, this, handle, smootherHandle);
  }

  public int VideoRenderAttachToCapture(int handle, int captureHandle) {
    return LibavengineJNI.AVSession_VideoRenderAttachToCapture(swigCPtr, this, handle, captureHandle);
  }

  public int VideoRenderAttachToPlayer(int handle, int playerHandle) {
    return LibavengineJNI.AVSession_VideoRenderAttachToPlayer(swigCPtr, this, handle, playerHandle);
  }

  public int VideoRenderCreate(String mediaName, int id) {
    return LibavengineJNI.AVSession_VideoRenderCreate(swigCPtr, this, mediaName, id);
  }

  public int VideoRenderDelete(int handle) {
    return LibavengineJNI.AVSession_VideoRenderDelete(swigCPtr, this, handle);
  }

  public int VideoRenderDettach(int handle) {
    return LibavengineJNI.AVSession_VideoRenderDettach(swigCPtr, this, handle);
  }

  /**
   * win is typed Object, so any reference compiles, null included.
   */
  public int VideoRenderSetRender(int handle, Object win) {
    return LibavengineJNI.AVSession_VideoRenderSetRender(swigCPtr, this, handle, win);
  }

  public int VideoRenderStart(int handle) {
    return LibavengineJNI.AVSession_VideoRenderStart(swigCPtr, this, handle);
  }

  public int VideoRenderStop(int handle) {
    return LibavengineJNI.AVSession_VideoRenderStop(swigCPtr, this, handle);
  }

  /**
   * synchronized so that two threads, or a thread and the finalizer, cannot both pass the swigCPtr
   * != 0 check. swigCMemOwn is cleared before the native free, then the pointer is zeroed. For
   * example, an owning object deleted twice frees once, because the second call sees 0 and
   * returns. A non-owning object only zeroes its pointer and never calls delete_AVSession.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LibavengineJNI.delete_AVSession(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    // Calling delete() here lets a never-deleted owning wrapper still free its native object when
    // the collector finalizes it, at a time the collector chooses. After an explicit delete() this
    // call finds the pointer already 0 and does nothing.
    delete();
  }

  /**
   * The Object-typed callback overloads from here on pass only the object, with no getCPtr
   * pointer, to the __SWIG_1 entries. They are reached only when the argument's static type is not
   * the more specific callback class.
   */
  public int AVCaptureSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_AVCaptureSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  /**
   * The six-int form adds card and device and reaches __SWIG_1.
   */
  public int AlsaAudioSetParams(int handle, int rate, int channel, int codec , int card, int device) {
    return LibavengineJNI.AVSession_AlsaAudioSetParams__SWIG_1(swigCPtr, this, handle, rate, channel, codec , card, device);
  }

  public int CacheRecorderSetCallback(int handle, Object listener) {
    return LibavengineJNI.AVSession_CacheRecorderSetCallback__SWIG_1(swigCPtr, this, handle, listener);
  }

  public int MLPClientEndpointSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_MLPClientEndpointSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  public int PlayerSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_PlayerSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  public int RTMPServerURLSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_RTMPServerURLSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  public int RTPGroupSessionSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_RTPGroupSessionSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  /**
   * The form without user reaches __SWIG_1 and returns the same long transport type.
   */
  public long RTPGroupTransportAdd(int handle, String ip, int[] ports, int localPort, int remotePort, int smoothQueue, int streamType, int depth, int maximumPayloadRate, int minimumPayloadRate, int packetSize) {
    return LibavengineJNI.AVSession_RTPGroupTransportAdd__SWIG_1(swigCPtr, this, handle, ip, ports, localPort, remotePort, smoothQueue, streamType, depth, maximumPayloadRate, minimumPayloadRate, packetSize);
  }

  /**
   * path here is the second argument, where the four-argument form has format in that position.
   */
  public int RecorderRecord(int handle, String path, String url) {
    return LibavengineJNI.AVSession_RecorderRecord__SWIG_1(swigCPtr, this, handle, path, url);
  }

  public int RecorderSetCallback(int handle, Object listener) {
    return LibavengineJNI.AVSession_RecorderSetCallback__SWIG_1(swigCPtr, this, handle, listener);
  }

  public int RtmpSessionSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_RtmpSessionSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  public int RtpSessionSetCallback(int handle, Object callback) {
    return LibavengineJNI.AVSession_RtpSessionSetCallback__SWIG_1(swigCPtr, this, handle, callback);
  }

  public int RtspSessionSetCallback(int handle, Object listener) {
    return LibavengineJNI.AVSession_RtspSessionSetCallback__SWIG_1(swigCPtr, this, handle, listener);
  }

  /**
   * Five arguments, named (name, id, key, authKey, path), with no trailing boolean.
   */
  public int RtspsSessionCreate(String name, int id, String key, String authKey, String path) {
    return LibavengineJNI.AVSession_RtspsSessionCreate__SWIG_1(swigCPtr, this, name, id, key, authKey, path);
  }

  public int RtspsSessionSetCallback(Object callback) {
    return LibavengineJNI.AVSession_RtspsSessionSetCallback__SWIG_1(swigCPtr, this, callback);
  }

  /**
   * The four-argument form reaches __SWIG_1, with peerAddress first and localAddress last.
   */
  public int UDTCreate(String peerAddress, int peerPort, int cryptBuffSize, String localAddress) {
    return LibavengineJNI.AVSession_UDTCreate__SWIG_1(swigCPtr, this, peerAddress, peerPort, cryptBuffSize, localAddress);
  }

  public int UDTSetCallback(int handle, Object listener) {
    return LibavengineJNI.AVSession_UDTSetCallback__SWIG_1(swigCPtr, this, handle, listener);
  }

  public int VideoMixerCreateOverlay(int handle, String id, String trackMap, int layer) {
    return LibavengineJNI.AVSession_VideoMixerCreateOverlay__SWIG_1(swigCPtr, this, handle, id, trackMap, layer);
  }

  public int VideoMixerMosaicCreateOverlay(int handle, int mosaicIndex, String id, String trackMap, int layer) {
    return LibavengineJNI.AVSession_VideoMixerMosaicCreateOverlay__SWIG_1(swigCPtr, this, handle, mosaicIndex, id, trackMap, layer);
  }

  public int VideoMixerMosaicReloadOverlay(int handle, int mosaicIndex, int mosaicType, String overlayId, int height) {
    return LibavengineJNI.AVSession_VideoMixerMosaicReloadOverlay__SWIG_1(swigCPtr, this, handle, mosaicIndex, mosaicType, overlayId, height);
  }

  public int VideoMixerMosaicSetOverlay(int handle, int mosaicIndex, int apha, int overlayIndex, int x, int y, int offsetX, int offsetY, int oid, int oset) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetOverlay__SWIG_1(swigCPtr, this, handle, mosaicIndex, apha, overlayIndex, x, y, offsetX, offsetY, oid, oset);
  }

  public int VideoMixerPortCreateOverlay(int handle, int overlayIndex, String id, String trackMap, int layer) {
    return LibavengineJNI.AVSession_VideoMixerPortCreateOverlay__SWIG_1(swigCPtr, this, handle, overlayIndex, id, trackMap, layer);
  }

  public int VideoMixerPortReloadOverlay(int handle, int slot, int portIndex, String overlayId, int index) {
    return LibavengineJNI.AVSession_VideoMixerPortReloadOverlay__SWIG_1(swigCPtr, this, handle, slot, portIndex, overlayId, index);
  }

  public int VideoMixerPortSetCodec(int handle, int port, int delay, int codecId, int bitrate, int gop, int flags, int portIndex) {
    return LibavengineJNI.AVSession_VideoMixerPortSetCodec__SWIG_1(swigCPtr, this, handle, port, delay, codecId, bitrate, gop, flags, portIndex);
  }

  public int VideoMixerPortSetOverlay(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height, int index, int delay, int gop) {
    return LibavengineJNI.AVSession_VideoMixerPortSetOverlay__SWIG_1(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height, index, delay, gop);
  }

  public int VideoMixerPortSetWatermark(int handle, int port, int startY, int offsetX, int offsetY, int index, int delay, int width, int height, int gop, int flags) {
    return LibavengineJNI.AVSession_VideoMixerPortSetWatermark__SWIG_1(swigCPtr, this, handle, port, startY, offsetX, offsetY, index, delay, width, height, gop, flags);
  }

  public int VideoMixerReloadOverlay(int handle, int startY, String watermark, int width) {
    return LibavengineJNI.AVSession_VideoMixerReloadOverlay__SWIG_1(swigCPtr, this, handle, startY, watermark, width);
  }

  public int VideoMixerSetCustomBox(int handle, int minVal, int maxVal, int triggerTime, int blockColor, int triggerHold) {
    return LibavengineJNI.AVSession_VideoMixerSetCustomBox__SWIG_1(swigCPtr, this, handle, minVal, maxVal, triggerTime, blockColor, triggerHold);
  }

  public int VideoMixerSetOverlay(int handle, int startY, int width, int height, int flags, int offsetY, int offsetX, int index, int endX, int endY) {
    return LibavengineJNI.AVSession_VideoMixerSetOverlay__SWIG_1(swigCPtr, this, handle, startY, width, height, flags, offsetY, offsetX, index, endX, endY);
  }

  /**
   * The six-argument form reaches __SWIG_1 and applies the same rule: 0 becomes null, and
   * otherwise an AudioExtDecoder is built with a false flag.
   */
  public AudioExtDecoder CreateSWAudioDecoder(int channelLayout, int sampleFormat, int codecId, int blockEngine, byte[] context, int contextSize) {
    long cPtr = LibavengineJNI.AVSession_CreateSWAudioDecoder__SWIG_1(swigCPtr, this, channelLayout, sampleFormat, codecId, blockEngine, context, contextSize);
    return (cPtr == 0) ? null : new AudioExtDecoder(cPtr, false);
  }

  /**
   * Path-only form reaching __SWIG_2.
   */
  public int RecorderRecord(int handle, String path) {
    return LibavengineJNI.AVSession_RecorderRecord__SWIG_2(swigCPtr, this, handle, path);
  }

  /**
   * The three-argument form reaches __SWIG_2, and its last int is streamType.
   */
  public int UDTCreate(String host, int port, int streamType) {
    return LibavengineJNI.AVSession_UDTCreate__SWIG_2(swigCPtr, this, host, port, streamType);
  }

  public int VideoMixerCreateOverlay(int handle, String id, String trackMap) {
    return LibavengineJNI.AVSession_VideoMixerCreateOverlay__SWIG_2(swigCPtr, this, handle, id, trackMap);
  }

  public int VideoMixerMosaicCreateOverlay(int handle, int mosaicIndex, String id, String trackMap) {
    return LibavengineJNI.AVSession_VideoMixerMosaicCreateOverlay__SWIG_2(swigCPtr, this, handle, mosaicIndex, id, trackMap);
  }

  public int VideoMixerMosaicReloadOverlay(int handle, int mosaicIndex, int mosaicType, String overlayId) {
    return LibavengineJNI.AVSession_VideoMixerMosaicReloadOverlay__SWIG_2(swigCPtr, this, handle, mosaicIndex, mosaicType, overlayId);
  }

  public int VideoMixerMosaicSetOverlay(int handle, int mosaicIndex, int apha, int overlayIndex, int x, int y, int offsetX, int offsetY, int angle) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetOverlay__SWIG_2(swigCPtr, this, handle, mosaicIndex, apha, overlayIndex, x, y, offsetX, offsetY, angle);
  }

  public int VideoMixerPortCreateOverlay(int handle, int portIndex, String id, String overlayId) {
    return LibavengineJNI.AVSession_VideoMixerPortCreateOverlay__SWIG_2(swigCPtr, this, handle, portIndex, id, overlayId);
  }

  public int VideoMixerPortReloadOverlay(int handle, int slot, int portIndex, String overlayId) {
    return LibavengineJNI.AVSession_VideoMixerPortReloadOverlay__SWIG_2(swigCPtr, this, handle, slot, portIndex, overlayId);
  }

  public int VideoMixerPortSetOverlay(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height, int version, int variant) {
    return LibavengineJNI.AVSession_VideoMixerPortSetOverlay__SWIG_2(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height, version, variant);
  }

  public int VideoMixerPortSetWatermark(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height, int version, int variant) {
    return LibavengineJNI.AVSession_VideoMixerPortSetWatermark__SWIG_2(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height, version, variant);
  }

  public int VideoMixerReloadOverlay(int handle, int startY, String watermark) {
    return LibavengineJNI.AVSession_VideoMixerReloadOverlay__SWIG_2(swigCPtr, this, handle, startY, watermark);
  }

  public int VideoMixerSetOverlay(int handle, int startY, int width, int height, int flags, int offsetY, int offsetX, int index, int endX) {
    return LibavengineJNI.AVSession_VideoMixerSetOverlay__SWIG_2(swigCPtr, this, handle, startY, width, height, flags, offsetY, offsetX, index, endX);
  }

  /**
   * The 8-argument form ends with mosaicScale and elemRotation. The 7-argument form below keeps
   * only mosaicScale.
   */
  public int VideoMixerMosaicSetOverlay(int handle, int mosaicIndex, int apha, int overlayIndex, int x, int y, int mosaicScale, int elemRotation) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetOverlay__SWIG_3(swigCPtr, this, handle, mosaicIndex, apha, overlayIndex, x, y, mosaicScale, elemRotation);
  }

  public int VideoMixerPortSetOverlay(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height, int version) {
    return LibavengineJNI.AVSession_VideoMixerPortSetOverlay__SWIG_3(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height, version);
  }

  public int VideoMixerPortSetWatermark(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height, int version) {
    return LibavengineJNI.AVSession_VideoMixerPortSetWatermark__SWIG_3(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height, version);
  }

  public int VideoMixerSetOverlay(int handle, int startY, int width, int height, int flags, int offsetY, int offsetX, int index) {
    return LibavengineJNI.AVSession_VideoMixerSetOverlay__SWIG_3(swigCPtr, this, handle, startY, width, height, flags, offsetY, offsetX, index);
  }

  public int VideoMixerMosaicSetOverlay(int handle, int mosaicIndex, int apha, int overlayIndex, int x, int y, int mosaicScale) {
    return LibavengineJNI.AVSession_VideoMixerMosaicSetOverlay__SWIG_4(swigCPtr, this, handle, mosaicIndex, apha, overlayIndex, x, y, mosaicScale);
  }

  public int VideoMixerPortSetOverlay(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height) {
    return LibavengineJNI.AVSession_VideoMixerPortSetOverlay__SWIG_4(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height);
  }

  public int VideoMixerPortSetWatermark(int handle, int slot, int portIndex, int startY, int offsetX, int offsetY, int width, int height) {
    return LibavengineJNI.AVSession_VideoMixerPortSetWatermark__SWIG_4(swigCPtr, this, handle, slot, portIndex, startY, offsetX, offsetY, width, height);
  }

  /**
   * The shortest form, ending at offsetX, reaches __SWIG_4.
   */
  public int VideoMixerSetOverlay(int handle, int startY, int width, int height, int flags, int offsetY, int offsetX) {
    return LibavengineJNI.AVSession_VideoMixerSetOverlay__SWIG_4(swigCPtr, this, handle, startY, width, height, flags, offsetY, offsetX);
  }

}
