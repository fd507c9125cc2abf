/*
 * Acts as a process-wide front door to a streaming engine. A singleton keeps a static
 * StreamManager, which is either a StreamSession or a plain StreamManager and can be swapped at
 * runtime, together with a worker HandlerThread. Most public methods only pack their arguments
 * into a Message or Bundle; the worker's callback turns each integer message code back into an
 * engine call, so those calls run one at a time off the caller's thread. USB hot-plug callbacks
 * from USBMonitor are matched against device-filter resources and kept in a map from InputType
 * role to control block, with each change echoed to listeners as a queued message. HDMI input
 * state comes from a broadcast receiver or a polling thread, chosen by product version and model
 * family, and many static predicates map the configured DeviceModel to the families that gate
 * these paths.
 */
package app.base;

import app.airplay.AirPlayNative;

import app.media.DeviceInfo2;
import app.media.IpAddressHelper;
import app.media.Logger2;
import app.media.PrefsStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.camera.CameraCapturer2;
import app.camera.Pipeline;
import app.camera.UvcCameraController;
import app.camera.ImageSlidePlayer;

import app.audio.type.AspectRatioMode;
import app.audio.type.ColorFormat;
import app.audio.type.DeviceModel;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.LoopMode;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import app.audio.type.StreamProtocol;

import app.stream2.CameraHelper;

import settings.CameraSettings;

import app.gl.GlConfig;

import app.mixer.StreamSession;

import provider.IStorageProvider;

import app.stream.DecodeInfo;
import app.stream.EncoderConfig;
import app.stream.LogoSource;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.stream.Version;

import app.stream2.CodecRules;
import app.stream2.StreamManager;

import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;
import com.sn.stream.model.SubSourceBoxRecord;

import filter.FilterType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;

import org.almenex.api.Libavengine;
import org.webrtc.def.Constants;

/**
 * The instance is built only through getInstance. Most state is static so that the static
 * predicates, setUseTdManager and the handler callback all see the same engine, context and model.
 * Instance fields hold the USB, receiver and HDMI state that initManager and later calls set up.
 */
public class LiveManager {
    /**
     * Every forwarding method and every message case calls into this engine. It is assigned in the
     * constructor and replaced by setUseTdManager, so callers should read it fresh instead of
     * keeping a reference across that switch. Many methods check instanceof StreamSession and do
     * nothing when it is the plain type.
     */
    private static StreamManager manager;
    private static Context appContext;
    /**
     * Bound to the looper of the "LiveManager HandlerThread" started in the constructor. Messages
     * sent here run messageCallback one at a time in order, and runnables posted here run on the
     * same thread in the same queue.
     */
    private static Handler workHandler;
    /**
     * Starts true, so debug logging is on until setDebugMode or the debug broadcast turns it off.
     * initManager also copies it once into GlConfig.checkErrors, so a later change does not reach
     * that setting.
     */
    private static boolean debugEnabled = true;
    private static final String logTag = "ad.a";
    private static LiveManager instance;
    /**
     * Starts as common. That makes isCommonModel true, so detectHdmi1 and detectHdmi2 report
     * plugged and schedulePoll returns at once until setDeviceModelByName selects another model.
     */
    private static DeviceModel deviceModel = DeviceModel.common;
    /**
     * Read once by the constructor to choose StreamSession.getInstance3 (true) or
     * StreamManager.getInstance (false). After construction, setUseTdManager changes it and swaps
     * the engine in the same call.
     */
    private static boolean useTdManager = true;
    private static int buildId = 1400442995;
    private static String deviceName = null;
    private static boolean loopFlag = false;
    private static boolean attachFlag = false;
    private static boolean speedFlag = true;
    private static boolean muteFlag = false;
    private static boolean audioDelayFlag = false;
    private static boolean n8Flag = false;
    private static boolean cameraHelperEnabled = false;
    /**
     * Null until initManager creates it. Its handleMessage forwards every message it receives to
     * DeviceEventBus.notifyHandled.
     */
    private static Handler mainHandler = null;
    private static boolean previewEnabled = true;
    private static boolean previewFlag = false;
    private static boolean primaryFlag = false;
    private static boolean studioLogoFlag = false;
    private static boolean focusFlag = false;
    private static boolean overlayFlag = false;
    /**
     * getGlReadYuvType reads this only for the grandv_google model, where true selects Rgba.
     * stopPreview resets it to false.
     */
    private static boolean forceRgbaRead = false;
    /**
     * Lazy cache for isSupportedXiangXinSdk, where null means not yet computed. The field is
     * public and mutable, so writing null makes the next call recompute from the current device
     * model.
     */
    public static Boolean xiangXinSupported = null;
    public static boolean altPreviewFlag = false;
    private static boolean mirrorAltFlag = false;
    private static boolean extraOutputFlag = false;

    /**
     * Obtained in initManager. A null result makes initManager return -1 before any USB monitoring
     * starts, and scanUsbDevices uses it to list every attached device.
     */
    private UsbManager usbManager;
    /**
     * Created and registered in initManager with connectListener. scanUsbDevices and
     * notifyDeviceChanged call into it, so USB scanning depends on initManager having run.
     */
    private USBMonitor usbMonitor;
    private CameraHelper cameraHelper;
    /**
     * Created at the end of initManager. setLocalDeviceName and dispatchMixer check it for null,
     * so before initialisation they do nothing or return false.
     */
    private CodecRules sourceMixer;

    private HdmiPlugReceiver hdmiReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    private DebugLevelReceiver debugReceiver;
    /**
     * Broadcast action the HdmiPlugReceiver is registered for. The extras it reads are "state",
     * "slot" and "resolution".
     */
    private final String hdmiAction = "android.intent.action.HDMIIN_PLUGGED";
    /**
     * Broadcast action for DebugLevelReceiver. Its int extra "level" sets both the debug flag and
     * the log level.
     */
    private final String debugAction = "com.hm.live.action.LIVE_DEBUG";

    /**
     * Maps each USB role (camera slots 1 to 4, generic device, encoder) to the control block of
     * the device that holds it. A present key with a non-null value means the slot is taken.
     * registerCameraDevice fills slots, unregisterDevice and onDettach clear them, and
     * getUsbControlBlock, hasUsbState and hasUsbCamera read them.
     */
    private Map<InputType, USBMonitor.UsbControlBlock> usbControlBlocks = new HashMap<>();
    private boolean focusRequested = false;
    /**
     * Runs on the worker thread for each message sent to workHandler, though not for posted
     * runnables, which Handler runs directly. Each case checks the payload type in msg.obj or the
     * Bundle keys, so a wrong or null payload is ignored instead of throwing. Cases that need
     * StreamSession-only calls do nothing when the engine is a plain StreamManager. Every path
     * returns false, so Handler then calls its own empty handleMessage.
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {
        private int lastWhat = -1;

        @Override
        public boolean handleMessage(Message msg) {
            final DeviceEventBus dispatcher = DeviceEventBus.getInstance();
            // Bus observers see the raw message before the switch acts on it, including codes that
            // no case below handles.
            dispatcher.dispatch(msg);
            switch (msg.what) {
                // Sent once by initManager, so engine initialisation runs on the worker thread
                // while initManager goes on registering the USB monitor. In debug mode a separate
                // thread then runs onHdmiNoop.
                case 12291: {
                    manager.initialize();
                    if (isDebugEnabled()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                onHdmiNoop();
                            }
                        }).start();
                    }
                }
                break;
                // startPreview sends 12292 and stopPreview sends 12293; both carry no payload.
                case 12292: {
                    manager.startPreview();
                }
                break;
                case 12293: {
                    manager.stopPreview();
                }
                break;
                // setBlackScreen autoboxes its boolean into msg.obj, which satisfies the Boolean
                // check.
                case 12300: {
                    if (msg.obj != null && msg.obj instanceof Boolean) {
                        manager.setBlackScreen((Boolean) msg.obj);
                    }
                }
                break;
                // setLogoList replaces a null list with an empty ArrayList before sending, so
                // messages from it always pass this List check.
                case 12301: {
                    if (msg.obj != null && msg.obj instanceof List) {
                        manager.setLogos((List) msg.obj);
                    }
                }
                break;
                // Codes 12303 and 12304 come from setLogo and removeLogo. Both senders drop a null
                // argument before sending.
                case 12303: {
                    if (msg.obj != null && msg.obj instanceof OverlayItem) {
                        manager.addOrUpdateLogo((OverlayItem) msg.obj);
                    }
                }
                break;
                case 12304: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        manager.removeLogo((String) msg.obj);
                    }
                }
                break;
                // This is the one case that updates a field of this class. setMediaWhite only
                // queues the value, so a getMediaWhite call made right after it can still return
                // the old flag until the worker reaches this message.
                case 12305: {
                    if (msg.obj != null && msg.obj instanceof Boolean) {
                        mediaWhite = (Boolean) msg.obj;
                        ListenerRegistry.getInstance().notifyMediaWhite(mediaWhite);
                    }
                }
                break;
                // Sent by addAudioSource. The payload type is app.stream.StreamSession, a
                // different class from the app.mixer.StreamSession engine type checked elsewhere.
                case 12308: {
                    if (msg.obj != null && msg.obj instanceof app.stream.StreamSession) {
                        manager.addSource((app.stream.StreamSession) msg.obj);
                    }
                }
                break;
                // Shared target of sendPlayMode and sendPlayModeNoAudio. Whether the audio list
                // key is present picks between the changePlayMode family and the startStreams
                // family. isShowPngs, true when missing, sends StreamSession engines to their
                // transition variants. For example, setPlayModeNoAudio sends no audio key and
                // isShowPngs false, so startStreams runs even on a StreamSession.
                case 12309: {
                    if (msg.getData() == null) {
                        return false;
                    }
                    Bundle bundle = msg.getData();
                    MosaicType mode = null;
                    if (bundle.containsKey("playMode")) {
                        // valueOf needs an exact constant name. The senders store playMode.name(),
                        // so valid modes round-trip, and a missing key leaves mode null.
                        mode = MosaicType.valueOf(bundle.getString("playMode"));
                    }
                    ArrayList<String> videoSrcList = null;
                    if (bundle.containsKey("videoSourceTagList")) {
                        videoSrcList = bundle.getStringArrayList("videoSourceTagList");
                    }
                    // Both flags default to true when their keys are missing. Every sender in this
                    // class writes isResetVideoMode, and the 12309 senders also write isShowPngs.
                    boolean isResetVideoMode = bundle.getBoolean("isResetVideoMode", true);
                    boolean isShowPngs = bundle.getBoolean("isShowPngs", true);
                    if (bundle.containsKey("audioSourceTagList")) {
                        ArrayList<String> audioSrcList = bundle.getStringArrayList("audioSourceTagList");
                        if (isShowPngs && manager instanceof StreamSession)
                            ((StreamSession)manager).transitionToStreams(mode, videoSrcList, audioSrcList, isResetVideoMode);
                        else
                            manager.changePlayMode(mode, videoSrcList, audioSrcList, isResetVideoMode);
                    } else {
                        if (isShowPngs && manager instanceof StreamSession){
                            ((StreamSession) manager).updateMainStreams(mode, videoSrcList, isResetVideoMode);
                        } else {
                            manager.startStreams(mode, videoSrcList, isResetVideoMode);
                        }
                    }
                }
                    break;
                case 12310: {
                    if (msg.obj != null && msg.obj instanceof StreamTarget) {
                        manager.publish((StreamTarget) msg.obj);
                    }
                }
                break;
                case 12311: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        manager.setPublishUrl((String) msg.obj);
                    }
                }
                break;
                case 12312: {
                    manager.releaseOutputs();
                }
                break;
                case 12313: {
                    if (msg.obj != null && msg.obj instanceof List) {
                        manager.publishAll((List) msg.obj);
                    }
                }
                break;
                case 12314: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        manager.removeAudioSource((String) msg.obj);
                    }
                }
                break;
                // Defaults when a key is missing are no tag (null), volume 5 and not muted.
                // setAudioVolumeFull always writes volume and isMute but adds the tag only when it
                // is non-null, so a null tag reaches setPortVolume as null.
                case 12315: {
                    if (msg.getData() == null) {
                        return false;
                    }
                    BaseBundle bundle = msg.getData();
                    String audioTag = bundle.containsKey("audioTag") ? bundle.getString("audioTag") : null;
                    int volumeGain = bundle.containsKey("volume") ? bundle.getInt("volume") : 5;
                    boolean isMute = bundle.containsKey("isMute") ? bundle.getBoolean("isMute") : false;
                    manager.setPortVolume(audioTag, isMute, volumeGain);
                }
                break;
                // Sent by notifyUsbStateChange for each slot change. The type name is parsed back
                // into an InputType, ids default to -1 and isEnable to false. The control block
                // arrives in msg.obj and may be null.
                case 12316: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    InputType inputType = InputType.USB_Device;
                    if (bundle.containsKey("type")) {
                        inputType = InputType.valueOf(bundle.getString("type"));
                    }
                    final int vendorId = bundle.containsKey("vendorId") ? bundle.getInt("vendorId") : -1;
                    final int productId = bundle.containsKey("productId") ? bundle.getInt("productId") : -1;
                    final boolean isEnable = bundle.containsKey("isEnable") ? bundle.getBoolean("isEnable") : false;
                    USBMonitor.UsbControlBlock usbControlBlock = null;
                    if (msg.obj != null && msg.obj instanceof USBMonitor.UsbControlBlock) {
                        usbControlBlock = (USBMonitor.UsbControlBlock) msg.obj;
                    }
                    // Listeners are told USB_Device for encoder changes, so the type alone does
                    // not tell the two roles apart.
                    if (inputType == InputType.USB_Encoder) {
                        inputType = InputType.USB_Device;
                    }
                    ListenerRegistry.getInstance().notifyUsbConnect(vendorId, productId, isEnable, usbControlBlock, inputType);
                }
                break;
                case 12317: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    // setBackgroundPath writes only filePath and setBackgroundResId writes only
                    // resId, so the other value arrives as -1 or null. getBoolean returns false
                    // for a missing isProportion key.
                    int resId = bundle.containsKey("resId") ? bundle.getInt("resId") : -1;
                    String path = bundle.containsKey("filePath") ? bundle.getString("filePath") : null;
                    boolean isProportionalStrategy = bundle.getBoolean("isProportion");
                    manager.setBackgroundImage(resId, path, isProportionalStrategy);
                }
                break;
                // addVideoSource puts the channel id in arg1 and the record in obj. A null record
                // fails the check and is dropped here instead of in the sender.
                case 12318: {
                    if (msg.obj != null && msg.obj instanceof SourceRecord) {
                        manager.addInput(msg.arg1, (SourceRecord)msg.obj);
                    }
                }
                break;
                // setPublishBitrate boxes the rate with Integer.valueOf, and the (int) cast
                // unboxes it.
                case 12319: {
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        manager.setVideoBitrate((int) msg.obj);
                    }
                }
                break;
                // addVideoSourceList sends its list as-is, so a null list reaches this case and
                // fails the ArrayList check.
                case 12320: {
                    if (msg.obj != null && msg.obj instanceof ArrayList) {
                        manager.addInputs((ArrayList) msg.obj);
                    }
                }
                break;
                // startRtspService always sends a StreamTarget whose protocol it has forced to
                // Rtsp.
                case 12321: {
                    if (msg.obj != null && msg.obj instanceof StreamTarget) {
                        manager.prepareOutput((StreamTarget)msg.obj);
                    }
                }
                break;
                // stopRtsp sends this empty message, which runs release2.
                case 12322: {
                    manager.release2();
                }
                break;
                // removeVideoSource puts the channel in arg1 and the tag in obj.
                case 12323: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        manager.removeVideoChannel(msg.arg1, (String)msg.obj);
                    }
                }
                    break;
                // setSeek debounces this code by 100 ms. getFloat returns 0f if "process" is
                // missing, and getString returns null for a missing tag.
                case 12324: {
                    final Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    String tag = bundle.getString("tag");
                    float process = bundle.getFloat("process");
                    manager.setPlayerVolume(tag, process);
                }
                break;
                // setLocalAudioDelay writes "delayMs"; the value is passed to the engine's
                // setAudioVolume. Because the sender removes pending copies first, only the last
                // value set within 100 ms reaches here.
                case 12326: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    int delay = bundle.getInt("delayMs");
                    manager.setAudioVolume(delay);
                }
                    break;
                case 12327: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    String regServer = bundle.getString("regServer");
                    String name = bundle.getString("name");
                    String pwd = bundle.getString("pwd");
                    manager.requestVsipReg(regServer, name, pwd);
                }
                    break;
                // startSip sends true and stopSip sends false, so one code drives both directions
                // of the SIP service.
                case 12328: {
                    if (msg.obj != null && msg.obj instanceof Boolean) {
                        boolean isStart = (boolean) msg.obj;
                        if (isStart)
                            manager.startSipService();
                        else
                            manager.stopSipService();
                    }
                }
                    break;
                // playSoundEffect leaves "audioSource" out when its argument is null, so
                // DeviceType.valueOf runs only on a stored name.
                case 12329: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    DeviceType audioSource = bundle.containsKey("audioSource") ? DeviceType.valueOf(bundle.getString("audioSource")) : null;
                    String localPath = bundle.containsKey("localPath") ? bundle.getString("localPath") : null;
                    // The default gain here is 6, unlike the 5 used by the volume codes 12315 and
                    // 12340. playSoundEffect always writes "volume", so the default applies only
                    // to other senders.
                    int volumeGain = bundle.containsKey("volume") ? bundle.getInt("volume") : 6;
                    manager.playSoundEffect(audioSource, localPath, volumeGain);
                }
                    break;
                case 12330: {
                    if (msg.obj != null && msg.obj instanceof String) {
                        manager.reloadSource((String) msg.obj);
                    }
                }
                    break;
                // setSpeedTimes writes "speedTime"; a missing value becomes 1f before it is passed
                // to setSourceGain.
                case 12331: {
                    final Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    String tag = bundle.getString("tag");
                    float speedTime = bundle.getFloat("speedTime", 1f);
                    manager.setSourceGain(tag, speedTime);
                }
                    break;
                case 12332: {
                    if (msg.obj != null && msg.obj instanceof List) {
                        manager.startMixer((List<StreamTarget>) msg.obj);
                    }
                }
                    break;
                case 12333: {
                    manager.stopAll();
                }
                    break;
                // Codes 12334 to 12352 (except 12349 and 12353) are StreamSession-only and do
                // nothing on a plain StreamManager engine. Their senders in this class still send
                // them unconditionally.
                case 12334: {
                    if (msg.obj != null && msg.obj instanceof SourceRecord && manager instanceof StreamSession) {
                        ((StreamSession)manager).addStandbySource(msg.arg1, (SourceRecord)msg.obj);
                    }
                }
                    break;
                case 12335: {
                    if (msg.obj != null && msg.obj instanceof ArrayList && manager instanceof StreamSession) {
                        ((StreamSession)manager).addSources((ArrayList) msg.obj);
                    }
                }
                    break;
                case 12336: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession)manager).removeStandbySource(msg.arg1, (String)msg.obj);
                    }
                }
                    break;
                // Shared target of setPlayModeAlt and setPlayModeAltNoAudio. Unlike 12309 there is
                // no isShowPngs flag, and the whole case does nothing on a plain StreamManager
                // engine. The audio variant passes true as its last argument to setPlayMode.
                case 12337: {
                    if (msg.getData() == null) {
                        return false;
                    }
                    Bundle bundle = msg.getData();
                    MosaicType mode = null;
                    if (bundle.containsKey("playMode")) {
                        mode = MosaicType.valueOf(bundle.getString("playMode"));
                    }
                    ArrayList<String> videoSrcList = null;
                    if (bundle.containsKey("videoSourceTagList")) {
                        videoSrcList = bundle.getStringArrayList("videoSourceTagList");
                    }
                    boolean isResetVideoMode = bundle.getBoolean("isResetVideoMode", true);
                    if (manager instanceof StreamSession) {
                        if (bundle.containsKey("audioSourceTagList")) {
                            ArrayList<String> audioSrcList = bundle.getStringArrayList("audioSourceTagList");
                            ((StreamSession)manager).setPlayMode(mode, videoSrcList, audioSrcList, isResetVideoMode, true);
                        } else {
                            ((StreamSession)manager).updateAltStreams(mode, videoSrcList, isResetVideoMode);
                        }
                    }
                }
                    break;
                case 12338: {
                    if (msg.obj != null && msg.obj instanceof app.stream.StreamSession && manager instanceof StreamSession) {
                        ((StreamSession)manager).addAudioSource((app.stream.StreamSession)msg.obj);
                    }
                }
                    break;
                case 12339: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession)manager).removeSource((String)msg.obj);
                    }
                }
                    break;
                // Sent by setAudioVolume2Full with the same keys and defaults as 12315 (volume 5,
                // not muted). A missing Bundle simply skips the call.
                case 12340: {
                    if (manager instanceof StreamSession && msg.getData() != null) {
                        BaseBundle bundle = msg.getData();
                        String audioTag = bundle.containsKey("audioTag") ? bundle.getString("audioTag") : null;
                        int volumeGain = bundle.containsKey("volume") ? bundle.getInt("volume") : 5;
                        boolean isMute = bundle.containsKey("isMute") ? bundle.getBoolean("isMute") : false;
                        ((StreamSession)manager).setAudioVolume(audioTag, isMute, volumeGain);
                    }
                }
                    break;
                case 12341: {
                    if (msg.obj != null && msg.obj instanceof List && manager instanceof StreamSession) {
                        ((StreamSession)manager).setLogoList((List)msg.obj);
                    }
                }
                    break;
                case 12342: {
                    if (msg.obj != null && msg.obj instanceof OverlayItem && manager instanceof StreamSession) {
                        ((StreamSession)manager).updateLogo2((OverlayItem)msg.obj);
                    }
                }
                    break;
                case 12343: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession)manager).removeLogo2((String)msg.obj);
                    }
                }
                    break;
                case 12344: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession)manager).rotateSource((String)msg.obj);
                    }
                }
                    break;
                // Sent by setPrePlayMode, which writes only the mode and the video tag list, so
                // there is no reset flag to read here.
                case 12345: {
                    if (msg.getData() == null) {
                        return false;
                    }
                    Bundle bundle = msg.getData();
                    MosaicType mode = null;
                    if (bundle.containsKey("playMode")) {
                        mode = MosaicType.valueOf(bundle.getString("playMode"));
                    }
                    ArrayList<String> videoSrcList = null;
                    if (bundle.containsKey("videoSourceTagList")) {
                        videoSrcList = bundle.getStringArrayList("videoSourceTagList");
                    }
                    if (manager instanceof StreamSession) {
                        ((StreamSession)manager).updateVideoSources(mode, videoSrcList);
                    }
                }
                    break;
                case 12346: {
                    if (msg.obj != null && msg.obj instanceof List && manager instanceof StreamSession) {
                        ((StreamSession) manager).updateLogos((List) msg.obj);
                    }
                }
                    break;
                case 12347: {
                    if (msg.obj != null && msg.obj instanceof OverlayItem && manager instanceof StreamSession) {
                        ((StreamSession) manager).addOverlay((OverlayItem) msg.obj);
                    }
                }
                    break;
                case 12348: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession) manager).removePreLogo((String) msg.obj);
                    }
                }
                    break;
                // onAttach sends this with a one-second delay on V66-family models after removing
                // any pending copy, so a burst of attaches ends in one capture-card query.
                // Listeners get a flag that is true when the list is non-null and non-empty,
                // together with the list itself.
                case 12349: {
                    List<Integer> codes = Pipeline.listCaptureCards();
                    ListenerRegistry.getInstance().notifyFlagCodes(codes != null && !codes.isEmpty(), codes);
                }
                    break;
                case 12350: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession)manager).toggleMirror((String)msg.obj);
                    }
                }
                    break;
                case 12351: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        ((StreamSession)manager).cycleStreamMode((String)msg.obj);
                    }
                }
                    break;
                // arg1 carries the int that MirrorMode.fromValue converts; obj is the source tag.
                case 12352: {
                    if (msg.obj != null && msg.obj instanceof String && manager instanceof StreamSession) {
                        MirrorMode mode = MirrorMode.fromValue(msg.arg1);
                        ((StreamSession)manager).setStreamMode((String)msg.obj, mode);
                    }
                }
                    break;
                // HdmiPlugReceiver sends this 500 ms after a slot's state changes, removing
                // earlier pending copies, so rapid plug events collapse into one report of both
                // flags. MLS-family models force hdmi2Active true before the report.
                case 12353: {
                    if (isMlsFamily()) {
                        hdmi2Active = true;
                    }
                    if (isDebugEnabled()) {
                        Logger2.log(logTag, "notifyHDMIStateResult isHDMI1Active=" + hdmi1Active + ", isHDMI2Active=" + hdmi2Active);
                    }
                    ListenerRegistry.getInstance().notifyDualFlags(hdmi1Active, hdmi2Active);
                }
                    break;
                // 12354 and 12355 read the same keys as 12317 but go to the StreamSession
                // secondary and primary background setters. Neither sender appears in this class.
                case 12354: {
                    final Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    final int resId = bundle.containsKey("resId") ? bundle.getInt("resId") : -1;
                    String path = bundle.containsKey("filePath") ? bundle.getString("filePath") : null;
                    boolean isProportionalStrategy = bundle.getBoolean("isProportion");
                    if (manager instanceof StreamSession) {
                        ((StreamSession)manager).setSecondaryBackground(resId, path, isProportionalStrategy);
                    }
                }
                    break;
                case 12355: {
                    BaseBundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    int resId = bundle.containsKey("resId") ? bundle.getInt("resId") : -1;
                    String path = bundle.containsKey("filePath") ? bundle.getString("filePath") : null;
                    boolean isProportionalStrategy = bundle.getBoolean("isProportion");

                    if (manager instanceof StreamSession) {
                        ((StreamSession)manager).setPrimaryBackground(resId, path, isProportionalStrategy);
                    }
                }
                    break;
            }
            // Returning false lets Handler also call its own handleMessage, which for this plain
            // Handler does nothing.
            return false;
        }
    };
    /**
     * Holds "vendor&product" keys from deviceKey for devices that registerCameraDevice has
     * handled. The first time a key appears, a full rescan is queued. onDettach and onDisconnect
     * remove the key, so a reattached device queues a rescan again; two devices with the same ids
     * share one key.
     */
    private HashSet<String> attachedDeviceKeys = new HashSet<>();
    /**
     * Caches DeviceInfo2.isVirtualDevice() on the first qualifying attach, so later attaches reuse
     * the first answer.
     */
    private Boolean usbPolicyCache = null;
    /**
     * USBMonitor callbacks. An attach only triggers a scan that requests permission. When
     * permission is granted, onConnect assigns the device a role, and that in turn queues another
     * scan. onDettach and onDisconnect release the roles and the attach key.
     */
    private final USBMonitor.OnDeviceConnectListener connectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice d) {
            // Four specific vendor and product pairs are logged without the full device dump;
            // every other device is logged with toString.
            if (isDebugEnabled() && d != null) {
                if ((d.getProductId() == 6032 && d.getVendorId() == 2965)
                        || (d.getProductId() == 1568 && d.getVendorId() == 1507)
                        || (d.getProductId() == 3 && d.getVendorId() == 7531)
                        || (d.getProductId() == 1 && d.getVendorId() == 8746)
                ) {
                    Logger2.log(logTag, "onAttach");
                } else {
                    Logger2.log(logTag, "onAttach=" + d.toString());
                }
            }
            // Removing before re-sending restarts the one-second delay on each attach, so only the
            // last attach in a burst triggers the capture-card query.
            if (isV66Family()) {
                workHandler.removeMessages(12349);
                workHandler.sendEmptyMessageDelayed(12349, 1000);
            }

            // For these models the cached flag decides. When it is true, only pro models rescan;
            // when it is false, only V66 HDMI, k8 and qk models rescan. For example, a v66pro with
            // the flag false matches neither branch and skips scanUsbDevices. Every model outside
            // this list rescans on each attach.
            if (isV66Hdmi() || isProModel() || isV66k8() || isV66qk()) {
                if (usbPolicyCache == null) {
                    usbPolicyCache = DeviceInfo2.isVirtualDevice();
                }
                if (usbPolicyCache) {
                    if (isProModel()) {
                        scanUsbDevices();
                    }
                } else if (isV66Hdmi() || isV66k8() || isV66qk()) {
                    scanUsbDevices();
                }
            } else {
                scanUsbDevices();
            }
        }

        @Override
        public void onDettach(UsbDevice d) {
            if (isDebugEnabled()) {
                Logger2.log(logTag, "onDettach");
            }
            // Acts only when cameraDevice is set and has the detached ids. The device is then
            // matched against the camera filters; the first match clears the first camera slot,
            // tells listeners the camera is gone, applies the audio refresh policy and forgets
            // cameraDevice.
            if (cameraDevice != null) {
                if (cameraDevice != null && cameraDevice.getVendorId() == d.getVendorId() && cameraDevice.getProductId() == d.getProductId()) {
                    List<DeviceFilter> deviceFilterCheckList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
                    // A device that reports zero configurations gets an extra filter built from
                    // its own vendor and product ids with the other fields at -1, so it can still
                    // match on ids alone. The same pattern appears in registerCameraDevice and
                    // unregisterDevice.
                    if (d.getConfigurationCount() == 0) {
                        List<DeviceFilter> deviceFilterList = new ArrayList();
                        deviceFilterList.addAll(deviceFilterCheckList);
                        deviceFilterList.add(new DeviceFilter(d.getVendorId(), d.getProductId(), -1, -1, -1,
                                null, null, null, false));
                        deviceFilterCheckList = deviceFilterList;
                    }
                    for (DeviceFilter deviceFilter : deviceFilterCheckList) {
                        if (deviceFilter.matches(cameraDevice)) {
                            usbControlBlocks.remove(InputType.USB_Camera);
                            notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Camera);
                            applyCameraPolicy(d);
                            cameraDevice = null;
                            break;
                        }
                    }
                }
            }
            // Runs even when no role was cleared, so the next attach of a device with these ids
            // queues a fresh rescan.
            forgetDevice(d);
        }

        @Override
        public void onCancel(UsbDevice d) {

        }

        // USBMonitor reports a connect for a device it has opened. The control block it passes is
        // what registerCameraDevice stores per role and hands to listeners.
        @Override
        public void onConnect(UsbDevice d, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            if (isDebugEnabled()) {
                Logger2.log(logTag, "onConnect vid=" + d.getVendorId() + ", pid=" + d.getProductId() + ", class=" + d.getDeviceClass() + ", deviceName=" + d.getDeviceName());
            }
            registerCameraDevice(d, ctrlBlock);
        }

        @Override
        public void onDisconnect(UsbDevice d, USBMonitor.UsbControlBlock ctrlBlock) {
            if (isDebugEnabled()) {
                Logger2.log(logTag, "onDisconnect vid=" + d.getVendorId() + ", pid=" + d.getProductId() + ", class=" + d.getDeviceClass() + ", deviceName=" + d.getDeviceName());
            }
            // unregisterDevice runs inside try/catch so an exception there is printed and
            // forgetDevice below still runs.
            try {
                unregisterDevice(d);
            }catch (Exception e) {
                e.printStackTrace();
            }
            forgetDevice(d);
        }
    };
    /**
     * Compared with detached devices in onDettach and set back to null when its camera slot is
     * released there.
     */
    private UsbDevice cameraDevice = null;
    private boolean mediaWhite = false;
    /**
     * Stored by setSourceStates and returned by getSourceStates as the same list reference, with
     * no copy made.
     */
    private List<DecodeInfo> sourceStates = null;
    /**
     * Polling thread used on older product versions; null when not running. stopPollAndHdmi stops
     * it, and schedulePoll replaces it when it has died.
     */
    private HdmiPollThread pollThread = null;
    /**
     * Last known HDMI states and raw resolution strings. detectHdmiStates writes them from the
     * poll thread or from registerHdmiReceiver, HdmiPlugReceiver writes them on the thread that
     * delivers the broadcast, and stopPollAndHdmi resets all four.
     */
    private boolean hdmi1Active = false;
    private boolean hdmi2Active = false;
    private String hdmi1Resolution = null;
    private String hdmi2Resolution = null;

    /**
     * Only logs a gain or a duckable loss. On a full or transient loss it immediately asks
     * AudioManager for AUDIOFOCUS_GAIN on STREAM_MUSIC again, passing itself as the listener, so
     * this object keeps receiving later focus changes.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger2.log(logTag, "======== onAudioFocusChange = " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger2.log(logTag, "======= AUDIOFOCUS_GAIN");
                    break;
                // AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT are handled by two identical
                // blocks that each re-request focus.
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger2.log(logTag, "======= AUDIOFOCUS_LOSS");
                    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        Logger2.log(logTag, "======== requestAudioFocus = " + result);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger2.log(logTag, "======= AUDIOFOCUS_LOSS_TRANSIENT");
                    AudioManager audioManager2 = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager2 != null) {
                        int result2 = audioManager2.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        Logger2.log(logTag, "======== requestAudioFocus = " + result2);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger2.log(logTag, "======= AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
            }
        }
    };

    /**
     * Private so that getInstance is the only way to build it. The given context is stored
     * statically as-is for the rest of the process.
     */
    private LiveManager(Context context) {
        appContext = context;
        // The thread is started before workHandler is built, so its looper exists and any message
        // sent from here on is processed in order.
        HandlerThread handlerThread = new HandlerThread("LiveManager HandlerThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper(), messageCallback);

        // getInstance3 and getInstance return engine singletons, so setUseTdManager can later
        // obtain the same objects again when it swaps.
        if (useTdManager) {
            manager = StreamSession.getInstance3(context);
        } else {
            manager = StreamManager.getInstance(context);
        }
        PrefsStore.getPrefs();
    }

    public static boolean isFlagK() {
        return speedFlag;
    }

    public static void setFlagS(boolean flag) {
        extraOutputFlag = flag;
    }

    public static boolean isFlagS() {
        return extraOutputFlag;
    }

    public static Handler getWorkHandler() {
        return workHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isMainFlagM() {
        return audioDelayFlag;
    }

    /**
     * True when muteFlag is set or debug is on, so enabling debug alone makes this return true.
     */
    public static boolean isMirrorEnabled() {
        return muteFlag || isDebugEnabled();
    }

    public static boolean isFlagJ() {
        return attachFlag;
    }

    public static void setFlagJ(boolean flag) {
        attachFlag = flag;
    }

    public static void setDebugSpeedFlag(boolean k) {
        speedFlag = k;
    }

    public static int getSourceCount() {
        return buildId;
    }

    public static boolean isSi200Trtc() {
        return deviceModel == DeviceModel.si200_trtc;
    }

    public static String getHardwareName() {
        return deviceName;
    }

    /**
     * Exceptions from building or removing the key are printed and swallowed, so a detach callback
     * is not interrupted here.
     */
    private void forgetDevice(UsbDevice d) {
        try {
            attachedDeviceKeys.remove(deviceKey(d));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHardwareName(String hardwareName) {
        deviceName = hardwareName;
    }

    /**
     * Compares exact, case-sensitive constant names. An unknown name leaves the current model
     * unchanged instead of throwing as valueOf would. Predicates computed lazily, such as
     * isSupportedXiangXinSdk, keep their cached value after a change.
     */
    public static void setDeviceModelByName(String modelName) {
        for (DeviceModel model : DeviceModel.values()) {
            if (model.name().equals(modelName)) {
                deviceModel = model;
            }
        }
    }


    public static DeviceModel getDeviceModel() {
        return deviceModel;
    }

    /**
     * Identity used for attachedDeviceKeys. For example, vendor 1234 and product 5678 give
     * "1234&5678"; the device path is not included, so identical devices share a key.
     */
    private String deviceKey(UsbDevice device) {
        if (device != null) {
            return "" + device.getVendorId() + "&" + device.getProductId();
        }
        return "";
    }

    public static boolean isHighPerfDevice() {
        return isProModel();
    }

    /**
     * Sorts a newly connected device by three filter resources in turn. Camera filters fill the
     * first free camera slot (slot 2 only with feature C, slots 3 and 4 only with feature D), the
     * generic filter fills USB_Device and the encoder filter fills USB_Encoder, each only while
     * that slot is empty. Each registration notifies listeners through notifyUsbStateChange.
     * Finally the device key is recorded and, when it is new, a rescan is queued.
     */
    private void registerCameraDevice(UsbDevice d, USBMonitor.UsbControlBlock ctrlBlock) {
        List<DeviceFilter> deviceFilterCheckList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
        if (d.getConfigurationCount() == 0) {
            List<DeviceFilter> deviceFilterList = new ArrayList();
            deviceFilterList.addAll(deviceFilterCheckList);
            deviceFilterList.add(new DeviceFilter(d.getVendorId(), d.getProductId(), -1, -1, -1,
                    null, null, null, false));
            deviceFilterCheckList = deviceFilterList;
        }
        // The loop goes on after a match, so a device matching several camera filters is offered
        // again. The device-name checks below turn those later matches into skips instead of a
        // second slot.
        for (final DeviceFilter deviceFilter : deviceFilterCheckList) {
            if (deviceFilter.matches(d)) {
                // A device whose control block already holds a camera slot under the same device
                // name is skipped. This covers a repeated connect report and repeated filter
                // matches.
                if (usbControlBlocks.get(InputType.USB_Camera) != null
                        && usbControlBlocks.get(InputType.USB_Camera).getDeviceName().equals(ctrlBlock.getDeviceName())) {
                    // same device reported again
                    continue;
                }
                if (FeatureFlags.isFeatureC() && usbControlBlocks.get(InputType.USB_Camera2) != null
                        && usbControlBlocks.get(InputType.USB_Camera2).getDeviceName().equals(ctrlBlock.getDeviceName())) {
                    continue;
                }
                if (FeatureFlags.isFeatureD() && usbControlBlocks.get(InputType.USB_Camera3) != null
                        && usbControlBlocks.get(InputType.USB_Camera3).getDeviceName().equals(ctrlBlock.getDeviceName())) {
                    continue;
                }
                if (FeatureFlags.isFeatureD() && usbControlBlocks.get(InputType.USB_Camera4) != null
                        && usbControlBlocks.get(InputType.USB_Camera4).getDeviceName().equals(ctrlBlock.getDeviceName())) {
                    continue;
                }
                // A key mapped to null counts as free, just like a missing key. For example, with
                // feature C on and D off, the first camera takes USB_Camera, a second differently
                // named camera takes USB_Camera2, and a third finds no free slot and is not
                // registered.
                if (!usbControlBlocks.containsKey(InputType.USB_Camera) || usbControlBlocks.get(InputType.USB_Camera) == null) {
                    usbControlBlocks.put(InputType.USB_Camera, ctrlBlock);
                    notifyUsbStateChange(d.getVendorId(), d.getProductId(), true, ctrlBlock, InputType.USB_Camera);
                } else if (FeatureFlags.isFeatureC() && (!usbControlBlocks.containsKey(InputType.USB_Camera2)
                        || usbControlBlocks.get(InputType.USB_Camera2) == null)) {
                    usbControlBlocks.put(InputType.USB_Camera2, ctrlBlock);
                    notifyUsbStateChange(d.getVendorId(), d.getProductId(), true, ctrlBlock, InputType.USB_Camera2);
                } else if (FeatureFlags.isFeatureD() && (!usbControlBlocks.containsKey(InputType.USB_Camera3)
                        || usbControlBlocks.get(InputType.USB_Camera3) == null)) {
                    usbControlBlocks.put(InputType.USB_Camera3, ctrlBlock);
                    notifyUsbStateChange(d.getVendorId(), d.getProductId(), true, ctrlBlock, InputType.USB_Camera3);
                } else if (FeatureFlags.isFeatureD() && (!usbControlBlocks.containsKey(InputType.USB_Camera4)
                        || usbControlBlocks.get(InputType.USB_Camera4) == null)) {
                    usbControlBlocks.put(InputType.USB_Camera4, ctrlBlock);
                    notifyUsbStateChange(d.getVendorId(), d.getProductId(), true, ctrlBlock, InputType.USB_Camera4);
                }
            }
        }

        // The generic device role is taken by the first matching device only. Its control block is
        // stored, but listeners receive null for it, unlike the camera and encoder roles.
        List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.device_filter);
        for (DeviceFilter filter : deviceFilterList) {
            if (filter.matches(d)) {
                // When the role is already held, further matching filters change nothing, so there
                // is no break here.
                if (!usbControlBlocks.containsKey(InputType.USB_Device)) {
                    usbControlBlocks.put(InputType.USB_Device, ctrlBlock);
                    notifyUsbStateChange(d.getVendorId(), d.getProductId(), true, null, InputType.USB_Device);
                }
            }
        }

        // The encoder role also goes only to the first matching device. The break stops at the
        // first filter that registers it.
        List<DeviceFilter> encoderFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_encoder_device_filter);
        for (DeviceFilter filter : encoderFilterList) {
            if (filter.matches(d)) {
                if (!usbControlBlocks.containsKey(InputType.USB_Encoder)) {
                    usbControlBlocks.put(InputType.USB_Encoder, ctrlBlock);
                    notifyUsbStateChange(d.getVendorId(), d.getProductId(), true, ctrlBlock, InputType.USB_Encoder);
                    break;
                }
            }
        }
        // The key is recorded even when the device matched no filter, so any first connect of new
        // ids queues a full rescan, which can request permission for devices not yet covered.
        if (!attachedDeviceKeys.contains(deviceKey(d))) {
            attachedDeviceKeys.add(deviceKey(d));
            notifyDeviceChanged();
        }
    }

    /**
     * Mirrors registerCameraDevice. For each role whose stored device has the detached ids (and,
     * for camera slots, the same device name), the stored device is checked against that role's
     * filters again before the slot is cleared and listeners are told isEnable false. Camera slots
     * also apply the audio refresh policy. Slots 2 to 4 are checked only when their feature flag
     * is on.
     */
    private void unregisterDevice(UsbDevice d) {
        if (usbControlBlocks.containsKey(InputType.USB_Device)) {
            UsbDevice usbDevice = usbControlBlocks.get(InputType.USB_Device).getDevice();
            if (usbDevice != null && usbDevice.getVendorId() == d.getVendorId()
                    && usbDevice.getProductId() == d.getProductId()) {
                List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.device_filter);
                for (DeviceFilter filter : deviceFilterList) {
                    if (filter.matches(usbDevice)) {
                        usbControlBlocks.remove(InputType.USB_Device);
                        notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Device);
                        break;
                    }
                }
            }
        }

        // The device-name comparison means that, of two identical cameras, only the one that
        // actually detached frees its slot.
        if (usbControlBlocks.containsKey(InputType.USB_Camera)) {
            USBMonitor.UsbControlBlock usbControlBlock = usbControlBlocks.get(InputType.USB_Camera);
            UsbDevice usbDevice = usbControlBlock != null ? usbControlBlock.getDevice() : null;
            if (usbDevice != null && usbDevice.getVendorId() == d.getVendorId()
                    && usbDevice.getProductId() == d.getProductId()
                        && usbDevice.getDeviceName().equals(d.getDeviceName())) {
                List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
                if (d.getConfigurationCount() == 0) {
                    List<DeviceFilter> deviceFilterList2 = new ArrayList();
                    deviceFilterList2.addAll(deviceFilterList);
                    deviceFilterList2.add(new DeviceFilter(d.getVendorId(), d.getProductId(), -1, -1, -1,
                            null, null, null, false));
                    deviceFilterList = deviceFilterList2;
                }
                for (DeviceFilter deviceFilter : deviceFilterList) {
                    if (deviceFilter.matches(usbDevice)) {
                        usbControlBlocks.remove(InputType.USB_Camera);
                        notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Camera);
                        applyCameraPolicy(d);
                        break;
                    }
                }
            }
        }

        // With feature C off, a USB_Camera2 entry is neither checked nor cleared here.
        if (FeatureFlags.isFeatureC() && usbControlBlocks.containsKey(InputType.USB_Camera2)) {
            USBMonitor.UsbControlBlock usbControlBlock = usbControlBlocks.get(InputType.USB_Camera2);
            UsbDevice usbDevice = usbControlBlock != null ? usbControlBlock.getDevice() : null;
            if (usbDevice != null && usbDevice.getVendorId() == d.getVendorId()
                    && usbDevice.getProductId() == d.getProductId()
                    && usbDevice.getDeviceName().equals(d.getDeviceName())) {
                List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
                if (d.getConfigurationCount() == 0) {
                    List<DeviceFilter> deviceFilterList2 = new ArrayList();
                    deviceFilterList2.addAll(deviceFilterList);
                    deviceFilterList2.add(new DeviceFilter(d.getVendorId(), d.getProductId(), -1, -1, -1,
                            null, null, null, false));
                    deviceFilterList = deviceFilterList2;
                }
                for (DeviceFilter deviceFilter : deviceFilterList) {
                    if (deviceFilter.matches(usbDevice)) {
                        usbControlBlocks.remove(InputType.USB_Camera2);
                        notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Camera2);
                        applyCameraPolicy(d);
                        break;
                    }
                }
            }
        }

        if (FeatureFlags.isFeatureD() && usbControlBlocks.containsKey(InputType.USB_Camera3)) {
            USBMonitor.UsbControlBlock usbControlBlock = usbControlBlocks.get(InputType.USB_Camera3);
            UsbDevice usbDevice = usbControlBlock != null ? usbControlBlock.getDevice() : null;
            if (usbDevice != null && usbDevice.getVendorId() == d.getVendorId()
                    && usbDevice.getProductId() == d.getProductId()
                    && usbDevice.getDeviceName().equals(d.getDeviceName())) {
                List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
                if (d.getConfigurationCount() == 0) {
                    List<DeviceFilter> deviceFilterList2 = new ArrayList();
                    deviceFilterList2.addAll(deviceFilterList);
                    deviceFilterList2.add(new DeviceFilter(d.getVendorId(), d.getProductId(), -1, -1, -1,
                            null, null, null, false));
                    deviceFilterList = deviceFilterList2;
                }
                for (DeviceFilter deviceFilter : deviceFilterList) {
                    if (deviceFilter.matches(usbDevice)) {
                        usbControlBlocks.remove(InputType.USB_Camera3);
                        notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Camera3);
                        applyCameraPolicy(d);
                        break;
                    }
                }
            }
        }

        if (FeatureFlags.isFeatureD() && usbControlBlocks.containsKey(InputType.USB_Camera4)) {
            USBMonitor.UsbControlBlock usbControlBlock = usbControlBlocks.get(InputType.USB_Camera4);
            UsbDevice usbDevice = usbControlBlock != null ? usbControlBlock.getDevice() : null;
            if (usbDevice != null && usbDevice.getVendorId() == d.getVendorId()
                    && usbDevice.getProductId() == d.getProductId()
                    && usbDevice.getDeviceName().equals(d.getDeviceName())) {
                List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
                if (d.getConfigurationCount() == 0) {
                    List<DeviceFilter> deviceFilterList2 = new ArrayList();
                    deviceFilterList2.addAll(deviceFilterList);
                    deviceFilterList2.add(new DeviceFilter(d.getVendorId(), d.getProductId(), -1, -1, -1,
                            null, null, null, false));
                    deviceFilterList = deviceFilterList2;
                }
                for (DeviceFilter deviceFilter : deviceFilterList) {
                    if (deviceFilter.matches(usbDevice)) {
                        usbControlBlocks.remove(InputType.USB_Camera4);
                        notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Camera4);
                        applyCameraPolicy(d);
                        break;
                    }
                }
            }
        }

        // The encoder slot, like the generic device slot, is matched on vendor and product ids
        // only.
        if (usbControlBlocks.containsKey(InputType.USB_Encoder)) {
            UsbDevice usbDevice = usbControlBlocks.get(InputType.USB_Encoder).getDevice();
            if (usbDevice != null && usbDevice.getVendorId() == d.getVendorId()
                    && usbDevice.getProductId() == d.getProductId()) {
                List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_encoder_device_filter);
                for (DeviceFilter filter : deviceFilterList) {
                    if (filter.matches(usbDevice)) {
                        usbControlBlocks.remove(InputType.USB_Encoder);
                        notifyUsbStateChange(d.getVendorId(), d.getProductId(), false, null, InputType.USB_Encoder);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called when a camera role is released. It turns engine refreshing off only when
     * hasAudioInterface finds a USB audio interface on the device; applyMicPolicy turns it on in
     * the same case.
     */
    private void applyCameraPolicy(UsbDevice d) {
        if (hasAudioInterface(d)) {
            manager.setRefreshing(false);
        }
    }

    /**
     * Examines one specific vendor and product pair only; any other device returns false without
     * its interfaces being read. Interface class 1 is the USB audio class.
     */
    private boolean hasAudioInterface(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return false;
        }
        // This pair check, not the interface scan, decides which devices can affect engine
        // refreshing through applyCameraPolicy and applyMicPolicy.
        if (usbDevice.getVendorId() == 7119 && usbDevice.getProductId() == 11417) {
            for (int index = 0; index < usbDevice.getConfigurationCount(); index++) {
                UsbConfiguration configuration = usbDevice.getConfiguration(index);
                if (configuration != null) {
                    for (int j = 0; j < configuration.getInterfaceCount(); j++) {
                        UsbInterface usbInterface = configuration.getInterface(j);
                        if (usbInterface != null && 1 == usbInterface.getInterfaceClass()) {
                            Logger2.log(logTag, "has usb audio device");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called by scanUsbDevices for camera-filter matches, so a listed audio-capable camera turns
     * engine refreshing on before its permission is even requested.
     */
    private void applyMicPolicy(UsbDevice d) {
        if (hasAudioInterface(d)) {
            manager.setRefreshing(true);
        }
    }

    /**
     * Reports a role change. Callers change usbControlBlocks first and then call this, so by the
     * time the queued 12316 message reaches listeners the map already reflects the change.
     */
    private void notifyUsbStateChange(final int vendorId, final int productId, final boolean isEnable,
                                      USBMonitor.UsbControlBlock controlBlock, final InputType inputType) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "notifyUsbDevStateChange type=" + inputType.name() + ", isEnable=" + isEnable + ", vendorId=" + vendorId + ", productId=" + productId);
        }
        if (inputType == null) {
            return;
        }
        // On V66-family models, changes to the first camera slot also set UVCCamera's USB flag and
        // show a localized in or out notice at once, before the queued listener message.
        if (isV66Family() && inputType == InputType.USB_Camera) {
            UVCCamera.setUsbIsEnable(isEnable);
            if (isEnable) {
                ListenerRegistry.getInstance().notifyDeviceText(appContext.getString(StringResourceIds.usbcamera_state_notify, appContext.getString(StringResourceIds.state_notify_in)));
            } else {
                ListenerRegistry.getInstance().notifyDeviceText(appContext.getString(StringResourceIds.usbcamera_state_notify, appContext.getString(StringResourceIds.state_notify_out)));
            }
        }

        // The type travels by name and is parsed back with InputType.valueOf in case 12316. The
        // control block rides in msg.obj and may be null.
        Message msg = workHandler.obtainMessage(12316);
        Bundle bundle = new Bundle();
        bundle.putInt("vendorId", vendorId);
        bundle.putInt("productId", productId);
        bundle.putString("type", inputType.name());
        bundle.putBoolean("isEnable", isEnable);
        msg.setData(bundle);
        msg.obj = controlBlock;
        msg.sendToTarget();
    }

    /**
     * Builds the list of devices to ask permission for and requests it through USBMonitor; granted
     * devices come back through onConnect. Sources are the filter resources, then any attached
     * device with zero configurations or a video-class interface that is not yet listed. A last
     * pass requests permission for audio-class devices that are not in the list.
     */
    private void scanUsbDevices() {
        List<UsbDevice> usbDeviceList = new ArrayList<>();
        // V66-family models skip the generic and encoder filter resources and build their list
        // from camera matches and the interface scan only.
        if (!isV66Family()) {
            List<DeviceFilter> deviceFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.device_filter);
            usbDeviceList.addAll(usbMonitor.getDeviceList(deviceFilterList));
            List<DeviceFilter> encodeFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_encoder_device_filter);
            usbDeviceList.addAll(usbMonitor.getDeviceList(encodeFilterList));
        }

        // N8 models skip the camera filter resource; their list comes from the other filters and
        // the interface scan.
        if (!isN8()) {
            List<DeviceFilter> cameraFilterList = DeviceFilter.getDeviceFilters(appContext, DeviceFilterResourceIds.usb_camera_device_filter);
            List<UsbDevice> cameraDeviceList = usbMonitor.getDeviceList(cameraFilterList);
            for (UsbDevice d : cameraDeviceList) {
                // These two vendor and product pairs, and the two vendors excluded below, are
                // dropped from the camera list and skip applyMicPolicy. They can still be added
                // back by the interface scan further down.
                if ((d.getVendorId() == 7694 && d.getProductId() == 36865)
                        || (d.getVendorId() == 1060 && d.getProductId() == 30720))
                {
                    continue;
                }
                Logger2.log(logTag, " d.getVendorId()=" + d.getVendorId() + ", getProductId=" + d.getProductId() + ", Class=" + d.getDeviceClass() + ", Subclass=" + d.getDeviceSubclass());
                if (d.getVendorId() == 4817 || d.getVendorId() == 3034) {
                    continue;
                }
                // Devices reporting class 0x53 and subclass 7 are listed only for one vendor and
                // product pair. Every other camera match is listed.
                if (d.getDeviceClass() == 0x53 && d.getDeviceSubclass() == 7) {
                    if (d.getVendorId() == 0x8cc && d.getProductId() == 0x6000) {
                        usbDeviceList.add(d);
                    }
                } else {
                    usbDeviceList.add(d);
                }
                // Runs for every camera match that passed the two skip checks, including class
                // 0x53 devices left out of the list.
                applyMicPolicy(d);
            }
        }


        // The whole interface scan runs inside try/catch, so a failing device query stops the scan
        // but not the permission requests that follow.
        try {
            for (UsbDevice d : usbManager.getDeviceList().values()) {
                // With no configurations the interfaces cannot be read, so the device is listed by
                // ids alone unless a device with the same ids is already there.
                if (d.getConfigurationCount() == 0) {
                    Logger2.log(logTag, d.getDeviceName() + ", usb3.0, getConfigurationCount=" + d.getConfigurationCount());
                    int i = 0;
                    for (; i < usbDeviceList.size(); i++) {  //判断是否已经枚举到该设备
                        UsbDevice device = usbDeviceList.get(i);
                        if (device.getVendorId() == d.getVendorId() && device.getProductId() == d.getProductId()) {
                            //找到相同的了
                            break;
                        }
                    }
                    if (i >= usbDeviceList.size()) {  //没有枚举到该设备
                        usbDeviceList.add(d);
                    }
                    continue;
                }

                // The break below exits only the interface loop. Later configurations of the same
                // device then find it already listed and add nothing.
                for (int index = 0; index < d.getConfigurationCount(); index++) {
                    UsbConfiguration configuration = d.getConfiguration(index);
                    if (configuration != null) {
                        for (int j = 0; j < configuration.getInterfaceCount(); j++) {
                            UsbInterface usbInterface = configuration.getInterface(j);
                            if (usbInterface != null && 14 == usbInterface.getInterfaceClass()) {
                                //存在video接口
                                int i = 0;
                                for (; i < usbDeviceList.size(); i++) {  //判断是否已经枚举到该设备
                                    UsbDevice device = usbDeviceList.get(i);
                                    if (device.getVendorId() == d.getVendorId() && device.getProductId() == d.getProductId()) {
                                        //找到相同的了
                                        break;
                                    }
                                }
                                if (i >= usbDeviceList.size()) {  //没有枚举到该设备
                                    Logger2.log(logTag, "has usb video device " + d.getDeviceName() + " " + Integer.toHexString(d.getVendorId()) + " " + Integer.toHexString(d.getProductId()));
                                    usbDeviceList.add(d);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On N8 every listed device gets a request. Elsewhere, four device descriptions (three id
        // and class combinations and one whole vendor) are left without one, and the rest are
        // logged with their current permission before the request.
        for (UsbDevice d : usbDeviceList) {
             if (isN8()) {
                 usbMonitor.requestPermission(d);
             } else if ((d.getVendorId() == 0x2F9D && d.getProductId() == 0x3101 && d.getDeviceClass() == 239 && d.getDeviceSubclass() == 2)
                        || (d.getVendorId() == 0x1FD2 && d.getProductId() == 0x201 && d.getDeviceClass() == 239 && d.getDeviceSubclass() == 2)
                        || (d.getVendorId() == 0x19EF && d.getProductId() == 0x15 && d.getDeviceClass() == 239 && d.getDeviceSubclass() == 2)
                        || 0x2C84 == d.getVendorId()) {
                // these devices are not asked for permission
            } else {
                Logger2.log(logTag, "requestPermission name =" + d.getDeviceName() + " 0x" + Integer.toHexString(d.getVendorId())
                        + ", 0x" + Integer.toHexString(d.getProductId()) + ", hasPermission=" + usbManager.hasPermission(d));
                usbMonitor.requestPermission(d);
            }
        }
        // Covers audio-class devices the passes above did not list. contains relies on
        // UsbDevice.equals, and the break stops after the first audio interface of a
        // configuration.
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            for (int index = 0; index < usbDevice.getConfigurationCount(); index++) {
                UsbConfiguration configuration = usbDevice.getConfiguration(index);
                if (configuration != null) {
                    for (int j = 0; j < configuration.getInterfaceCount(); j++) {
                        UsbInterface usbInterface = configuration.getInterface(j);
                        if (usbInterface != null && 1 == usbInterface.getInterfaceClass()) {
                            Logger2.log(logTag, "has usb audio device");
                            Logger2.log(logTag, usbDevice.getDeviceName() + " " + Integer.toHexString(usbDevice.getVendorId()) + " " + Integer.toHexString(usbDevice.getProductId()));
                            if (!usbDeviceList.contains(usbDevice)) {
                                usbMonitor.requestPermission(usbDevice);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The rescan goes to USBMonitor's async handler rather than running inline, so it does not run
     * inside the connect callback that queued it. When that handler is null, no scan happens.
     */
    private void notifyDeviceChanged() {
        if (usbMonitor.getAsyncHandler() != null) {
            usbMonitor.getAsyncHandler().post(new Runnable() {
                @Override
                public void run() {
                    scanUsbDevices();
                }
            });
        }
    }

    public static void setMuteFlag(boolean flag) {
        muteFlag = flag;
    }

    /**
     * Computed once and cached. A later setDeviceModelByName therefore does not change the answer
     * unless xiangXinSupported is reset to null.
     */
    public static boolean isSupportedXiangXinSdk() {
        if (xiangXinSupported == null) {
            boolean isSupport =
                    isGrandvNewFamily() || isV156Horizontal() || isV88() || isV156Icbt() || isV88max8() ||
                    isV88Abroad() || isV88proAbroad();
            Logger2.log(logTag, "isSupperXiangXinSDK isSupport = " + isSupport + ", isMLSAiVersion()=" + isGrandMlsai());
            // The listed V88, V156 and grandv-new models qualify unless the model is grand_mlsai,
            // which is inside isGrandvNewFamily and is excluded here.
            if (isSupport && !isGrandMlsai()) {
                xiangXinSupported = Boolean.TRUE;
            } else {
                xiangXinSupported = Boolean.FALSE;
            }
        }
        return xiangXinSupported;
    }

    public static boolean isMirrorEnabledAlt() {
        return mirrorAltFlag;
    }

    public static void setN8Family2(boolean value) {
        n8Flag = value;
    }

    public static boolean isFocusFlag() {
        return focusFlag;
    }

    /**
     * Setting focus true clears studioLogoFlag, and setUsedStudioLogo clears focusFlag in the same
     * way. Since only these two setters write the pair, both flags are never true together.
     */
    public static void setFocusFlag(boolean flag) {
        focusFlag = flag;
        if (flag) {
            studioLogoFlag = false;
        }
    }

    public static void setOverlayFlag(boolean value) {
        overlayFlag = value;
    }

    public static boolean isLoopFlag() {
        return loopFlag;
    }

    public static void setAudioDelayFlag(boolean flag) {
        audioDelayFlag = flag;
    }

    /**
     * Also copies the state into Constants: IS_DEBUG, and LOG_LEVEL as 5 in debug and 0 otherwise.
     * GlConfig.checkErrors is not updated here.
     */
    public static void setDebugMode(boolean debug) {
        debugEnabled = debug;
        Constants.IS_DEBUG = debug;
        Constants.LOG_LEVEL = debug ? 5 : 0;
    }

    public static boolean isN8Family2() {
        return n8Flag;
    }

    public static boolean isCameraHelperEnabled() {
        return cameraHelperEnabled;
    }

    /*
     * Variant switches read by the engine (StreamSession, RenderManager, the captures and the audio
     * renderer) with no device model or setting behind them in this source: conference SDK/device
     * builds, receiver/monitor boxes, the dual audio renderer, mode E/C boxes, the analog record
     * channel, the HDMI "L" document layout, the direct-surface devices. All stay off (false) as on
     * a common model; flag V is set by the cameras when they open.
     */
    private static boolean flagV = false;

    public static boolean isStandaloneMode() {
        return false;
    }

    public static boolean isConferenceSdkBuild() {
        return false;
    }

    public static boolean isConferenceDeviceBuild() {
        return false;
    }

    public static boolean isConferenceAudioDevice() {
        return false;
    }

    public static boolean isConferenceSpeakerDevice() {
        return false;
    }

    public static boolean isConferenceSupported() {
        return false;
    }

    public static boolean isRemoteConference() {
        return false;
    }

    public static boolean isDualAudioRenderer() {
        return false;
    }

    public static boolean isReceiverMode() {
        return false;
    }

    public static boolean isMonitorMode() {
        return false;
    }

    public static boolean isAutoResetEnabled() {
        return false;
    }

    public static boolean isModeE() {
        return false;
    }

    public static boolean isModeC() {
        return false;
    }

    public static boolean usesAnalogRecordChannel() {
        return false;
    }

    public static boolean isHdmiFlagL() {
        return false;
    }

    public static boolean pointerReady() {
        return false;
    }

    public static boolean isRecordingAllowed() {
        return false;
    }

    public static boolean isDirectSurfaceDevice() {
        return false;
    }

    public static boolean isFlagV() {
        return flagV;
    }

    public static void setFlagV(boolean flag) {
        flagV = flag;
    }

    public static boolean isFlagT() {
        return primaryFlag;
    }

    public static void setFlagT(boolean flag) {
        primaryFlag = flag;
    }

    public static boolean isFlagU() {
        return studioLogoFlag;
    }

    /**
     * Counterpart of setFocusFlag; setting this true clears focusFlag.
     */
    public static void setUsedStudioLogo(boolean flag) {
        studioLogoFlag = flag;
        if (flag) {
            focusFlag = false;
        }
    }

    public static boolean isV20Model() {
        return deviceModel == DeviceModel.v20 || deviceModel == DeviceModel.v20pro;
    }

    public static boolean isN8plus() {
        return deviceModel == DeviceModel.n8plus;
    }

    public static void setFlagI(boolean flagI) {
        loopFlag = flagI;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    // The same flags under the names the capture and render classes use.
    public static boolean isDebugMode() {
        return debugEnabled;
    }

    public static boolean isDebugLog() {
        return debugEnabled;
    }

    public static boolean isDebugOff() {
        return !debugEnabled;
    }

    public static boolean isSpeedEnabled() {
        return speedFlag;
    }

    /**
     * Common models take short paths elsewhere: detectHdmi1 and detectHdmi2 report plugged,
     * schedulePoll does nothing, and unregisterDeviceCheck scans interfaces itself instead of
     * asking Pipeline.
     */
    public static boolean isCommonModel() {
        return deviceModel == DeviceModel.common ||
                deviceModel == DeviceModel.common_abroad ||
                deviceModel == DeviceModel.common_zx ||
                deviceModel == DeviceModel.v8live ||
                deviceModel == DeviceModel.app_internation ||
                deviceModel == DeviceModel.app_zhechuan;
    }

    /**
     * Includes all of isGrandvNewFamily plus the V88 and V156 variants. detectHdmi1, detectHdmi2,
     * schedulePoll and detectHdmiStates use it to choose the HDMI event path over the sysfs path.
     */
    public static boolean isV88Family() {
        return isGrandvNewFamily() || isV88() || isV88pro() ||
                deviceModel == DeviceModel.v88_abroad ||
                deviceModel == DeviceModel.v88pro_abroad ||
                deviceModel == DeviceModel.v156_horizontal ||
                deviceModel == DeviceModel.v156_meeting ||
                deviceModel == DeviceModel.v156tysx_gj ||
                deviceModel == DeviceModel.v156_icbt ||
                deviceModel == DeviceModel.v88_bsc ||
                deviceModel == DeviceModel.v88pro_bsc ||
                deviceModel == DeviceModel.v88cbmt ||
                deviceModel == DeviceModel.v88vsbox ||
                deviceModel == DeviceModel.v88max8 ||
                deviceModel == DeviceModel.v88_tysx ||
                deviceModel == DeviceModel.v156_sz ||
                deviceModel == DeviceModel.v88cxzb;
    }

    public static boolean isV156Meeting() {
        return deviceModel == DeviceModel.v156_meeting;
    }

    public static boolean isV156Icbt() {
        return deviceModel == DeviceModel.v156_icbt;
    }

    public static boolean isV156Horizontal() {
        return deviceModel == DeviceModel.v156_horizontal;
    }

    public static boolean isLungcare() {
        return deviceModel == DeviceModel.lungcare;
    }

    public static boolean isConferenceModel() {
        return deviceModel == DeviceModel.conference;
    }

    /**
     * Membership overlaps with isV88Family and isV66Family; for example, v156_horizontal belongs
     * to all three.
     */
    public static boolean isTysxFamily() {
        return deviceModel == DeviceModel.tysx ||
                deviceModel == DeviceModel.v68_tysx ||
                deviceModel == DeviceModel.v68_zhxct ||
                deviceModel == DeviceModel.v68_oversea ||
                deviceModel == DeviceModel.v156_horizontal ||
                deviceModel == DeviceModel.v156_meeting ||
                deviceModel == DeviceModel.v156_icbt ||
                deviceModel == DeviceModel.v88vsbox ||
                deviceModel == DeviceModel.v88_tysx ||
                deviceModel == DeviceModel.v68cbmtp ||
                deviceModel == DeviceModel.v68vsbox ||
                deviceModel == DeviceModel.v156_sz;
    }

    public static boolean isTysxGjModel() {
        return deviceModel == DeviceModel.tysx_gj ||
                deviceModel == DeviceModel.v68tysx_gj;
    }

    public static boolean isTysxHdModel() {
        return deviceModel == DeviceModel.tysxhd;
    }

    /**
     * The widest family, spanning the V66, V68, V88, V156, grand, i7 and si200 lines among others.
     * It gates the delayed capture-card query on attach, the filter sources in scanUsbDevices and
     * the camera in/out notice in notifyUsbStateChange.
     */
    public static boolean isV66Family() {
        return deviceModel == DeviceModel.v66 ||
                deviceModel == DeviceModel.cxzb ||
                deviceModel == DeviceModel.tysx ||
                deviceModel == DeviceModel.v66_abroad ||
                deviceModel == DeviceModel.v66_a8 ||
                deviceModel == DeviceModel.v66_z ||
                deviceModel == DeviceModel.v66_dg ||
                deviceModel == DeviceModel.lungcare ||
                deviceModel == DeviceModel.conference ||
                deviceModel == DeviceModel.v66_yd ||
                deviceModel == DeviceModel.v66_lt ||
                deviceModel == DeviceModel.tysxhd ||
                deviceModel == DeviceModel.v68 ||
                deviceModel == DeviceModel.v66pro ||
                deviceModel == DeviceModel.tysx_gj ||
                deviceModel == DeviceModel.v66jy ||
                deviceModel == DeviceModel.v66jya ||
                deviceModel == DeviceModel.changz_fire ||
                deviceModel == DeviceModel.hbd ||
                deviceModel == DeviceModel.ds888 ||
                deviceModel == DeviceModel.kuaishou ||
                deviceModel == DeviceModel.v68_yd ||
                deviceModel == DeviceModel.v66k8 ||
                deviceModel == DeviceModel.v66k8pro ||
                deviceModel == DeviceModel.v66qk ||
                deviceModel == DeviceModel.v66qkpro ||
                deviceModel == DeviceModel.i7 ||
                deviceModel == DeviceModel.i7pro ||
                deviceModel == DeviceModel.v68pro ||
                deviceModel == DeviceModel.si200_trtc ||
                deviceModel == DeviceModel.v66e ||
                deviceModel == DeviceModel.v66epro ||
                deviceModel == DeviceModel.grandv ||
                deviceModel == DeviceModel.v68yw ||
                deviceModel == DeviceModel.i7a ||
                deviceModel == DeviceModel.i7apro ||
                deviceModel == DeviceModel.v68tysx_gj ||
                deviceModel == DeviceModel.si200pro ||
                deviceModel == DeviceModel.v68cxzb ||
                deviceModel == DeviceModel.grandvh ||
                deviceModel == DeviceModel.v68a ||
                deviceModel == DeviceModel.v20 ||
                deviceModel == DeviceModel.grand_dsv ||
                deviceModel == DeviceModel.grand_hy ||
                deviceModel == DeviceModel.v20pro ||
                deviceModel == DeviceModel.v68_changz_fire ||
                deviceModel == DeviceModel.grandv_new ||
                deviceModel == DeviceModel.v68cbmt ||
                deviceModel == DeviceModel.v68cbmtpro ||
                deviceModel == DeviceModel.grand_hym ||
                deviceModel == DeviceModel.grand_zhub ||
                deviceModel == DeviceModel.grand_max32 ||
                deviceModel == DeviceModel.v68syedu ||
                deviceModel == DeviceModel.grand_max32pro ||
                deviceModel == DeviceModel.grand_baichuan ||
                deviceModel == DeviceModel.grandsv_a ||
                deviceModel == DeviceModel.v68_tysx ||
                deviceModel == DeviceModel.v68_zhxct ||
                deviceModel == DeviceModel.v68_oversea ||
                deviceModel == DeviceModel.grandv_google ||
                deviceModel == DeviceModel.v88 ||
                deviceModel == DeviceModel.v88pro ||
                deviceModel == DeviceModel.v88_abroad ||
                deviceModel == DeviceModel.v88pro_abroad ||
                deviceModel == DeviceModel.v156_horizontal ||
                deviceModel == DeviceModel.v156_meeting ||
                deviceModel == DeviceModel.v156tysx_gj ||
                deviceModel == DeviceModel.v68_icbt ||
                deviceModel == DeviceModel.v68pro_icbt ||
                deviceModel == DeviceModel.v156_icbt ||
                deviceModel == DeviceModel.v88_bsc ||
                deviceModel == DeviceModel.v88pro_bsc ||
                deviceModel == DeviceModel.v156pro_icbt ||
                deviceModel == DeviceModel.v88cbmt ||
                deviceModel == DeviceModel.grand_fjsy ||
                deviceModel == DeviceModel.grand_mls ||
                deviceModel == DeviceModel.v88vsbox ||
                deviceModel == DeviceModel.grand_mlsai ||
                deviceModel == DeviceModel.grand_mlsff ||
                deviceModel == DeviceModel.v88max8 ||
                deviceModel == DeviceModel.grand_mlsa ||
                deviceModel == DeviceModel.v88_tysx ||
                deviceModel == DeviceModel.v68cbmtp ||
                deviceModel == DeviceModel.v68vsbox ||
                deviceModel == DeviceModel.grand_mlsf1 ||
                deviceModel == DeviceModel.grand_mlssz ||
                deviceModel == DeviceModel.v156_szpro ||
                deviceModel == DeviceModel.v156_sz ||
                deviceModel == DeviceModel.v88cxzb ||
                deviceModel == DeviceModel.grand_mlsgxs;
    }

    public static boolean isGrandFjsy() {
        return deviceModel == DeviceModel.grand_fjsy;
    }

    public static boolean isGrandHym() {
        return deviceModel == DeviceModel.grand_hym;
    }

    public static boolean isV66yd() {
        return deviceModel == DeviceModel.v66_yd;
    }

    public static boolean isV66Lt() {
        return deviceModel == DeviceModel.v66_lt;
    }

    public static boolean isV68syedu() {
        return deviceModel == DeviceModel.v68syedu;
    }

    public static boolean isV68yd() {
        return deviceModel == DeviceModel.v68_yd;
    }

    /**
     * onAttach uses this together with isV66k8 and isV66qk to decide rescans when the
     * virtual-device flag is false.
     */
    public static boolean isV66Hdmi() {
        return deviceModel == DeviceModel.v66 ||
                deviceModel == DeviceModel.v66_z ||
                deviceModel == DeviceModel.v68 ||
                deviceModel == DeviceModel.v66e;
    }

    /**
     * Stops the native DNS server first and then the media renderer.
     */
    public static void restartRtmpServer() {
        AirPlayNative.stopDnsserver();
        AirPlayNative.stopMediaRender();
    }

    public static boolean isV66k8() {
        return deviceModel == DeviceModel.v66k8;
    }

    public static boolean isV66qk() {
        return deviceModel == DeviceModel.v66qk;
    }

    /**
     * Includes isGrandvFamily, which includes isGrandvNewFamily, so models such as v88pro count as
     * pro. Pro models poll HDMI every 5000 ms instead of 10000 and get a non-null
     * getGlReadYuvType.
     */
    public static boolean isProModel() {
        return deviceModel == DeviceModel.v66pro || deviceModel == DeviceModel.ds888 || deviceModel == DeviceModel.v66k8pro
                || deviceModel == DeviceModel.v66qkpro || deviceModel == DeviceModel.i7pro || deviceModel == DeviceModel.v68pro
                || deviceModel == DeviceModel.v66epro || deviceModel == DeviceModel.grandv || deviceModel == DeviceModel.i7apro
                || deviceModel == DeviceModel.si200pro || deviceModel == DeviceModel.grandvh || deviceModel == DeviceModel.grand_dsv
                || deviceModel == DeviceModel.grand_hy || deviceModel == DeviceModel.v20pro || deviceModel == DeviceModel.grandv_new
                || deviceModel == DeviceModel.v68cbmtpro || deviceModel == DeviceModel.grand_hym || deviceModel == DeviceModel.grand_zhub
                || deviceModel == DeviceModel.grand_max32 || deviceModel == DeviceModel.v68pro_icbt || isGrandvFamily();
    }

    public static boolean isV88pro() {
        return deviceModel == DeviceModel.v88pro || deviceModel == DeviceModel.v88pro_bsc;
    }

    public static boolean isV88Abroad() {
        return deviceModel == DeviceModel.v88_abroad;
    }

    public static boolean isV88proAbroad() {
        return deviceModel == DeviceModel.v88pro_abroad;
    }

    public static boolean isV88Bsc() {
        return deviceModel == DeviceModel.v88_bsc;
    }

    public static boolean isV88vsbox() {
        return deviceModel == DeviceModel.v88vsbox;
    }

    /**
     * grandv_google is listed here but is outside isGrandvNewFamily, which lets getGlReadYuvType
     * give it its own branch.
     */
    public static boolean isGrandvFamily() {
        return deviceModel == DeviceModel.grandv || deviceModel == DeviceModel.si200pro || deviceModel == DeviceModel.grandvh || deviceModel == DeviceModel.grand_dsv
                || deviceModel == DeviceModel.grand_hy || deviceModel == DeviceModel.v20pro || deviceModel == DeviceModel.grandv_new
                || deviceModel == DeviceModel.grand_hym || deviceModel == DeviceModel.grand_zhub || deviceModel == DeviceModel.grand_max32
                || deviceModel == DeviceModel.grandv_google || isGrandvNewFamily();
    }

    public static boolean isGrandvGoogle() {
        return deviceModel == DeviceModel.grandv_google;
    }

    public static boolean isGrandvNewFamily() {
        return deviceModel == DeviceModel.grandv_new || deviceModel == DeviceModel.grand_max32pro
                || deviceModel == DeviceModel.grand_baichuan || deviceModel == DeviceModel.grandsv_a
                || deviceModel == DeviceModel.v88pro || deviceModel == DeviceModel.v156pro_icbt
                || deviceModel == DeviceModel.v88pro_abroad || deviceModel == DeviceModel.v88pro_bsc
                || deviceModel == DeviceModel.grand_fjsy || deviceModel == DeviceModel.grand_mls
                || deviceModel == DeviceModel.grand_mlsai || deviceModel == DeviceModel.grand_mlsff
                || deviceModel == DeviceModel.grand_mlsa || deviceModel == DeviceModel.grand_mlsf1
                || deviceModel == DeviceModel.grand_mlssz || deviceModel == DeviceModel.v156_szpro
                || deviceModel == DeviceModel.grand_mlsgxs;
    }

    public static boolean isV88() {
        return deviceModel == DeviceModel.v88 || deviceModel == DeviceModel.v88_bsc;
    }

    public static boolean isV88max8() {
        return deviceModel == DeviceModel.v88max8;
    }

    public static boolean isGrandMls() {
        return deviceModel == DeviceModel.grand_mls;
    }

    public static boolean isGrandMlsai() {
        return deviceModel == DeviceModel.grand_mlsai;
    }

    public static boolean isGrandMlsff() {
        return deviceModel == DeviceModel.grand_mlsff;
    }

    public static boolean isGrandMlsa() {
        return deviceModel == DeviceModel.grand_mlsa;
    }

    public static boolean isGrandMlsf1() {
        return deviceModel == DeviceModel.grand_mlsf1;
    }

    public static boolean isGrandMlssz() {
        return deviceModel == DeviceModel.grand_mlssz;
    }

    public static boolean isGrandMlsgxs() {
        return deviceModel == DeviceModel.grand_mlsgxs;
    }

    /**
     * MLS models treat HDMI 2 as always active in detectHdmi2, detectHdmiStates and the 12353
     * handler.
     */
    public static boolean isMlsFamily() {
        return isGrandMls() || isGrandMlsai() || isGrandMlsff() || isGrandMlsa() || isGrandMlsf1() ||
                isGrandMlssz() || isGrandMlsgxs();
    }

    public static boolean isV156Sz() {
        return deviceModel == DeviceModel.v156_sz;
    }

    public static boolean isV88cbmt() {
        return deviceModel == DeviceModel.v88cbmt;
    }

    public static void setFlagQ(boolean q) {
        previewEnabled = q;
    }

    public static boolean isPreviewFlag() {
        return previewFlag;
    }

    public static boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public static void setFlagR(boolean flag) {
        previewFlag = flag;
    }

    public static boolean isPreviewFlagAlt() {
        return altPreviewFlag;
    }

    public static boolean isForceRgbaRead() {
        return forceRgbaRead;
    }

    public static ColorFormat getGlReadYuvType() {
        if (isProModel()) {
            if(isGrandvNewFamily()) {
                Logger2.log(logTag, "getGLReadYUVType=GLReadYUVType.Rgba");
                return ColorFormat.Rgba;
            } else if (isGrandvGoogle()) {
                if(isForceRgbaRead()) {
                    Logger2.log(logTag, "getGLReadYUVType=GLReadYUVType.Rgba");
                    return ColorFormat.Rgba;
                } else {
                    Logger2.log(logTag, "getGLReadYUVType=GLReadYUVType.Rgba_gl_yuv");
                    return ColorFormat.Rgba_gl_yuv;
                }
            } else {
                Version version = new Version(DeviceInfo2.getProductVersion());
                if (version.isNewerThan("1.2.5.7")) {
                    Logger2.log(logTag, "getGLReadYUVType=GLReadYUVType.Rgba");
                    return ColorFormat.Rgba;
                } else {
                    Logger2.log(logTag, "getGLReadYUVType=GLReadYUVType.Encodec_decode_yuv");
                    return ColorFormat.Encodec_decode_yuv;
                }
            }
        }
        return null;
    }

    public static boolean isMirrorEnabledAlt2() {
        return false;
    }

    public static boolean isKuaishou() {
        return deviceModel == DeviceModel.kuaishou;
    }

    public static boolean isFlagF() {
        return useTdManager;
    }

    /**
     * Swaps the engine in place. Enabling replaces a plain StreamManager with the StreamSession
     * singleton after copyFrom moves its state across; disabling does the reverse. A call that
     * matches the current engine type only sets the flag. When called before the constructor has
     * run, manager is null, so neither branch swaps and the constructor then honours the flag.
     */
    public static void setUseTdManager(boolean enable) {
        useTdManager = enable;
        if (enable) {
            StreamManager current = manager;
            if (current instanceof StreamSession) {
                return;
            }
            if (current instanceof StreamManager) {
                StreamSession session = StreamSession.getInstance3(appContext);
                session.copyFrom(manager);
                manager = session;
            }
        } else {
            StreamManager current = manager;
            if (!(current instanceof StreamSession)) {
                return;
            }
            StreamManager streamManager = StreamManager.getInstance(appContext);
            streamManager.copyFrom(manager);
            manager = streamManager;
        }
    }

    /**
     * Synchronized lazy singleton. A null context never creates one and returns the current
     * instance, which may be null. The first non-null context builds the instance and becomes
     * appContext; later contexts are ignored.
     */
    public static synchronized LiveManager getInstance(Context context) {
        if (context == null) {
            return instance;
        }
        if (instance == null) {
            instance = new LiveManager(context);
        }
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * When this file exists, registerHeadsetReceiver returns early and headset plug changes do not
     * reset the audio buffer.
     */
    public boolean hasSoundCardNode() {
        return new File("/mnt/vendor/persist/sound_card").exists();
    }

    /**
     * Returns true when a USB audio device is present. Common models check for an interface of
     * class 1 on any attached device; other models ask Pipeline.hasUsbAudioCards. The break leaves
     * only the inner loop, which does not change the result.
     */
    public boolean unregisterDeviceCheck() {
        boolean unregisterDevice = false;
        if (isCommonModel()) {
            UsbDevice findDevice = null;
            UsbManager usbManager = (UsbManager) LiveManager.appContext.getSystemService(Context.USB_SERVICE);
            for (UsbDevice dev : usbManager.getDeviceList().values()) {
                for (int index = 0; index < dev.getConfigurationCount(); index++) {
                    UsbConfiguration configuration = dev.getConfiguration(index);
                    if (configuration != null) {
                        for (int j = 0; j < configuration.getInterfaceCount(); j++) {
                            UsbInterface usbInterface = configuration.getInterface(j);
                            if (usbInterface != null && 1 == usbInterface.getInterfaceClass()) {
                                findDevice = dev;
                                break;
                            }
                        }
                    }
                }
            }
            if (findDevice != null)
                unregisterDevice = true;
        } else {
            unregisterDevice = Pipeline.hasUsbAudioCards();
        }
        return unregisterDevice;
    }

    /**
     * Returns -1 with nothing set up when the USB service is unavailable, and 0 otherwise.
     * PrefsStore gets its context before engine initialisation is queued, and the monitor is
     * registered only after the worker queue holds that message.
     */
    public int initManager() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "init");
        }
        usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return -1;
        }
        PrefsStore.setAppContext(appContext);
        // The engine initialises on the worker thread, so initManager returns before
        // initialisation finishes. Messages sent later are queued behind it.
        workHandler.sendEmptyMessage(12291);
        usbMonitor = new USBMonitor(appContext, connectListener);
        usbMonitor.register();

        IpAddressHelper.getInstance(appContext);
        // The no-argument Handler binds to the calling thread's looper, so initManager must run on
        // a thread that has one, such as the main thread.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DeviceEventBus.getInstance().notifyHandled(msg);
            }
        };
        registerDebugReceiver();
        // Copies the debug flag once; a later setDebugMode does not update GlConfig.
        GlConfig.checkErrors = isDebugEnabled();

        if (isCameraHelperEnabled()) {
            cameraHelper = CameraHelper.getInstance(appContext);
            cameraHelper.setDebug(isDebugEnabled());
        }
        sourceMixer = new CodecRules();
        return 0;
    }

    /**
     * Posted runnables run on the worker thread in order with the message codes. They skip
     * messageCallback, so DeviceEventBus does not see them.
     */
    public void startRemoteStream(final StreamTarget record) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.forwardEvent(record);
            }
        });
    }

    public void restartRecorder() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.restartCameraPreview();
            }
        });
    }

    /**
     * Sets a USB configuration system property through a shell command, then changes the engine's
     * current video and audio config objects in place without re-applying them.
     */
    public void enableUsbDiag() {
        DeviceInfo2.execForOutput("setprop sys.usb.config diag,uac2,uvc,adb");
        this.getVideoParams().setTwoPass(true);
        this.getAudioParams().setLocalMonitor(true);
    }

    public void addOverlayList(List<OverlayItem> list) {
        manager.createLogoOverlays(list);
    }

    public void updateOverlayList(List<OverlayItem> list) {
        manager.saveLogos(list);
    }

    /**
     * Does nothing before initManager has created the CodecRules.
     */
    public void setLocalDeviceName(final String name) {
        CodecRules codeMixer = sourceMixer;
        if (codeMixer != null) {
            codeMixer.parseRules(name);
        }
    }

    public void startRtmpService() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startRtmpService");
        }
        manager.initRenderHelper();
    }

    public void stopRtmp() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopRtmpService");
        }
        manager.stopPublishSession();
    }

    public void mirrorVideoSource(final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "mirrorVideoSource tag : " + viTag);
        }
        Message msg = workHandler.obtainMessage(12350);
        msg.obj = viTag;
        workHandler.sendMessage(msg);
    }

    /**
     * Debounces: pending 12326 messages are removed and the new value is sent 100 ms later. For
     * example, calls with 40, 80 and 120 within 100 ms deliver only 120.
     */
    public void setLocalAudioDelay(final int delayMs) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLoaclAudioDelayMs delayMs : " + delayMs);
        }
        workHandler.removeMessages(12326);
        Message msg = workHandler.obtainMessage(12326);
        Bundle bundle = new Bundle();
        bundle.putInt("delayMs", delayMs);
        msg.setData(bundle);
        workHandler.sendMessageDelayed(msg, 100);
    }

    public int getLocalAudioDelay() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getLocalAudioDelayMs delayMs : " + manager.getAudioLevel());
        }
        return manager.getAudioLevel();
    }

    /**
     * Removes every pending 12324 message regardless of tag. Seeks on two sources within 100 ms
     * therefore deliver only the second.
     */
    public void setSeek(final String tag, final float mProcess) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSeek : tag : " + tag + "  process : " + mProcess);
        }
        workHandler.removeMessages(12324);
        Message msg = workHandler.obtainMessage(12324);
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putFloat("process", mProcess);
        msg.setData(bundle);
        workHandler.sendMessageDelayed(msg, 100);
    }

    public void setVirtualCameraSize(int width, int height) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setVCameraWH width=" + width + ", height=" + height);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession) manager).setPreviewSize(width, height);
        }
    }

    public void setFilePlayIndex(String tag, int index) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setFilePlayIndex tag=" + tag + ", index=" + index);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession) manager).setSourceParam(tag, index);
        }
    }

    public void setFilePlayMode(String tag, LoopMode filePlayMode) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setFilePlayMode tag=" + tag + ", filePlayMode=" + filePlayMode);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession) manager).setSourceMode(tag, filePlayMode);
        }
    }

    public void removeConferenceStream(String streamId, boolean isKick) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeConferenceStream streamId=" + streamId + ", isKick=" + isKick);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession) manager).removeConferenceStream(streamId, isKick);
        }
    }

    public void setAudioPaused(String audioTag, boolean isPause) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPauseAudioSource tag=" + audioTag + ", enable=" + isPause);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession) manager).setSourceActive(audioTag, isPause);
        }
    }

    public int getSourceDelayMsVideo(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getSourceDelayMsVideo tag : " + viTag);
        }
        return manager.getSourceDelayMsVideo(viTag);
    }

    public int getSourceDelayMsAudio(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getSourceDelayMsAudio tag : " + viTag);
        }
        return manager.getSourceDelayMsAudio(viTag);
    }

    public SourceRecord getSourceRecord(String viTag) {
        return manager.getInput(viTag);
    }

    public List<app.stream.StreamSession> getAudioSourceList() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getAudioSourceList ");
        }
        return manager.getAudioSourceList();
    }

    public void setAudioMuteById(String audioTag, boolean mute) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setAudioMute id=" + audioTag + ", isMute=" + mute);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession) manager).setRecordMute(audioTag, mute);
        }
    }

    public boolean isAudioMuteById(String audioTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getAudioMuteState id=" + audioTag);
        }
        if (manager instanceof StreamSession) {
            return ((StreamSession) manager).isRecordingSource(audioTag);
        }
        return false;
    }

    /**
     * Uses the message path with isShowPngs false, so a StreamSession engine takes changePlayMode
     * or startStreams instead of its transition variants.
     */
    public void setPlayMode(final MosaicType playMode, final ArrayList<String> videoSourceList, final ArrayList<String> audioSourceList, boolean isResetVideoMode) {
        sendPlayMode(playMode, videoSourceList, audioSourceList, isResetVideoMode, false);
    }

    /**
     * Common models report plugged without reading anything. V88 and grandv-new models look for a
     * "1," prefix in HDMI event 0, and the others read a sysfs node through a shell command and
     * accept two prefixes. Each non-common call also arms HDMI monitoring through
     * schedulePollDefault.
     */
    public boolean detectHdmi1() {
        if (isCommonModel()) {
            return true;
        }
        boolean isPlugged = false;
        if (isGrandvNewFamily() || isV88Family()) {
            String result = DeviceInfo2.getHdmiEvent(0);
            // A null result counts as unplugged.
            if (result != null && result.startsWith("1,")) {
                isPlugged = true;
            }
        } else {
            // The raw output is only tested here; detectHdmiStates is the method that keeps it as
            // a resolution string.
            String result = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_0_6911");
            if (result != null && (result.startsWith("5d") || result.startsWith("55"))) {
                isPlugged = true;
            }
        }

        // Monitoring is armed after the state is read, so the first report from the poll thread or
        // receiver can repeat this result.
        schedulePollDefault();
        return isPlugged;
    }

    /**
     * Starts from true and only a failed read sets it false. Common and MLS models return true
     * before any monitoring is scheduled.
     */
    public boolean detectHdmi2() {
        boolean isPlugged = true;
        if (isCommonModel() || isMlsFamily()) {
            return true;
        }
        if (isGrandvNewFamily() || isV88Family()) {
            String result = DeviceInfo2.getHdmiEvent(0);
            result = DeviceInfo2.getHdmiEvent(1);
            if (result == null || !result.startsWith("1,")) {
                isPlugged = false;
            }
        } else {
            String result = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_1_6911");
            if (result == null || (!result.startsWith("5d") && !result.startsWith("55"))) {
                isPlugged = false;
            }
        }

        schedulePollDefault();
        return isPlugged;
    }

    /**
     * Pro models ask for 5000 ms and others for 10000 ms. The interval matters only on the polling
     * path.
     */
    private void schedulePollDefault() {
        long interval = isProModel() ? 5000 : 10000;
        schedulePoll(interval);
    }

    /**
     * Newer product versions and the V88 and grandv-new families use the plug broadcast;
     * registering it again has no effect. Older versions poll on a thread, with a 1500 ms minimum
     * interval. A live thread just takes the new interval after its current sleep, and a dead or
     * missing one is replaced.
     */
    private void schedulePoll(long interval) {
        if (isCommonModel()) {
            return;
        }

        Version version = new Version(DeviceInfo2.getProductVersion());
        if (version.isNewerThan("1.2.1.2") || isGrandvNewFamily() || isV88Family()) {
            registerHdmiReceiver();
        } else {
            // For example, schedulePoll(1000) on an old version polls every 1500 ms, while the
            // 2000 ms used by addVideoSource passes unchanged.
            if (interval < 1500) {
                interval = 1500;
            }
            if (pollThread == null || !pollThread.isAlive()) {
                pollThread = new HdmiPollThread();
                pollThread.start();
                pollThread.setInterval(interval);
            } else {
                pollThread.setInterval(interval);
            }
        }
    }

    /**
     * Runs a detection at once on the caller's thread, alongside the poll thread's own loop. It
     * does nothing when no poll thread exists.
     */
    public void restartPollAlt() {
        HdmiPollThread thread = pollThread;
        if (thread != null) {
            thread.pollNow();
        }
    }

    public void logInfo(final String info) {
        Logger2.info(info);
    }

    public boolean setVideoParams(EncoderConfig mPars) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setVideoPars");
        }
        return manager.applyEncoderConfig(mPars);
    }

    /**
     * Returns the engine's own config object. applyRecordConfig and enableUsbDiag change it
     * directly, without calling setVideoParams.
     */
    public EncoderConfig getVideoParams() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getVideoPars");
        }
        return manager.getEncodeConfig();
    }

    public void setAudioParams(StreamSettings mPars) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setAudioPars : " + mPars.toString());
        }
        manager.setEncodeConfig(mPars);
    }

    public StreamSettings getAudioParams() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getAudioPars");
        }
        return manager.getAudioConfig();
    }

    public CameraCapturer2.CameraControl getCameraControl() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getCameraControl ");
        }
        return manager.getCameraInfo();
    }

    public ImageSlidePlayer.ImageListController getImagePlayControl(String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getImagePlayContral tag=" + tag);
        }
        return manager.getPlayState(tag);
    }

    public String getLocControlledName() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getLocControlledName");
        }
        if (manager instanceof StreamSession) {
            return ((StreamSession)manager).getRecordPath();
        }
        return null;
    }

    /**
     * A null record is logged as "null" and still sent; the 12308 case then drops it through its
     * type check.
     */
    public void addAudioSource(final app.stream.StreamSession audioSrcRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "addAudioSource audioSrcRecord : " + (audioSrcRecord == null ? "null" : audioSrcRecord.getType().name()));
        }
        Message msg = workHandler.obtainMessage(12308);
        msg.obj = audioSrcRecord;
        msg.sendToTarget();
    }

    public void setLocalVideoMute(boolean isMute) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLocalVideoMute isMute=" + isMute);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setRecordMute(isMute);
        }
    }

    public void addAudioSource2(final app.stream.StreamSession audioSrcRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "addAudioSource2 audioSrcRecord : " + (audioSrcRecord == null ? "null" : audioSrcRecord.getType().name()));
        }
        Message msg = workHandler.obtainMessage(12338);
        msg.obj = audioSrcRecord;
        msg.sendToTarget();
    }

    public void removeAudioSourceByTag(final String audioTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeAudioSource tag : " + audioTag);
        }
        Message msg = workHandler.obtainMessage(12314);
        msg.obj = audioTag;
        msg.sendToTarget();
    }

    public void removeAudioSource2ByTag(final String audioTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeAudioSource2 tag : " + audioTag);
        }
        Message msg = workHandler.obtainMessage(12339);
        msg.obj = audioTag;
        msg.sendToTarget();
    }

    public void setAudioVolume(String audioTag, int volume) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setAudioVolume  audioTag : " + audioTag + "  volume : " + volume);
        }
        setAudioVolumeFull(audioTag, false, volume);
    }

    /**
     * The tag is written only when it is non-null, so the handler passes null for it. Mute and
     * volume are always written, so the handler's defaults never apply to this sender.
     */
    public void setAudioVolumeFull(String audioTag, boolean isMute, int volume) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setAudioVolume  audioTag : " + audioTag + "  isMute : " + isMute + "  volume : " + volume);
        }
        Bundle bundle = new Bundle();
        if (audioTag != null) {
            bundle.putString("audioTag", audioTag);
        }
        bundle.putBoolean("isMute", isMute);
        bundle.putInt("volume", volume);
        Message msg = workHandler.obtainMessage(12315);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void setAudioVolume2(String audioTag, int volume) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setAudioVolume2 audioTag : " + audioTag + "  volume : " + volume);
        }
        setAudioVolume2Full(audioTag, false, volume);
    }

    public void setAudioVolume2Full(String audioTag, boolean isMute, int volume) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setAudioVolume2  audioTag : " + audioTag + "  isMute : " + isMute + "  volume : " + volume);
        }
        Bundle bundle = new Bundle();
        if (audioTag != null) {
            bundle.putString("audioTag", audioTag);
        }
        bundle.putBoolean("isMute", isMute);
        bundle.putInt("volume", volume);
        Message msg = workHandler.obtainMessage(12340);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void startRecordFile(final String fileDir, int divisionSize) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startRecordFile fileDir : " + fileDir + " division size : " +divisionSize);
        }
        manager.startRecording(fileDir, divisionSize);
    }

    public void stopRecordFile() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopRecordFile ");
        }
        manager.stopRecording();
    }

    /**
     * A null record is dropped before sending. removeLogo, setPreLogo and the other single-logo
     * methods below do the same for their arguments.
     */
    public void setLogo(final OverlayItem logoRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLogo " + (logoRecord == null ? "" : logoRecord.getMediaId()));
        }
        if (logoRecord == null) {
            return;
        }
        Message msg = workHandler.obtainMessage(12303);
        msg.obj = logoRecord;
        msg.sendToTarget();
    }

    /**
     * A null list becomes an empty ArrayList so the 12301 case still calls setLogos. The pre-logo
     * and second logo list methods do the same.
     */
    public void setLogoList(final List<OverlayItem> logoRecords) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLogoList " + (logoRecords == null ? "" : logoRecords.size()));
        }
        List<OverlayItem> tmpList = logoRecords;
        if (logoRecords == null) {
            tmpList = new ArrayList<>();
        }
        Message msg = workHandler.obtainMessage(12301);
        msg.obj = tmpList;
        msg.sendToTarget();
    }

    public void setPreLogo(final OverlayItem logoRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPreLogo " + (logoRecord == null ? "" : logoRecord.getMediaId()));
        }
        if (logoRecord == null) {
            return;
        }
        Message msg = workHandler.obtainMessage(12347);
        msg.obj = logoRecord;
        msg.sendToTarget();
    }

    public void setPreLogoList(final List<OverlayItem> logoRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPreLogoList " + (logoRecord == null ? "" : logoRecord.size()));
        }
        List<OverlayItem> tmpList = logoRecord;
        if (logoRecord == null) {
            tmpList = new ArrayList<>();
        }
        Message msg = workHandler.obtainMessage(12346);
        msg.obj = tmpList;
        msg.sendToTarget();
    }

    public void removeLogo(final String logoTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "delLogo : " + logoTag);
        }
        if (logoTag == null) {
            return;
        }
        Message msg = workHandler.obtainMessage(12304);
        msg.obj = logoTag;
        msg.sendToTarget();
    }

    public void removePreLogo(final String logoTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "delPreLogo : " + logoTag);
        }
        if (logoTag == null) {
            return;
        }
        Message msg = workHandler.obtainMessage(12348);
        msg.obj = logoTag;
        msg.sendToTarget();
    }

    public void setLogo2(final OverlayItem logoRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLogo2 " + (logoRecord == null ? "" : logoRecord.getMediaId()));
        }
        if (logoRecord == null) {
            return;
        }
        Message msg = workHandler.obtainMessage(12342);
        msg.obj = logoRecord;
        msg.sendToTarget();
    }

    public void setLogoList2(final List<OverlayItem> logoRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLogoList2 " + (logoRecord == null ? "" : logoRecord.size()));
        }
        List<OverlayItem> tmpList = logoRecord;
        if (logoRecord == null) {
            tmpList = new ArrayList<>();
        }
        Message msg = workHandler.obtainMessage(12341);
        msg.obj = tmpList;
        msg.sendToTarget();
    }

    public void removeLogo2(final String logoTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "delLogo : " + logoTag);
        }
        if (logoTag == null) {
            return;
        }
        Message msg = workHandler.obtainMessage(12343);
        msg.obj = logoTag;
        msg.sendToTarget();
    }

    /**
     * The preview start is queued behind any pending work; the headset receiver is registered
     * right away unless the sound card node exists.
     */
    public void startPreview() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startPreview ");
        }
        resetPreviewState();
        workHandler.sendEmptyMessage(12292);
        registerHeadsetReceiver();
    }

    /**
     * The stop is queued, but HDMI monitoring and HDMI state are torn down at once on the caller's
     * thread, and forceRgbaRead is reset.
     */
    public void stopPreview() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopPreview ");
        }
        workHandler.sendEmptyMessage(12293);
        stopPollAndHdmi();
        clearNothing();
        unregisterHeadsetReceiver();
        forceRgbaRead = false;
    }

    private void resetPreviewState() {
    }

    private void clearNothing() {
    }

    public void onHdmiNoop() {
    }

    /**
     * Sets the same level on Logger2 and on the engine. DebugLevelReceiver calls this after
     * clamping the level.
     */
    public void setLogLevel(int level) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLogLevel val : " + level);
        }
        Logger2.setLevel(level);
        manager.setLogLevel(level);
    }

    public void startCacheRecorder(String path, int durationSeconds, boolean separateDirectories) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startCacheRecorder path=" + path + ", second=" + durationSeconds + ", isCreateTimeDir=" + separateDirectories);
        }
        manager.startRecording(path, durationSeconds, separateDirectories);
    }

    public void stopCacheRecorder() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopCacheRecorder");
        }
        manager.releaseRecorder();
    }

    public boolean isRecording() {
        return manager.hasActiveOutput();
    }

    public boolean isPreviewing() {
        return manager.isPreviewing();
    }

    public void dotCacheRecorder() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "dotCacheRecorder");
        }
        manager.startDotRecording();
    }

    public String getCurrentBackegAudio() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getCurrentBackegAudio ");
        }
        return manager.getSourceName();
    }

    /**
     * Pausing the output helper is queued on the worker, while HDMI polling and the receiver stop
     * at once on the caller's thread.
     */
    public void restartSourcesAsync() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.pauseOutputHelper();
            }
        });
        stopPollAndHdmi();
    }

    public void stopSourceAsync() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.resumeOutputHelper();
            }
        });
    }

    public void stopConferenceAsync() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.stopOutputHelper();
            }
        });
    }

    /**
     * Setting running to false and then interrupting wakes a sleeping poll thread; its loop checks
     * the flag again and exits. The HDMI receiver is unregistered and all four HDMI fields are
     * cleared, so the next detection reports any active input as a change.
     */
    public void stopPollAndHdmi() {
        HdmiPollThread thread = pollThread;
        if (thread != null) {
            thread.setRunning(false);
            // Calls interrupt through the field, not the local copy, so the two must still point
            // to the same thread.
            pollThread.interrupt();
            pollThread = null;
        }
        unregisterHdmiReceiver();
        hdmi1Active = false;
        hdmi2Active = false;
        hdmi1Resolution = null;
        hdmi2Resolution = null;
    }

    /**
     * Prefers USB_Device, then USB_Encoder, and returns null when neither role is held.
     */
    public InputType getUsbStateType() {
        InputType inputType = InputType.USB_Device;
        if (!usbControlBlocks.containsKey(inputType)) {
            inputType = InputType.USB_Encoder;
            if (!usbControlBlocks.containsKey(inputType)) {
                inputType = null;
            }
        }
        return inputType;
    }

    public USBMonitor.UsbControlBlock getUsbControlBlock(InputType usbType) {
        if (usbControlBlocks.containsKey(usbType)) {
            return usbControlBlocks.get(usbType);
        }
        return null;
    }

    public boolean hasUsbState(InputType inputType) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "requestUsbDevState");
        }
        return usbControlBlocks.containsKey(inputType);
    }

    /**
     * Slots 2 to 4 count only while their feature flags are on. A held slot whose flag was
     * switched off later is ignored.
     */
    public boolean hasUsbCamera() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getHasUsbCamera");
        }
        return (usbControlBlocks.containsKey(InputType.USB_Camera)) ||
                (FeatureFlags.isFeatureC() && usbControlBlocks.containsKey(InputType.USB_Camera2)) ||
                (FeatureFlags.isFeatureD() && usbControlBlocks.containsKey(InputType.USB_Camera3)) ||
                (FeatureFlags.isFeatureD() && usbControlBlocks.containsKey(InputType.USB_Camera4));
    }

    public void setSurfaceState(int width, int height) {
        manager.startScreenPreview(width, height);
    }

    public void setSourceOrder(List<Integer> idList, List<String> itemList) {
        manager.cacheBackgroundImages(idList, itemList);
    }

    /**
     * A null or empty list is ignored before any logging or sending.
     */
    public void startPublish(List<StreamTarget> protocolList) {
        if (protocolList == null || protocolList.size() == 0) {
            return;
        }
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startPublish list.size : " + protocolList.size());
        }

        Message msg = workHandler.obtainMessage(12313);
        msg.obj = protocolList;
        msg.sendToTarget();
    }

    /**
     * Requires a protocol. The log line shows the URL and user but masks the password.
     */
    public void startPublishSingle(StreamTarget protocol) {
        if (protocol == null || protocol.getProtocol() == null) {
            return;
        }
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startPublish " + protocol.getProtocol().name() + " url : " + protocol.getUrl() + " username : " + protocol.getUser() + "  pwd : ***");
        }
        Message msg = workHandler.obtainMessage(12310);
        msg.obj = protocol;
        msg.sendToTarget();
    }

    /**
     * Forces the protocol to Rtsp, changing the caller's object; a null argument gets a new
     * StreamTarget. The record then goes through 12321 to prepareOutput.
     */
    public void startRtspService(StreamTarget streamTarget) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startRtspService ");
        }
        if (streamTarget == null) {
            streamTarget = new StreamTarget();
            streamTarget.setProtocol(StreamProtocol.Rtsp);
        } else {
            streamTarget.setProtocol(StreamProtocol.Rtsp);
        }
        Message msg = workHandler.obtainMessage(12321);
        msg.obj = streamTarget;
        msg.sendToTarget();
    }

    public boolean isRecordActive() {
        return manager.hasActiveOutput();
    }

    /**
     * Boxed so the 12319 case can check and unbox it.
     */
    public void setPublishBitrate(final int bitRate) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPublishBitrate : " + bitRate);
        }
        Message msg = workHandler.obtainMessage(12319);
        msg.obj = Integer.valueOf(bitRate);
        msg.sendToTarget();
    }

    public void stopPublish(final String url) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopPublish url : " + url);
        }
        Message msg = workHandler.obtainMessage(12311);
        msg.obj = url;
        msg.sendToTarget();
    }

    public void stopAllPublish() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopAllPublish ");
        }
        workHandler.sendEmptyMessage(12312);
    }

    public void setCameraIndex(final int index) {
        manager.setCameraIndex(index);
    }

    public ArrayList<SessionInfo> getRtmpServiceAddrList() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getRtmpServiceAddrList");
        }
        return manager.getStreamList();
    }

    public SessionInfo getStreamInfo() {
        return manager.getSourceInfo();
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getSourceStates.
     */
    public void setSourceStates(final List<DecodeInfo> list) {
        sourceStates = list;
    }

    public List<DecodeInfo> getSourceStates() {
        return sourceStates;
    }

    public List<TransportRecord> getTransportList() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getTransportList ");
        }
        return manager.getOverlays();
    }

    public void setTransportList(List<TransportRecord> list) {
        if (isDebugEnabled()) {
            if (list != null && !list.isEmpty()) {
                for (TransportRecord record : list) {
                    Logger2.log(logTag, "setTransportList record : " + record.toString());
                }
            } else {
                Logger2.log(logTag, "setTransportList null");
            }
        }
        manager.setRoiList(list);
    }

    /**
     * This overload runs on the worker thread. The three-argument setSourceDelay further down
     * calls the engine directly on the caller's thread.
     */
    public void setSourceDelay(final String viTag, final int videoDelayNs) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.setSourceDelay(viTag, videoDelayNs);
            }
        });
    }

    public void setUsbAudioDevId(final int devId) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setUSBAudioDevId");
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setTransitionLevel(devId);
        }
    }

    public void setVCameraFaceRecognition(boolean enable) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setVCameraFaceRecognition enable=" + enable);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setPreviewPaused(enable);
        }
    }

    public void reqLocDisconnectControl() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqLocDisconnectControl");
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).disconnectLocalControl();
        }
    }

    public void setVideoSourceInfo(IStorageProvider streamReceiver) {
        manager.setStreamConfig(streamReceiver);
    }

    public void reqControl(String streamId) {
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).requestControl(streamId);
        }
    }

    public void reqStopRemote(String streamId) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqStopRemoteControl streamId=" + streamId);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).clearRecorderItem(streamId);
        }
    }

    public void reqRemoteAudioPathControl(String streamId, StreamSettings.InputSource audioPath) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqRemoteAudioPathControl streamId=" + streamId + ", audioPath=" + audioPath);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setRemoteAudioPath(streamId, audioPath);
        }
    }

    public void reqRemoteAudioVolumeControl(String streamId, int volume) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqRemoteAudioVolumeControl streamId=" + streamId + ", volume=" + volume);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setRecorderInt(streamId, volume);
        }
    }

    public void reqRemoteVideoModeControl(String streamId, int videoModel) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqRemoteVideoModeControl streamId=" + streamId + ", videoModel=" + videoModel);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setRecorderLevel(streamId, videoModel);
        }
    }

    public void reqRemoteVideoModeControl2(String streamId, int videoModel) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqRemoteVideoModeControl streamId=" + streamId + ", videoModel=" + videoModel);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setRecorderFlag(streamId, videoModel);
        }
    }

    public void reqRemoteControlAuth(String streamId, String authCode) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqRemoteControlAuth streamId=" + streamId + ", authCode=" + authCode);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setRecorderString(streamId, authCode);
        }
    }

    public UvcCameraController.ParamSettings getUsbCameraControl(final String cTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getUsbCameraControl ");
        }
        return manager.findSourceOutput(cTag);
    }

    public void resetRecordState() {
        manager.onSessionIdle();
    }

    public void reqGetUSBAudioDevList() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "reqGetUSBAudioDevList");
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).switchAudioInput();
        }
    }

    public List<app.stream.StreamSession> getAudioSourceList2() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getAudioSourceList2 ");
        }
        if (manager instanceof StreamSession) {
            return ((StreamSession)manager).getAudioSources();
        }
        return new ArrayList<>();
    }

    public boolean hasLocalBundle() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "hasXiangXinLocalBundle");
        }
        if (manager instanceof StreamSession) {
            return ((StreamSession)manager).isEchoCancelEnabled();
        }
        return false;
    }

    public void joinConference(String id) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "joinConference id=" + id);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).startConferenceSession(id);
        }
    }

    public void joinConference(String id, String sourceTag, String extra) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "joinConference id=" + id + ", sourceTag=" + sourceTag);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).joinConference(id, sourceTag, extra);
        }
    }

    public void quitConference(String id) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "quitConference id=" + id);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).stopAudioCapture(id);
        }
    }

    public void setPngsTransition(boolean enable) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPngsTransition enable=" + enable);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setTransitionEnabled(enable);
        }
    }

    public void setPngsTransitionPath(String filePath) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPngsTransitionPath filePath=" + filePath);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).setSessionName(filePath);
        }
    }

    public void setFileSourceNotMixPause(boolean enable) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setFileSourceNotMixPause : " + enable);
        }
        manager.setMuted(enable);
    }

    public void resetManagerState() {
        manager.onSessionIdle();
    }

    /** Reads the HDMI input states and reports a change to the listeners. */
    public void detectHdmiStates() {
        boolean isHDMI1ActiveTmp;
        boolean isHDMI2ActiveTmp = false;
        boolean isHDMI2ActiveResult = true;
        // The sysfs path keeps the raw output as resolution strings for getRemoteResolution and
        // getLocalResolution. The event path does not update them; HdmiPlugReceiver does instead.
        if (!isGrandvNewFamily() && !isV88Family()) {
            String result = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_0_6911");
            isHDMI1ActiveTmp = result != null && (result.startsWith("5d") || result.startsWith("55"));
            hdmi1Resolution = result;
            // si200_trtc and MLS models skip the second sysfs read and count HDMI 2 as active.
            if (!isSi200Trtc() && !isMlsFamily()) {
                result = DeviceInfo2.execForOutput("cat sys/class/fyl_gpios/fyl_gpios/hdmi_i_1_6911");
                if (result != null && (result.startsWith("5d") || result.startsWith("55"))) {
                    isHDMI2ActiveTmp = true;
                }
                hdmi2Resolution = result;
            } else {
                isHDMI2ActiveTmp = true;
            }
        } else {
            // A "1," prefix on event 0 or event 1 marks that input active, and null counts as
            // inactive.
            String result = DeviceInfo2.getHdmiEvent(0);
            isHDMI1ActiveTmp = result != null && result.startsWith("1,");
            result = DeviceInfo2.getHdmiEvent(1);
            if (result != null && result.startsWith("1,")) {
                isHDMI2ActiveTmp = true;
            }
        }
        // On MLS models hdmi2Active is set to true and the result stays at its initial true, so
        // the comparison never sees an HDMI 2 change there.
        if (isMlsFamily()) {
            hdmi2Active = true;
        } else {
            isHDMI2ActiveResult = isHDMI2ActiveTmp;
        }
        // Listeners hear only changes from the stored pair. For example, a stored (false, true)
        // and a read of (true, true) notify once with (true, true), and the next identical read
        // notifies nothing.
        if (hdmi1Active != isHDMI1ActiveTmp || hdmi2Active != isHDMI2ActiveResult) {
            if (isDebugEnabled()) {
                Logger2.log(logTag, "isHDMI1Active=" + isHDMI1ActiveTmp + ", isHDMI2Active=" + isHDMI2ActiveResult);
            }
            ListenerRegistry.getInstance().notifyDualFlags(isHDMI1ActiveTmp, isHDMI2ActiveResult);
        }
        hdmi1Active = isHDMI1ActiveTmp;
        hdmi2Active = isHDMI2ActiveResult;
    }

    /**
     * Parses the stored HDMI 1 string when input 1 is active. The part after the first comma gives
     * width from its first four hex digits and height from the next four. For example,
     * "x,07800438" gives 1920 by 1080. An inactive input, a null string or any parse failure
     * returns (0, 0).
     */
    public Point getRemoteResolution() {
        try {
            if (hdmi1Active) {
                if (hdmi1Resolution != null) {
                    String[] line = hdmi1Resolution.split(",");
                    int width = Integer.parseInt(line[1].substring(0, 4), 16);
                    int height = Integer.parseInt(line[1].substring(4, 8), 16);
                    return new Point(width, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Point(0, 0);
    }

    /**
     * Same parse for HDMI 2, except that height takes every character after the fourth. For
     * example, "x,07800438" also gives 1920 by 1080.
     */
    public Point getLocalResolution() {
        try {
            if (hdmi2Active) {
                if (hdmi2Resolution != null) {
                    String[] line = hdmi2Resolution.split(",");
                    int width = Integer.parseInt(line[1].substring(0, 4), 16);
                    int height = Integer.parseInt(line[1].substring(4), 16);
                    return new Point(width, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Point(0, 0);
    }

    /**
     * Returns false before initManager has created the CodecRules; otherwise it passes both values
     * to hasBandwidthRule.
     */
    public boolean dispatchMixer(int mode, int conditionValue) {
        CodecRules codecMixer = sourceMixer;
        if (codecMixer != null) {
            return codecMixer.hasBandwidthRule(mode, conditionValue);
        }
        return false;
    }

    public boolean isConferenceRunning() {
        boolean flag = false;
        if (manager instanceof StreamSession) {
            flag = ((StreamSession)manager).hasLocalMix();
        }
        if (isDebugEnabled()) {
            Logger2.log(logTag, "isConferenceIng = " + flag);
        }
        return flag;
    }

    public void startScreenPublish(List<StreamTarget> addrList) {
        if (addrList == null || addrList.size() == 0) {
            return;
        }
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startScreenPublish list.size : " + addrList.size());
        }

        Message msg = workHandler.obtainMessage(12332);
        msg.obj = addrList;
        msg.sendToTarget();
    }

    public void stopScreenPublish() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopScreenPublish");
        }
        workHandler.sendEmptyMessage(12333);
    }

    public void stopScreenPreviewLocal() {
        manager.stopScreenPreview();
    }

    public void addVideoSource(final int channelId, final SourceRecord videoSrcRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "addVideoSource " + (videoSrcRecord == null || videoSrcRecord.getVideoSource() == null ? "null" : (videoSrcRecord.getVideoSource().name() + " viTag : " + videoSrcRecord.getTag())) + (videoSrcRecord.getAudioSrcRecord() == null ? "" : ("  auTag : " + videoSrcRecord.getAudioSrcRecord().getId())));
        }
        // Camera sources also arm HDMI monitoring, at a 2000 ms poll interval on the polling path.
        if (videoSrcRecord != null && videoSrcRecord.getVideoSource() == InputType.Camera) {
            schedulePoll(2000);
        }
        Message msg = workHandler.obtainMessage(12318);
        msg.obj = videoSrcRecord;
        msg.arg1 = channelId;
        msg.sendToTarget();
    }

    public void addVideoSource2(final int channelId, final SourceRecord videoSrcRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "addVideoSource2 " + (videoSrcRecord == null || videoSrcRecord.getVideoSource() == null ? "null" : (videoSrcRecord.getVideoSource().name() + " viTag : " + videoSrcRecord.getTag())) + (videoSrcRecord.getAudioSrcRecord() == null ? "" : ("  auTag : " + videoSrcRecord.getAudioSrcRecord().getId())));
        }
        if (videoSrcRecord != null && videoSrcRecord.getVideoSource() == InputType.Camera) {
            schedulePoll(2000);
        }
        Message msg = workHandler.obtainMessage(12334);
        msg.obj = videoSrcRecord;
        msg.arg1 = channelId;
        msg.sendToTarget();
    }

    public void removeVideoSource(final int channelId, final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeVideoSource tag : " + viTag);
        }
        Message msg = workHandler.obtainMessage(12323);
        msg.obj = viTag;
        msg.arg1 = channelId;
        msg.sendToTarget();
    }

    public void removeVideoSource2(final int channelId, final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeVideoSource2 tag : " + viTag);
        }
        Message msg = workHandler.obtainMessage(12336);
        msg.obj = viTag;
        msg.arg1 = channelId;
        msg.sendToTarget();
    }

    public void removeAllVideoSource() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeAllVideoSource");
        }
        manager.clearFilters();
    }

    public void removeAllVideoSource2() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeAllVideoSource2");
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).clearCameras();
        }
    }

    /**
     * A single camera in the list arms HDMI monitoring. A null list is still sent, and the 12320
     * case drops it.
     */
    public void addVideoSourceList(List<SourceRecord> videoSrcList) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "addVideoSource sourceList.size : " + (videoSrcList == null ? "null" : videoSrcList.size()));
        }
        boolean hasCamera = false;
        if (videoSrcList != null) {
            for (SourceRecord record : videoSrcList) {
                if (record.getVideoSource() == InputType.Camera) {
                    hasCamera = true;
                    break;
                }
            }
            if (hasCamera) {
                schedulePoll(2000);
            }
        }
        Message msg = workHandler.obtainMessage(12320);
        msg.obj = videoSrcList;
        msg.sendToTarget();
    }

    /**
     * The audio list key is written only when the list is non-null, which selects between
     * setPlayMode and updateAltStreams in case 12337.
     */
    public void setPlayModeAlt(final MosaicType playMode, final ArrayList<String> videoSourceList, final ArrayList<String> audioSourceList, boolean isResetVideoMode) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPlayMode2 playMode : " + (playMode == null ? "null" : playMode.name()) + "  sourceList size : " + videoSourceList.size() + " video : " + Arrays.toString(videoSourceList.toArray()) + "  audio : " + Arrays.toString(audioSourceList.toArray()) + ", isResetVideoMode=" + isResetVideoMode);
        }
        Message msg = workHandler.obtainMessage(12337);
        Bundle bundle = new Bundle();
        if (playMode != null) {
            bundle.putString("playMode", playMode.name());
        }
        if (videoSourceList != null) {
            bundle.putStringArrayList("videoSourceTagList", videoSourceList);
        }
        if (audioSourceList != null) {
            bundle.putStringArrayList("audioSourceTagList", audioSourceList);
        }
        bundle.putBoolean("isResetVideoMode", isResetVideoMode);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Sends mode and video tags only; case 12345 calls updateVideoSources when the engine is a
     * StreamSession.
     */
    public void setPrePlayMode(final MosaicType playMode, final ArrayList<String> videoSourceList) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPrePlayMode playMode : " + (playMode == null ? "null" : playMode.name()) + "  videoSourceTagList=" + videoSourceList);
        }
        Message msg = workHandler.obtainMessage(12345);
        Bundle bundle = new Bundle();
        if (playMode != null) {
            bundle.putString("playMode", playMode.name());
        }
        if (videoSourceList != null) {
            bundle.putStringArrayList("videoSourceTagList", videoSourceList);
        }
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void setPlayModeAltNoAudio(final MosaicType playMode, final ArrayList<String> videoSourceList, boolean isResetVideoMode) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPlayMode2 playMode : " + (playMode == null ? "null" : playMode.name()) + "  sourceList size : " + videoSourceList.size() + "  " + Arrays.toString(videoSourceList.toArray()) + ", isResetVideoMode=" + isResetVideoMode);
        }
        Message msg = workHandler.obtainMessage(12337);
        Bundle bundle = new Bundle();
        if (playMode != null) {
            bundle.putString("playMode", playMode.name());
        }
        if (videoSourceList != null) {
            bundle.putStringArrayList("videoSourceTagList", videoSourceList);
        }
        bundle.putBoolean("isResetVideoMode", isResetVideoMode);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void setPlayModeNoAudio(final MosaicType playMode, final ArrayList<String> videoSourceList, boolean isResetVideoMode) {
        sendPlayModeNoAudio(playMode, videoSourceList, isResetVideoMode, false);
    }

    public void setRecordFlag(final boolean flag) {
        manager.setVideoFlag(flag);
    }

    public void setSourceOrderTag(final int index, final String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSourceOrderTag index : " + index + "  tag : " + tag);
        }
        manager.setSlotName(index, tag);
    }

    public void setSourceOrderTag2(final int index, final String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSourceOrderTag2 index : " + index + "  tag : " + tag);
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).putTag(index, tag);
        }
    }

    /**
     * Both background setters share code 12317. This one leaves out resId, so the handler reads it
     * as -1.
     */
    public void setBackgroundPath(final String path, boolean isProportionalStrategy) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setBackgroundImage path : " + path + "  isProportion : " + isProportionalStrategy);
        }

        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putBoolean("isProportion", isProportionalStrategy);
        Message msg = workHandler.obtainMessage(12317);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void setBackgroundResId(final int resID, boolean isProportionalStrategy) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setBackgroundImage resId : " + resID + "  isProportion : " + isProportionalStrategy);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("resId", resID);
        bundle.putBoolean("isProportion", isProportionalStrategy);
        Message msg = workHandler.obtainMessage(12317);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public void setBorderType(final MosaicBoard borderType) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setBoarder type : " + (borderType == null ? "null" : borderType.name()));
        }
        manager.setBorderStyle(borderType);
    }

    public void setVideoFilter(String viTag, VideoFilterRecord filterRecord) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setVideoFilter = " + filterRecord.toString());
        }
        manager.applyVideoFilter(viTag, filterRecord);
    }

    public void setVideoMagicFilter(String viTag, FilterType filterType) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setVideoMagicFilter tag=" + viTag + ", type=" + filterType.name());
        }
        manager.updateRenderParams(viTag, filterType);
    }

    public void setStretching(String viTag, AspectRatioMode aspectRatioType) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSourceIsStretching tag : " + viTag + "  aspectRatioType : " + (aspectRatioType.name()));
        }
        manager.setAspectMode(viTag, aspectRatioType);
    }

    public void setVideoRecordTag(String tag) {
        manager.setStreamUrl(tag);
    }

    /**
     * Runs on the caller's thread, unlike the two-argument overload above, which posts to the
     * worker.
     */
    public void setSourceDelay(String viTag, int videoDelayTimeMs, int audioDelayTImeMs) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSourceDelayMs tag : " + viTag + "  videoDelayTimeMs : " + videoDelayTimeMs + "  audioDelayTImeMs : " + audioDelayTImeMs);
        }
        manager.setSourceDelay(viTag, videoDelayTimeMs, audioDelayTImeMs);
    }

    public boolean isVideoPaused(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getVideoSourceIsPause tag : " + viTag + " " + manager.isSourcePaused(viTag));
        }
        return manager.isSourcePaused(viTag);
    }

    public void setVideoPaused(final String viTag, final boolean isPause) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPauseVideoSource tag : " + viTag + "  enable : " + isPause);
        }
        manager.setSourcePaused(viTag, isPause);
    }

    public void stopVideoFilter(final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopVideoFilter tag : " + viTag);
        }
        manager.stopVideoFilter(viTag);

    }

    public void startVideoFilter(final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startVideoFilter tag : " + viTag);
        }
        manager.startVideoFilter(viTag);
    }

    public void setVideoFilterRemote(final String viTag) {
        manager.applyVideoFilter(viTag);
    }

    public String getSourceFilterName(final String tag) {
        // The name of the source's colour filter, or null when it has none.
        FilterType type = manager.getVideoMagicFilterType(tag);
        return type == null ? null : type.name();
    }

    public void startWordTouch(String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startWordSourceTouch tag=" + tag);
        }
        manager.pauseSource(tag);
    }

    public void stopWordTouch(final String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopWordSourceTouch tag=" + tag);
        }
        manager.reloadSource(tag);
    }

    public void stopWordTouchRemote(final String tag) {
        manager.stopSource(tag);
    }

    public void rotateVideoSource(final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "rotateVideoSource tag : " + viTag);
        }

        Message msg = workHandler.obtainMessage(12344);
        msg.obj = viTag;
        workHandler.sendMessage(msg);
    }

    public void setUsedStudioNativeLogo(boolean enable) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setUsedStudioNativeLogo enable : " + enable);
        }
        manager.setPrimaryVisible(enable);
    }

    public void setUsedNativeLogo(boolean enable) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setUsedNativeLogo enable : " + enable);
        }
        manager.setSecondaryVisible(enable);
    }

    public void setNativeLogo(final LogoSource details) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setNativeLogo ");
        }
        manager.setPendingLogo(details);
    }

    public void setNativeLogo2(final LogoSource details) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setNativeLogo ");
        }
        manager.setSecondaryListener(details);
    }

    /**
     * Autoboxed into msg.obj to satisfy the Boolean check in case 12300.
     */
    public void setBlackScreen(final boolean isBlack) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setBlackScreen isBlack : " + isBlack);
        }
        Message msg = workHandler.obtainMessage(12300);
        msg.obj = isBlack;
        msg.sendToTarget();
    }

    public void takeScreenshot(final String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "requestVideoSouScreenshot tag : " + viTag);
        }
        manager.takeScreenshot(viTag);
    }

    public void takeScreenshot2(final String viTag, String filePath) {
        manager.takeScreenshot(viTag, filePath);
    }

    public VideoFilterRecord getVideoFilter(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getVideoFilter tag : " + viTag);
        }
        return manager.getVideoFilterRecord(viTag);
    }

    public FilterType getVideoMagicFilterType(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getVideoMagicFilterType tag=" + viTag);
        }
        return manager.getVideoMagicFilterType(viTag);
    }

    public void setCustomSubSourceBox(SubSourceBoxRecord box) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setCustomSubSourceBox tag=" + box.getSourceTag());
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).updateSubSourceRecord(box);
        }
    }

    public void removeCustomSubSourceBox(String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "removeCustomSubSourceBox tag=" + tag);
        }
        if (manager instanceof StreamSession) {
            app.render.SubSourceBoxCache.getInstance(appContext).remove(tag);
        }
    }

    public void setCustomBoxDivision(Division1p2Info info) {
        if (isDebugEnabled() && info != null) {
            Logger2.log(logTag, "setCustomBoxDivision1p2 angle=" + info.getAngle() + ", translation=" + info.getTranslation() + ", thickness=" + info.getThickness());
        }
        // Posted to the worker, and the StreamSession check happens there, so a swap made by
        // setUseTdManager before it runs is taken into account.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (manager instanceof StreamSession) {
                    ((StreamSession)manager).applyDivisionInfo(info);
                }
            }
        });
    }

    public void setCustomBox(final MosaicType mosaicType, final ArrayList<CustomBoxRecord> list) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setCustomBox : " + mosaicType.name() + " list size : " + list.size());
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.setCustomBoxes(mosaicType, list);
            }
        });
    }

    public String getSourceMeta() {
        return manager.getSourceId();
    }

    public String getAuthCode() {
        if (manager instanceof StreamSession) {
            if (isDebugEnabled()) {
                Logger2.log(logTag, "getAuthCode =" + ((StreamSession)manager).getAuthCode());
            }
            return ((StreamSession)manager).getAuthCode();
        }
        return null;
    }

    public ArrayList<SessionInfo> getStatus() {
        return manager.getStreamList();
    }

    public void setMediaProjection(MediaProjection projection, int protocol) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setMediaProjection");
        }
        manager.setScreenProjection(projection, protocol);
    }

    /**
     * Loads record preferences into FeatureFlags and into the engine's current EncoderConfig,
     * changing it in place. Resolution, a per-height limit, orientation, codec and the feature
     * switches are applied in that order, and each step reads values set by the steps before it.
     */
    public void applyRecordConfig() {
        FeatureFlags.setFeatureA(PrefsStore.readBoolean(PrefsStore.PrefKey.isSecondRecord));
        EncoderConfig videoParams = getVideoParams();
        // Index 0, 1 and 2 select 1920x1080, 1280x720 and 848x480, and the stored value 540
        // selects 960x540. Any other value falls back to 1280x720.
        switch (PrefsStore.readInt(PrefsStore.PrefKey.recordResolution)) {
            case 0:
                videoParams.setCaptureWidth(1920);
                videoParams.setCaptureHeight(1080);
                break;
            case 1:
                videoParams.setCaptureWidth(1280);
                videoParams.setCaptureHeight(720);
                break;
            case 2:
                videoParams.setCaptureWidth(848);
                videoParams.setCaptureHeight(480);
                break;
            case 540:
                videoParams.setCaptureWidth(960);
                videoParams.setCaptureHeight(540);
                break;
            default:
                videoParams.setCaptureWidth(1280);
                videoParams.setCaptureHeight(720);
                break;
        }

        // The limit comes from the preference key for the chosen height, times 1024. For example,
        // 848x480 with record480PBitrateK at 1500 stores 1,536,000 through setMaxFileSize. The
        // default branch covers no heights produced above.
        switch (videoParams.getCaptureHeight()) {
            case 480:
                videoParams.setMaxFileSize(PrefsStore.readInt(PrefsStore.PrefKey.record480PBitrateK) * 1024);
                break;
            case 540:
                videoParams.setMaxFileSize(PrefsStore.readInt(PrefsStore.PrefKey.record540PBitrateK) * 1024);
                break;
            case 720:
                videoParams.setMaxFileSize(PrefsStore.readInt(PrefsStore.PrefKey.record720PBitrateK) * 1024);
                break;
            case 1080:
                videoParams.setMaxFileSize(PrefsStore.readInt(PrefsStore.PrefKey.record1080PBitrateK) * 1024);
                break;
            default:
                videoParams.setMaxFileSize(PrefsStore.readInt(PrefsStore.PrefKey.record720PBitrateK) * 1024);
                break;
        }

        // When the encode size is portrait (width below height), the capture size is swapped, so
        // 1280x720 becomes 720x1280.
        if (videoParams.getEncodeWidth() < videoParams.getEncodeHeight()) {
            int tmp = videoParams.getCaptureWidth();
            videoParams.setCaptureWidth(videoParams.getCaptureHeight());
            videoParams.setCaptureHeight(tmp);
        }

        videoParams.setPreferredCodec(EncoderConfig.CodecType.fromValue(PrefsStore.readInt(PrefsStore.PrefKey.recordCodeType)));
        // With feature A on, input and display sizes are raised to the capture size when the input
        // height is smaller.
        if (FeatureFlags.isFeatureA() && videoParams.getInputHeight() < videoParams.getCaptureHeight()) {
            videoParams.setInputWidth(videoParams.getCaptureWidth());
            videoParams.setInputHeight(videoParams.getCaptureHeight());
            videoParams.setDisplayWidth(videoParams.getCaptureWidth());
            videoParams.setDisplayHeight(videoParams.getCaptureHeight());
        }

        // Feature B starts from its preference but is forced off whenever rotation is positive.
        FeatureFlags.setFeatureB(PrefsStore.readBoolean(PrefsStore.PrefKey.isRtmpDynamicBitrate));
        if (videoParams.getRotation() > 0) {
            FeatureFlags.setFeatureB(false);
        }
        FeatureFlags.setFeatureE(PrefsStore.readBoolean(PrefsStore.PrefKey.isLoopPlayFile));
        FeatureFlags.setFeatureRatio(AspectRatioMode.fromValue(PrefsStore.readInt(PrefsStore.PrefKey.bgAspectRatioType)));
        FeatureFlags.setFeatureG(PrefsStore.readBoolean(PrefsStore.PrefKey.isLoopRecordDel));
        FeatureFlags.setFeatureH(PrefsStore.readBoolean(PrefsStore.PrefKey.isPushCamPlayAudio));
    }

    public void stopSip() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopSipService ");
        }
        Message msg = workHandler.obtainMessage(12328);
        msg.obj = false;
        workHandler.sendMessage(msg);
    }

    public void requestVsipRegistration(final String regServer, final String name, final String password) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "requestVsipReg regServer : " + regServer);
        }
        Message msg = workHandler.obtainMessage(12327);
        Bundle bundle = new Bundle();
        bundle.putString("regServer", regServer);
        bundle.putString("name", name);
        bundle.putString("pwd", password);
        msg.setData(bundle);
        workHandler.sendMessage(msg);
    }

    public void startSip() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startSipService ");
        }
        Message msg = workHandler.obtainMessage(12328);
        msg.obj = true;
        workHandler.sendMessage(msg);
    }

    public void setRecordAlarm(long millisec) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setRecordAlarmCap tag=" + millisec);
        }
        manager.setReportInterval(millisec);
    }

    /**
     * A null audio source leaves its key out, so the handler passes null. The path and volume are
     * always written.
     */
    public void playSoundEffect(final DeviceType audioSrcRecord, final String filePath, final int volumeGain) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "addAudioSource : " + (audioSrcRecord == null ? null : audioSrcRecord.toString()) + "  volume : " + volumeGain);
        }
        Message msg = workHandler.obtainMessage(12329);
        Bundle bundle = new Bundle();
        if (audioSrcRecord != null) {
            bundle.putString("audioSource", audioSrcRecord.name());
        }
        bundle.putString("localPath", filePath);
        bundle.putInt("volume", volumeGain);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * The value is applied on the worker thread in case 12305, so getMediaWhite reflects it only
     * after that message runs.
     */
    public void setMediaWhite(boolean isMediaWhite) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setMediaWhite : " + isMediaWhite);
        }
        Message msg = workHandler.obtainMessage(12305);
        msg.obj = isMediaWhite;
        msg.sendToTarget();
    }

    /**
     * Returns the flag last applied by case 12305, which may trail a setMediaWhite that is still
     * queued.
     */
    public boolean getMediaWhite() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getIsMediaWhite : " + mediaWhite);
        }
        return mediaWhite;
    }

    public int getFileDuration(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getFileDuration : tag : " + viTag);
        }
        return manager.getPlayerDuration(viTag);

    }

    public float getCurrentProcess(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getCurrentProcess : tag : " + viTag);
        }
        return manager.getPlayerProgress(viTag);
    }

    /**
     * Returns ListLoop when the engine is a plain StreamManager.
     */
    public LoopMode getFilePlayMode(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getFilePlayMode tag=" + viTag);
        }
        if (manager instanceof StreamSession) {
            return ((StreamSession)manager).getPlayMode(viTag);
        }
        return LoopMode.ListLoop;
    }

    public boolean isSourceSeekable(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getSourceIsCanSeekable : tag : " + viTag);
        }
        return manager.isSourceActive(viTag);
    }

    /**
     * Calls the native getter once for the debug log and again for the return value.
     */
    public String getPrivateJson() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "av_get_private_json = " + Libavengine.av_get_private_json());
        }
        return Libavengine.av_get_private_json();
    }

    /**
     * Clamps the "level" extra to the range 0 to 5. A level of 0 turns debug off; any other level
     * turns it on and is passed to setLogLevel. For example, 9 becomes 5 with debug on, and a
     * missing extra gives 0.
     */
    private class DebugLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(debugAction)) {
                try {
                    int level = intent.getIntExtra("level", 0);
                    // The clamp keeps Logger2 and the engine within the 0 to 5 range that
                    // setDebugMode also uses for LOG_LEVEL.
                    if (level > 5) {
                        level = 5;
                    }
                    if (level < 0) {
                        level = 0;
                    }
                    LiveManager.setDebugMode(level != 0);
                    setLogLevel(level);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any headset plug broadcast resets the engine's main audio output buffer on the worker
     * thread. The null check covers a broadcast arriving before the engine exists.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                final int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0);
                getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (manager != null) {
                            manager.resetAudioBuffer();
                            if (isDebugEnabled()) {
                                Logger2.log(logTag, "resetMainAudioOutputBuf");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls detectHdmiStates every interval milliseconds until running becomes false. An
     * InterruptedException is printed and the loop checks running again, so interrupt alone does
     * not end it.
     */
    private class HdmiPollThread extends Thread {
        private boolean running = true;
        private long interval = 10000;

        public void setRunning(boolean running) {
            this.running = running;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        /**
         * Runs detection on the caller's thread, not on this thread.
         */
        public void pollNow() {
            detectHdmiStates();
        }

        /**
         * Detection runs before the first sleep, so starting the thread reports the current state
         * at once.
         */
        @Override
        public void run() {
            while (running) {
                detectHdmiStates();
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //---------------------------------- HDMI ----------------------------------------------------
    private class HdmiPlugReceiver extends BroadcastReceiver {
        /**
         * Handles the HDMI-in broadcast. Slot 0 or 1 updates that input's resolution string and
         * active flag from state == 1 and shows an in or out notice; other slots are ignored. A
         * flag change sends 12353 after 500 ms, which reports both flags together.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(hdmiAction)) {
                boolean isHDMI2ActiveRefresh = false;
                int state = intent.getIntExtra("state", 0);
                int slot = intent.getIntExtra("slot", 0);
                String resolutionStr = intent.getStringExtra("resolution");
                if (isDebugEnabled()) {
                    Logger2.log(logTag, "HDMIINPlugBroadcastReceiver slot=" + slot + ", state=" + state + ", resolutionStr=" + resolutionStr);
                }
                if (slot == 0) {
                    hdmi1Resolution = resolutionStr;
                    boolean isHDMI1ActiveTmp = state == 1;
                    // The same local flag records a change on either slot, so a change on HDMI 1
                    // also triggers the combined report.
                    isHDMI2ActiveRefresh = hdmi1Active != isHDMI1ActiveTmp;
                    hdmi1Active = isHDMI1ActiveTmp;
                    if (hdmi1Active) {
                        ListenerRegistry.getInstance().notifyDeviceText(appContext.getString(StringResourceIds.hdmi1_state_notify, appContext.getString(StringResourceIds.state_notify_in)));
                    } else {
                        ListenerRegistry.getInstance().notifyDeviceText(appContext.getString(StringResourceIds.hdmi1_state_notify, appContext.getString(StringResourceIds.state_notify_out)));
                    }
                }
                else if (slot == 1) {
                    hdmi2Resolution = resolutionStr;
                    boolean isHDMI2ActiveTmp = state == 1;
                    isHDMI2ActiveRefresh = hdmi2Active != isHDMI2ActiveTmp;
                    hdmi2Active = isHDMI2ActiveTmp;
                    if (hdmi2Active) {
                        ListenerRegistry.getInstance().notifyDeviceText(appContext.getString(StringResourceIds.hdmi2_state_notify, appContext.getString(StringResourceIds.state_notify_in)));
                    } else {
                        ListenerRegistry.getInstance().notifyDeviceText(appContext.getString(StringResourceIds.hdmi2_state_notify, appContext.getString(StringResourceIds.state_notify_out)));
                    }
                }

                // Removing pending copies restarts the 500 ms delay, so several plug events within
                // it give one report.
                if (isHDMI2ActiveRefresh) {
                    workHandler.removeMessages(12353);
                    workHandler.sendEmptyMessageDelayed(12353, 500);
                }
            }
        }
    }

    /**
     * Registers only once. The first registration runs detectHdmiStates at once, so listeners
     * learn the current state without waiting for a plug event.
     */
    private void registerHdmiReceiver() {
        if (hdmiReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(hdmiAction);
            hdmiReceiver = new HdmiPlugReceiver();
            appContext.registerReceiver(hdmiReceiver, intentFilter);
            detectHdmiStates();
        }
    }

    private void unregisterHdmiReceiver() {
        if (hdmiReceiver != null) {
            appContext.unregisterReceiver(hdmiReceiver);
            hdmiReceiver = null;
        }
    }

    //------------------------------ HEADSET ----------------------------------------------------------
    private void registerHeadsetReceiver() {
        // Skipped entirely when the sound card node exists, and unregisterHeadsetReceiver then has
        // nothing to remove.
        if (hasSoundCardNode())
            return;

        if (headsetReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            headsetReceiver = new HeadsetPlugReceiver();
            appContext.registerReceiver(headsetReceiver, intentFilter);
        }
    }

    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    /**
     * Covers n8 and n8plus, while isN8 covers only n8. scanUsbDevices uses isN8.
     */
    @Deprecated
    public static boolean isN8Family() {
        boolean isN8 = false;
        if (deviceModel == DeviceModel.n8 || deviceModel == DeviceModel.n8plus) {
                isN8 = true;
        }
        return isN8;
    }

    public static boolean isN8() {
        boolean isN8 = false;
        if (deviceModel == DeviceModel.n8) {
            isN8 = true;
        }
        return isN8;
    }

    //------------------------------------- DEBUG ----------------------------------------------------------
    private void registerDebugReceiver() {
        // Registered once from initManager and never unregistered in this class, so debug
        // broadcasts stay active for the instance's lifetime.
        if (debugReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(debugAction);
            debugReceiver = new DebugLevelReceiver();
            appContext.registerReceiver(debugReceiver, intentFilter);
        }
    }

    /**
     * Writes the keys that case 12309 reads. The audio key is written only for a non-null list,
     * which selects changePlayMode or transitionToStreams over the video-only calls.
     */
    public void sendPlayMode(MosaicType playMode, ArrayList<String> videoSourceList, ArrayList<String> audioSourceList, boolean isResetVideoMode, boolean isShowPngs) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPlayMode playMode : " + (playMode == null ? "null" : playMode.name()) + "  sourceList size : " + videoSourceList.size() + " video : " + Arrays.toString(videoSourceList.toArray()) + "  audio : " + Arrays.toString(audioSourceList.toArray()) + ", isResetVideoMode=" + isResetVideoMode);
        }
        Message msg = workHandler.obtainMessage(12309);
        Bundle bundle = new Bundle();
        if (playMode != null) {
            bundle.putString("playMode", playMode.name());
        }
        if (videoSourceList != null) {
            bundle.putStringArrayList("videoSourceTagList", videoSourceList);
        }
        if (audioSourceList != null) {
            bundle.putStringArrayList("audioSourceTagList", audioSourceList);
        }
        bundle.putBoolean("isResetVideoMode", isResetVideoMode);
        bundle.putBoolean("isShowPngs", isShowPngs);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Never writes the audio key, so case 12309 takes the startStreams or updateMainStreams branch
     * depending on isShowPngs.
     */
    public void sendPlayModeNoAudio(MosaicType playMode, ArrayList<String> videoSourceList, boolean isResetVideoMode, boolean isShowPngs) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setPlayMode playMode : " + (playMode == null ? "null" : playMode.name()) + "  sourceList size : " + videoSourceList.size() + "  " + Arrays.toString(videoSourceList.toArray()) + ", isResetVideoMode=" + isResetVideoMode);
        }
        Message msg = workHandler.obtainMessage(12309);
        Bundle bundle = new Bundle();
        if (playMode != null) {
            bundle.putString("playMode", playMode.name());
        }
        if (videoSourceList != null) {
            bundle.putStringArrayList("videoSourceTagList", videoSourceList);
        }
        bundle.putBoolean("isResetVideoMode", isResetVideoMode);
        bundle.putBoolean("isShowPngs", isShowPngs);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * The session controller start is queued on the worker while HDMI monitoring is armed at once
     * at a 2000 ms poll interval.
     */
    public void requestRemoteRestart() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.startSessionController();
            }
        });
        schedulePoll(2000);
    }

    public void setLocalAudioEnable(boolean isEnable) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setLocalAuidoEnable enable=" + isEnable);
        }
        manager.setDisplayActive(isEnable);
    }

    public void stopRtsp() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "stopRtspService ");
        }
        workHandler.sendEmptyMessage(12322);
    }

    public void setSourceFilter(String tag, CameraSettings filter) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSourceFilter tag=" + tag + ", " + filter.toString());
        }
        if (manager instanceof StreamSession) {
            ((StreamSession)manager).forwardStatus(tag, filter);
        }
    }

    public CameraSettings getSourceFilter(String tag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getSourceFilter tag=" + tag);
        }
        if (manager instanceof StreamSession) {
            return ((StreamSession)manager).getSourceStats(tag);
        }
        return new CameraSettings();
    }

    public String getServerUrl() {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getSipServiceUrl url : " + manager.getServerUrl());
        }
        return manager.getServerUrl();
    }

    public String getMediaSessionId() {
        return manager.getRtspPlayUrl();
    }

    public void setSpeedTimes(String viTag, float gain) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "setSpeedTimes tag=" + viTag + ", speed=" + gain);
        }
        Message msg = workHandler.obtainMessage(12331);
        Bundle bundle = new Bundle();
        bundle.putString("tag", viTag);
        bundle.putFloat("speedTime", gain);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public float getSpeedTimes(String viTag) {
        float speed = manager.getZoomLevel(viTag);
        if (isDebugEnabled()) {
            Logger2.log(logTag, "getSpeedTimes tag=" + viTag + ", speed=" + speed);
        }
        return speed;
    }

    /**
     * Debounces by 300 ms and removes every pending 12330 regardless of tag, so restarting two
     * sources within that window restarts only the second.
     */
    public void restartVideoSource(String viTag) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "restartVideoSource tag : " + viTag);
        }
        workHandler.removeMessages(12330);
        Message msg = workHandler.obtainMessage(12330);
        msg.obj = viTag;
        workHandler.sendMessageDelayed(msg, 300);
    }

    public void startVideoRecord(String fileDir) {
        if (isDebugEnabled()) {
            Logger2.log(logTag, "startRecordScreenFile fileDir : " + fileDir);
        }
        manager.startVideoRecord(fileDir);
    }

    /**
     * Process-wide switches. Feature A gates the input and display resize in applyRecordConfig, C
     * opens camera slot 2 and D slots 3 and 4 in this class's USB code, and B, E, G, H and the
     * ratio are set from preferences by applyRecordConfig. B and E start true, the ratio starts as
     * Crop, and the rest start false. The protected setters can be called from this package or
     * from subclasses.
     */
    public static class FeatureFlags {
        private static boolean featureA;
        private static boolean featureB = true;
        private static boolean featureC;
        private static boolean featureD;
        private static boolean featureE = true;
        private static AspectRatioMode featureRatio = AspectRatioMode.Crop;
        private static boolean featureG = false;
        private static boolean featureH = false;

        public static AspectRatioMode getFeatureRatio() {
            return featureRatio;
        }

        public static boolean isFeatureE() {
            return featureE;
        }

        public static boolean isFeatureG() {
            return featureG;
        }

        public static boolean isFeatureH() {
            return featureH;
        }

        public static boolean isFeatureB() {
            return featureB;
        }

        public static boolean isFeatureA() {
            return featureA;
        }

        public static boolean isFeatureC() {
            return featureC;
        }

        public static boolean isFeatureD() {
            return featureD;
        }

        protected static void setFeatureRatio(AspectRatioMode val) {
            featureRatio = val;
        }

        public static void setFeatureE(boolean featureE) {
            FeatureFlags.featureE = featureE;
        }

        protected static void setFeatureG(boolean featureG) {
            FeatureFlags.featureG = featureG;
        }

        protected static void setFeatureH(boolean featureH) {
            FeatureFlags.featureH = featureH;
        }

        protected static void setFeatureB(boolean featureB) {
            FeatureFlags.featureB = featureB;
        }

        protected static void setFeatureA(boolean val) {
            featureA = val;
        }

        public static void setFeatureC(boolean val) {
            featureC = val;
        }

        public static void setFeatureD(boolean val) {
            featureD = val;
        }
    }

    /**
     * Models that the TRTC conference runs at Fluent resolution only (640x360, 800 kbps) and that
     * play the remote audio themselves (ConferenceRoom). Inferred: the si200 TRTC box, the one
     * TRTC model, which SessionConfig already runs at 15 fps.
     */
    public static boolean isFluentOnlyDevice() {
        return isSi200Trtc();
    }

    /** Changes the local source sent into the running conference (the session's conference renderer switches to this tag). */
    public void switchConferenceSource(String sourceTag) {
        if (isDebugEnabled()) Logger2.log(logTag, "switchConferenceSource sourceTag=" + sourceTag);
        if (manager instanceof StreamSession) ((StreamSession) manager).removePreview(sourceTag);
    }

    /** Scans the attached USB devices again and asks permission for each (InfoDeviceActivity's USB items). */
    public void rescanUsbDevices() {
        // Queues the scan on USBMonitor's async handler instead of running it inline. Nothing
        // happens when that handler is null.
        notifyDeviceChanged();
    }
}
