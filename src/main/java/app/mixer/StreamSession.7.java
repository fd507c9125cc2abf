package app.mixer;

import android.media.projection.MediaProjection;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.camera.BaseCapture;
import app.camera.PhoneAudioCapture3;
import app.camera.ScreenCapturer;
import app.camera.UvcCaptureSource;
import app.capture.AudioCapture;
import app.capture.EncodeCapture;
import app.capture.EncodeCaptureRecord;
import app.gl.GlCapability;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.device2.DnsResolver;
import app.record.AudioCodec;
import app.render.GlRenderThread;
import app.render.RenderManager;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import com.hm.live.greendao.SourceInfo;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.stream2.MediaServerManager;
import app.stream2.StreamManager;

import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;

import com.sn.stream.media.CB;
import com.sn.stream.renderer.MainAudioRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;

import media.capture.CallManager;
import media.codec.AudioCodecFactory;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamSession extends StreamManager
implements MixerCallback {

    private final static String TAG = "StreamSession";

    private Object sourceLock = new Object();
    private List<StreamTarget> sourceList = new ArrayList<StreamTarget>();
    private Object listLock = new Object();
    private boolean running = false;

    private CallManager channelManager;

    private int mSubmixPortId = -1;

    private MosaicType baseSource = null;

    private MosaicType layoutType;

    private static List<BaseCapture> baseCaptures;

    private static List<BaseCapture> activeSources3;

    private ConferenceRoom audioCallback;

    private ConferenceManager recordManager;

    private static List<BaseStreamCallback> activeSessions;

    private static ArrayList<OverlayItem> logos2;

    private String cachePath = null;

    private GlRenderThread backgroundRenderer = null;
    private RenderManager audioController = null;
    private ArrayList<Integer> sourceIds = new ArrayList<>();

    private boolean audioEnabled2 = true;

    private ArrayList<String> activeStreamNames = null;

    private static DnsResolver bridge;

    private static ArrayList<OverlayItem> logoList;
    private static List<BaseCapture> auxStreams;

    private ArrayList<String> audioTagList = null;

    private static AudioCodecFactory audioCodecFactory2;

    private EncodeCaptureRecord engine;
    private OverlayItem pendingLogo = null;

    private HashMap<String, OverlayItem> devicesByName = new HashMap<String, OverlayItem>();

    private StreamTarget currentSource = null;
    private static List<BaseCapture> pendingSources;

    private boolean isScreenCapturing = false;
    private MediaProjection mediaProjection2 = null;
    private int captureMode = 0x1;

    private HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();

    protected MainAudioRenderer audioRenderer6;

    private AudioCodec mAudioSettings = null;
    private long alarmCapacityMb = 500;

    private int videoPortId2 = -1;

    CameraMediaRecorderPublish audioFocus = null;

    private boolean captureActive = false;

    private ArrayList<ChannelState> mChannelStates = new ArrayList<ChannelState>();

    /**
     * Per-channel output state. Only the local codec, RTMP publisher and segment recorder
     * (binding) are torn down in stopAllSessions.
     */
    public class ChannelState {
        public SourceRecord info;
        private AudioCodec audioProcessor;
        private CB callback;
        public ConnectionOptions binding;

        private RecordConfig channelSession;
        private EncodeCapture cameraCapture;
        private AudioCapture audioCapture;

        public RtmpPublisher audio;

        public boolean closed = false;

    }

    public class RecordConfig {
        String id;
        int index;
        String audioId;
        boolean enabled;
    }

    @Override
    public int initialize() {
        config = new EncoderConfig();
        audioConfig = new StreamSettings();
        initAvSession();
        boolean       isSupportOpenGLE;
        // The GLES check runs only in debug mode and only logs its result.
        if (LiveManager.isDebugEnabled()) {
            isSupportOpenGLE = GlCapability.isGlesSupported(context);
            Logger2.log(TAG, "isSupportOpenGLE : " + isSupportOpenGLE);
        }
        channelManager = CallManager.getInstance(context);
        channelManager.isAvailable();
        channelManager.setCallStateListener(this);
        // The instance is not kept; only the effect of constructing it matters here.
        new IjkMediaPlayer();
        reportDeviceSerial();
        return 0;
    }

    public class SourceRequest {
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;

        public SourceRequest(MosaicType layout1, ArrayList<String> list,
                                 ArrayList<String> tagList, boolean enabled1) {
            this.layout = layout1;
            this.names = list;
            this.audioTags = tagList;
            this.enabled = enabled1;
        }

    }

    @Override
    public void setLogos(List<OverlayItem> logos) {
        // Logo changes are ignored until the session is running.
        if (!running) {
            return;
        }

        synchronized (sourceLock) {
            // An empty list re-applies every cached logo. The flag tells updateLogo whether the
            // logo is absent from devicesByName.
            if (logos.isEmpty()) {
                for (OverlayItem logo : logoList) {
                    boolean isNotExist = !devicesByName.containsKey(logo.getName());
                    updateLogo(logo, isNotExist);
                }
            } else {

                // The iterator allows removal during the walk; removing through the list would
                // throw ConcurrentModificationException.
                Iterator<OverlayItem> iterator = logoList.iterator(); // 使用迭代器
                while (iterator.hasNext()) {
                    OverlayItem logo = iterator.next();
                    boolean exists = false;
                    for (OverlayItem cacheLogo : logos) {
                        if (logo.getName().equals(cacheLogo.getName())) {
                            exists = true;
                        }
                    }

                    // A cached logo missing from the new list is released and dropped. Every logo
                    // in the new list is then passed to addLogo, including ones already cached.
                    if (!exists) {
                        releaseLogo(logo);
                        iterator.remove(); // 使用迭代器删除
                    }
                }
                for (OverlayItem obj : logos) {
                    addLogo(obj);
                }
            }
        }

        // The renderer is updated outside sourceLock and receives the list as given, even when it
        // is empty.
        if (backgroundRenderer != null) {
            backgroundRenderer.updateLogos(logos);
        }
    }

    @Override
    public void resumeOutputHelper() {
        if (audioFocus != null) {
            audioFocus.stopRecord();
        }
    }

    public void setPreviewPaused(boolean paused) {
        if (backgroundRenderer != null) {
            backgroundRenderer.setFrontCamera(paused);
        }
    }

    @Override
    public List<SourceInfo> getAudioSourceList() {
        List<SourceInfo> dataList = new ArrayList<>();
        synchronized(lock) {
            // Every element is cast to UvcCaptureSource; any other BaseCapture type throws
            // ClassCastException. Active sources count only when they are non-camera inputs.
            for (BaseCapture source: activeSources3) {
                UvcCaptureSource source2 = (UvcCaptureSource)source;
                if (MediaConfig.isNonCameraSource(source2.getDevice())) {
                    dataList.add(source2.getDeviceInfo().getName());
                }
            }

            // Pending sources count unless they are remote conference streams.
            for (BaseCapture source: pendingSources) {
                UvcCaptureSource source2 = (UvcCaptureSource)source;
                Logger2.log(TAG, "getAudioSourceList tag :" + source2.getStreamInfo());
                if (source2.getStreamInfo() != DeviceType.ConferenceRemoteStream) {
                    dataList.add(source2.getDeviceInfo().getName());
                }
            }
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "getAudioSourceList size :" + dataList.size());
        }

        return dataList;
    }

    @Override
    public void setScreenProjection(MediaProjection mediaProjection, int mode) {
        // Projection and mode are kept in fields as well as applied to the sources that exist now.
        mediaProjection2 = mediaProjection;
        captureMode = mode;

        // Screen inputs in both activeSources3 and baseCaptures get the projection. Among pending
        // sources, only remote-submix audio captures take it.
        for (BaseCapture source : activeSources3) {
            UvcCaptureSource capture = (UvcCaptureSource)source;

            if (capture.getDevice() == InputType.Screen) {
                ScreenCapturer screenCapturer = (ScreenCapturer) capture;
                screenCapturer.setProjection(mediaProjection2, mode);
            }
        }

        for (BaseCapture source : baseCaptures) {
            UvcCaptureSource capture = (UvcCaptureSource)source;
            if (capture.getDevice() == InputType.Screen) {
                ScreenCapturer screenCapturer = (ScreenCapturer) capture;
                screenCapturer.setProjection(mediaProjection2, mode);
            }
        }

        for (BaseCapture source : pendingSources) {
            UvcCaptureSource capture = (UvcCaptureSource)source;

            if (capture.getStreamInfo() == DeviceType.RemoteSubmixAudio) {
                PhoneAudioCapture3 audioCapture = (PhoneAudioCapture3) capture;
                audioCapture.setMediaProjection(mediaProjection2, mode);
            }
        }
    }

    @Override
    public void releaseOutputs() {
        synchronized(listLock) {
            sourceList.clear();
            // Each session stops publishing before it is detached and released. The list is
            // cleared after the loop, not inside it.
            for (BaseStreamCallback capture : activeSessions) {
                capture.stopPublish();
                detachSession(capture);
                capture.release();
            }

            activeSessions.clear();
        }

        channelManager.hangupAllCalls();
        currentSource = null;

        updateAudioMute();
        // Bitrate goes back to the configured value once all outputs are gone.
        setVideoBitrate(this.config.getBitrate());
        stopDelayPublish();
    }

    public void stopAudioCapture(String audioId) {
        // Flag T only unmutes and leaves the conference. Flag U also deselects the controller
        // source, clears captureActive and recomputes mute. With neither flag, the record manager
        // leaves the conference if present.
        if (LiveManager.isFlagT()) {
            if (audioRenderer != null) {
                audioRenderer.setMute(false);
            }
            if (audioCallback != null) {
                if (audioRenderer6 != null) {
                    audioRenderer6.removeAudioDataCallback(audioCallback);
                }
                audioCallback.quitConference(audioId);
            }
        } else if (LiveManager.isFlagU()) {
            captureActive = false;
            if (audioRenderer != null) {
                audioRenderer.setMute(false);
            }
            if (audioCallback != null) {
                if (audioController != null) {
                    audioController.deselectSource();
                }
                audioCallback.quitConference(audioId);
            }
            updateAudioMute();
        } else if (recordManager != null) {
            recordManager.quitConference(audioId);
        }
    }

    public void setPreviewSize(int width, int height) {
        if (this.backgroundRenderer != null) {
            this.backgroundRenderer.setVideoSize(width, height);
        }

    }

    @Override
    public AVSession getAvSession() {
        return avSession;
    }

    public void startLocalRecord(String id, String pathStr, int fileDivisionTimeS, boolean fileDivisionSize) {
        LiveManager.setFlagU(false);
        File file;
        // With the flag set, each recording goes into its own timestamped subdirectory of pathStr.
        if (fileDivisionSize) {
            file = new File(pathStr, formatTimestamp());
        } else {
            file = new File(pathStr);
        }
        if (!file.exists() && !file.mkdirs()) {
            ListenerRegistry.getInstance().notifyDeviceText(context.getString(StringResourceIds.dot_video_dir_not_exist));
            return;
        }

        // The channel is looked up by info tag after addStreamTask(id). If no channel has that
        // tag, nothing is started.
        addStreamTask(id);
        ChannelState state = null;
        synchronized (mChannelStates) {
            for (ChannelState channel : mChannelStates) {
                if (channel.info.getTag().equals(id)) {
                    state = channel;
                    break;
                }
            }
        }

        if (state == null) {
            return;
        }

        // The codec and its capture attachments are built only once per channel. Later calls with
        // the same id just call start() again, ignoring a new path or division value.
        if (state.audioProcessor == null) {
            state.cameraCapture.incrementAttachPort();
            state.audioCapture.attachPort();

            // Create AudioCodec
            state.audioProcessor = new AudioCodec(context, avSession);
            state.audioProcessor.setOutputFile(file.getPath(), fileDivisionTimeS);
            state.audioProcessor.setSources(state.cameraCapture.getCaptureHandle(), state.audioCapture.getCameraId());

            state.cameraCapture.startCapture();
            state.audioCapture.startCapture();

            // Keeps the start parameters with the channel: index holds fileDivisionTimeS, audioId
            // holds pathStr, enabled holds the subdirectory flag. stopAllSessions clears it.
            RecordConfig recordConfig = new RecordConfig();
            recordConfig.id = id;
            recordConfig.index = fileDivisionTimeS;
            recordConfig.audioId = pathStr;
            recordConfig.enabled = fileDivisionSize;
            state.channelSession = recordConfig;
        }

        if (state.audioProcessor != null) {
            state.audioProcessor.start();
        }
    }

    @Override
    public void releaseRecorder() {
        if (mAudioSettings != null) {
            mAudioSettings.stop();
            mAudioSettings.release();
            mAudioSettings = null;
        }
    }

    public void startRtmpStream(String id, String url) {
        LiveManager.setFlagU(false);

        MediaServerManager.getInstance(context);
        addStreamTask(id);
        ChannelState state = null;
        synchronized (mChannelStates) {
            for (ChannelState channel : mChannelStates) {
                if (channel.info.getTag().equals(id)) {
                    state = channel;
                    break;
                }
            }
        }

        if (state == null) {
            return;
        }

        StreamTarget target = new StreamTarget();
        // A null url falls back to the fixed local RTMP address.
        if (url != null) {
            target.setUrl(url);
        } else {
            target.setUrl("rtmp://127.0.0.1/live/hdmi1");
        }
        RtmpPublisher publisher = new RtmpPublisher(context, avSession, config);
        publisher.createSession(target);
        publisher.setStreamInfo(target);
        publisher.setCameraSource(state.cameraCapture);
        // Each capture is attached to the session before it starts, so the publisher receives
        // frames from the first one.
        avSession.RtmpSessionAttachVideoCapturer(publisher.getSessionId(), state.cameraCapture.getCaptureHandle());
        state.cameraCapture.startCapture();
        publisher.setScreenSource(state.audioCapture);
        avSession.RtmpSessionAttachAudioCapturer(publisher.getSessionId(), state.audioCapture.getCameraId());
        state.audioCapture.startCapture();
        publisher.startPublish(target.getUrl(), target.getUser(), target.getPassword());
        // Set under the list lock so stopAllSessions, which walks the list under the same lock,
        // sees the publisher.
        synchronized (mChannelStates) {
            state.audio = publisher;
        }
    }

    public void startRecordSegments(String id, String outDirPath, int fileDivisionTimeS) {
        LiveManager.setFlagU(false);
        if (outDirPath == null) {
            return;
        }

        addStreamTask(id);
        ChannelState state = null;
        synchronized (mChannelStates) {
            for (ChannelState channel : mChannelStates) {
                if (channel.info.getTag().equals(id)) {
                    state = channel;
                    break;
                }
            }
        }

        if (state == null) {
            return;
        }

        String error;
        // The directory name is kept in the binding, so later segments of a running recording land
        // in the same directory. Only the first segment gets a fresh "video_" + timestamp
        // directory.
        if (state.binding != null && state.binding.getMessage() != null) {
            error = state.binding.getMessage();
        } else {
            error = "video_" + formatTimestamp();
        }
        File file = new File(outDirPath, error);
        if (!file.exists() && !file.mkdirs()) {
            ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_dir_not_exist));
            return;
        }

        ensureFreeSpace(outDirPath);
        long freeSpaceKb = FileUtils2.getAvailableSizeKb(file.getAbsolutePath());
        int threshold = 300;
        long thresholdKb = 300 * 1024;
        int processDivisionSize = fileDivisionTimeS;
        // Compared in megabytes: the requested segment size plus a 300 MB reserve must fit in free
        // space. Example: 1,000,000 KB free and a request of 800 gives (800 + 300) * 1024 =
        // 1,126,400, which is too large, so the segment size shrinks below.
        if ((processDivisionSize + threshold) * 1024 >= freeSpaceKb) {
            if (thresholdKb + 2048 >= freeSpaceKb) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.logWarning(TAG,"freeSpace=" + (freeSpaceKb / 1024)
                            + "M, fileDivisionSize=" + fileDivisionTimeS + "M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            } else {
                // Gives the segment all space beyond the reserve. With 1,000,000 KB free:
                // (1,000,000 - 307,200) / 1024 = 676 MB. When free space is within 2 MB of the
                // reserve (309,248 KB or less), recording is refused instead.
                processDivisionSize = (int) (freeSpaceKb - thresholdKb) / 1024;
            }
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG, "freeSpace=" + (freeSpaceKb / 1024) + "M, fileDivisionSize=" + fileDivisionTimeS + "M, processDivisionSize=" + processDivisionSize + "M");
        }
        String timestamp = formatTimestamp();
        String fileName = "VID_" + timestamp + ".mp4";
        File videoFile = new File(file, fileName);
        String videoFileName = videoFile.getPath();
        // No binding means no recorder yet for this channel: one is created, configured and
        // attached. With a binding, the existing recorder is only pointed at a new file.
        if (state.binding == null) {
            ConnectionOptions connection = new ConnectionOptions();
            String id2 = MediaConfig.makeUniqueName("recorder-" + state.info.getTag());
            int recorderId = avSession.RecorderCreate(id2);
            // The binding carries the recorder id (buffer size field), the capture handles
            // (timeout and delay fields) and the current file (address field). stopAllSessions
            // reads the recorder id back and treats -1 as "no recorder".
            state.binding = connection;
            SourceRecord.EncodeConfig encodeConfig = state.info.getName();
            EncoderConfig.CodecType codec = encodeConfig.getCodec();
            int codecId = codec == EncoderConfig.CodecType.HEVC ?
                    VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() : VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
            avSession.RecorderSetVideoCodec(recorderId, codecId, encodeConfig.getFrameRate(),
                    state.info.getWidth(), state.info.getHeight(), encodeConfig.getBitrate());
            avSession.RecorderSetAudioCodec(recorderId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                    audioConfig.getSampleRate(), audioConfig.getBitsPerSample(),
                    audioConfig.getChannels(), audioConfig.getBitrateKb());
            // Attach counts are raised before attaching. stopAllSessions lowers them in pairs when
            // the recorder is deleted.
            state.cameraCapture.incrementAttachPort();
            state.audioCapture.attachPort();
            avSession.RecorderAttachToCapture(recorderId, state.cameraCapture.getCaptureHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            avSession.RecorderAttachToCapture(recorderId, state.audioCapture.getCameraId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            connection.setTimeout(state.cameraCapture.getCaptureHandle());
            connection.setDelay(state.audioCapture.getCameraId());
            if (encodeConfig.getCodec() == EncoderConfig.CodecType.HEVC) {
                avSession.RecorderH265Enable(recorderId, 1);
            } else {
                avSession.RecorderH265Enable(recorderId, 0);
            }

            connection.setBufferSize(recorderId);
            connection.setAddress(videoFileName);
            connection.setToken(outDirPath);
            connection.setInterval(fileDivisionTimeS);
            connection.setPort(processDivisionSize);
            connection.setMessage(error);
            avSession.RecorderRecord(recorderId, videoFileName);
            // An existing CB is reused and only its inner callback is replaced, so the native side
            // keeps the same object.
            if (state.callback == null) {
                state.callback = new CB();
            }

            state.callback.setCallback(new RecordCallback2(state.info, connection));
            avSession.RecorderSetCallback(recorderId, (Object)(state.callback));
            state.cameraCapture.startCapture();
            state.audioCapture.startCapture();
        } else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG, "RecordAvCallback filename : " + videoFileName + "  mRecorder.getFilename() : " + state.binding.getAddress());
            }
            // A new native record call happens only when the file name changed. A call within the
            // same timestamp yields the same name and keeps the current file.
            if (!videoFileName.equals(state.binding.getAddress())) {
                state.binding.setAddress(videoFileName);
                avSession.RecorderRecord(state.binding.getBufferSize(), videoFileName);
            }
        }
        ListenerRegistry.getInstance().notifyDetailFlag(state.info.getTag(), true, null);
        // Runs on both paths, so every segment file name is appended to the directory's index.
        appendIndexFile(file, videoFile.getName());
        updateAudioMute();
    }

    @Override
    public boolean isInitialized() {
        return isScreenCapturing;
    }

    @Override
    public void setPendingLogo(OverlayItem logo) {
        pendingLogo = logo;
    }

    @Override
    public void stopScreenPreview() {
        if (backgroundRenderer != null) {
            this.backgroundRenderer.stopExtScreenPreview();
        }
    }

    /**
     * For each channel this tears down, in order, the local codec, the RTMP publisher and the
     * segment recorder, then empties the channel list. Later starts need addStreamTask to register
     * channels again.
     */
    public void stopAllSessions() {
        synchronized (mChannelStates) {
            for (ChannelState state : mChannelStates) {
                this.audioController.resumeSource(state.info.getTag());
                if (state.audioProcessor != null) {
                    state.audioProcessor.stop();
                    state.audioProcessor.release();
                    state.audioProcessor = null;

                    state.cameraCapture.decrementAttachPort();
                    state.cameraCapture.stopCapture();
                    state.audioCapture.detachPort();
                    state.audioCapture.stopCapture();
                    state.channelSession = null;
                }

                RtmpPublisher publisher = state.audio;
                if (publisher != null) {
                    publisher.stopPublish();
                    // -1 marks a media type that is already detached, so each detach runs at most
                    // once.
                    if (publisher.getCodeValue() != -1) {
                        avSession.RtmpSessionDettach(publisher.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                        publisher.setCodeValue(-1);
                    }
                    if (publisher.getFlagValue() != -1) {
                        avSession.RtmpSessionDettach(publisher.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                        publisher.setFlagValue(-1);
                    }
                    publisher.release();
                    state.audio = null;
                }

                ConnectionOptions connection = state.binding;
                if (connection != null && connection.getBufferSize() != -1) {
                    // The recorder is stopped before detaching and its callback is cleared before
                    // deletion, so no callback arrives for a deleted recorder.
                    avSession.RecorderStop(connection.getBufferSize());
                    avSession.RecorderDettach(connection.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.RecorderDettach(connection.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    avSession.RecorderSetCallback(connection.getBufferSize(), (Object) null);
                    if (state.callback != null) {
                        state.callback.setCallback(null);
                        state.callback = null;
                    }
                    avSession.RecorderDelete(connection.getBufferSize());
                    state.cameraCapture.decrementAttachPort();
                    state.cameraCapture.stopCapture();
                    state.audioCapture.detachPort();
                    state.audioCapture.stopCapture();


                    // Hands the finished file to scanMedia. Any failure here is only printed, and
                    // teardown continues.
                    try {
                        File file = new File(connection.getAddress());
                        if (file.exists() && file.isFile()) {
                            FileUtils2.scanMedia(context, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    state.binding = null;
                    ListenerRegistry.getInstance().notifyDetailFlag(state.info.getTag(), false, null);
                }
            }
            mChannelStates.clear();
        }
    }

    @Override
    public void onSurfaceError(SourceRecord source, String message) {

    }


}
