package app.mixer;

import android.media.projection.MediaProjection;
import android.os.Message;
import app.base.LiveManager;
import media.capture.CallManager;
import app.camera.BaseCapture;
import app.camera.Camera2Source;
import app.camera.CameraCapturer2;
import app.camera.PhoneAudioCapture2;
import app.camera.ScreenCapturer;
import app.camera.UvcCaptureSource;
import app.capture.AudioCapture;
import capture.AudioSourceCapture;
import app.capture.CameraCapture;
import app.capture.EncodeCapture;
import app.capture.EncodeCaptureRecord;
import capture.SecondaryAudioCapture;
import app.capture.VideoCapture;
import codec.AudioCodec;
import com.sn.stream.media.CB;
import com.sn.stream.renderer.MainAudioRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;

import app.stream.ClipItem;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import net.DnsResolver;

import org.almenex.api.MEDIA_TYPE;

import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;

import app.render.ChromaKeyRenderer;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.LegacySurfaceManager;
import app.render.RenderManager;
import app.render.SubSourceBoxCache;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;

import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.stream2.RtmpServerManager;
import app.stream2.StreamManager;

import app.audio.type.InputType;
import app.audio.type.MosaicType;

import util.FileUtils2;
import applog.Logger2;

public class StreamSession extends StreamManager implements MixerCallback {
    private static final String TAG;
    private static List<BaseCapture> activeSources3;
    private static List<BaseCapture> pendingSources;
    private static List<BaseStreamCallback> activeSessions;
    private static DnsResolver bridge;
    private static PhoneAudioCapture2 audioCapture;
    private static List<BaseCapture> baseCaptures;
    private static List<BaseCapture> auxStreams;
    private static ArrayList<OverlayItem> overlays;
    private static boolean audioMixing;
    private static boolean debugEnabled;
    private CallManager channelManager;
    private VideoCapture audioSink;
    private AudioSourceCapture audioSource;
    private EncodeCaptureRecord engine;
    private ConferenceManager recordManager;
    private ConferenceRoom audioCallback;
    private MosaicType baseSource;
    protected MainAudioRenderer audioRenderer6;
    private Map<String, SourceRecord> mChannelMap = new HashMap<>();
    private MosaicType currentLayout2 = null;
    private Object sourceLock = new Object();
    private Object listLock = new Object();
    private boolean running = false;
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int mOutputPortId = -1;
    private int mosaicId2 = -1;
    private int mSubmixPortId = -1;
    private int audioMixerPortId = -1;
    private MosaicType activeSource2 = null;
    private String cachePath = null;
    private GlRenderThread backgroundRenderer = null;
    private RenderManager audioController = null;
    private ArrayList<Integer> sourceIds = new ArrayList<>();
    private ArrayList<String> bgFilePaths = new ArrayList<>();
    private MosaicType fallbackConfig = null;
    private boolean audioEnabled2 = true;
    private ArrayList<String> activeStreamNames = null;
    private ArrayList<String> audioTagList = null;
    private SourceRequest pendingConfig = null;
    private boolean isPublishing = false;
    private boolean flag = false;
    private boolean busy2 = false;
    private boolean enabled = true;
    private CB callbackHolder = null;
    private boolean bypassMute = false;
    private RtspPublisher currentInfo = null;
    private StreamTarget currentSource = null;
    private boolean isScreenCapturing = false;
    private MediaProjection mediaProjection2 = null;
    private String cacheRoot = null;
    private List<BaseStreamCallback> extraRequests = new ArrayList<>();
    private ScreenCapturer mTimeoutInfo = null;
    private int audioMixerId2 = -1;
    private int audioMixerPort = -1;
    private RtmpServerManager mSessionConfig = null;
    CameraMediaRecorderPublish mediaRecorderPublish = null;
    private MosaicType lastLayout = null;
    private int audioMixerHandle = -1;
    private int audioPortHandle = -1;
    private GlRenderThread2 compositor = null;
    private SurfaceManager deviceListener = null;
    private VideoRenderThread coverListener = null;
    private LegacySurfaceManager audioMixerHandle2 = null;
    private CameraCapture localView = null;
    private SecondaryAudioCapture audioSourceBase = null;
    private String lastLogoId = null;
    private boolean captureActive = false;
    private boolean firstLayout = true;
    private MosaicType lastLayoutSet = null;
    private ArrayList<ClipItem> faceSources = new ArrayList<>();
    private ArrayList<ChannelState> mChannelStates = new ArrayList<>();

    /**
     * One entry per source tag, shared by up to three outputs: an RTMP session (audio), a
     * recording (binding) and a live session (audioProcessor). Each remove method clears only its
     * own output, and drops the entry from mChannelStates only when the other two are already
     * null.
     */
    public class ChannelState {
        public SourceRecord info;
        public RtmpPublisher audio;
        public ConnectionOptions binding;
        private EncodeCapture cameraCapture;
        private AudioCapture audioCapture;
        private CB callback;
        private AudioCodec audioProcessor;
        private RecordConfig channelSession;
        public boolean closed = false;
    }

    /**
     * Layout change held for the 1539 message; enabled carries the resetVideoMode argument.
     */
    public class SourceRequest {
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;

        public SourceRequest(MosaicType layout, ArrayList<String> names, ArrayList<String> audioTags, boolean resetVideoMode) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = resetVideoMode;
        }
    }

    @Override
    public void stopPreview() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview");
        }
        // Repeated calls return here, so the teardown below runs once per running preview.
        if (!this.running) {
            return;
        }
        this.running = false;
        this.lastLogoId = null;
        // Cleared so that the finish notification near the end of this method fires exactly once,
        // even if a 1538 message already set it.
        this.flag = false;
        this.captureActive = false;
        this.bypassMute = false;
        this.isPublishing = false;
        refreshFaceCaptures();
        // Output sessions are stopped before the renderers, captures and mixer ports they read
        // from are released below.
        stopAllSessions();
        if (this.audioRenderer != null) {
            this.audioRenderer.release();
            this.audioRenderer = null;
        }
        if (this.audioRenderer6 != null) {
            // The data callback is removed before release so the renderer no longer refers to the
            // conference room.
            if (this.audioCallback != null) {
                this.audioRenderer6.removeAudioDataCallback(this.audioCallback);
            }
            this.audioRenderer6.release();
            this.audioRenderer6 = null;
        }
        // With isFlagT the conference is left through audioCallback, otherwise through
        // recordManager; only one of them is quit.
        if (LiveManager.isFlagT()) {
            if (this.audioCallback != null) {
                this.audioCallback.quitConference(null);
            }
        } else if (this.recordManager != null) {
            this.recordManager.quitConference(null);
        }
        clearMosaicNames();
        clearSourceIds();
        this.mChannelMap.clear();
        getMixer().setLatency(0);
        stopMixing();
        releaseRecorder();
        notifyListChanged(new ArrayList<>(), new ArrayList<>());
        // Restored so the first layout applied after the next start shows no transition (see
        // applyPlayMode).
        this.audioEnabled2 = true;
        this.firstLayout = true;
        this.sourceIds.clear();
        stopRecording();
        releaseOutputs();
        stopDelayPublish();
        release2();
        if (this.mSessionConfig != null) {
            this.mSessionConfig.stop();
            this.mSessionConfig = null;
        }
        this.currentLayout2 = null;
        this.lastLayout = null;
        this.lastLayoutSet = null;
        releaseAllOverlays();
        removeLogoOverlay();
        setLogoEnabled(false);
        // The capture lists are static and guarded by lock. Every capture is released before its
        // list is cleared, and auxStreams and baseCaptures are only touched when isFlagJ is set.
        synchronized (lock) {
            Iterator<BaseCapture> it = pendingSources.iterator();
            while (it.hasNext()) {
                releaseCapture(it.next());
            }
            pendingSources.clear();
            Iterator<BaseCapture> it2 = activeSources3.iterator();
            while (it2.hasNext()) {
                releaseCapture(it2.next());
            }
            activeSources3.clear();
            if (LiveManager.isFlagJ()) {
                Iterator<BaseCapture> it3 = auxStreams.iterator();
                while (it3.hasNext()) {
                    releaseSourceCapture(it3.next());
                }
                auxStreams.clear();
                Iterator<BaseCapture> it4 = baseCaptures.iterator();
                while (it4.hasNext()) {
                    releaseSourceCapture(it4.next());
                }
                baseCaptures.clear();
            }
        }
        clearCameras();
        // The render port is detached, then stopped, then deleted; the id is reset to -1 so a
        // later pass skips it.
        if (this.mOutputPortId != -1) {
            mixerJni.VideoRenderDettach(this.mOutputPortId);
            mixerJni.VideoRenderStop(this.mOutputPortId);
            mixerJni.VideoRenderDelete(this.mOutputPortId);
            this.mOutputPortId = -1;
            if (this.videoRenderer != null) {
                this.videoRenderer.release();
                this.videoRenderer = null;
            }
        }
        if (this.audioController != null) {
            this.audioController.releaseAllSubSurfaceViews();
            this.audioController.releaseMainGlSurfaceView();
            this.audioController = null;
            // backgroundRenderer is only used together with audioController (applyPlayMode checks
            // both), so both are dropped.
            this.backgroundRenderer = null;
        }
        if (this.audioMixerHandle2 != null) {
            this.audioMixerHandle2.releaseAllSubSurfaces();
            this.audioMixerHandle2.releaseMainSurface();
            this.audioMixerHandle2 = null;
            this.coverListener = null;
        }

        if (this.audioSink != null) {
            this.audioSink.resetAttachPort();
            this.audioSink.release();
            this.audioSink = null;
        }
        if (this.engine != null) {
            this.engine.resetAttachPort();
            this.engine.release();
            this.engine = null;
        }
        if (this.audioSource != null) {
            this.audioSource.resetAttachPortCount();
            this.audioSource.release();
            this.audioSource = null;
        }
        if (this.localView != null) {
            this.localView.stopCapture();
            this.localView.release();
            this.localView = null;
        }
        if (this.audioSourceBase != null) {
            this.audioSourceBase.resetAttachPortCount();
            this.audioSourceBase.release();
            this.audioSourceBase = null;
        }
        // Each mixer's port is detached and deleted before the mixer itself; -1 marks a handle
        // that was never created or is already freed.
        if (this.audioMixerHandle != -1) {
            if (this.audioPortHandle != -1) {
                mixerJni.AudioMixerPortDettach(this.audioMixerHandle, this.audioPortHandle);
                mixerJni.AudioMixerPortDelete(this.audioMixerHandle, this.audioPortHandle);
                this.audioPortHandle = -1;
            }
            mixerJni.AudioMixerDelete(this.audioMixerHandle);
            this.audioMixerHandle = -1;
        }
        if (this.deviceListener != null) {
            this.deviceListener.releaseAllSubSurfaces();
            this.deviceListener.releaseMainSurface();
            this.deviceListener = null;
            this.compositor = null;
        }
        // The mosaic is deleted while videoMixerId2 is still valid, since the delete call needs
        // that id.
        if (this.mosaicId2 != -1) {
            mixerJni.VideoMixerMosaicDelete(this.videoMixerId2, this.mosaicId2);
            this.mosaicId2 = -1;
        }
        if (this.videoMixerId2 != -1) {
            if (this.mSubmixPortId != -1) {
                mixerJni.VideoMixerPortDettach(this.videoMixerId2, this.mSubmixPortId);
                mixerJni.VideoMixerPortDelete(this.videoMixerId2, this.mSubmixPortId);
                this.mSubmixPortId = -1;
            }
            mixerJni.VideoMixerDelete(this.videoMixerId2);
            this.videoMixerId2 = -1;
        }
        if (this.audioMixerId3 != -1) {
            if (this.audioMixerPortId != -1) {
                mixerJni.AudioMixerPortDettach(this.audioMixerId3, this.audioMixerPortId);
                mixerJni.AudioMixerPortDelete(this.audioMixerId3, this.audioMixerPortId);
                this.audioMixerPortId = -1;
            }
            mixerJni.AudioMixerDelete(this.audioMixerId3);
            this.audioMixerId3 = -1;
        }
        ChromaKeyRenderer.clearSecondTextures();
        // Runs only after every render port and mixer above has been deleted.
        mixerJni.AVMemReset();
        clearCache();
        this.enabled = true;
        this.mediaProjection2 = null;
        // A queued 1538 message is dropped; the finish notification is sent directly below
        // instead.
        this.handler.removeMessages(1538);
        if (!this.flag) {
            this.flag = true;
            ListenerRegistry.getInstance().notifyFinish();
        }
        if (this.config != null) {
            this.config.setHdrEnabled(false);
            this.config.setDeblock(false);
        }
        if (this.audioConfig != null) {
            this.audioConfig.setMuted(false);
        }
        SubSourceBoxCache.getInstance(this.context).clear();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview notifyStopPreviewSuccess");
        }
    }

    @Override
    public String getPublishName() {
        return this.cacheRoot;
    }

    @Override
    public boolean hasActiveOutput() {
        // True when any output exists: a mixer session, a publish target, a recorder, an RTSP
        // publisher, an extra request or screen capture. Otherwise true only while mSessionConfig
        // exists and reports running.
        return (activeSessions.isEmpty() && this.currentSource == null && this.recorder == null && this.currentInfo == null && this.extraRequests.isEmpty() && !this.isScreenCapturing) ? ((this.mSessionConfig == null || !this.mSessionConfig.isRunning()) ? false : true) : true;
    }

    @Override
    public void setSourcePaused(String id, boolean paused) {
        // A null id matches nothing.
        if (id == null) {
            return;
        }
        // Both lists are searched, so a tag present in each is paused or resumed in both.
        synchronized (lock) {
            Iterator<BaseCapture> it = activeSources3.iterator();
            while (it.hasNext()) {
                BaseCapture source = it.next();
                if (source.getDeviceInfo().getTag().equals(id)) {
                    if (paused) {
                        source.pauseCapture();
                    } else {
                        source.startCapture();
                    }
                    break;
                }
            }
        }
        synchronized (lock) {
            Iterator<BaseCapture> it2 = baseCaptures.iterator();
            while (it2.hasNext()) {
                BaseCapture source = it2.next();
                if (source.getDeviceInfo().getTag().equals(id)) {
                    if (paused) {
                        source.pauseCapture();
                    } else {
                        source.startCapture();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void setPublishUrl(String name) {
        if (name == null) {
            return;
        }
        // Overlay and decoder for the name are removed together under listLock, so no other holder
        // of listLock sees only one of them gone.
        synchronized (this.listLock) {
            removeOverlayConfig(name);
            removeDecoder(name);
        }
        // The prefix check is case-insensitive; such names also hang up all calls.
        if (name.toUpperCase().startsWith("MLP")) {
            this.channelManager.hangupAllCalls();
        }
        // Runs for every non-null name, whether or not anything was removed.
        updateAudioMute();
    }

    public void setRecordPath(String name) {
        if (this.coverListener != null) {
            this.coverListener.removeVideoTask(name);
        }
    }

    public void removeLiveSession(String id) {
        // Set to the matched entry even when the entry stays in the list, so the live output is
        // still torn down below.
        ChannelState mCurApp = null;
        synchronized (this.mChannelStates) {
            Iterator<ChannelState> it = this.mChannelStates.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelState state = it.next();
                if (state.info.getTag().equals(id)) {
                    mCurApp = state;
                    // the entry goes once neither a recording nor an RTMP session uses it
                    if (state.binding == null && state.audio == null) {
                        this.audioController.resumeSource(id);
                        this.mChannelStates.remove(state);
                    }
                    break;
                }
            }
        }
        if (mCurApp == null) {
            return;
        }
        // The captures are used only when audioProcessor is set; this path relies on them being
        // non-null then.
        if (mCurApp.audioProcessor != null) {
            // Teardown runs outside the mChannelStates lock, on the reference kept above, even if
            // the entry has just been removed.
            mCurApp.cameraCapture.decrementAttachPort();
            mCurApp.cameraCapture.stopCapture();
            mCurApp.audioCapture.detachPort();
            mCurApp.audioCapture.stopCapture();
            mCurApp.audioProcessor.stop();
            mCurApp.audioProcessor.release();
            mCurApp.audioProcessor = null;
            mCurApp.channelSession = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1537:
                // Restart only when no mixer session holds the output. setPublishUrl tears down
                // the old target before publish starts the same target again.
                if (this.currentSource != null && !hasMixerSessions()) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "restart mlp publish.");
                    }
                    StreamTarget target = this.currentSource;
                    setPublishUrl(target.getUrl());
                    publish(target);
                    break;
                }
                break;
            case 1538:
                // One-shot: after the first 1538 or stopPreview, later 1538 messages do nothing
                // until flag is cleared again.
                if (!this.flag) {
                    this.flag = true;
                    ListenerRegistry.getInstance().notifyFinish();
                    break;
                }
                break;
            case 1539: {
                // The pending request is applied without a transition, then cleared so it runs
                // once.
                SourceRequest request = this.pendingConfig;
                if (request != null) {
                    applyPlayMode(request.layout, request.names, request.audioTags, request.enabled, false);
                    this.pendingConfig = null;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public CameraCapturer2.CameraControl getCameraInfo() {
        // Active sources are searched before base captures; the first match wins, and null means
        // no camera controller was found.
        synchronized (lock) {
            Iterator<BaseCapture> it = activeSources3.iterator();
            while (it.hasNext()) {
                UvcCaptureSource source = it.next();
                if (source.getDevice() == InputType.Camera) {
                    if (source instanceof CameraCapturer2) {
                        return ((CameraCapturer2) source).getController();
                    }
                    if (source instanceof Camera2Source) {
                        return ((Camera2Source) source).getController();
                    }
                }
            }
        }
        synchronized (lock) {
            Iterator<BaseCapture> it2 = baseCaptures.iterator();
            while (it2.hasNext()) {
                UvcCaptureSource source = it2.next();
                if (source.getDevice() == InputType.Camera && (source instanceof CameraCapturer2)) {
                    return ((CameraCapturer2) source).getController();
                }
                if (source instanceof Camera2Source) {
                    return ((Camera2Source) source).getController();
                }
            }
            return null;
        }
    }

    @Override
    public boolean hasMixerSessions() {
        // A null list counts as no sessions.
        return activeSessions != null && activeSessions.size() > 0;
    }

    @Override
    public void changePlayMode(MosaicType mosaicType, ArrayList<String> mlpNames, ArrayList<String> speakerNames, boolean isResetVideoMode) {
        // The public entry point always allows a transition; the queued 1539 path passes false.
        applyPlayMode(mosaicType, mlpNames, speakerNames, isResetVideoMode, true);
    }

    @Override
    public void stopRecording() {
        this.bypassMute = false;
        ConnectionOptions recorder = this.recorder;
        if (recorder == null) {
            return;
        }
        // -1 means no native recorder was created; then only updateAudioMute runs.
        if (recorder.getBufferSize() != -1) {
            // Native teardown order: stop, detach both tracks, clear the callback, delete.
            mixerJni.RecorderStop(recorder.getBufferSize());
            mixerJni.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            mixerJni.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            mixerJni.RecorderSetCallback(recorder.getBufferSize(), (Object) null);
            if (this.callbackHolder != null) {
                this.callbackHolder.setCallback(null);
                this.callbackHolder = null;
            }
            mixerJni.RecorderDelete(recorder.getBufferSize());
            // Feature A decides whether the engine or audioSink capture loses this recorder's
            // port.
            if (LiveManager.FeatureFlags.isFeatureA()) {
                this.engine.decrementAttachPort();
                this.engine.stopCapture();
            } else {
                this.audioSink.decrementAttachPort();
                this.audioSink.stopCapture();
            }
            this.audioSource.detachPort();
            this.audioSource.stopCapture();
            // The media scan only runs for an existing regular file; any failure is printed and
            // does not stop the teardown.
            try {
                File f = new File(recorder.getAddress());
                if (f.exists() && f.isFile()) {
                    FileUtils2.scanMedia(this.context, f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.recorder = null;
            ListenerRegistry.getInstance().notifyStatus(false, null);
        }
        updateAudioMute();
    }

    public void removeRtmpSession(String id) {
        ChannelState mCurApp = null;
        synchronized (this.mChannelStates) {
            Iterator<ChannelState> it = this.mChannelStates.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelState state = it.next();
                if (state.info.getTag().equals(id)) {
                    mCurApp = state;
                    // The entry is dropped only when no recording and no live session still use
                    // it.
                    if (state.binding == null && state.audioProcessor == null) {
                        this.audioController.resumeSource(id);
                        this.mChannelStates.remove(state);
                    }
                    break;
                }
            }
        }
        if (mCurApp == null) {
            return;
        }
        if (mCurApp.audio != null) {
            mCurApp.audio.stopPublish();
            // -1 means that track was never attached; each attached track is detached and marked
            // -1 before release.
            if (mCurApp.audio.getCodeValue() != -1) {
                mixerJni.RtmpSessionDettach(mCurApp.audio.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                mCurApp.audio.setCodeValue(-1);
            }
            if (mCurApp.audio.getFlagValue() != -1) {
                mixerJni.RtmpSessionDettach(mCurApp.audio.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                mCurApp.audio.setFlagValue(-1);
            }
            mCurApp.audio.release();
            mCurApp.audio = null;
        }
    }

    @Override
    public void applyPlayMode(MosaicType mosaicType, ArrayList<String> mlpNames,
            ArrayList<String> speakerNames, boolean isResetVideoMode, boolean isShowTransition) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "setPlayMode playMode=" + mosaicType + ", isResetVideoMode=" + isResetVideoMode + ", isShowTransition=" + isShowTransition);
        }
        // speakerNames is extended in place, so the caller's list changes; it must be non-null
        // when a logo id is set.
        if (this.lastLogoId != null) {
            speakerNames.add(this.lastLogoId);
        }
        // Under these flags conference inputs stay audible in every layout; tags already listed
        // are not added twice.
        if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
            synchronized (lock) {
                Iterator<BaseCapture> it = activeSources3.iterator();
                while (it.hasNext()) {
                    UvcCaptureSource source = it.next();
                    if (source.getDeviceInfo().getInputType() == InputType.Conference) {
                        if (!speakerNames.contains(source.getDeviceInfo().getTag())) {
                            speakerNames.add(source.getDeviceInfo().getTag());
                        }
                    }
                }
            }
        }
        // A null mlpNames returns after speakerNames may already have been extended, and leaves
        // the stored layout and sources untouched.
        if (mlpNames == null) {
            return;
        }
        this.baseSource = mosaicType;
        this.activeStreamNames = mlpNames;
        this.audioTagList = speakerNames;
        // Locked clips keep their source audible; each name is added once.
        synchronized (this.faceSources) {
            Iterator<ClipItem> it2 = this.faceSources.iterator();
            while (it2.hasNext()) {
                ClipItem cMixerClip = it2.next();
                if (cMixerClip.isLocked() && cMixerClip.getTrack() != null && cMixerClip.getTrack().getSource() != null && !speakerNames.contains(cMixerClip.getTrack().getSource().getName())) {
                    speakerNames.add(cMixerClip.getTrack().getSource().getName());
                }
            }
        }
        // The default is applied after baseSource is stored, so baseSource can still be null.
        if (mosaicType == null) {
            mosaicType = MosaicType.mosaic1x1;
        }
        this.bgFilePaths.clear();
        this.bgFilePaths.addAll(mlpNames);
        ArrayList<BaseCapture> newBindings = getBaseCaptures(mlpNames);
        initMixerAndRenderer(mosaicType);
        List<SourceRecord> temp = detachAndCollectSources(speakerNames);
        notifyListChanged(toSlotInfos(newBindings), temp);
        // picture-in-picture is compared for transitions as 1c1A
        MosaicType layout;
        if (mosaicType == MosaicType.mosaicPIP1) {
            applyMosaic1c1A();
            layout = MosaicType.mosaic1c1A;
        } else {
            layout = mosaicType;
        }
        if (isResetVideoMode) {
            // Precedence: a one-shot default overrides the configured type; then the first layout
            // after start, a repeat of the same layout, a record source among the new bindings, or
            // isShowTransition being false each force None.
            EncoderConfig.TransitionType transitionType = this.config.getTransitionType();
            if (this.config.getDefaultTransition() != null) {
                transitionType = this.config.getDefaultTransition();
                this.config.setDefaultTransition(null);
            }
            if (this.audioEnabled2) {
                transitionType = EncoderConfig.TransitionType.None;
                this.audioEnabled2 = false;
            } else if (this.fallbackConfig != MosaicType.mosaic1x1 && this.fallbackConfig == layout && this.fallbackConfig != MosaicType.mosaic1c1A && this.fallbackConfig != MosaicType.mosaic1c2A && this.fallbackConfig != MosaicType.mosaicCustom && this.fallbackConfig != MosaicType.mosaic1p8_17) {
                transitionType = EncoderConfig.TransitionType.None;
            }
            if (containsRecordSource(newBindings)) {
                transitionType = EncoderConfig.TransitionType.None;
            }
            // Updated before the isShowTransition check, so a change applied without transition
            // still counts as the last layout.
            this.fallbackConfig = layout;
            if (!isShowTransition) {
                transitionType = EncoderConfig.TransitionType.None;
            }
            if (transitionType == EncoderConfig.TransitionType.Random) {
                // Picks an id from 2 to length-1, never 0 or 1; with 10 types, nextInt(8)+2 gives
                // 2..9.
                int kindID = new Random().nextInt(EncoderConfig.TransitionType.values().length - 2) + 2;
                transitionType = EncoderConfig.TransitionType.fromId(kindID);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "rendomIndex : " + kindID + "  transitionType : " + transitionType.name());
                }
            }
            for (int i = 0; i < newBindings.size(); i++) {
                UvcCaptureSource source = newBindings.get(i);
                // Captures only start while the preview is running; otherwise they are merged
                // below unstarted.
                if (this.running) {
                    source.startCapture();
                }
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "setPlayMode transitionType=" + transitionType.name() + ", mVideoPars.getTransition()=" + this.config.getTransitionType());
            }
            if (this.backgroundRenderer != null && this.audioController != null) {
                this.audioController.setPlayMode(mosaicType, mlpNames, activeSources3, transitionType);
            }
        }
        this.currentLayout2 = mosaicType;
        releaseUnusedFileCaptures(mlpNames);
        synchronized (lock) {
            // Merge by tag: a new binding is appended only if no active source has the same tag,
            // so the existing capture is kept.
            if (activeSources3.isEmpty()) {
                activeSources3.addAll(newBindings);
            } else {
                Iterator<BaseCapture> it3 = newBindings.iterator();
                while (it3.hasNext()) {
                    BaseCapture source = it3.next();
                    int i2 = 0;
                    while (i2 < activeSources3.size() && !activeSources3.get(i2).getDeviceInfo().getTag().equals(source.getDeviceInfo().getTag())) {
                        i2++;
                    }
                    if (i2 >= activeSources3.size()) {
                        activeSources3.add(source);
                    }
                }
            }
        }
    }

    @Override
    public void stopPublishSession() {
        // The manager is stopped but kept, so hasActiveOutput then depends on its isRunning;
        // stopPreview is what nulls it.
        if (this.mSessionConfig != null) {
            this.mSessionConfig.stop();
        }
    }

    public void removeRecordSession(String id) {
        ChannelState mCurApp = null;
        synchronized (this.mChannelStates) {
            Iterator<ChannelState> it = this.mChannelStates.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelState state = it.next();
                if (state.info.getTag().equals(id)) {
                    mCurApp = state;
                    // The entry is dropped only when neither an RTMP nor a live session still uses
                    // it.
                    if (state.audio == null && state.audioProcessor == null) {
                        this.audioController.resumeSource(id);
                        this.mChannelStates.remove(state);
                    }
                    break;
                }
            }
        }
        if (mCurApp != null) {
            ConnectionOptions record = mCurApp.binding;
            // -1 means no native recorder; the entry's captures are then left attached.
            if (record != null && record.getBufferSize() != -1) {
                mixerJni.RecorderStop(mCurApp.binding.getBufferSize());
                mixerJni.RecorderDettach(mCurApp.binding.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                mixerJni.RecorderDettach(mCurApp.binding.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                mixerJni.RecorderSetCallback(mCurApp.binding.getBufferSize(), (Object) null);
                if (mCurApp.callback != null) {
                    mCurApp.callback.setCallback(null);
                    mCurApp.callback = null;
                }
                mixerJni.RecorderDelete(mCurApp.binding.getBufferSize());
                mCurApp.cameraCapture.decrementAttachPort();
                mCurApp.cameraCapture.stopCapture();
                mCurApp.audioCapture.detachPort();
                mCurApp.audioCapture.stopCapture();
                try {
                    File f = new File(mCurApp.binding.getAddress());
                    if (f.exists() && f.isFile()) {
                        FileUtils2.scanMedia(this.context, f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCurApp.binding = null;
                // Listeners get a per-tag stop notice, unlike stopRecording, which reports through
                // notifyStatus.
                ListenerRegistry.getInstance().notifyDetailFlag(mCurApp.info.getTag(), false, null);
            }
        }
    }
}
