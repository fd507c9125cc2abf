package app.stream2;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import type.SourceType;
import app.audio.type.StreamProtocol;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.camera.BaseCapture;
import app.camera.BluetoothAudioCapturer;
import app.camera.CameraCapturer2;
import app.camera.DocumentVideoCapture;
import app.camera.PhoneAudioCapture;
import app.camera.PhoneAudioCapture2;
import app.camera.PhoneAudioCapture3;
import app.camera.ScreenCapturer;
import dispatch.BlockNotifier;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.VideoFilterRecord;
import recorder.AudioCodec;
import callback.Callback;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;
import camera.publish.StreamController;
import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.media.ContextHolder;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.renderer.MainVideoRenderer;
import filter.FilterType;
import device.DeviceInfo2;
import media.capture.CallManager;
import gl.GlCapability;
import boot.Bootstrap;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoType;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamManager implements CaptureListener,
    Callback, VideoViewListener {

    private static final String TAG;

    protected Context context;
    protected Handler handler;
    protected EncoderConfig config;
    protected StreamSettings audioConfig;

    protected AVSession avSession;

    private static List<BaseCapture> activeSources;
    private static List<BaseCapture> activePorts;
    private static List<BaseStreamCallback> outputSessions;
    protected Object lock = new Object();

    private Timer timer;

    private List<OverlayItem> logos = new ArrayList<>();
    private Object logoLock2 = new Object();

    private List<StreamTarget> inputStreams = new ArrayList<>();
    private Object outputLock = new Object();

    private boolean started = false;


    protected MainVideoRenderer videoRenderer;
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int lastPortId2 = -1;

    private int mosaicId = -1;

    private int videoPortId = -1;
    private int audioPortId = -1;

    private String cacheLogPath = null;

    private ArrayList<String> pendingNames = new ArrayList<>();

    private boolean busy = false;

    private AvCallbackForwarder boxState = null;
    private boolean paused = false;

    private OverlayItem currentRecord = null;

    private HashMap<Integer, TimerTask> logoTimers = new HashMap<>();

    private HashMap<String, OverlayItem> logoById = new HashMap<>();

    private Object logoLock = new Object();

    private int changeCount = 0;

    private CallManager cameraMonitor;

    private int logLevel = 0;

    private Object bgCacheLock = new Object();

    private boolean muted = false;

    private MosaicBoard borderStyle = MosaicBoard.none;

    private RtspPublisher activeScreenSession = null;

    private StreamTarget activeTask = null;
    private boolean audioActive = false;

    private List<VideoFilterRecord> filterList = new ArrayList<>();
    private MediaProjection mediaProjection = null;
    private int displayId = 1;
    private AudioCodec recorder2 = null;
    private String cacheDir = null;

    private List<BaseStreamCallback> activePublishers = new ArrayList<>();

    private ScreenCapturer screenCapture = null;

    private int lastPortId = -1;
    private int audioOutputPortId = -1;
    private int audioPortA = -1;
    private int audioPortB = -1;
    private int encodeState = -1;

    private boolean audioEnabled = false;
    private boolean autoStart = true;
    private RtmpServerManager activeSource = null;
    CameraMediaRecorderPublish outputHelper = null;

    /**
     * A copy is returned, so changes made by the caller do not reach the stored filter record.
     * Null means no record has this tag.
     */
    public VideoFilterRecord getVideoFilterRecord(String tag) {
        for (VideoFilterRecord record : filterList) {
            if (record.getVideoTag() != null && record.getVideoTag().equals(tag)) {
                VideoFilterRecord copy = new VideoFilterRecord();
                copy.copyFrom(record);
                return copy;
            }
        }
        return null;
    }

    public void setBlackScreen2(boolean blackScreen) {
        if (videoRenderer != null)
            videoRenderer.setBlackScreen(blackScreen);
        synchronized (this.lock) {
            // Only the first active source that has a renderer is updated; the loop returns right
            // after it.
            for (BaseCapture capture : activeSources)
                if (capture.getVideoRenderer() != null) {
                    capture.getVideoRenderer().setBlackScreen(blackScreen);
                    return;
                }
        }
    }

    @Override
    public void onSurfaceCreated(final MosaicType mosaicType, SurfaceView surfaceView, int w, int h) {
        // Readiness is announced 2000 ms later, on the handler thread, and only if changeCount is
        // still 0 at that moment.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, "notifyInitLiveSuccess mLoadCacheCnt=" + changeCount);
                if (changeCount == 0)
                    ListenerRegistry.getInstance().notifyReady();
            }
        }, 2000L);
    }

    public FilterType getAudioSourceState(String tag) {
        FilterType captureMode = FilterType.NONE;
        for (BaseCapture capture : activeSources) {
            // A source must match both the tag and the camera type. A matching tag on another
            // capture type is skipped, and NONE is returned when nothing qualifies.
            if (capture.getDeviceInfo().getTag().equals(tag) && capture instanceof CameraCapturer2) {
                captureMode = ((CameraCapturer2)capture).getCaptureMode();
                break;
            }
        }
        return captureMode;
    }

    public void setBorderStyle(MosaicBoard style) {
        if (style == null)
            style = MosaicBoard.none;
        this.borderStyle = style;
        // The style is stored even before the mixer and mosaic exist, but it reaches the native
        // mixer only once both ids are set.
        if (this.videoMixerId != -1 && this.mosaicId != -1) {
            this.avSession.VideoMixerMosaicSetBoarder(this.videoMixerId, this.mosaicId, style.getValue());
            // Only the first pending name is put back into slot 0, and only a source that already
            // has a host id (not -1) qualifies.
            if (this.pendingNames.size() > 0) {
                String name = this.pendingNames.get(0);
                for (BaseCapture capture : activeSources) {
                    if (capture.getDeviceInfo().getTag().equals(name) && capture.getHostId() != -1) {
                        this.avSession.VideoMixerMosaicSetSlot(this.videoMixerId,this.mosaicId, 0, capture.getHostId());
                        break;
                    }
                }
            }
        }
    }

    public void initRenderHelper() {
        if (activeSource == null)
            activeSource = RtmpServerManager.getInstance(this.context);
        activeSource.start(avSession);
        // The mixer ids are passed as they are; if the mixers have not been created yet, these are
        // still -1.
        if (LiveManager.isPreviewEnabled())
            activeSource.attachMixerOutput(videoMixerId, audioMixerId, videoPortId, audioPortId);
    }

    public void setStreamUrl(String url) {
        this.cacheDir = url;
    }

    public void startOutputSession(StreamTarget task) {
        if (task == null)
            return;
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().showBlocked();
            return;
        }
        // Only one screen session exists at a time. A publisher that is not an RtspPublisher is
        // neither kept nor started, yet the mute state is still refreshed.
        if (this.activeScreenSession != null)
            return;
        StreamController publisher = createPublisher(task);
        if (publisher != null &&
                publisher instanceof RtspPublisher) {
            this.activeScreenSession = (RtspPublisher)publisher;
            publisher.startPublish(null, null, null);
        }
        updateAudioMute();
    }

    public EncoderConfig getEncodeConfig() {
        if (config == null)
            config = new EncoderConfig();
        return config;
    }

    public void setCustomBoxes(MosaicType mosaicType, ArrayList<CustomBoxRecord> boxes) {
        if (mosaicType == null || boxes == null || boxes.isEmpty())
            return;
        int index;
        int i = 0;
        // Slot numbering differs by layout. mosaic1c1A uses only the first box, in slot 1.
        // mosaic1c2A numbers slots from 1. The custom layouts number from 0 and pass each box's
        // priority as its layer. Other layout types are ignored.
        switch (mosaicType) {
            case mosaic1c1A:
                createCustomSlot(boxes.get(0), 1);
                return;
            case mosaic1c2A:
                index = 0;
                for (CustomBoxRecord box : boxes)
                    createCustomSlot(box, ++index);
                // With a single box, slot 2 is set to a zero-sized box so that nothing from an
                // earlier layout stays visible there.
                if (boxes.size() == 1)
                    this.avSession.VideoMixerSetCustomBox(this.videoMixerId, 2, 0, 0, 0, 0);
                return;
            case mosaicCustom:
                for (i = 0; i < boxes.size(); i++)
                    createCustomSlotWithLayer(boxes.get(i), i, ((CustomBoxRecord)boxes.get(i)).getPriority());
                // Slots after the last box, up to index 3, are set to zero size. Five or more
                // boxes are all created and none are cleared.
                for (i = boxes.size(); i < 4; i++)
                    this.avSession.VideoMixerSetCustomBox(this.videoMixerId, i, 0, 0, 0, 0);
                return;
            case mosaicCrossCustom:
                for (i = 0; i < boxes.size(); i++) {
                    CustomBoxRecord box = boxes.get(i);
                    createCustomSlotWithLayer(box, i, box.getPriority());
                }
                for (i = boxes.size(); i < 4; i++)
                    this.avSession.VideoMixerSetCustomBox(this.videoMixerId, i, 0, 0, 0, 0);
                return;
        }
    }

    public void startMixer(List<StreamTarget> tasks) {
        if (this.audioEnabled)
            return;
        if (tasks == null || tasks.isEmpty())
            return;
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().showBlocked();
            return;
        }
        // The flag is set before any native object is built, so a second call returns at the first
        // check. When the counter check above fails, the flag stays false and a later call can
        // still proceed.
        this.audioEnabled = true;

        // Building the screen mix reuses several fields whose names do not match what they hold:
        // lastPortId is the video mixer, audioPortA its mosaic, audioPortB the outgoing video
        // port, audioOutputPortId the audio mixer and encodeState its outgoing port.
        int i = this.avSession.VideoMixerCreate(MediaConfig.makeUniqueName("screen_video_mixer"));
        this.lastPortId = i;
        this.audioPortA = this.avSession.VideoMixerMosaicCreate(i, Mosaic_Type.mosaic1x1.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), VideoType.kNV12.swigValue());
        this.avSession.VideoMixerMosaicSetBoarder(this.lastPortId, this.audioPortA, MosaicBoard.none.getValue());
        this.audioPortB = this.avSession.VideoMixerPortCreate(this.lastPortId, this.audioPortA, MediaConfig.makeUniqueName("screen_mix_vi_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
        this.avSession.VideoMixerPortSetCodec(this.lastPortId, this.audioPortB, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), this.config.getFrameRateMin(), this.config.getBitrateKb(), this.config.getFrameRateMin());

        this.audioOutputPortId = this.avSession.AudioMixerCreate(MediaConfig.makeUniqueName("screen_audio_mixer"), this.audioConfig.getSampleRate());
        this.encodeState = this.avSession.AudioMixerPortCreate(this.audioOutputPortId, MediaConfig.makeUniqueName("screen_mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
        this.avSession.AudioMixerPortSetCodec(this.audioOutputPortId, this.encodeState, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), this.audioConfig.getBitsPerSample(), this.audioConfig.getChannels(), this.audioConfig.getSampleRate(), this.audioConfig.getBitrateKb());


        // An existing ScreenCapturer among the active sources is reused. A new one is built only
        // when none is found, and it uses whatever projection setScreenProjection last stored.
        for ( final BaseCapture capture : activeSources) {
            if (capture instanceof ScreenCapturer) {
                this.screenCapture = (ScreenCapturer)capture;
                break;
            }
        }
        if (this.screenCapture == null) {
            SourceRecord record = new SourceRecord();
            record.setDevType(SourceType.Screen);
            record.setVideoSource(InputType.Screen);
            this.screenCapture = new ScreenCapturer(this.context, record, this.avSession, this.config);
            this.screenCapture.setProjection(this.mediaProjection, this.displayId);
        }
        // This receive-only port carries the screen frames into the mosaic. It must be attached to
        // the capturer, added to the mosaic and given slot 0 before capture starts.
        int j = this.avSession.VideoMixerPortCreate(this.lastPortId, this.audioPortA, MediaConfig.makeUniqueName("screen_video_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
        this.avSession.VideoMixerPortSetCodec(this.lastPortId, j, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), this.config.getFrameRateMin(), this.config.getBitrateKb(), this.config.getFrameRateMin());
        this.avSession.VideoMixerPortAttachCapturer(this.lastPortId, j, this.screenCapture.getCaptureHandle());
        this.screenCapture.setOwnerId(this.audioPortA);

        this.avSession.VideoMixerMosaicSetCompositionType(this.lastPortId, this.audioPortA, Mosaic_Type.mosaic1x1.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), EncoderConfig.TransitionType.None.getNativeValue(), this.config.getTransitionDuration(EncoderConfig.TransitionType.None));

        this.avSession.VideoMixerMosaicAddPort(this.lastPortId, this.audioPortA, j);
        this.avSession.VideoMixerMosaicSetSlot(this.lastPortId, this.audioPortA, 0, j);


        // Capture starts before any publisher is created, so the mixer already has input when the
        // sessions attach.
        this.screenCapture.startCapture();

        for (StreamTarget task : tasks) {
            // Publishers are chosen in this order: the Mlp protocol first, then any URL starting
            // with "MLP" in any letter case, and RTMP for everything else. Only RTMP publishers
            // are added to activePublishers.
            if (task.getProtocol() == StreamProtocol.Mlp) {
                startMlpPublish(task);
            } else {
                if (task.getUrl().toUpperCase().startsWith("MLP")) {
                    startSipPublish(task);
                } else {
                    RtmpPublisher p = new RtmpPublisher(this.context, this.avSession, this.config);
                    p.createSession(task);
                    // RTMP sessions take video from the screen mixer's send port but audio from
                    // the main audio mixer (audioMixerId/audioPortId), not from the screen audio
                    // mixer created above.
                    this.avSession.RtmpSessionAttachVideoMixerPort(p.getSessionId(), this.lastPortId, this.audioPortB);
                    p.setVideoPortId(this.audioPortB);
                    this.avSession.RtmpSessionAttachAudioMixerPort(p.getSessionId(), this.audioMixerId, this.audioPortId);
                    p.setAudioPortId(this.audioPortId);
                    p.startPublish(task.getUrl(), task.getUser(), task.getPassword());
                    this.activePublishers.add(p);
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(final SourceRecord port, SurfaceView surfaceView, int w, int h) {
        synchronized (this.lock) {
            for (BaseCapture capture : activeSources) {
                if (capture.getDeviceInfo().getTag().equals(port.getTag())) {
                    capture.setRotation(w);
                    capture.setAudioId(h);
                    break;
                }
            }
        }
        // The overlay refresh is posted to the handler thread and so runs after the lock above has
        // been released.
        this.handler.post(new Runnable() {
            public void run() {
                refreshLogosFor(port);
            }
        });
    }

    public boolean isSourcePaused(String tag) {
        // Both a null tag and an unknown tag report not paused.
        if (tag == null)
            return false;
        synchronized (this.lock) {
            for (BaseCapture capture : activeSources) {
                if (capture.getDeviceInfo().getTag().equals(tag))
                    return capture.isPaused();
            }
            return false;
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.busy = refreshing;
        updateAudioMute();
    }

    public void setMuted(boolean mute) {
        this.muted = mute;
    }

    public void initMixerConfig() {
        this.audioActive = true;
        registerNetworkReceiver();
        this.cameraMonitor.setVideoParams(this.config.getEncodeWidth(), this.config.getEncodeHeight(), this.config.getFrameRateMin(), this.config.getBitrateKb());
        this.cameraMonitor.configureAudioCodec(this.audioConfig.getSampleRate(), this.audioConfig.getChannels());
        ListenerRegistry.getInstance().notifyClearText(getServerUrl());
    }

    public void removeLogo(String id) {
        synchronized (this.logoLock2) {
            OverlayItem record = null;
            for (OverlayItem logo : this.logos) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, "delLogo  for id : " + logo.getId() + "  del id : " + id);
                if (logo.getId().equals(id)) {
                    record = logo;
                    break;
                }
            }
            if (record != null) {
                // The second argument is true only for overlays whose id is absent from logoById.
                // Only the first overlay with a matching id is removed.
                releaseLogo(record, !this.logoById.containsKey(record.getId()));
                this.logos.remove(record);
            }
            return;
        }
    }

    public CallManager getDeviceManager() {
        return this.cameraMonitor;
    }

    public void setAudioVolume(int volume) {
        // The value is also stored in the audio config as latency, so it is kept even when there
        // is no audio port. The type checks run in this order: PhoneAudioCapture2,
        // BluetoothAudioCapturer, PhoneAudioCapture.
        getAudioConfig().setLatency(volume);
        // Only the first audio port is updated.
        Iterator<BaseCapture> iterator = activePorts.iterator();
        if (iterator.hasNext()) {
            BaseCapture capture = iterator.next();
            if (capture instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2)capture).setDelayMs(volume);
            } else if (capture instanceof BluetoothAudioCapturer) {
                ((BluetoothAudioCapturer)capture).setDelay(volume);
            } else if (capture instanceof PhoneAudioCapture) {
                PhoneAudioCapture cap = (PhoneAudioCapture)capture;
                cap.setAudioDelay(volume);
            }
        }
    }

    public void startVideoFilter(String tag) {
        VideoFilterRecord record = null;
        for (VideoFilterRecord r : filterList) {
            if (r.getVideoTag() != null && r.getVideoTag().equals(tag)) {
                record = r;
                break;
            }
        }
        if (record != null && record.getFilterId() != -1) {
            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "VideoFilterStart : " + record.getFilterId());
            // The start flag keeps a filter from being started twice. A filter id of -1 means
            // there is no native filter to start.
            if (!record.isStart()) {
                this.avSession.VideoFilterStart(record.getFilterId());
                record.setStart(true);
            }
        } else if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startVideoFilter videoFilterRecrod == null || videoFilterRecrod.getFilterId() == -1");
        }
    }

    public void setDisplayActive(boolean active) {
        this.autoStart = active;
        // The mute state is recomputed once per audio port. With no audio ports, only the flag
        // changes.
        for (BaseCapture port : activePorts) {
            if (MediaConfig.isAudioSource(port.getDeviceInfo().getId().getType())) {
                updateAudioMute();
                ListenerRegistry.getInstance().notifyItemFlag(port.getDeviceInfo(), 0);
            }
        }
    }

    public void pauseSource(String tag) {
        for (BaseCapture source : activeSources) {
            if (source.getDeviceInfo().getTag().equals(tag) && source instanceof DocumentVideoCapture) {
                DocumentVideoCapture dve = (DocumentVideoCapture)source;
                dve.enableFullRate();
                break;
            }
        }
    }

    public void startDotRecording() {
        if (this.recorder2 != null) {
            String path = this.recorder2.getFilePath();
            // The recording directory must exist before free space is checked. The space threshold
            // is the same 122880 that the log reports in kilobytes, so keep both values in step.
            if (path == null || !(new File(path)).exists()) {
                ListenerRegistry.getInstance().notifyDeviceText(this.context.getString(StringResourceIds.dot_video_dir_not_exist));
                return;
            }
            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "dotCacheRecorder spaceSize(kb) : " + 122880);
            if (!FileUtils2.hasEnoughSpace(path, 122880)) {
                ListenerRegistry.getInstance().notifyStatus(false, this.context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            this.recorder2.startRecording();
        }
    }

    public void setLogLevel(int level) {
        // The level is stored even when no session exists yet.
        this.logLevel = level;
        if (this.avSession != null) {
            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "setLogLevel : " + this.logLevel);
            this.avSession.SetLogLevel(this.logLevel);
        }
    }

    public void stopOutputHelper() {
        if (this.outputHelper != null) {
            this.outputHelper.stopPreview();
            this.outputHelper = null;
        }
    }

    public String getDeviceId() {
        return DeviceInfo2.getInstance(this.context).getDeviceId();
    }

    public void updateLogo(OverlayItem record) {
        if (record == null || record.getId() == null)
            return;
        synchronized (this.logoLock2) {
            int i = 0;
            for (; i < this.logos.size(); i++) {
                OverlayItem s = this.logos.get(i);
                if (s.getId().equals(record.getId())) {
                    // The existing overlay is reloaded in place only when size, port, roll and
                    // move effect are unchanged, it has a position (startX != -1) and it is not a
                    // gif. Any other change rebuilds it.
                    if (s.getSrcWidthPer() == record.getSrcWidthPer() &&
                            s.getSrcHeightPer() == record.getSrcHeightPer() && s.getStartX() != -1 &&
                            s.getVideoPort() == record.getVideoPort() &&
                            s.getLogoType() != OverlayItem.LogoType.gif &&
                            s.getRoll() == record.getRoll() &&
                            s.getMoveEffect() == record.getMoveEffect()) {
                        // The stored start position and sort key survive the copy, so an in-place
                        // update keeps the overlay where it is and in the same stacking order.
                        int status = s.getStartX();
                        int sk = s.getSortKey();
                        s.copyFrom(record);
                        s.setStartX(status);
                        s.setSortKey(sk);
                        reloadLogo(s);
                    } else {
                        // The old state is copied out first, because s is overwritten next. The
                        // new overlay is created before the old one is released.
                        OverlayItem oldRecord = new OverlayItem();
                        oldRecord.copyFrom(s);
                        s.copyFrom(record);
                        createLogo(s);
                        releaseLogo(oldRecord, !this.logoById.containsKey(s.getId()));
                    }
                    break;
                }
            }
            // An id that is not yet present is appended, and the caller's object itself is stored,
            // not a copy.
            if (i >= this.logos.size()) {
                this.logos.add(record);
                createLogo(record);
            }
            return;
        }
    }

    public void pauseOutputHelper() {
        if (this.outputHelper != null) {
            this.outputHelper.stopPublish();
        }
    }

    public StreamSettings getAudioConfig() {
        if (this.audioConfig == null)
            this.audioConfig = new StreamSettings();
        return this.audioConfig;
    }

    public int initialize() {
        Bootstrap.init();
        // Both configs are replaced here, which discards anything built earlier by getEncodeConfig
        // or getAudioConfig. The session is initialised after them, and this method always returns
        // 0.
        this.config = new EncoderConfig();
        this.audioConfig = new StreamSettings();
        initAvSession();
        if (LiveManager.isDebugEnabled()) {
            boolean supportOpenGLES2 = GlCapability.isSupported(this.context);
            Logger2.debug(TAG, "isSupportOpenGLE : " + supportOpenGLES2);
        }

        this.cameraMonitor = CallManager.getInstance(this.context);
        this.cameraMonitor.isAvailable();
        this.cameraMonitor.setCallStateListener(this);

        new IjkMediaPlayer();
        return 0;
    }

    public void setLogos(List<OverlayItem> logos) {
        synchronized (this.logoLock2) {
            // Every current overlay is released before the list is replaced. A null argument just
            // clears the list.
            for (OverlayItem s : this.logos)
                releaseLogo(s, !this.logoById.containsKey(s.getId()));
            this.logos.clear();
            if (logos != null)
                this.logos.addAll(logos);
            // Before streaming has started, the new overlays are only stored and not shown.
            if (!this.started)
                return;
            showLogos();
            return;
        }
    }

    public void resumeOutputHelperStop() {
        if (this.outputHelper != null) {
            this.outputHelper.stopRecord();
        }
    }

    public List<StreamSession> getAudioSourceList() {
        List<StreamSession> sessions = new ArrayList<>();
        synchronized (this.lock) {
            // Camera sources are left out, while every audio port is included. The list is built
            // under the lock and handed back as a new list.
            for (BaseCapture source : activeSources) {
                if (MediaConfig.isNonCameraSource(source.getDevice()))
                    sessions.add(source.getDeviceInfo().getId());
            }
            for (BaseCapture port : activePorts) {
                sessions.add(port.getDeviceInfo().getId());
            }
        }
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "getAudioSourceList size :" + sessions.size());
        return sessions;
    }

    public void setScreenProjection(MediaProjection projection, int displayId) {
        // Projection and display id are stored so that capturers created later, such as the one
        // built in startMixer, pick them up.
        this.mediaProjection = projection;
        this.displayId = displayId;
        for (BaseCapture source : activeSources) {
            // These casts assume that every Screen source is a ScreenCapturer and every
            // RemoteSubmixAudio port is a PhoneAudioCapture3.
            if (source.getDevice() == InputType.Screen) {
                ScreenCapturer screenCapturer = (ScreenCapturer)source;
                screenCapturer.setProjection(this.mediaProjection, displayId);
            }
        }
        for (BaseCapture port : activePorts) {
            if (port.getStreamInfo() == DeviceType.RemoteSubmixAudio) {
                PhoneAudioCapture3 audioCapture = (PhoneAudioCapture3)port;
                audioCapture.setMediaProjection(this.mediaProjection, displayId);
            }
        }
    }

    public AVSession getAvSession() {
        return this.avSession;
    }

    public void releaseOutputs() {
        synchronized (this.outputLock) {
            inputStreams.clear();
            // Each output is stopped, then detached from its session, then released.
            for (BaseStreamCallback output : outputSessions) {
                output.stop();
                detachSession(output);
                output.release();
            }
            outputSessions.clear();
        }
        this.cameraMonitor.hangupAllCalls();
        this.activeTask = null;
        updateAudioMute();
        // After the outputs are gone, the video bitrate goes back to the configured value.
        setVideoBitrate(this.config.getBitrate());
        stopDelayPublish();
    }

    public void releaseRecorder() {
        if (this.recorder2 != null) {
            this.recorder2.stopRecording();
            this.recorder2.release();
            this.recorder2 = null;
        }
    }

    public boolean isInitialized() {
        // This becomes true only in initMixerConfig, not in initialize.
        return this.audioActive;
    }

    public void setPendingLogo(OverlayItem logo) {
        this.currentRecord = logo;
    }

    public void stopScreenPreview() {
        if (this.videoRenderer != null)
            this.videoRenderer.stopExtScreenPreview();
    }

    @Override
    public void onSurfaceError(SourceRecord source, String error) {}
}
