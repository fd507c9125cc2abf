package app.stream2;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Message;
import app.base.LiveManager;
import media.capture.CallManager;
import app.camera.BaseCapture;
import app.camera.Camera2Source;
import app.camera.CameraCapturer2;
import app.camera.FileAudioSource;
import app.camera.PhoneAudioCapture2;
import app.camera.PlayerSession;
import app.camera.ScreenCapturer;
import app.camera.StreamPlayer;
import com.sn.stream.media.CB;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;

import handler.Callback;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import camera.publish.BaseStreamCallback;
import camera.publish.RtmpPublisher;
import camera.publish.RtpGroupSender;
import camera.publish.RtspPublisher;
import camera.publish.StreamController;
import camera.publish.StreamPublisher;
import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.media.FileUtils2;
import applog.Logger2;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VIDEO_CODEC_TYPE;

/**
 * 传输逻辑管理器
 * <p>
 * 主要功能是管理并发传输的逻辑
 */
public class StreamManager implements CaptureListener, Callback, VideoViewListener {
    private static final String TAG;
    protected Object lock = new Object();
    private MosaicType currentLayout = null;
    private boolean started = false; //已开启预览
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int lastPortId2 = -1;

    private int mosaicId = -1;
    private int videoPortId = -1;
    private int audioPortId = -1;

    private ArrayList<Integer> mixerPortIds = new ArrayList<>();
    private ArrayList<String> pendingNames = new ArrayList<>();
    private MosaicType layout;
    private MosaicType displayLayout = null;
    private boolean autoRetry = true;
    private ArrayList<String> excludedTags = null;
    private ArrayList<String> activeNames = null;

    private boolean overlayShown = false;

    private boolean capacityAlarmArmed = true;

    private OverlayItem pendingRecord = null;
    private int changeCount = 0;
    private SelectableItem backgroundImage = null;

    private boolean muted = false;

    private Map<String, SourceRecord> endpointsByName = new HashMap<>();

    //预览源控制
    private static List<BaseCapture> activeSources;
    private static List<BaseCapture> activePorts;
    private static List<BaseStreamCallback> outputSessions;

    private Object outputLock = new Object();
    private RtspPublisher activeScreenSession = null;
    private List<RtpGroupSender> rtpSenders = new ArrayList<>();
    //编码配置
    protected EncoderConfig config;
    //编解码模块
    protected AVSession avSession;
    private StreamTarget activeTask = null;
    private ArrayList<TransportRecord> transportRecords = new ArrayList<>();

    private StatusReceiver networkReceiver;

    protected MainVideoRenderer videoRenderer;
    protected MainAudioRenderer audioRenderer;
    private CallManager cameraMonitor;

    private List<BaseStreamCallback> activePublishers = new ArrayList<>(); //正在发布。
    //录像
    protected ConnectionOptions recorder;
    private CB boxState = null; //录像状态回调
    private boolean audioActive = false;
    //屏幕录制
    private MediaProjection mediaProjection = null;
    private ScreenCapturer screenCapture = null;
    private static PhoneAudioCapture2 audioInputCapture;
    private int lastPortId = -1;
    private int audioOutputPortId = -1;
    private int audioPortA = -1;
    private int audioPortB = -1;
    private int encodeState = -1;
    private String cacheDir = null;
    private boolean audioEnabled = false;
    private PreviewController activeSource = null;
    protected Context context;

    public void stopPreview() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview");
        }
        // Repeated calls are no-ops. started is cleared first so the teardown below runs once.
        if (!started) return;
        started = false;

        pauseOverlay();
        endpointsByName.clear();
        stopMixing();

        releaseRecorder();
        notifyListChanged(new ArrayList<>(), new ArrayList<>());
        autoRetry = true;
        mixerPortIds.clear();
        stopRecorder();
        releaseOutputs();
        stopDelayPublish();

        stopEncoder();
        if (activeSource != null) {
            activeSource.stop();
            activeSource = null;
        }
        currentLayout = null;
        releaseAllOverlays();
        removeLogoOverlay();


        // Both capture lists are released and emptied under lock, so tag lookups that also lock
        // never see a half-released source.
        synchronized (lock) {
            for (BaseCapture capture : activePorts) {
                releaseCapture(capture);
            }
            activePorts.clear();

            for (BaseCapture capture : activeSources) {
                releaseCapture(capture);
            }
            activeSources.clear();
        }
        // The render port is detached and stopped before it is deleted. The Java renderer is
        // released only when that native render existed.
        if (lastPortId2 != -1) {
            avSession.VideoRenderDettach(lastPortId2);
            avSession.VideoRenderStop(lastPortId2);
            avSession.VideoRenderDelete(lastPortId2);
            lastPortId2 = -1;
            if (videoRenderer != null) {
                videoRenderer.release();
                videoRenderer = null;
            }
        }
        if (audioRenderer != null) {
            audioRenderer.release();
            audioRenderer = null;
        }
        // The mosaic and the mixer ports are removed before their mixers are deleted. Each id is
        // reset to -1 so a second teardown skips it.
        if (mosaicId != -1) {
            avSession.VideoMixerMosaicDelete(videoMixerId, mosaicId);
            mosaicId = -1;
        }
        //删除视频镜类总混的端口和视频混音器
        if (videoMixerId != -1) {
            if (videoPortId != -1) {
                avSession.VideoMixerPortDettach(videoMixerId, videoPortId);
                avSession.VideoMixerPortDelete(videoMixerId, videoPortId);
                videoPortId = -1;
            }
            avSession.VideoMixerDelete(videoMixerId);
            videoMixerId = -1;
        }
        if (audioMixerId != -1) {
            if (audioPortId != -1) {
                avSession.AudioMixerPortDettach(audioMixerId, audioPortId);
                avSession.AudioMixerPortDelete(audioMixerId, audioPortId);
                audioPortId = -1;
            }
            avSession.AudioMixerDelete(audioMixerId);
            audioMixerId = -1;
        }
        // This runs only after every mixer, render and port created on avSession has been deleted
        // above.
        avSession.AVMemReset();
        //释放cache内容
        clearCache();
        // The capacity alarm is re-armed for the next preview session.
        capacityAlarmArmed = true;
        mediaProjection = null;
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview end");
        }
        ListenerRegistry.getInstance().notifyFinish();
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isStreaming() {
        // Any live output counts: sessions, an MLP task, a recorder, a screen session, publishers
        // or active audio. Only when none exists does the preview controller's capture state
        // decide.
        boolean result = !outputSessions.isEmpty() || activeTask != null || recorder != null || activeScreenSession != null || !activePublishers.isEmpty() || audioActive;
        if (!result && activeSource != null) {
            result = activeSource.isCapturing();
        }
        return result;
    }

    public void setSourceRunning(String tag, boolean isplay) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            // Only the first source whose tag matches is touched.
            for (BaseCapture capture : activeSources) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    {
                        if (isplay)
                            capture.isCapturing();
                        else
                            capture.startCapture();
                        break;
                    }
                }
            }
        }
    }

    public void setPublishUrl(String s) {
        if (s == null) {
            return;
        }
        // Overlay config and decoder for the URL are removed under outputLock, the lock guarding
        // output state. A URL starting with "MLP", in any case, also hangs up all calls.
        synchronized (outputLock) {
            removeOverlayConfig(s);
            removeDecoder(s);
        }
        if (s.toUpperCase().startsWith("MLP")) {
            cameraMonitor.hangupAllCalls();
        }
        updateAudioMute();

    }


    @Override
    public void handleMessage(Message message) {
        // For message 1537, the active task is republished only when no output session remains.
        // setPublishUrl first clears the old state for its URL.
        if (message.what == 1537 && activeTask != null) {
            if (!hasOutputs()) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "restart mlp publish.");
                }
                StreamTarget target = activeTask;
                setPublishUrl(target.getUrl());
                publish(target);
            }
        }
    }

    public CameraCapturer2.CameraControl getCameraConfig() {
        synchronized (lock) {
            // This returns the first Camera source that is a CameraCapturer2 or Camera2Source.
            // Other capture classes of type Camera are skipped, and the result is null when none
            // matches.
            for (BaseCapture camera : activeSources) {
                if (camera.getDevice() == InputType.Camera) {
                    if (camera instanceof CameraCapturer2) {
                        return ((CameraCapturer2) camera).getController();
                    } else if (camera instanceof Camera2Source) {
                        return ((Camera2Source) camera).getController();
                    }
                }
            }
            return null;
        }
    }

    public boolean hasOutputs() {
        return outputSessions != null && outputSessions.size() > 0;
    }

    public void setLayout(MosaicType type, ArrayList<String> names, ArrayList<String> ids, boolean create) {
        setLayoutWithOptions(type, names, ids, create, true);
    }

    public void stopRecorder() {
        if (recorder == null) {
            return;
        }
        // getBufferSize() is the native recorder id, and -1 means no native recorder was created.
        // The callback is cleared before RecorderDelete so no status arrives for a deleted
        // recorder.
        if (recorder.getBufferSize() != -1) {
            avSession.RecorderStop(recorder.getBufferSize());
            avSession.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            avSession.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            avSession.RecorderSetCallback(recorder.getBufferSize(), null);
            boxState.setCallback(null);
            boxState = null;
            avSession.RecorderDelete(recorder.getBufferSize());
            // The media scan runs only for enabled recordings that have a file path.
            if (recorder.isEnabled()) {
                if (recorder.getAddress() != null) {
                    File file = new File(recorder.getAddress());
                    FileUtils2.scanMedia(context, file);
                }
            }
            recorder = null;
            ListenerRegistry.getInstance().notifyStatus(false, null);
        }
        updateAudioMute();
    }

    public void setLayoutWithOptions(MosaicType type, ArrayList<String> names, ArrayList<String> ids, boolean create, boolean useTransition) {
        if (names == null) {
            return;
        }
        // These fields keep the caller's values, including a null type. Only the local type falls
        // back to mosaic1x1.
        layout = type;
        excludedTags = names;
        activeNames = ids;
        if (type == null) {
            type = MosaicType.mosaic1x1;
        }
        pendingNames.clear();
        pendingNames.addAll(names);
        ArrayList<BaseCapture> bases = getBaseCaptures(names);
        initMixerAndRenderer(type);
        List<SourceRecord> active = detachAndCollectSources(ids);
        notifyListChanged(toSlotInfos(bases), active);
        MosaicType layoutAdded = type;
        // PIP1 is composed as mosaic1c1A. applyMosaic1c1A runs only when entering PIP1 from
        // another layout, and overlayShown tracks that.
        if (type == MosaicType.mosaicPIP1) {
            if (!overlayShown) {
                applyMosaic1c1A();
            }
            layoutAdded = MosaicType.mosaic1c1A;
            overlayShown = true;
        } else {
            overlayShown = false;
        }
        //转成预览时的页面展示。
        if (type == MosaicType.mosaic1p1B) {
            applyMosaicCrossTwo();
            layoutAdded = MosaicType.mosaicCrossCustom;
            type = layoutAdded;
        } else if (type == MosaicType.mosaic1p1A) {
            applyCrossCustomLayout();
            layoutAdded = MosaicType.mosaicCrossCustom;
            type = layoutAdded;
        } else if (type == MosaicType.mosaic1p3A) {
            applyMosaicCrossThree();
            layoutAdded = MosaicType.mosaicCrossCustom;
            type = layoutAdded;
        }
        if (create) {
            EncoderConfig.TransitionType tran = config.getTransitionType();
            // The default transition is one-shot. It replaces the configured type for this call
            // only and is cleared, so the next call falls back to getTransitionType().
            if (config.getDefaultTransition() != null) {
                tran = config.getDefaultTransition();
                config.setDefaultTransition(null);
            }
            // 默认无动画
            if (autoRetry) {
                tran = EncoderConfig.TransitionType.None;
            } else {
                // On a later call, re-selecting the layout already on display skips the animation.
                // The exceptions are mosaic1x1, mosaic1c1A, mosaic1c2A and mosaicCustom, which
                // keep the configured transition even when unchanged.
                if (displayLayout != MosaicType.mosaic1x1 && displayLayout == layoutAdded && displayLayout != MosaicType.mosaic1c1A && displayLayout != MosaicType.mosaic1c2A && displayLayout != MosaicType.mosaicCustom) {
                    tran = EncoderConfig.TransitionType.None;
                }
            }
            //有录制源则默认无动画
            if (containsRecordSource(bases)) {
                //有录像设备
                tran = EncoderConfig.TransitionType.None;
            }
            // displayLayout is recorded before the useTransition override. A call made without
            // animation still counts as the shown layout for the same-layout check above.
            this.displayLayout = layoutAdded;
            if (!useTransition) {
                tran = EncoderConfig.TransitionType.None;
            }
            //随机模式获取一个新的随机值作为转场
            if (tran == EncoderConfig.TransitionType.Random) {
                // Random is resolved to a concrete transition here. nextInt(values().length - 2) +
                // 2 yields an id from 2 to values().length - 1, so ids 0 and 1 are never drawn.
                // With 8 transition values, nextInt(6) + 2 gives 2..7.
                int random_numbers = new Random().nextInt(EncoderConfig.TransitionType.values().length - 2) + 2;
                tran = EncoderConfig.TransitionType.fromId(random_numbers);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "rendomIndex : " + random_numbers + "  transitionType : " + tran.name());
                }
            }
            // 设置转场
            avSession.VideoMixerMosaicSetCompositionType(videoMixerId, mosaicId, Mosaic_Type.swigToEnum(layoutAdded.getValue()).swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), tran.getNativeValue(), config.getTransitionDuration(tran));
            // Only the first composition after stopPreview runs without animation. stopPreview
            // sets autoRetry back to true.
            autoRetry = false;
            for (int i = 0; i < bases.size(); i++) {
                BaseCapture base = bases.get(i);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, " Mosaic source " + i + " type : " + base.getDevice().name());
                }

                // Capture is restarted only while preview is on.
                if (started) {
                    base.startCapture();
                }
                AspectRatioMode mode = null;
                // In the 1r31 layouts only the second source (i == 1) is cropped. The others use
                // the default aspect mode.
                if ((type == MosaicType.mosaic1r31 || type == MosaicType.mosaic1r31A) && i == 1) {
                    mode = AspectRatioMode.Crop;
                }
                int port = attachCaptureToMixer(base, false, mode);
                // A port of -1 means the source could not be attached. It is then not added to the
                // mosaic, not stored in mixerPortIds and gets no host id.
                if (port != -1) {
                    avSession.VideoMixerMosaicAddPort(videoMixerId, mosaicId, port);
                    mixerPortIds.add(port);
                    base.setHostId(port);
                    // Every attached port joins the mosaic, but only the first N sources get a
                    // slot, and N depends on the layout. For example, 2x2 fills slots 0..3 and a
                    // fifth source stays unslotted. In mosaicPIP3 the second source goes to slot
                    // 3, not slot 1. Unlisted layouts put every source into slot 0.
                    switch (type) {
                        case mosaic1x1:
                            if (i == 0) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 0, port);
                            }
                            break;
                        case mosaicPIP1:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaicPIP3:
                            if (i == 0) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 0, port);
                            }
                            if (i == 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 3, port);
                            }
                            break;
                        case mosaic2x2:
                            if (i <= 3) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1p2:
                        case mosaic1p2A:
                            if (i <= 2) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1p1:
                        case mosaic1p1A:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1r31:
                        case mosaic1r31A:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1c1A:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1c2A:
                            if (i <= 2) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaicCustom:
                            if (i <= 3) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaicCrossCustom:
                            if (i <= 3) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        default:
                            avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 0, port);
                            break;
                    }
                }
            }
        }
        // This stores the layout actually composed, e.g. mosaicCrossCustom for mosaic1p1A.
        currentLayout = type;
        if (muted) {
            releaseUnusedFileCaptures(names);
        }
        // New sources are merged by tag. A tag already present is not added twice, and sources
        // missing from names stay in the list.
        synchronized (lock) {
            if (activeSources.isEmpty()) {
                activeSources.addAll(bases);
            } else {
                for (BaseCapture capture : bases) {

                    int j;
                    for (j = 0; j < activeSources.size(); j++) {
                        if (activeSources.get(j).getDeviceInfo().getTag().equals(capture.getDeviceInfo().getTag())) {
                            break;
                        }
                    }
                    if (j >= activeSources.size()) {
                        activeSources.add(capture);
                    }
                }
            }
        }
    }

    public void stopPreviewController() {
        if (activeSource != null) {
            activeSource.stop();
        }
    }

    public String getPreviewUrl() {
        // The first PlayerSession or FileAudioSource among the ports wins. This list is read
        // without lock.
        for (BaseCapture capture : activePorts) {
            if (capture instanceof PlayerSession) {
                return ((PlayerSession) capture).getCurrentFilePath();
            } else if (capture instanceof FileAudioSource) {
                return ((FileAudioSource) capture).getFilePath();
            }
        }
        return null;
    }


    public void setLayoutFromNames(MosaicType type, ArrayList<String> names, boolean create) {
        if (names == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        synchronized (lock) {
            // ids follow the order of activeSources, not of names. Sources without an id are left
            // out, so ids can be shorter than names.
            for (BaseCapture source : activeSources) {
                if (names.contains(source.getDeviceInfo().getTag())) {
                    StreamSession target = source.getDeviceInfo().getId();
                    {
                        if (target != null && target.getId() != null) {
                            ids.add(target.getId());
                        }
                    }
                }
            }
        }
        setLayout(type, names, ids, create);
    }

    public void stopEncoder() {
        if (activeScreenSession != null) {
            activeScreenSession.stopPublish();
            detachSession(activeScreenSession);
            activeScreenSession.release();
            activeScreenSession = null;
        }
        updateAudioMute();
        ListenerRegistry.getInstance().notifyReset();
    }

    public MosaicType getCurrentLayout() {
        return currentLayout;
    }



    public void notifyInitLiveSuccess() {
        // Ready fires only on the call that brings the counter to exactly 0. Extra calls drive it
        // negative and never fire again.
        changeCount--;
        if (changeCount == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "notifyInitLiveSuccess");
            }
            ListenerRegistry.getInstance().notifyReady();
        }
    }

    public void setVideoBitrate(int bitrateKbps) {
        updateEncoderSettings(bitrateKbps, true);
    }

    public void stopOutputs() {
        // This acts only once per enable. audioEnabled is cleared before teardown so nested calls
        // return at once.
        if (!audioEnabled) {
            return;
        }
        audioEnabled = false;
        for (StreamController publisher : activePublishers) {
            if (publisher instanceof RtmpPublisher) {
                RtmpPublisher rtmpPublisher = (RtmpPublisher) publisher;
                int portId = rtmpPublisher.getSessionId();
                // A publisher whose native id is -1 is not stopped or released, yet the list is
                // still cleared below.
                if (portId != -1) {
                    rtmpPublisher.stopPublish();
                    avSession.RtmpSessionDettach(rtmpPublisher.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.RtmpSessionDettach(rtmpPublisher.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    avSession.RtmpSessionDelete(rtmpPublisher.getSessionId());
                    publisher.release();
                }
            } else if (publisher instanceof StreamPublisher) {
                StreamPublisher mlpPublisher = (StreamPublisher) publisher;
                int endpointId = mlpPublisher.getEndpointId();
                if (endpointId != -1) {
                    mlpPublisher.stopPublish();
                    avSession.MLPClientEndpointDettach(mlpPublisher.getEndpointId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.MLPClientEndpointDettach(mlpPublisher.getEndpointId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    publisher.release();
                }
            }
        }
        cameraMonitor.hangupAllCalls();
        activeTask = null;
        activePublishers.clear();

        ScreenCapturer screen = null;
        for (BaseCapture capture : activeSources) {
            if (capture instanceof ScreenCapturer) {
                screen = (ScreenCapturer) capture;
                break;
            }
        }
        // The screen capturer is stopped and released only when it is no longer a preview source.
        // Otherwise it stays running and only the reference is dropped. The microphone capture
        // below follows the same rule with activePorts.
        if (screen == null) {
            if (screenCapture != null) {
                screenCapture.stopCapture();
                screenCapture.release();
                screenCapture = null;
                mediaProjection = null;
            }
        } else {
            screenCapture = null;
        }
        // The microphone port is detached from audioOutputPortId before that mixer is deleted
        // further down.
        if (audioInputCapture != null && audioInputCapture.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioOutputPortId, audioInputCapture.getSourceId());
            avSession.AudioMixerPortDelete(audioOutputPortId, audioInputCapture.getSourceId());
            audioInputCapture.setSourceId(-1);
        }
        PhoneAudioCapture2 inputCapture = null;
        for (BaseCapture capture : activePorts) {

            if (capture instanceof PhoneAudioCapture2) {
                inputCapture = (PhoneAudioCapture2) capture;
                break;
            }
        }
        if (inputCapture == null) {
            if (audioInputCapture != null) {
                audioInputCapture.stopCapture();
                audioInputCapture.release();
                audioInputCapture = null;
            }
        } else {
            audioInputCapture = null;
        }

        // The mosaic on lastPortId is deleted before the mixer itself.
        if (audioPortA != -1) {
            avSession.VideoMixerMosaicDelete(lastPortId, audioPortA);
            audioPortA = -1;
        }
        if (lastPortId != -1) {
            if (audioPortB != -1) {
                avSession.VideoMixerPortDettach(lastPortId, audioPortB);
                avSession.VideoMixerPortDelete(lastPortId, audioPortB);
                audioPortB = -1;
            }
            avSession.VideoMixerDelete(lastPortId);
            lastPortId = -1;
        }
        //音频混音端口
        if (audioOutputPortId != -1) {
            if (encodeState != -1) {
                avSession.AudioMixerPortDettach(audioOutputPortId, encodeState);
                avSession.AudioMixerPortDelete(audioOutputPortId, encodeState);
                encodeState = -1;
            }
            avSession.AudioMixerDelete(audioOutputPortId);
            audioOutputPortId = -1;
        }
    }

    public String getSourceUrl(String tag) {
        synchronized (lock) {
            for (BaseCapture source : activeSources) {

                // A null tag matches any source. Preview sources are searched before ports.
                if (tag == null || source.getDeviceInfo().getTag().equals(tag)) {
                    if (source instanceof StreamPlayer) {
                        return ((StreamPlayer) source).getFilePath();
                    }
                }
            }
            for (BaseCapture source : activePorts) {
                if (tag == null || source.getDeviceInfo().getTag().equals(tag)) {
                    if (source instanceof StreamPlayer) {
                        return ((StreamPlayer) source).getFilePath();
                    }
                }
            }
            return null;
        }
    }

    public void updateEncoderSettings(int bitrate, boolean force) {
        // A bitrate of 0 or less, or force == false, keeps the configured bitrate and just
        // re-applies it.
        if (force && bitrate > 0) {
            config.setBitrate(bitrate);
        }

        //修改所有匹配的码率和宽
        if (videoMixerId != -1 && videoPortId != -1) {
            if (config.isTwoPass()) {
                avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin(), 90);
            } else {
                avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin());
            }
            //设置视频渲染
            if (videoRenderer != null) {
                avSession.VideoMixerPortSetVideoRender(videoMixerId, videoPortId, videoRenderer);
            }
            if (rtpSenders != null && !rtpSenders.isEmpty()) {
                // An exception from one RTP sender stops the update for the senders after it.
                try {
                    for (RtpGroupSender rtpSender : rtpSenders) {
                        rtpSender.updateBitrate(config.getBitrateKb());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
