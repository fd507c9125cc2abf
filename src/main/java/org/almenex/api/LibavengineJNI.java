/*
 * Binds a Java API to a native media engine in both directions: the static native methods are
 * calls from Java into the native library, and the plain static methods near the end are entry
 * points that native code calls to run Java overrides of codec, renderer, factory and callback
 * types. Member calls pass a long handle together with its owning Java object, while process-wide
 * calls such as the version queries take plain values. Handles come from avSessionCreateNew and
 * the new_ methods and go back through the matching delete_ methods. The class holds no fields;
 * its only Java-side action of its own is the one-time module setup in its static initializer.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

/**
 * The annotation only silences compiler diagnostics for this class; it changes no run-time
 * behavior, so editing it affects build output alone.
 */
@SuppressWarnings ({"unchecked", "unused"})
public class LibavengineJNI {
    // The version and build queries take no handle, so they need no session, but each still needs
    // the native library loaded, because invoking a native method with no bound implementation
    // throws UnsatisfiedLinkError. Being static and final, none of these methods can be hidden by
    // a subclass, and each call goes straight to native code with no Java logic in between.
    public final static native String get_version();
    public final static native String get_build_date();
    // Version numbers come back as three separate ints from get_ver_major, get_ver_minor and
    // get_ver_rev, while get_version returns a String; nothing on the Java side formats or parses
    // them, so any combined version text is built by the caller.
    public final static native int get_ver_major();
    public final static native int get_ver_minor();
    public final static native int get_ver_rev();
    public final static native String get_ver_author();
    public final static native String get_ver_author_contact();
    public final static native String get_build_time();
    public final static native String get_ver_flag();
    // Returns the long that every AVSession_ method takes as jarg1 and that delete_AVSession
    // finally takes. Nothing in Java checks this value, so a zero result or a long already passed
    // to delete_AVSession reaches native code unchanged on later calls.
    public final static native long avSessionCreateNew();
    // Takes the handle alone, without the AVSession object that member calls carry. Once it
    // returns, the same long must not be handed to any AVSession_ method, since nothing on the
    // Java side here records that it was released.
    public final static native void delete_AVSession(long jarg1);
    // These setters receive no session handle, so what they set cannot be tied to one session
    // through these calls; the boolean switch on the third line has the same process-wide form. A
    // null String is passed on as a null reference, since no argument is validated in Java.
    public final static native void avSetGolbalUserAgent(String jarg1);
    public final static native void avSessionSetCashLogPath(String jarg1);
    public final static native void avGlobalAVCallbackMediaDataSwitch(boolean jarg1);
    // The Object argument reaches native code as a JNI local reference that is valid only until
    // this call returns; keeping it beyond the call requires the native side to create a global
    // reference, which then keeps the object from being collected until released.
    public final static native void avAndroidH264DecAttachObject(int jarg1, Object jarg2);
    // Takes two Strings and three ints and returns an int; like every method in this class it
    // performs no argument validation in Java, so null Strings and out-of-range ints arrive in
    // native code exactly as passed.
    public final static native int avGIFSwitchToPICS(String jarg1, String jarg2, int jarg3, int jarg4, int jarg5);
    // Returns a String produced by native code; Java Strings are immutable, so the caller can keep
    // or share the result freely.
    public final static native String av_get_private_json();
    // Maps one int to another entirely in native code; no session handle is involved.
    public final static native int avGetNumSlotsForType(int jarg1);
    // The two option setters take the same leading String and differ only in the value's type,
    // String or int, so an option is set through whichever overload matches the type of its value.
    public final static native int setGlobalOptionString(String jarg1, String jarg2);
    public final static native int setGlobalOptionInt(String jarg1, int jarg2);
    // Every AVSession_ member call passes the session handle as jarg1 and the owning AVSession
    // object as jarg1_. JNI holds a local reference to each object argument for the length of the
    // native call, so passing the owner keeps it reachable until the call returns even if the
    // caller drops its last reference meanwhile.
    public final static native boolean AVSession_IsUVCCamera(long jarg1, AVSession jarg1_);
    // Returns void, so unlike most session calls it gives the caller no status to check.
    public final static native void AVSession_SetHwAccel(long jarg1, AVSession jarg1_, int jarg2);
    // Init and End report through an int instead of throwing; no Java code here turns a failing
    // value into an exception, so a caller that ignores the result also ignores any error it
    // signals.
    public final static native int AVSession_Init(long jarg1, AVSession jarg1_);
    public final static native int AVSession_End(long jarg1, AVSession jarg1_);
    public final static native int AVSession_SetLogLevel(long jarg1, AVSession jarg1_, int jarg2);
    // The session form and OCL_Enable below take the same boolean and String; only the session
    // form also receives the handle pair, so only it can address one particular session.
    public final static native int AVSession_OpenCLEnable(long jarg1, AVSession jarg1_, boolean jarg2, String jarg3);
    public final static native int OCL_Enable(boolean jarg1, String jarg2);
    // OCL_RGBAHandlerCreate returns an int of the type that OCL_RGBAHandler2YUV,
    // OCL_RGBAHandlerIsGPUAccel and OCL_RGBAHandlerDelete take first, which ties them into a
    // create, use and delete sequence. OCL_RGBA2YUV takes no handler int and instead receives
    // three ints with both buffers on each call.
    public final static native int OCL_RGBAHandlerCreate(int jarg1, int jarg2, int jarg3);
    // ByteBuffer arguments reach native code as object references; if the native side reads them
    // by address, JNI supplies an address only for direct buffers and returns null for heap
    // buffers made with ByteBuffer.allocate.
    public final static native int OCL_RGBAHandler2YUV(int jarg1, ByteBuffer jarg2, ByteBuffer jarg3);
    public final static native int OCL_RGBA2YUV(ByteBuffer jarg1, int jarg2, int jarg3, int jarg4, ByteBuffer jarg5);
    public final static native int OCL_RGBAHandlerIsGPUAccel(int jarg1);
    public final static native int OCL_RGBAHandlerDelete(int jarg1);
    // vcam_open returns an int of the type vcam_write and vcam_close take first. vcam_write passes
    // a buffer plus a separate int, so the buffer's own position and limit are not what native
    // code receives unless it reads them from the buffer object itself.
    public final static native int vcam_open(String jarg1, int jarg2, int jarg3, int jarg4);
    public final static native int vcam_close(int jarg1);
    public final static native int vcam_write(int jarg1, ByteBuffer jarg2, int jarg3);
    // NDISendAV calls pair a long with an NDISendAV object as jarg1_, the same handle-and-owner
    // form as session calls. Init takes a String, the two Setup methods take the audio and video
    // parameters with the video one ending in a double, Load and UnLoad take nothing more, and
    // each Send method passes an int, a buffer, an int and a long.
    public final static native int NDISendAV_Init(long jarg1, NDISendAV jarg1_, String jarg2);
    public final static native int NDISendAV_UnLoad(long jarg1, NDISendAV jarg1_);
    // The callback here is a plain Object, received natively as a local reference that expires
    // when the call returns, so native code must make a global reference if it calls back later.
    public final static native int NDISendAV_SetCallback(long jarg1, NDISendAV jarg1_, Object jarg2);
    public final static native int NDISendAV_SetupAudioParam(long jarg1, NDISendAV jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int NDISendAV_SetupVideoParam(long jarg1, NDISendAV jarg1_, int jarg2, int jarg3, int jarg4, double jarg5);
    public final static native int NDISendAV_Load(long jarg1, NDISendAV jarg1_);
    public final static native int NDISendAV_SendAudioData(long jarg1, NDISendAV jarg1_, int jarg2, ByteBuffer jarg3, int jarg4, long jarg5);
    public final static native int NDISendAV_SendVideoData(long jarg1, NDISendAV jarg1_, int jarg2, ByteBuffer jarg3, int jarg4, long jarg5);
    // Takes only the long, so after it returns that long must not reach another NDISendAV_ call
    // through its paired Java object.
    public final static native void delete_NDISendAV(long jarg1);
    // Callbacks can be registered in two forms: __SWIG_0 passes an AvCallback as handle plus
    // object, and __SWIG_1 passes any Object. The same pair appears for CacheRecorder, Player,
    // RTMP server URL, RtmpSession, MLP endpoint, RtpSession, RtspSession, Rtsps, RTPGroupSession,
    // UDT and AVCapture, twelve pairs in all counting this one.
    public final static native int AVSession_RecorderSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_RecorderSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_RecorderH265Enable(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Returns an int of the type taken as jarg2 by every other Recorder call, from SetCallback
    // through RecorderDettach, so that int is what ties those later calls to the recorder made
    // here.
    public final static native int AVSession_RecorderCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_RecorderDelete(long jarg1, AVSession jarg1_, int jarg2);
    // The video and audio codec setters each take six ints, the first of the recorder type; the
    // rest are fixed only by position, so swapped arguments still compile and reach native code
    // unchanged.
    public final static native int AVSession_RecorderSetVideoCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_RecorderSetAudioCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_RecorderSetHLSTime(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Record comes in three arities: __SWIG_0 passes three Strings after the recorder int,
    // __SWIG_1 two and __SWIG_2 one, so each shorter form drops the last String of the longer one
    // and leaves that value to native code.
    public final static native int AVSession_RecorderRecord__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
    public final static native int AVSession_RecorderRecord__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4);
    public final static native int AVSession_RecorderRecord__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    public final static native int AVSession_RecorderStop(long jarg1, AVSession jarg1_, int jarg2);
    // Each Attach method names its source kind in the method name, so switching a recorder from,
    // say, a capture source to an RTMP source means calling a different native entry point rather
    // than changing an argument. All of them but AttachUDT pass the recorder int followed by two
    // more ints.
    public final static native int AVSession_RecorderAttachToCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachToRTPGroup(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachToRtsp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachToRtmp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachToRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachToVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachToAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Takes one int after the recorder int where the other Recorder attach methods take two.
    public final static native int AVSession_RecorderAttachUDT(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RecorderAttachSmoother(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RecorderAttachPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Takes the recorder int and one other int; nothing in Java records which sources are
    // attached, so that tracking is left to the caller or to native code.
    public final static native int AVSession_RecorderDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // CacheRecorder follows the Recorder shape: Create returns the int that every other
    // CacheRecorder call takes as jarg2, Init adds a String and an int to it, and Start, Stop and
    // Record take only that int.
    public final static native int AVSession_CacheRecorderCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_CacheRecorderDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_CacheRecorderInit(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4);
    public final static native int AVSession_CacheRecorderSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_CacheRecorderSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_CacheRecorderStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_CacheRecorderStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_CacheRecorderRecord(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_CacheRecorderAttachToCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_CacheRecorderAttachToVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_CacheRecorderAttachToAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_CacheRecorderDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // AudioRenderCreate takes a String and an int and returns the int that later AudioRender calls
    // take first; each attach target again has its own method, each passing one int beside the
    // render int.
    public final static native int AVSession_AudioRenderCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3);
    public final static native int AVSession_AudioRenderDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AudioRenderAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_AudioRenderAttachToCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_AudioRenderAttachRtspsession(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_AudioRenderAttachRTPGroupSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_AudioRenderAttachRtpSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_AudioRenderAttachSmoother(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // SetRender hands over an arbitrary Object, which native code receives as a local reference
    // valid only for this call.
    public final static native int AVSession_AudioRenderSetRender(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_AudioRenderDettach(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AudioRenderStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AudioRenderStop(long jarg1, AVSession jarg1_, int jarg2);
    // VideoRender calls have the same create, set render, attach, start, stop and delete shape as
    // the AudioRender calls above, with attach targets chosen by method name.
    public final static native int AVSession_VideoRenderCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3);
    public final static native int AVSession_VideoRenderDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoRenderSetRender(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_VideoRenderAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoRenderAttachToCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoRenderAttachRtspSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoRenderAttachRTPGroupSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoRenderAttachRtpSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoRenderAttachSmoother(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoRenderDettach(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoRenderStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoRenderStop(long jarg1, AVSession jarg1_, int jarg2);
    // AudioMixerCreate returns an int; AudioMixerPortCreate takes that int plus a String and an
    // int and returns another, and every other AudioMixerPort call then starts with the mixer int
    // followed by the port int, so a port is always addressed through its mixer.
    public final static native int AVSession_AudioMixerCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3);
    public final static native int AVSession_AudioMixerDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AudioMixerSetRender(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_AudioMixerPortCreate(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortDelete(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Takes seven ints, the mixer and port ints followed by five more whose meaning is fixed only
    // by position.
    public final static native int AVSession_AudioMixerPortSetCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native int AVSession_AudioMixerPortSetAudioRender(long jarg1, AVSession jarg1_, int jarg2, int jarg3, Object jarg4);
    // The Rx and Tx volume setters take the same three ints, so they differ only in which native
    // entry point is reached.
    public final static native int AVSession_AudioMixerPortSetRxVolume(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortSetTxVolume(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortSetDelayTime(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // AttachPlayer takes four ints after the session pair, one more than each other AudioMixerPort
    // attach method.
    public final static native int AVSession_AudioMixerPortAttachPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native int AVSession_AudioMixerPortAttachRTMPURL(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachRTPGroup(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachAlsaAudio(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachRtmp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachRtsp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortAttachSmoother(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_AudioMixerPortDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Takes only a String, whereas AudioMixerCreate also takes an int.
    public final static native int AVSession_VideoMixerCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_VideoMixerDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoMixerSetFilter(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    // The five SetOverlay forms differ only in how many ints they pass after the session pair:
    // __SWIG_0 passes 11, __SWIG_1 10, __SWIG_2 9, __SWIG_3 8 and __SWIG_4 7, each dropping the
    // last int of the one before, so the shorter forms leave trailing values to native code.
    public final static native int AVSession_VideoMixerSetOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12);
    public final static native int AVSession_VideoMixerSetOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11);
    public final static native int AVSession_VideoMixerSetOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
    public final static native int AVSession_VideoMixerSetOverlay__SWIG_3(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_VideoMixerSetOverlay__SWIG_4(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native int AVSession_VideoMixerResetOverlay(long jarg1, AVSession jarg1_, int jarg2);
    // CreateOverlay takes one int and two Strings, then two, one or no further ints depending on
    // the suffix; ReloadOverlay below steps down the same way after two ints and one String.
    public final static native int AVSession_VideoMixerCreateOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4, int jarg5, int jarg6);
    public final static native int AVSession_VideoMixerCreateOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
    public final static native int AVSession_VideoMixerCreateOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4);
    public final static native int AVSession_VideoMixerReloadOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, int jarg5, int jarg6);
    public final static native int AVSession_VideoMixerReloadOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, int jarg5);
    public final static native int AVSession_VideoMixerReloadOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4);
    public final static native int AVSession_VideoMixerDeleteOverlay(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // The CustomBox forms pass seven and six ints after the session pair, the shorter dropping the
    // last one.
    public final static native int AVSession_VideoMixerSetCustomBox__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native int AVSession_VideoMixerSetCustomBox__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_VideoMixerSetMosaic(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // MosaicCreate takes five ints and returns an int; every later Mosaic call passes at least two
    // ints, the same pair MosaicDelete takes.
    public final static native int AVSession_VideoMixerMosaicCreate(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AVSession_VideoMixerMosaicSetRender(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoMixerMosaicSetBoarder(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerMosaicSetSlot(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    // AddPort and RemovePort take the same three ints, so a port is removed by repeating the trio
    // it was added with.
    public final static native int AVSession_VideoMixerMosaicAddPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerMosaicRemovePort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Takes seven ints, fixed only by position.
    public final static native int AVSession_VideoMixerMosaicSetCompositionType(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    // Mosaic overlays step down like the mixer overlays above, from 11 ints in __SWIG_0 to 7 in
    // __SWIG_4, one int fewer per suffix.
    public final static native int AVSession_VideoMixerMosaicSetOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12);
    public final static native int AVSession_VideoMixerMosaicSetOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11);
    public final static native int AVSession_VideoMixerMosaicSetOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
    public final static native int AVSession_VideoMixerMosaicSetOverlay__SWIG_3(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_VideoMixerMosaicSetOverlay__SWIG_4(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    // CreateOverlay here adds a second leading int before the two Strings, one more than the
    // mixer-level form, and then takes two, one or no trailing ints by suffix.
    public final static native int AVSession_VideoMixerMosaicCreateOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, int jarg7);
    public final static native int AVSession_VideoMixerMosaicCreateOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6);
    public final static native int AVSession_VideoMixerMosaicCreateOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5);
    public final static native int AVSession_VideoMixerMosaicReloadOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, int jarg6, int jarg7);
    public final static native int AVSession_VideoMixerMosaicReloadOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, int jarg6);
    public final static native int AVSession_VideoMixerMosaicReloadOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5);
    public final static native int AVSession_VideoMixerMosaicResetOverlay(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoMixerMosaicDeleteOverlay(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerMosaicDelete(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // VideoMixerPortCreate takes two ints before its String and int, whereas AudioMixerPortCreate
    // takes one, and every later VideoMixerPort call starts with two ints, matching the pair
    // PortDelete takes.
    public final static native int AVSession_VideoMixerPortCreate(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, int jarg5);
    public final static native int AVSession_VideoMixerPortDelete(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // The render is an arbitrary Object, received natively as a local reference valid only for
    // this call.
    public final static native int AVSession_VideoMixerPortSetVideoRender(long jarg1, AVSession jarg1_, int jarg2, int jarg3, Object jarg4);
    // __SWIG_0 passes nine ints after the session pair and __SWIG_1 eight, the shorter dropping
    // the last.
    public final static native int AVSession_VideoMixerPortSetCodec__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
    public final static native int AVSession_VideoMixerPortSetCodec__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_VideoMixerPortSetKeepAspectRatio(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAddFilter(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Takes two ints and two Strings and returns an int, which fits the third int that
    // ReloadWatermark and DeleteWatermark take.
    public final static native int AVSession_VideoMixerPortCreateWatermark(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5);
    // Watermark setters step down from 12 ints in __SWIG_0 to 8 in __SWIG_4, one fewer per suffix,
    // each dropping the last int.
    public final static native int AVSession_VideoMixerPortSetWatermark__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, int jarg13);
    public final static native int AVSession_VideoMixerPortSetWatermark__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12);
    public final static native int AVSession_VideoMixerPortSetWatermark__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11);
    public final static native int AVSession_VideoMixerPortSetWatermark__SWIG_3(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
    public final static native int AVSession_VideoMixerPortSetWatermark__SWIG_4(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_VideoMixerPortResetWatermark(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoMixerPortReloadWatermark(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5);
    public final static native int AVSession_VideoMixerPortDeleteWatermark(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Port overlays mirror port watermarks: CreateOverlay takes two ints, two Strings and two, one
    // or no trailing ints by suffix.
    public final static native int AVSession_VideoMixerPortCreateOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6, int jarg7);
    public final static native int AVSession_VideoMixerPortCreateOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, int jarg6);
    public final static native int AVSession_VideoMixerPortCreateOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, String jarg5);
    // Port overlay setters step down from 12 ints in __SWIG_0 to 8 in __SWIG_4, the same counts as
    // the watermark setters above.
    public final static native int AVSession_VideoMixerPortSetOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, int jarg13);
    public final static native int AVSession_VideoMixerPortSetOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12);
    public final static native int AVSession_VideoMixerPortSetOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11);
    public final static native int AVSession_VideoMixerPortSetOverlay__SWIG_3(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
    public final static native int AVSession_VideoMixerPortSetOverlay__SWIG_4(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_VideoMixerPortResetOverlay(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_VideoMixerPortReloadOverlay__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, int jarg6, int jarg7);
    public final static native int AVSession_VideoMixerPortReloadOverlay__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5, int jarg6);
    public final static native int AVSession_VideoMixerPortReloadOverlay__SWIG_2(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, String jarg5);
    public final static native int AVSession_VideoMixerPortDeleteOverlay(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Both time setters take three ints: the mixer and port ints and one more value.
    public final static native int AVSession_VideoMixerPortSetPreviewIntervalTime(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortSetDelayTime(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Port attach methods all take three ints after the session pair except AttachPlayer, which
    // takes four.
    public final static native int AVSession_VideoMixerPortAttachCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native int AVSession_VideoMixerPortAttachRTMPURL(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachRTPGroup(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Among the attach methods here, only the video mixer port offers a UVC camera source.
    public final static native int AVSession_VideoMixerPortAttachUVCCamera(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachRtmp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachRtsp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachUDT(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortAttachSmoother(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_VideoMixerPortDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Each overridable factory operation is bound twice with identical parameters, once with the
    // SwigExplicit infix and once without. The explicit form lets a Java override that delegates
    // to its base implementation reach the native base method directly instead of being dispatched
    // back into the same Java override, which would recurse without end.
    public final static native long AudioCodecExternalFactory_CreateDecoderSwigExplicitAudioCodecExternalFactory(long jarg1, AudioCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native long AudioCodecExternalFactory_CreateEncoderSwigExplicitAudioCodecExternalFactory(long jarg1, AudioCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    // new_AudioCodecExternalFactory returns the long for a fresh native factory and
    // delete_AudioCodecExternalFactory takes it back; the Java object for that long is given to
    // native code separately through director_connect.
    public final static native void delete_AudioCodecExternalFactory(long jarg1);
    public final static native long new_AudioCodecExternalFactory();
    public final static native long AudioCodecExternalFactory_CreateDecoder(long jarg1, AudioCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native long AudioCodecExternalFactory_CreateEncoder(long jarg1, AudioCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    // director_connect is the one call here that hands native code a factory object together with
    // its long, which is what lets native code later pass that Java object to the
    // SwigDirector_AudioCodecExternalFactory_ methods below. change_ownership takes the object,
    // its long and one flag and adjusts that link natively; no flag is interpreted in Java.
    public final static native void AudioCodecExternalFactory_change_ownership(AudioCodecExternalFactory jarg1, long jarg2, boolean jarg3);
    public final static native void AudioCodecExternalFactory_director_connect(AudioCodecExternalFactory jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // Takes four ints, a byte array and an int, then one more int in __SWIG_0 only; both return a
    // long rather than the int most session calls return.
    public final static native long AVSession_CreateSWAudioDecoder__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, byte[] jarg6, int jarg7, int jarg8);
    public final static native long AVSession_CreateSWAudioDecoder__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, byte[] jarg6, int jarg7);
    // Takes five ints and returns a long, like the decoder creator above.
    public final static native long AVSession_CreateSWAudioEncoder(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    // Takes the factory as a long plus its object; passing the object keeps it reachable only for
    // this call, and how long native code holds it afterwards is set by the reference it keeps.
    public final static native void AVSession_SetAudioCodecFactory(long jarg1, AVSession jarg1_, long jarg2, AudioCodecExternalFactory jarg2_);
    // AlsaAudioCreate takes a String and returns the int that every other AlsaAudio call takes as
    // jarg2.
    public final static native int AVSession_AlsaAudioCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_AlsaAudioDelete(long jarg1, AVSession jarg1_, int jarg2);
    // Here __SWIG_0 passes four ints and __SWIG_1 six, so the lower suffix is the shorter form;
    // the suffix numbers do not order overloads by length.
    public final static native int AVSession_AlsaAudioSetParams__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native int AVSession_AlsaAudioSetParams__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_AlsaAudioSetCardAndDevice(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // The three GetBest queries each take only the device int and return an int.
    public final static native int AVSession_AlsaAudioGetBestFormat(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AlsaAudioGetBestChannel(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AlsaAudioGetBestRate(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AlsaAudioStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AlsaAudioStop(long jarg1, AVSession jarg1_, int jarg2);
    // PlayerCreate and PlayerCreateFFSession both take one String and return an int of the type
    // every other Player call takes as jarg2.
    public final static native int AVSession_PlayerCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_PlayerCreateFFSession(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_PlayerDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_PlayerSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_PlayerSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    // Open and AddFile have identical signatures, an int and a String, so only the method chosen
    // distinguishes the two actions.
    public final static native int AVSession_PlayerOpen(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    public final static native int AVSession_PlayerAddFile(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    public final static native int AVSession_PlayerPlay(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_PlayerSeek(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Pause takes one int beyond the player int, unlike Play and Stop, which take the player int
    // alone.
    public final static native int AVSession_PlayerPause(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_PlayerStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_PlayerClose(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_PlayerUpdate(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4);
    public final static native int AVSession_PlayerSetLoop(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // The speed factor travels as a float, the only float parameter among the Player calls.
    public final static native int AVSession_PlayerSetSpeedTimes(long jarg1, AVSession jarg1_, int jarg2, float jarg3);
    public final static native int AVSession_PlayerRemoveFile(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_PlayerSetRtspTCP(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Camera parameters are exchanged as text: GetParam passes one String and returns one,
    // SetParam passes two, so numeric values are converted to and from Strings by the caller.
    public final static native int AVSession_UVCCameraCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_UVCCameraDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native String AVSession_UVCCameraGetParam(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    public final static native int AVSession_UVCCameraSetParam(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4);
    // Takes three ints after the camera int.
    public final static native int AVSession_UVCCameraSetPreviewSize(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native int AVSession_UVCCameraStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_UVCCameraStop(long jarg1, AVSession jarg1_, int jarg2);
    // Enable takes an int and a String, and Disable takes nothing beyond the session pair, so
    // neither names a server instance. URLs are added with RTMPServerURLAdd, whose int result the
    // other URL calls take as jarg2.
    public final static native int AVSession_RTMPServerEnable(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    public final static native int AVSession_RTMPServerDisable(long jarg1, AVSession jarg1_);
    public final static native int AVSession_RTMPServerURLAdd(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_RTMPServerURLDel(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTMPServerURLSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_RTMPServerURLSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    // Capture attachments take one int after the URL int, while mixer port attachments take two.
    public final static native int AVSession_RTMPServerURLAttachToVideoCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RTMPServerURLAttachToAudioCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RTMPServerURLAttachToVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RTMPServerURLAttachToAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RTMPServerURLDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Create and Delete use the VideoCaptuer spelling while the rest use VideoCapture; native
    // methods are bound by their exact Java names, so renaming any of them, spelling included,
    // breaks the binding.
    public final static native int AVSession_VideoCaptuerCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3);
    public final static native int AVSession_VideoCaptuerDelete(long jarg1, AVSession jarg1_, int jarg2);
    // The three Send methods share one form, a buffer plus an int, and differ only in which native
    // entry point receives the data.
    public final static native int AVSession_VideoCaptureSendEncodedVideo(long jarg1, AVSession jarg1_, int jarg2, ByteBuffer jarg3, int jarg4);
    public final static native int AVSession_VideoCaptureSendRawVideo(long jarg1, AVSession jarg1_, int jarg2, ByteBuffer jarg3, int jarg4);
    public final static native int AVSession_VideoCaptureSendTSVideo(long jarg1, AVSession jarg1_, int jarg2, ByteBuffer jarg3, int jarg4);
    public final static native int AVSession_VideoCaptureSetCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_VideoCaptureSetFilter(long jarg1, AVSession jarg1_, int jarg2, String jarg3);
    // The byte array arrives as a Java array reference with a separate int beside it, and nothing
    // in Java checks that the int fits the array's length.
    public final static native int AVSession_VideoCaptureSetExtradata(long jarg1, AVSession jarg1_, int jarg2, byte[] jarg3, int jarg4);
    public final static native int AVSession_VideoCaptureStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoCaptureStop(long jarg1, AVSession jarg1_, int jarg2);
    // VideoFilterCreate takes a String and returns the int that every other VideoFilter call takes
    // as jarg2.
    public final static native int AVSession_VideoFilterCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_VideoFilterDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoFilterSetFromat(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // SetROI and SetMosaicROI each take five ints, the filter int plus four more.
    public final static native int AVSession_VideoFilterSetROI(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AVSession_VideoFilterSetMosaicROI(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    // The two shorts are signed 16-bit in Java, so a value such as 40000 does not fit and must be
    // cast, becoming -25536; how native code reads it back is decided there.
    public final static native int AVSession_VideoFilterSetChromakey(long jarg1, AVSession jarg1_, int jarg2, boolean jarg3, short jarg4, short jarg5, float jarg6, float jarg7);
    public final static native int AVSession_VideoFilterStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_VideoFilterStop(long jarg1, AVSession jarg1_, int jarg2);
    // AudioCapturerCreate takes a String and an int and returns the int later AudioCapturer calls
    // take. Audio data is passed as byte arrays with a length int, while the video capture calls
    // above take ByteBuffers.
    public final static native int AVSession_AudioCapturerCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3);
    public final static native int AVSession_AudioCapturerDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AudioCapturerSendRawAudio(long jarg1, AVSession jarg1_, int jarg2, byte[] jarg3, int jarg4);
    // Takes five ints, the capturer int plus four more.
    public final static native int AVSession_AudioCapturerSetCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AVSession_AudioCapturerSendEncodedAudio(long jarg1, AVSession jarg1_, int jarg2, byte[] jarg3, int jarg4);
    public final static native int AVSession_AudioCapturerStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_AudioCapturerStop(long jarg1, AVSession jarg1_, int jarg2);
    // Takes a String and two ints and returns the int that every other RtmpSession call takes as
    // jarg2.
    public final static native int AVSession_RtmpSessionCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtmpSessionDelete(long jarg1, AVSession jarg1_, int jarg2);
    // The audio and video codec setters each take six ints, the session int plus five more.
    public final static native int AVSession_RtmpSessionSetAudioCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_RtmpSessionSetVideoCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native int AVSession_RtmpSessionH265Enable(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtmpSessionSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_RtmpSessionSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_RtmpSessionrAttachToRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtmpSessionAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // StartRecord and StartPublish each take three Strings after the session int, while their Stop
    // counterparts take the session int alone.
    public final static native int AVSession_RtmpSessionStartRecord(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
    public final static native int AVSession_RtmpSessionStopRecord(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtmpSessionStartPublish(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4, String jarg5);
    public final static native int AVSession_RtmpSessionStopPublish(long jarg1, AVSession jarg1_, int jarg2);
    // Capturer and render attachments take one int after the session int; mixer port attachments
    // take two.
    public final static native int AVSession_RtmpSessionAttachAudioCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtmpSessionAttachVideoCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtmpSessionAttachVideoRender(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtmpSessionAttachAudioRender(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtmpSessionAttachAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtmpSessionAttachVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtmpSessionDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Takes a String and two ints and returns the int that every other Smoother call takes as
    // jarg2.
    public final static native int AVSession_SmootherCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3, int jarg4);
    public final static native int AVSession_SmootherDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_SmootherAttachPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_SmootherAttachRTPGroup(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_SmootherStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_SmootherStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_SmootherDetach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Takes five Strings and returns the int that every other MLPClientEndpoint call takes as
    // jarg2.
    public final static native int AVSession_MLPClientEndpointCreate(long jarg1, AVSession jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
    public final static native int AVSession_MLPClientEndpointDelete(long jarg1, AVSession jarg1_, int jarg2);
    // AddDevice takes two Strings and an int after the endpoint int and returns an int of the type
    // DelDevice takes second.
    public final static native int AVSession_MLPClientEndpointAddDevice(long jarg1, AVSession jarg1_, int jarg2, String jarg3, String jarg4, int jarg5);
    public final static native int AVSession_MLPClientEndpointDelDevice(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_MLPClientEndpointSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_MLPClientEndpointSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_MLPClientEndpointStart(long jarg1, AVSession jarg1_, int jarg2);
    // Stop takes an int and a String beyond the endpoint int, while Start takes the endpoint int
    // alone.
    public final static native int AVSession_MLPClientEndpointStop(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4);
    // Returns void, so this setter gives the caller no status to check.
    public final static native void AVSession_MLPClientEndpointSetBitrateRange(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_MLPClientEndpointAttachToVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_MLPClientEndpointAttachToAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_MLPClientEndpointAttachToCapture(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_MLPClientEndpointAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_MLPClientEndpointDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // RtpSessionCreate takes a String and returns the int that every other RtpSession call takes
    // as jarg2.
    public final static native int AVSession_RtpSessionCreate(long jarg1, AVSession jarg1_, String jarg2);
    public final static native int AVSession_RtpSessionDelete(long jarg1, AVSession jarg1_, int jarg2);
    // StartReceiving passes two ints, two byte arrays and an int; StopReceiving takes the same
    // first two ints, so Stop repeats the leading pair used for Start.
    public final static native int AVSession_RtpSessionStartReceiving(long jarg1, AVSession jarg1_, int jarg2, int jarg3, byte[] jarg4, byte[] jarg5, int jarg6);
    public final static native int AVSession_RtpSessionStopReceiving(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // StartSending adds a String and an int between the leading ints and the two byte arrays, and
    // StopSending again takes the same first two ints.
    public final static native int AVSession_RtpSessionStartSending(long jarg1, AVSession jarg1_, int jarg2, int jarg3, String jarg4, int jarg5, byte[] jarg6, byte[] jarg7, int jarg8);
    public final static native int AVSession_RtpSessionStopSending(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtpSessionSetAudioCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    // SetVideoCodec takes eight ints, SetAudioCodec five and SetProperties below nine, each fixed
    // only by position.
    public final static native int AVSession_RtpSessionSetVideoCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_RtpSessionSetLocalPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    // Returns an int from the two ints given, while SetLocalPort above takes three.
    public final static native int AVSession_RtpSessionGetLocalPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtpSessionSetMute(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtpSessionSetProperties(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
    public final static native int AVSession_RtpSessionSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_RtpSessionSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_RtpSessionAttachToRtpSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtpSessionAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtpSessionAttachVideoCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtpSessionAttachAudioCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // The two capturer Dettach calls take only the session int, whereas the general Dettach below
    // takes a second int.
    public final static native int AVSession_RtpSessionDettachVideoCapturer(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtpSessionDettachAudioCapturer(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtpSessionAttachAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtpSessionAttachVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtpSessionDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtpSessionRequestUpdate(long jarg1, AVSession jarg1_, int jarg2);
    // Takes three Strings, an int, two Strings and an int, in that order, and returns the int that
    // the other RtspSession and Rtsp calls take as jarg2.
    public final static native int AVSession_RtspSessionCreate(long jarg1, AVSession jarg1_, String jarg2, String jarg3, String jarg4, int jarg5, String jarg6, String jarg7, int jarg8);
    public final static native int AVSession_RtspSessionDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtspSessionSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_RtspSessionSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_RtspSessionAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RtspStartReceiving(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtspStopReceiving(long jarg1, AVSession jarg1_, int jarg2);
    // __SWIG_0 adds a trailing boolean to the String, int and three Strings of __SWIG_1.
    public final static native int AVSession_RtspsSessionCreate__SWIG_0(long jarg1, AVSession jarg1_, String jarg2, int jarg3, String jarg4, String jarg5, String jarg6, boolean jarg7);
    public final static native int AVSession_RtspsSessionCreate__SWIG_1(long jarg1, AVSession jarg1_, String jarg2, int jarg3, String jarg4, String jarg5, String jarg6);
    // Delete, StartPublish, StopPublish, the two Dettach calls and GetUrl take nothing beyond the
    // session pair, so they cannot select among several Rtsps instances.
    public final static native int AVSession_RtspsSessionDelete(long jarg1, AVSession jarg1_);
    public final static native int AVSession_RtspsSessionSetCallback__SWIG_0(long jarg1, AVSession jarg1_, long jarg2, AvCallback jarg2_);
    public final static native int AVSession_RtspsSessionSetCallback__SWIG_1(long jarg1, AVSession jarg1_, Object jarg2);
    // The client callback is passed as a long with its RTSPClientCallback object, the same pairing
    // used for AvCallback registration.
    public final static native int AVSession_RtspsSessionSetClientCallback(long jarg1, AVSession jarg1_, long jarg2, RTSPClientCallback jarg2_);
    public final static native int AVSession_RtspsSetAudioCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AVSession_RtspsSetVideoCodec(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AVSession_RtspsAttachVideoCapturer(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtspsAttachAudioCapturer(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RtspsStartPublish(long jarg1, AVSession jarg1_);
    public final static native int AVSession_RtspsStopPublish(long jarg1, AVSession jarg1_);
    public final static native int AVSession_RtspsDettachVideo(long jarg1, AVSession jarg1_);
    public final static native int AVSession_RtspsDettachAudio(long jarg1, AVSession jarg1_);
    public final static native int AVSession_RtspsAttachVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RtspsAttachAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // Returns a String made by native code.
    public final static native String AVSession_RtspsGetUrl(long jarg1, AVSession jarg1_);
    // Each RTPGroup stream Create takes an int and a long, the long being of the type
    // RTPGroupTransportAdd returns; streams are released through Destroy rather than Delete.
    public final static native int AVSession_RTPGroupVideoRecvStreamCreate(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native int AVSession_RTPGroupVideoRecvStreamDestroy(long jarg1, AVSession jarg1_, int jarg2);
    // An int precedes the long array, and native code can also read the array's own length, so
    // nothing in Java catches a mismatch between them. The receive forms of SetFec and SetCodec
    // end with an extra long that the send forms lack.
    public final static native int AVSession_RTPGroupVideoRecvStreamSetFec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, long[] jarg5, long jarg6);
    public final static native int AVSession_RTPGroupVideoRecvStreamSetRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_RTPGroupVideoRecvStreamSetCodec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, long[] jarg7, long jarg8);
    public final static native int AVSession_RTPGroupVideoRecvStreamStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupVideoRecvStreamStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupVideoSendStreamCreate(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native int AVSession_RTPGroupVideoSendStreamDestroy(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupVideoSendStreamSetFec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, long[] jarg5);
    // FlexFec extends the send-side FEC setter with a boolean and two ints after the long array.
    public final static native int AVSession_RTPGroupVideoSendStreamSetFlexFec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, long[] jarg5, boolean jarg6, int jarg7, int jarg8);
    // Video stream SetRtp passes eight ints after the session pair, one more than the audio stream
    // SetRtp forms below.
    public final static native int AVSession_RTPGroupVideoSendStreamSetRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9);
    public final static native int AVSession_RTPGroupVideoSendStreamSetCodec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, long[] jarg7);
    public final static native int AVSession_RTPGroupVideoSendStreamStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupVideoSendStreamStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupAudioRecvStreamCreate(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native int AVSession_RTPGroupAudioRecvStreamDestroy(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupAudioRecvStreamSetRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native int AVSession_RTPGroupAudioRecvStreamSetCodec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, long[] jarg7, long jarg8);
    public final static native int AVSession_RTPGroupAudioRecvStreamStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupAudioRecvStreamStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupAudioSendStreamCreate(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native int AVSession_RTPGroupAudioSendStreamDestroy(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupAudioSendStreamSetRtp(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native int AVSession_RTPGroupAudioSendStreamSetCodec(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, long[] jarg7);
    // Takes the stream int and one more int.
    public final static native int AVSession_RTPGroupAudioSendTelphoneEvent(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RTPGroupAudioSendStreamStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupAudioSendStreamStop(long jarg1, AVSession jarg1_, int jarg2);
    // Returns a long, not an int; that long is what Remove, ResetBitrate, Start, Stop,
    // SetRemoteAddr and GetLocalPort take as jarg3 after the group int. __SWIG_0 adds a trailing
    // String to the int, String, int array and eight ints of __SWIG_1.
    public final static native long AVSession_RTPGroupTransportAdd__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int[] jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, String jarg13);
    public final static native long AVSession_RTPGroupTransportAdd__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, String jarg3, int[] jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12);
    public final static native int AVSession_RTPGroupTransportRemove(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native int AVSession_RTPGroupTransportResetBitrate(long jarg1, AVSession jarg1_, int jarg2, long jarg3, int jarg4, int jarg5, int jarg6);
    // Transport Start and Stop return void, so unlike the other transport calls they report no
    // status.
    public final static native void AVSession_RTPGroupTransportStart(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native void AVSession_RTPGroupTransportStop(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    public final static native int AVSession_RTPGroupTransportSetRemoteAddr(long jarg1, AVSession jarg1_, int jarg2, long jarg3, String jarg4, int jarg5);
    public final static native int AVSession_RTPGroupTransportGetLocalPort(long jarg1, AVSession jarg1_, int jarg2, long jarg3);
    // FPU takes the group int alone, the mute setters add a boolean, and ResetBitrate takes four
    // ints.
    public final static native int AVSession_RTPGroupSendVideoFPU(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupSetVideoMute(long jarg1, AVSession jarg1_, int jarg2, boolean jarg3);
    public final static native int AVSession_RTPGroupSetAudioMute(long jarg1, AVSession jarg1_, int jarg2, boolean jarg3);
    public final static native int AVSession_RTPGroupResetBitrate(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    // Takes a String and six ints and returns the int that every other RTPGroupSession call takes
    // as jarg2.
    public final static native int AVSession_RTPGroupSessionCreate(long jarg1, AVSession jarg1_, String jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
    public final static native int AVSession_RTPGroupSessionDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupSessionSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_RTPGroupSessionSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    public final static native int AVSession_RTPGroupSessionAttachToRTPGroupSession(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RTPGroupSessionAttachToPlayer(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RTPGroupSessionAttachVideoCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RTPGroupSessionAttachAudioCapturer(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    public final static native int AVSession_RTPGroupSessionDettachVideoCapturer(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupSessionDettachAudioCapturer(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_RTPGroupSessionAttachAudioMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RTPGroupSessionAttachVideoMixerPort(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int AVSession_RTPGroupSessionDettach(long jarg1, AVSession jarg1_, int jarg2, int jarg3);
    // __SWIG_0 passes a String, two ints, a String and an int; __SWIG_1 drops the final int and
    // __SWIG_2 also drops the second String.
    public final static native int AVSession_UDTCreate__SWIG_0(long jarg1, AVSession jarg1_, String jarg2, int jarg3, int jarg4, String jarg5, int jarg6);
    public final static native int AVSession_UDTCreate__SWIG_1(long jarg1, AVSession jarg1_, String jarg2, int jarg3, int jarg4, String jarg5);
    public final static native int AVSession_UDTCreate__SWIG_2(long jarg1, AVSession jarg1_, String jarg2, int jarg3, int jarg4);
    public final static native int AVSession_UDTDelete(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_UDTStart(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_UDTStop(long jarg1, AVSession jarg1_, int jarg2);
    public final static native int AVSession_UDTSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_UDTSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    // The decoder creator takes three ints, a byte array and an int, the encoder creator six ints;
    // both return a long like the audio creators above.
    public final static native long AVSession_CreateSWVideoDecoder(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native long AVSession_CreateSWVideoEncoder(long jarg1, AVSession jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    // Takes the factory as a long plus its object, the same form as SetAudioCodecFactory.
    public final static native void AVSession_SetVideoCodecFactory(long jarg1, AVSession jarg1_, long jarg2, VideoCodecExternalFactory jarg2_);
    // Both setters hand native code an arbitrary Object as a local reference, valid only for the
    // call unless native code makes it global.
    public final static native int AVSession_SetAndroidJvm(long jarg1, AVSession jarg1_, Object jarg2);
    public final static native int AVSession_SetAndroidObject(long jarg1, AVSession jarg1_, Object jarg2);
    public final static native int AVSession_AVCaptureSetCallback__SWIG_0(long jarg1, AVSession jarg1_, int jarg2, long jarg3, AvCallback jarg3_);
    public final static native int AVSession_AVCaptureSetCallback__SWIG_1(long jarg1, AVSession jarg1_, int jarg2, Object jarg3);
    // Passes a buffer, an int, a long and a double after the capture int.
    public final static native int AVSession_AVCaptureSendEncodeFrame(long jarg1, AVSession jarg1_, int jarg2, ByteBuffer jarg3, int jarg4, long jarg5, double jarg6);
    // Takes nothing beyond the session pair.
    public final static native int AVSession_AVMemReset(long jarg1, AVSession jarg1_);
    // AudioExtDecoder operations are bound twice with identical parameters, with and without the
    // SwigExplicit infix, so that a Java override delegating to its base reaches the native base
    // method instead of recursing into itself. Returned ByteBuffers come from native code, and one
    // created over native memory is valid only as long as that memory is.
    public final static native ByteBuffer AudioExtDecoder_GetInBufferSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    public final static native ByteBuffer AudioExtDecoder_GetOutBufferSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    public final static native Object AudioExtDecoder_GetJniObjectSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_InitSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native int AudioExtDecoder_StartSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_StopSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    // Decode takes either two ints alone, named inSize and outSize in the upcalls below, or two
    // ByteBuffers each followed by an int.
    public final static native int AudioExtDecoder_DecodeSwigExplicitAudioExtDecoder__SWIG_0(long jarg1, AudioExtDecoder jarg1_, int jarg2, int jarg3);
    public final static native int AudioExtDecoder_DecodeSwigExplicitAudioExtDecoder__SWIG_1(long jarg1, AudioExtDecoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native int AudioExtDecoder_GetNumOfSamplesSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_GetRateSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_TrySetRateSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_, int jarg2);
    public final static native boolean AudioExtDecoder_IsHWCodecSwigExplicitAudioExtDecoder(long jarg1, AudioExtDecoder jarg1_);
    // new_AudioExtDecoder returns the long for a fresh native decoder and delete_AudioExtDecoder
    // takes it back.
    public final static native void delete_AudioExtDecoder(long jarg1);
    public final static native long new_AudioExtDecoder();
    public final static native int AudioExtDecoder_Init(long jarg1, AudioExtDecoder jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native ByteBuffer AudioExtDecoder_GetInBuffer(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_Start(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_Stop(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_Decode__SWIG_0(long jarg1, AudioExtDecoder jarg1_, int jarg2, int jarg3);
    public final static native ByteBuffer AudioExtDecoder_GetOutBuffer(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_Decode__SWIG_1(long jarg1, AudioExtDecoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native Object AudioExtDecoder_GetJniObject(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_GetRate(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_GetNumOfSamples(long jarg1, AudioExtDecoder jarg1_);
    public final static native int AudioExtDecoder_TrySetRate(long jarg1, AudioExtDecoder jarg1_, int jarg2);
    public final static native boolean AudioExtDecoder_IsHWCodec(long jarg1, AudioExtDecoder jarg1_);
    // director_connect gives native code the decoder object together with its long, which the
    // SwigDirector_AudioExtDecoder_ upcalls below need; change_ownership later adjusts that link
    // natively using its one flag.
    public final static native void AudioExtDecoder_change_ownership(AudioExtDecoder jarg1, long jarg2, boolean jarg3);
    public final static native void AudioExtDecoder_director_connect(AudioExtDecoder jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // The tag accessors read and write one int kept on the native decoder, so two Java objects
    // wrapping the same long see the same tag.
    public final static native int AudioExtDecoder_tag_get(long jarg1, AudioExtDecoder jarg1_);
    public final static native void AudioExtDecoder_tag_set(long jarg1, AudioExtDecoder jarg1_, int jarg2);
    // AudioExtEncoder has the same plain and explicit pairing as the decoder.
    public final static native ByteBuffer AudioExtEncoder_GetInBufferSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native ByteBuffer AudioExtEncoder_GetOutBufferSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native Object AudioExtEncoder_GetJniObjectSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    // Init takes four ints with no extra data, whereas the decoder Init passes a byte array and
    // its int.
    public final static native int AudioExtEncoder_InitSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native int AudioExtEncoder_StartSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_StopSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_EncodeFrameSwigExplicitAudioExtEncoder__SWIG_0(long jarg1, AudioExtEncoder jarg1_, int jarg2, int jarg3);
    public final static native int AudioExtEncoder_EncodeFrameSwigExplicitAudioExtEncoder__SWIG_1(long jarg1, AudioExtEncoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native int AudioExtEncoder_GetNumOfSamplesSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_GetRateSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    // The encoder reports a clock rate separately from its rate, through its own pair of entry
    // points.
    public final static native int AudioExtEncoder_GetClockRateSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native boolean AudioExtEncoder_IsHWCodecSwigExplicitAudioExtEncoder(long jarg1, AudioExtEncoder jarg1_);
    public final static native void delete_AudioExtEncoder(long jarg1);
    public final static native long new_AudioExtEncoder();
    public final static native int AudioExtEncoder_Init(long jarg1, AudioExtEncoder jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
    public final static native ByteBuffer AudioExtEncoder_GetInBuffer(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_Start(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_Stop(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_EncodeFrame__SWIG_0(long jarg1, AudioExtEncoder jarg1_, int jarg2, int jarg3);
    public final static native ByteBuffer AudioExtEncoder_GetOutBuffer(long jarg1, AudioExtEncoder jarg1_);
    // As with Decode, EncodeFrame takes either two ints alone or two ByteBuffers each followed by
    // an int.
    public final static native int AudioExtEncoder_EncodeFrame__SWIG_1(long jarg1, AudioExtEncoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native Object AudioExtEncoder_GetJniObject(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_GetRate(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_GetNumOfSamples(long jarg1, AudioExtEncoder jarg1_);
    public final static native int AudioExtEncoder_GetClockRate(long jarg1, AudioExtEncoder jarg1_);
    public final static native boolean AudioExtEncoder_IsHWCodec(long jarg1, AudioExtEncoder jarg1_);
    public final static native void AudioExtEncoder_change_ownership(AudioExtEncoder jarg1, long jarg2, boolean jarg3);
    public final static native void AudioExtEncoder_director_connect(AudioExtEncoder jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // The tag value is stored on the native encoder, not in any Java field.
    public final static native int AudioExtEncoder_tag_get(long jarg1, AudioExtEncoder jarg1_);
    public final static native void AudioExtEncoder_tag_set(long jarg1, AudioExtEncoder jarg1_, int jarg2);
    // AudioRenderer exposes a frame buffer and a RenderFrame call, again in plain and explicit
    // pairs.
    public final static native ByteBuffer AudioRenderer_GetFrameBufferSwigExplicitAudioRenderer(long jarg1, AudioRenderer jarg1_);
    // __SWIG_0 passes five ints, named size, sampleRate, channels, format and pts in the upcalls
    // below; __SWIG_1 adds a ByteBuffer in front. The pts here is an int, so it covers values only
    // up to Integer.MAX_VALUE.
    public final static native int AudioRenderer_RenderFrameSwigExplicitAudioRenderer__SWIG_0(long jarg1, AudioRenderer jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AudioRenderer_RenderFrameSwigExplicitAudioRenderer__SWIG_1(long jarg1, AudioRenderer jarg1_, ByteBuffer jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    // new_AudioRenderer and delete_AudioRenderer create and take back the renderer's long.
    public final static native void delete_AudioRenderer(long jarg1);
    public final static native long new_AudioRenderer();
    public final static native ByteBuffer AudioRenderer_GetFrameBuffer(long jarg1, AudioRenderer jarg1_);
    public final static native int AudioRenderer_RenderFrame__SWIG_0(long jarg1, AudioRenderer jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
    public final static native int AudioRenderer_RenderFrame__SWIG_1(long jarg1, AudioRenderer jarg1_, ByteBuffer jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native void AudioRenderer_change_ownership(AudioRenderer jarg1, long jarg2, boolean jarg3);
    public final static native void AudioRenderer_director_connect(AudioRenderer jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // onEndOfFile has a form with only the id and one adding a String f; onState likewise has a
    // form with an errorString and one without.
    public final static native void AvCallback_onEndOfFileSwigExplicitAvCallback__SWIG_0(long jarg1, AvCallback jarg1_, int id);
    public final static native void AvCallback_onEndOfFileSwigExplicitAvCallback__SWIG_1(long jarg1, AvCallback jarg1_, int id, String f);
    // Codec extra data arrives as a byte array with a separate extraSize, and nothing in Java
    // checks that they agree.
    public final static native void AvCallback_onAudioCodecInfoSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, int sampleRate, int channels, int bitsPerSample, int codecId, byte[] extraData, int extraSize);
    public final static native void AvCallback_onVideoCodecInfoSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, int width, int height, int fmt, int bitrateKbps, int fpsNum, int fpsDen, byte[] extraData, int extraSize);
    public final static native void AvCallback_onRtpTxStatSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, int bitratekbps, int framerate, int percentum);
    public final static native void AvCallback_onRtpRxStatSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, int bitratekbps, int framerate, int percentum);
    public final static native void AvCallback_onFileProcessValueSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, float value);
    // The record size is a long in kilobytes per its parameter name sizeKb, so it is not limited
    // to the int range.
    public final static native void AvCallback_onFileRecordSizeUpdateSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, long sizeKb);
    public final static native void AvCallback_onStateSwigExplicitAvCallback__SWIG_0(long jarg1, AvCallback jarg1_, int id, int what, int microSeconds, int err, String errorString);
    public final static native void AvCallback_onStateSwigExplicitAvCallback__SWIG_1(long jarg1, AvCallback jarg1_, int id, int what, int microSeconds, int err);
    // onMediaData carries pts and dts as longs and eof as an int rather than a boolean.
    public final static native void AvCallback_onMediaDataSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, int mediaType, byte[] data, int dataSize, long pts, long dts, int streamIndex, int eof);
    public final static native void AvCallback_onOpenFileSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int id, String f);
    // new_AvCallback and delete_AvCallback create and take back the callback's long.
    public final static native void delete_AvCallback(long jarg1);
    public final static native long new_AvCallback();
    public final static native void AvCallback_onMediaData(long jarg1, AvCallback jarg1_, int id, int mediaType, byte[] data, int dataSize, long pts, long dts, int streamIndex, int eof);
    public final static native void AvCallback_onVideoCodecInfo(long jarg1, AvCallback jarg1_, int id, int width, int height, int fmt, int bitrateKbps, int fpsNum, int fpsDen, byte[] extraData, int extraSize);
    public final static native void AvCallback_onAudioCodecInfo(long jarg1, AvCallback jarg1_, int id, int sampleRate, int channels, int bitsPerSample, int codecId, byte[] extraData, int extraSize);
    public final static native void AvCallback_onRtpTxStat(long jarg1, AvCallback jarg1_, int id, int bitratekbps, int framerate, int percentum);
    public final static native void AvCallback_onRtpRxStat(long jarg1, AvCallback jarg1_, int id, int bitratekbps, int framerate, int percentum);
    public final static native void AvCallback_onEndOfFile__SWIG_0(long jarg1, AvCallback jarg1_, int id);
    public final static native void AvCallback_onFileProcessValue(long jarg1, AvCallback jarg1_, int id, float value);
    public final static native void AvCallback_onFileRecordSizeUpdate(long jarg1, AvCallback jarg1_, int id, long sizeKb);
    public final static native void AvCallback_onState__SWIG_0(long jarg1, AvCallback jarg1_, int id, int what, int microSeconds, int err, String errorString);
    public final static native void AvCallback_onEndOfFile__SWIG_1(long jarg1, AvCallback jarg1_, int id, String f);
    public final static native void AvCallback_onOpenFile(long jarg1, AvCallback jarg1_, int id, String f);
    public final static native void AvCallback_onState__SWIG_1(long jarg1, AvCallback jarg1_, int id, int what, int microSeconds, int err);
    // The group events identify their source by groupId and streamId instead of the single id used
    // by the other callbacks.
    public final static native void AvCallback_onGroupNetChangeSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int groupId, int streamId, int type, int bitrate, int RTT_ms, int packetLossPercent, int avgJitterUS);
    public final static native void AvCallback_onGroupUpdateBitrateSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int groupId, int streamId, int withFECBitrateKbps, int withoutFECBitrateKbps);
    public final static native void AvCallback_onGroupUpdateFpsSwigExplicitAvCallback(long jarg1, AvCallback jarg1_, int groupId, int streamId, int fps);
    public final static native void AvCallback_onGroupNetChange(long jarg1, AvCallback jarg1_, int groupId, int streamId, int type, int bitrate, int RTT_ms, int packetLossPercent, int avgJitterUS);
    public final static native void AvCallback_onGroupUpdateBitrate(long jarg1, AvCallback jarg1_, int groupId, int streamId, int withFECBitrateKbps, int withoutFECBitrateKbps);
    public final static native void AvCallback_onGroupUpdateFps(long jarg1, AvCallback jarg1_, int groupId, int streamId, int fps);
    // An AvCallback registered through a SetCallback __SWIG_0 form reaches Java overrides through
    // the SwigDirector_AvCallback_ methods below only once director_connect has tied its long to
    // the Java object.
    public final static native void AvCallback_change_ownership(AvCallback jarg1, long jarg2, boolean jarg3);
    public final static native void AvCallback_director_connect(AvCallback jarg1, long jarg2, boolean jarg3, boolean jarg4);
    public final static native long new_NDISendAVCallback();
    // Each RTSPClientCallback event passes a long as jarg2 after the handle pair; onRTSPCConnect
    // adds a String and an int and onRTSPCError an int.
    public final static native void RTSPClientCallback_onRTSPCConnect(long jarg1, RTSPClientCallback jarg1_, long jarg2, String jarg3, int jarg4);
    public final static native void RTSPClientCallback_onRTSPCDisconnect(long jarg1, RTSPClientCallback jarg1_, long jarg2);
    public final static native void RTSPClientCallback_onRTSPCError(long jarg1, RTSPClientCallback jarg1_, long jarg2, int jarg3);
    public final static native void RTSPClientCallback_onRTSPCPause(long jarg1, RTSPClientCallback jarg1_, long jarg2);
    public final static native void RTSPClientCallback_onRTSPCPlay(long jarg1, RTSPClientCallback jarg1_, long jarg2);
    public final static native void RTSPClientCallback_onRTSPCTeardown(long jarg1, RTSPClientCallback jarg1_, long jarg2);
    // new_RTSPClientCallback and delete_RTSPClientCallback create and take back the callback's
    // long.
    public final static native void delete_RTSPClientCallback(long jarg1);
    public final static native long new_RTSPClientCallback();
    // VideoCodecExternalFactory has the same plain and explicit pairing as the audio factory: the
    // decoder creator takes three ints, a byte array and an int, the encoder creator six ints.
    public final static native long VideoCodecExternalFactory_CreateDecoderSwigExplicitVideoCodecExternalFactory(long jarg1, VideoCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native long VideoCodecExternalFactory_CreateEncoderSwigExplicitVideoCodecExternalFactory(long jarg1, VideoCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    public final static native void delete_VideoCodecExternalFactory(long jarg1);
    public final static native long new_VideoCodecExternalFactory();
    public final static native long VideoCodecExternalFactory_CreateDecoder(long jarg1, VideoCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native long VideoCodecExternalFactory_CreateEncoder(long jarg1, VideoCodecExternalFactory jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
    // director_connect ties the factory's long to its Java object so that the
    // SwigDirector_VideoCodecExternalFactory_ upcalls below have an object to call.
    public final static native void VideoCodecExternalFactory_change_ownership(VideoCodecExternalFactory jarg1, long jarg2, boolean jarg3);
    public final static native void VideoCodecExternalFactory_director_connect(VideoCodecExternalFactory jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // VideoExtDecoder reports two sizes, GetWidth and GetHeight plus GetFictitiousWidth and
    // GetFictitiousHeight, each a separate native entry point.
    public final static native int VideoExtDecoder_InitDecoderSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native ByteBuffer VideoExtDecoder_GetInBufferSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native ByteBuffer VideoExtDecoder_GetOutBufferSwigExplicitVideoExtDecoder__SWIG_0(long jarg1, VideoExtDecoder jarg1_);
    // The int array overload lets the callee write a value into an array the caller allocated, the
    // only way a Java method can return a number beside its ByteBuffer result; a null array leaves
    // it nowhere to write.
    public final static native ByteBuffer VideoExtDecoder_GetOutBufferSwigExplicitVideoExtDecoder__SWIG_1(long jarg1, VideoExtDecoder jarg1_, int[] jarg2);
    public final static native int VideoExtDecoder_StartSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_StopSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_DecodeSwigExplicitVideoExtDecoder__SWIG_0(long jarg1, VideoExtDecoder jarg1_, int jarg2, int jarg3);
    public final static native int VideoExtDecoder_DecodeSwigExplicitVideoExtDecoder__SWIG_1(long jarg1, VideoExtDecoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native int VideoExtDecoder_GetWidthSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetHeightSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetFictitiousWidthSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetFictitiousHeightSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetDecodedYuvFormatSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetDecodeTypeSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    public final static native boolean VideoExtDecoder_IsHWCodecSwigExplicitVideoExtDecoder(long jarg1, VideoExtDecoder jarg1_);
    // new_VideoExtDecoder and delete_VideoExtDecoder create and take back the decoder's long.
    public final static native void delete_VideoExtDecoder(long jarg1);
    public final static native long new_VideoExtDecoder();
    public final static native int VideoExtDecoder_InitDecoder(long jarg1, VideoExtDecoder jarg1_, int jarg2, int jarg3, int jarg4, byte[] jarg5, int jarg6);
    public final static native ByteBuffer VideoExtDecoder_GetInBuffer(long jarg1, VideoExtDecoder jarg1_);
    public final static native ByteBuffer VideoExtDecoder_GetOutBuffer__SWIG_0(long jarg1, VideoExtDecoder jarg1_);
    public final static native ByteBuffer VideoExtDecoder_GetOutBuffer__SWIG_1(long jarg1, VideoExtDecoder jarg1_, int[] jarg2);
    public final static native int VideoExtDecoder_Start(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_Stop(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_Decode__SWIG_0(long jarg1, VideoExtDecoder jarg1_, int jarg2, int jarg3);
    public final static native int VideoExtDecoder_Decode__SWIG_1(long jarg1, VideoExtDecoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native int VideoExtDecoder_GetWidth(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetHeight(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetFictitiousWidth(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetFictitiousHeight(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetDecodedYuvFormat(long jarg1, VideoExtDecoder jarg1_);
    public final static native int VideoExtDecoder_GetDecodeType(long jarg1, VideoExtDecoder jarg1_);
    public final static native boolean VideoExtDecoder_IsHWCodec(long jarg1, VideoExtDecoder jarg1_);
    public final static native void VideoExtDecoder_change_ownership(VideoExtDecoder jarg1, long jarg2, boolean jarg3);
    public final static native void VideoExtDecoder_director_connect(VideoExtDecoder jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // object_set stores a Java Object on the native decoder; because native code receives only a
    // local reference that expires when the call returns, keeping it there requires a global
    // reference made natively.
    public final static native Object VideoExtDecoder_object_get(long jarg1, VideoExtDecoder jarg1_);
    public final static native void VideoExtDecoder_object_set(long jarg1, VideoExtDecoder jarg1_, Object jarg2);
    // The tag accessors read and write one int kept on the native decoder.
    public final static native int VideoExtDecoder_tag_get(long jarg1, VideoExtDecoder jarg1_);
    public final static native void VideoExtDecoder_tag_set(long jarg1, VideoExtDecoder jarg1_, int jarg2);
    // InitEncoder takes only one int, named codecId in the upcalls below; size and frame rate come
    // separately through SetSize and SetFrameRate.
    public final static native int VideoExtEncoder_InitEncoderSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_, int jarg2);
    public final static native ByteBuffer VideoExtEncoder_GetInBufferSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    public final static native ByteBuffer VideoExtEncoder_GetOutBufferSwigExplicitVideoExtEncoder__SWIG_0(long jarg1, VideoExtEncoder jarg1_);
    public final static native ByteBuffer VideoExtEncoder_GetOutBufferSwigExplicitVideoExtEncoder__SWIG_1(long jarg1, VideoExtEncoder jarg1_, int[] jarg2);
    // Extra data is returned as a ByteBuffer, with an int array beside it for a value written back
    // by the callee.
    public final static native ByteBuffer VideoExtEncoder_GetExtradataSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_, int[] jarg2);
    public final static native Object VideoExtEncoder_GetJniObjectSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_StartSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_StopSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_EncodeFrameSwigExplicitVideoExtEncoder__SWIG_0(long jarg1, VideoExtEncoder jarg1_, int jarg2, int jarg3);
    public final static native int VideoExtEncoder_EncodeFrameSwigExplicitVideoExtEncoder__SWIG_1(long jarg1, VideoExtEncoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    // FastPictureUpdate takes no arguments beyond the handle pair.
    public final static native int VideoExtEncoder_FastPictureUpdateSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    // SetFrameRate passes three ints, named fpsNum, fpsDen and bitrate in the upcalls below; a
    // rate of 30000 over 1001, for example, gives about 29.97 frames per second.
    public final static native int VideoExtEncoder_SetFrameRateSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int VideoExtEncoder_SetSizeSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_, int jarg2, int jarg3);
    public final static native int VideoExtEncoder_GetEncodedYuvFormatSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    public final static native boolean VideoExtEncoder_IsHWCodecSwigExplicitVideoExtEncoder(long jarg1, VideoExtEncoder jarg1_);
    // new_VideoExtEncoder and delete_VideoExtEncoder create and take back the encoder's long.
    public final static native void delete_VideoExtEncoder(long jarg1);
    public final static native long new_VideoExtEncoder();
    public final static native int VideoExtEncoder_InitEncoder(long jarg1, VideoExtEncoder jarg1_, int jarg2);
    public final static native ByteBuffer VideoExtEncoder_GetInBuffer(long jarg1, VideoExtEncoder jarg1_);
    public final static native ByteBuffer VideoExtEncoder_GetOutBuffer__SWIG_0(long jarg1, VideoExtEncoder jarg1_);
    public final static native ByteBuffer VideoExtEncoder_GetOutBuffer__SWIG_1(long jarg1, VideoExtEncoder jarg1_, int[] jarg2);
    public final static native ByteBuffer VideoExtEncoder_GetExtradata(long jarg1, VideoExtEncoder jarg1_, int[] jarg2);
    public final static native Object VideoExtEncoder_GetJniObject(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_Start(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_Stop(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_EncodeFrame__SWIG_0(long jarg1, VideoExtEncoder jarg1_, int jarg2, int jarg3);
    public final static native int VideoExtEncoder_EncodeFrame__SWIG_1(long jarg1, VideoExtEncoder jarg1_, ByteBuffer jarg2, int jarg3, ByteBuffer jarg4, int jarg5);
    public final static native int VideoExtEncoder_FastPictureUpdate(long jarg1, VideoExtEncoder jarg1_);
    public final static native int VideoExtEncoder_SetFrameRate(long jarg1, VideoExtEncoder jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int VideoExtEncoder_SetSize(long jarg1, VideoExtEncoder jarg1_, int jarg2, int jarg3);
    public final static native int VideoExtEncoder_GetEncodedYuvFormat(long jarg1, VideoExtEncoder jarg1_);
    public final static native boolean VideoExtEncoder_IsHWCodec(long jarg1, VideoExtEncoder jarg1_);
    // director_connect ties the encoder's long to its Java object for the
    // SwigDirector_VideoExtEncoder_ upcalls below.
    public final static native void VideoExtEncoder_change_ownership(VideoExtEncoder jarg1, long jarg2, boolean jarg3);
    public final static native void VideoExtEncoder_director_connect(VideoExtEncoder jarg1, long jarg2, boolean jarg3, boolean jarg4);
    // The tag value is stored on the native encoder, not in any Java field.
    public final static native int VideoExtEncoder_tag_get(long jarg1, VideoExtEncoder jarg1_);
    public final static native void VideoExtEncoder_tag_set(long jarg1, VideoExtEncoder jarg1_, int jarg2);
    // VideoRenderer works through a YUV buffer and RenderYUV with a single size int, plus three
    // setters: SetOrginSize with width and height, SetSize adding a format, and Setformat with a
    // format and an option.
    public final static native ByteBuffer VideoRenderer_GetYUVBufferSwigExplicitVideoRenderer(long jarg1, VideoRenderer jarg1_);
    public final static native int VideoRenderer_RenderYUVSwigExplicitVideoRenderer(long jarg1, VideoRenderer jarg1_, int jarg2);
    public final static native int VideoRenderer_SetOrginSizeSwigExplicitVideoRenderer(long jarg1, VideoRenderer jarg1_, int jarg2, int jarg3);
    public final static native int VideoRenderer_SetSizeSwigExplicitVideoRenderer(long jarg1, VideoRenderer jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int VideoRenderer_SetformatSwigExplicitVideoRenderer(long jarg1, VideoRenderer jarg1_, int jarg2, int jarg3);
    // new_VideoRenderer and delete_VideoRenderer create and take back the renderer's long.
    public final static native void delete_VideoRenderer(long jarg1);
    public final static native long new_VideoRenderer();
    public final static native ByteBuffer VideoRenderer_GetYUVBuffer(long jarg1, VideoRenderer jarg1_);
    public final static native int VideoRenderer_RenderYUV(long jarg1, VideoRenderer jarg1_, int jarg2);
    public final static native int VideoRenderer_SetOrginSize(long jarg1, VideoRenderer jarg1_, int jarg2, int jarg3);
    public final static native int VideoRenderer_SetSize(long jarg1, VideoRenderer jarg1_, int jarg2, int jarg3, int jarg4);
    public final static native int VideoRenderer_Setformat(long jarg1, VideoRenderer jarg1_, int jarg2, int jarg3);
    // director_connect ties the renderer's long to its Java object for the
    // SwigDirector_VideoRenderer_ upcalls below.
    public final static native void VideoRenderer_change_ownership(VideoRenderer jarg1, long jarg2, boolean jarg3);
    public final static native void VideoRenderer_director_connect(VideoRenderer jarg1, long jarg2, boolean jarg3, boolean jarg4);

    // Director upcalls: invoked from native code to dispatch into the Java implementations.
    public static long SwigDirector_AudioCodecExternalFactory_CreateDecoder(AudioCodecExternalFactory factory, int codecId, int sampleRate, int channels, int format) {
        // getCPtr turns the decoder returned by the Java override into the long that native code
        // receives; this method keeps no reference to the Java decoder itself.
        return AudioExtDecoder.getCPtr(factory.CreateDecoder(codecId, sampleRate, channels, format));
    }
    public static long SwigDirector_AudioCodecExternalFactory_CreateEncoder(AudioCodecExternalFactory factory, int codecId, int sampleRate, int channels, int format, int bitrate) {
        // Same conversion for encoders: the override's result is reduced to its long through
        // AudioExtEncoder.getCPtr before it returns to native code.
        return AudioExtEncoder.getCPtr(factory.CreateEncoder(codecId, sampleRate, channels, format, bitrate));
    }
    // Each upcall is static and takes its target object first, so native code can invoke one fixed
    // method by name and signature while Java's virtual dispatch on that object selects the
    // subclass override. An exception thrown by the override returns to native code as a pending
    // JNI exception rather than unwinding the native stack.
    public static int SwigDirector_AudioExtDecoder_Decode__SWIG_0(AudioExtDecoder decoder, int inSize, int outSize) {
        return decoder.Decode(inSize, outSize);
    }
    // The buffers are passed by reference with no copy, so the override reads and writes the same
    // buffer objects native code supplied.
    public static int SwigDirector_AudioExtDecoder_Decode__SWIG_1(AudioExtDecoder decoder, ByteBuffer inBuffer, int inSize, ByteBuffer outBuffer, int outSize) {
        return decoder.Decode(inBuffer, inSize, outBuffer, outSize);
    }
    // Whatever buffer the override returns, null included, is handed back unchanged to native
    // code.
    public static ByteBuffer SwigDirector_AudioExtDecoder_GetInBuffer(AudioExtDecoder decoder) {
        return decoder.GetInBuffer();
    }
    public static Object SwigDirector_AudioExtDecoder_GetJniObject(AudioExtDecoder decoder) {
        return decoder.GetJniObject();
    }
    // The override's int is returned to native code as is; no Java-side check constrains its
    // range.
    public static int SwigDirector_AudioExtDecoder_GetNumOfSamples(AudioExtDecoder decoder) {
        return decoder.GetNumOfSamples();
    }
    public static ByteBuffer SwigDirector_AudioExtDecoder_GetOutBuffer(AudioExtDecoder decoder) {
        return decoder.GetOutBuffer();
    }
    public static int SwigDirector_AudioExtDecoder_GetRate(AudioExtDecoder decoder) {
        return decoder.GetRate();
    }
    // extraData reaches the override as the same array native code passed, with extraSize beside
    // it and no check that they agree.
    public static int SwigDirector_AudioExtDecoder_Init(AudioExtDecoder decoder, int codecId, int sampleRate, int channels, byte[] extraData, int extraSize) {
        return decoder.Init(codecId, sampleRate, channels, extraData, extraSize);
    }
    public static boolean SwigDirector_AudioExtDecoder_IsHWCodec(AudioExtDecoder decoder) {
        return decoder.IsHWCodec();
    }
    public static int SwigDirector_AudioExtDecoder_Start(AudioExtDecoder decoder) {
        return decoder.Start();
    }
    public static int SwigDirector_AudioExtDecoder_Stop(AudioExtDecoder decoder) {
        return decoder.Stop();
    }
    // The int the override returns is passed straight back to native code.
    public static int SwigDirector_AudioExtDecoder_TrySetRate(AudioExtDecoder decoder, int rate) {
        return decoder.TrySetRate(rate);
    }
    // EncodeFrame with sizes only relies on buffers the encoder exposes through GetInBuffer and
    // GetOutBuffer.
    public static int SwigDirector_AudioExtEncoder_EncodeFrame__SWIG_0(AudioExtEncoder encoder, int inSize, int outSize) {
        return encoder.EncodeFrame(inSize, outSize);
    }
    // As with Decode, the buffers pass by reference, so the override writes encoded output into
    // the very object native code gave it.
    public static int SwigDirector_AudioExtEncoder_EncodeFrame__SWIG_1(AudioExtEncoder encoder, ByteBuffer inBuffer, int inSize, ByteBuffer outBuffer, int outSize) {
        return encoder.EncodeFrame(inBuffer, inSize, outBuffer, outSize);
    }
    // Clock rate and rate are separate overridable queries, so an override can report them
    // independently.
    public static int SwigDirector_AudioExtEncoder_GetClockRate(AudioExtEncoder encoder) {
        return encoder.GetClockRate();
    }
    public static ByteBuffer SwigDirector_AudioExtEncoder_GetInBuffer(AudioExtEncoder encoder) {
        return encoder.GetInBuffer();
    }
    public static Object SwigDirector_AudioExtEncoder_GetJniObject(AudioExtEncoder encoder) {
        return encoder.GetJniObject();
    }
    public static int SwigDirector_AudioExtEncoder_GetNumOfSamples(AudioExtEncoder encoder) {
        return encoder.GetNumOfSamples();
    }
    public static ByteBuffer SwigDirector_AudioExtEncoder_GetOutBuffer(AudioExtEncoder encoder) {
        return encoder.GetOutBuffer();
    }
    public static int SwigDirector_AudioExtEncoder_GetRate(AudioExtEncoder encoder) {
        return encoder.GetRate();
    }
    // Init passes four ints and no extra data, unlike the decoder Init above.
    public static int SwigDirector_AudioExtEncoder_Init(AudioExtEncoder encoder, int codecId, int sampleRate, int channels, int bitrate) {
        return encoder.Init(codecId, sampleRate, channels, bitrate);
    }
    public static boolean SwigDirector_AudioExtEncoder_IsHWCodec(AudioExtEncoder encoder) {
        return encoder.IsHWCodec();
    }
    public static int SwigDirector_AudioExtEncoder_Start(AudioExtEncoder encoder) {
        return encoder.Start();
    }
    public static int SwigDirector_AudioExtEncoder_Stop(AudioExtEncoder encoder) {
        return encoder.Stop();
    }
    // The frame buffer the override returns goes back to native code as is.
    public static ByteBuffer SwigDirector_AudioRenderer_GetFrameBuffer(AudioRenderer renderer) {
        return renderer.GetFrameBuffer();
    }
    // pts travels as an int here and reaches the override unchanged.
    public static int SwigDirector_AudioRenderer_RenderFrame__SWIG_0(AudioRenderer renderer, int size, int sampleRate, int channels, int format, int pts) {
        return renderer.RenderFrame(size, sampleRate, channels, format, pts);
    }
    public static int SwigDirector_AudioRenderer_RenderFrame__SWIG_1(AudioRenderer renderer, ByteBuffer buffer, int size, int sampleRate, int channels, int format, int pts) {
        return renderer.RenderFrame(buffer, size, sampleRate, channels, format, pts);
    }
    // These callbacks return void, so nothing the override computes reaches native code; only a
    // thrown exception does, as a pending JNI exception.
    public static void SwigDirector_AvCallback_onAudioCodecInfo(AvCallback callback, int id, int sampleRate, int channels, int bitsPerSample, int codecId, byte[] extraData, int extraSize) {
        callback.onAudioCodecInfo(id, sampleRate, channels, bitsPerSample, codecId, extraData, extraSize);
    }
    public static void SwigDirector_AvCallback_onEndOfFile__SWIG_0(AvCallback callback, int id) {
        callback.onEndOfFile(id);
    }
    // The String form of onEndOfFile reaches the override as the second of two overloads, so an
    // override of one form does not cover the other.
    public static void SwigDirector_AvCallback_onEndOfFile__SWIG_1(AvCallback callback, int id, String f) {
        callback.onEndOfFile(id, f);
    }
    public static void SwigDirector_AvCallback_onFileProcessValue(AvCallback callback, int id, float value) {
        callback.onFileProcessValue(id, value);
    }
    public static void SwigDirector_AvCallback_onFileRecordSizeUpdate(AvCallback callback, int id, long sizeKb) {
        callback.onFileRecordSizeUpdate(id, sizeKb);
    }
    // Network figures arrive as separate ints, round trip in milliseconds and jitter in
    // microseconds by their parameter names, with no conversion in Java.
    public static void SwigDirector_AvCallback_onGroupNetChange(AvCallback callback, int groupId, int streamId, int type, int bitrate, int RTT_ms, int packetLossPercent, int avgJitterUS) {
        callback.onGroupNetChange(groupId, streamId, type, bitrate, RTT_ms, packetLossPercent, avgJitterUS);
    }
    public static void SwigDirector_AvCallback_onGroupUpdateBitrate(AvCallback callback, int groupId, int streamId, int withFECBitrateKbps, int withoutFECBitrateKbps) {
        callback.onGroupUpdateBitrate(groupId, streamId, withFECBitrateKbps, withoutFECBitrateKbps);
    }
    public static void SwigDirector_AvCallback_onGroupUpdateFps(AvCallback callback, int groupId, int streamId, int fps) {
        callback.onGroupUpdateFps(groupId, streamId, fps);
    }
    // The override receives both the data array and dataSize, and nothing here checks that they
    // agree, so reading dataSize bytes is what matches the size native code reported.
    public static void SwigDirector_AvCallback_onMediaData(AvCallback callback, int id, int mediaType, byte[] data, int dataSize, long pts, long dts, int streamIndex, int eof) {
        callback.onMediaData(id, mediaType, data, dataSize, pts, dts, streamIndex, eof);
    }
    public static void SwigDirector_AvCallback_onOpenFile(AvCallback callback, int id, String f) {
        callback.onOpenFile(id, f);
    }
    public static void SwigDirector_AvCallback_onRtpRxStat(AvCallback callback, int id, int bitratekbps, int framerate, int percentum) {
        callback.onRtpRxStat(id, bitratekbps, framerate, percentum);
    }
    public static void SwigDirector_AvCallback_onRtpTxStat(AvCallback callback, int id, int bitratekbps, int framerate, int percentum) {
        callback.onRtpTxStat(id, bitratekbps, framerate, percentum);
    }
    // onState has a form with errorString and one without; native code picks which upcall to make,
    // so an override of one form does not cover the other.
    public static void SwigDirector_AvCallback_onState__SWIG_0(AvCallback callback, int id, int what, int microSeconds, int err, String errorString) {
        callback.onState(id, what, microSeconds, err, errorString);
    }
    public static void SwigDirector_AvCallback_onState__SWIG_1(AvCallback callback, int id, int what, int microSeconds, int err) {
        callback.onState(id, what, microSeconds, err);
    }
    public static void SwigDirector_AvCallback_onVideoCodecInfo(AvCallback callback, int id, int width, int height, int fmt, int bitrateKbps, int fpsNum, int fpsDen, byte[] extraData, int extraSize) {
        callback.onVideoCodecInfo(id, width, height, fmt, bitrateKbps, fpsNum, fpsDen, extraData, extraSize);
    }
    // The override's decoder is reduced to its long through VideoExtDecoder.getCPtr; no reference
    // to the Java decoder is kept here.
    public static long SwigDirector_VideoCodecExternalFactory_CreateDecoder(VideoCodecExternalFactory factory, int codecId, int width, int height, byte[] extraData, int extraSize) {
        return VideoExtDecoder.getCPtr(factory.CreateDecoder(codecId, width, height, extraData, extraSize));
    }
    // The encoder arguments reach the override in the order codecId, width, height, bitrate,
    // frameRate, format, and its result is reduced to a long through VideoExtEncoder.getCPtr.
    public static long SwigDirector_VideoCodecExternalFactory_CreateEncoder(VideoCodecExternalFactory factory, int codecId, int width, int height, int bitrate, int frameRate, int format) {
        return VideoExtEncoder.getCPtr(factory.CreateEncoder(codecId, width, height, bitrate, frameRate, format));
    }
    // Decoder upcalls forward one to one to the same-named Java methods and return their results
    // unchanged.
    public static int SwigDirector_VideoExtDecoder_Decode__SWIG_0(VideoExtDecoder decoder, int inSize, int outSize) {
        return decoder.Decode(inSize, outSize);
    }
    public static int SwigDirector_VideoExtDecoder_Decode__SWIG_1(VideoExtDecoder decoder, ByteBuffer inBuffer, int inSize, ByteBuffer outBuffer, int outSize) {
        return decoder.Decode(inBuffer, inSize, outBuffer, outSize);
    }
    public static int SwigDirector_VideoExtDecoder_GetDecodeType(VideoExtDecoder decoder) {
        return decoder.GetDecodeType();
    }
    public static int SwigDirector_VideoExtDecoder_GetDecodedYuvFormat(VideoExtDecoder decoder) {
        return decoder.GetDecodedYuvFormat();
    }
    public static int SwigDirector_VideoExtDecoder_GetFictitiousHeight(VideoExtDecoder decoder) {
        return decoder.GetFictitiousHeight();
    }
    public static int SwigDirector_VideoExtDecoder_GetFictitiousWidth(VideoExtDecoder decoder) {
        return decoder.GetFictitiousWidth();
    }
    public static int SwigDirector_VideoExtDecoder_GetHeight(VideoExtDecoder decoder) {
        return decoder.GetHeight();
    }
    public static ByteBuffer SwigDirector_VideoExtDecoder_GetInBuffer(VideoExtDecoder decoder) {
        return decoder.GetInBuffer();
    }
    public static ByteBuffer SwigDirector_VideoExtDecoder_GetOutBuffer__SWIG_0(VideoExtDecoder decoder) {
        return decoder.GetOutBuffer();
    }
    // The int array is the same object native code passed, so values the override writes into it
    // are visible to the native caller after return.
    public static ByteBuffer SwigDirector_VideoExtDecoder_GetOutBuffer__SWIG_1(VideoExtDecoder decoder, int[] size) {
        return decoder.GetOutBuffer(size);
    }
    public static int SwigDirector_VideoExtDecoder_GetWidth(VideoExtDecoder decoder) {
        return decoder.GetWidth();
    }
    public static int SwigDirector_VideoExtDecoder_InitDecoder(VideoExtDecoder decoder, int codecId, int width, int height, byte[] extraData, int extraSize) {
        return decoder.InitDecoder(codecId, width, height, extraData, extraSize);
    }
    public static boolean SwigDirector_VideoExtDecoder_IsHWCodec(VideoExtDecoder decoder) {
        return decoder.IsHWCodec();
    }
    public static int SwigDirector_VideoExtDecoder_Start(VideoExtDecoder decoder) {
        return decoder.Start();
    }
    public static int SwigDirector_VideoExtDecoder_Stop(VideoExtDecoder decoder) {
        return decoder.Stop();
    }
    public static int SwigDirector_VideoExtEncoder_EncodeFrame__SWIG_0(VideoExtEncoder encoder, int inSize, int outSize) {
        return encoder.EncodeFrame(inSize, outSize);
    }
    public static int SwigDirector_VideoExtEncoder_EncodeFrame__SWIG_1(VideoExtEncoder encoder, ByteBuffer inBuffer, int inSize, ByteBuffer outBuffer, int outSize) {
        return encoder.EncodeFrame(inBuffer, inSize, outBuffer, outSize);
    }
    public static int SwigDirector_VideoExtEncoder_FastPictureUpdate(VideoExtEncoder encoder) {
        return encoder.FastPictureUpdate();
    }
    public static int SwigDirector_VideoExtEncoder_GetEncodedYuvFormat(VideoExtEncoder encoder) {
        return encoder.GetEncodedYuvFormat();
    }
    // Same write-back arrangement as GetOutBuffer: the override fills the array native code passed
    // and returns the buffer.
    public static ByteBuffer SwigDirector_VideoExtEncoder_GetExtradata(VideoExtEncoder encoder, int[] size) {
        return encoder.GetExtradata(size);
    }
    public static ByteBuffer SwigDirector_VideoExtEncoder_GetInBuffer(VideoExtEncoder encoder) {
        return encoder.GetInBuffer();
    }
    public static Object SwigDirector_VideoExtEncoder_GetJniObject(VideoExtEncoder encoder) {
        return encoder.GetJniObject();
    }
    public static ByteBuffer SwigDirector_VideoExtEncoder_GetOutBuffer__SWIG_0(VideoExtEncoder encoder) {
        return encoder.GetOutBuffer();
    }
    public static ByteBuffer SwigDirector_VideoExtEncoder_GetOutBuffer__SWIG_1(VideoExtEncoder encoder, int[] size) {
        return encoder.GetOutBuffer(size);
    }
    // InitEncoder receives only codecId; other settings arrive through SetSize and SetFrameRate.
    public static int SwigDirector_VideoExtEncoder_InitEncoder(VideoExtEncoder encoder, int codecId) {
        return encoder.InitEncoder(codecId);
    }
    public static boolean SwigDirector_VideoExtEncoder_IsHWCodec(VideoExtEncoder encoder) {
        return encoder.IsHWCodec();
    }
    // With fpsNum 30000 and fpsDen 1001 the override receives a rate of about 29.97 frames per
    // second as two exact ints, avoiding rounding.
    public static int SwigDirector_VideoExtEncoder_SetFrameRate(VideoExtEncoder encoder, int fpsNum, int fpsDen, int bitrate) {
        return encoder.SetFrameRate(fpsNum, fpsDen, bitrate);
    }
    public static int SwigDirector_VideoExtEncoder_SetSize(VideoExtEncoder encoder, int width, int height) {
        return encoder.SetSize(width, height);
    }
    public static int SwigDirector_VideoExtEncoder_Start(VideoExtEncoder encoder) {
        return encoder.Start();
    }
    public static int SwigDirector_VideoExtEncoder_Stop(VideoExtEncoder encoder) {
        return encoder.Stop();
    }
    // Renderer upcalls forward one to one to the same-named Java methods and return their results
    // unchanged.
    public static ByteBuffer SwigDirector_VideoRenderer_GetYUVBuffer(VideoRenderer renderer) {
        return renderer.GetYUVBuffer();
    }
    // Only a size arrives here; the pixels are in the buffer the override returned from
    // GetYUVBuffer.
    public static int SwigDirector_VideoRenderer_RenderYUV(VideoRenderer renderer, int size) {
        return renderer.RenderYUV(size);
    }
    public static int SwigDirector_VideoRenderer_SetOrginSize(VideoRenderer renderer, int width, int height) {
        return renderer.SetOrginSize(width, height);
    }
    public static int SwigDirector_VideoRenderer_SetSize(VideoRenderer renderer, int width, int height, int format) {
        return renderer.SetSize(width, height, format);
    }
    // Setformat receives a format and an option, while SetSize above carries the format together
    // with width and height.
    public static int SwigDirector_VideoRenderer_Setformat(VideoRenderer renderer, int format, int option) {
        return renderer.Setformat(format, option);
    }

    // Private, so only this class's static initializer can run the native module setup.
    private final static native void swig_module_init();
    static {
        // Runs once during class initialization, before any static method of this class can
        // complete a call. If the native library is not loaded yet, the UnsatisfiedLinkError from
        // this line propagates out of initialization and later uses of the class fail with
        // NoClassDefFoundError, so the library must be loaded before this class is first
        // referenced.
        swig_module_init();
    }
}
