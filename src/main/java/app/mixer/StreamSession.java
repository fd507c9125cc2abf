package app.mixer;

import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.camera.AudioCaptureSession;
import app.camera.BaseCapture;
import app.model3.OsmoResolution;
import app.camera.PhoneAudioCapture2;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;
import camera.publish.RtpGroupSender;
import camera.publish.RtspPublisher;
import app.capture.AudioCapture;
import app.capture.AudioEncodeCapture;
import app.capture.CameraCapture;
import app.capture.EncodeCapture;
import app.capture.EncodeCaptureRecord;
import app.capture.VideoCapture;
import app.capture.VideoCaptureSecondary;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.LegacySurfaceManager;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
import app.stream.AudioSettings;
import app.stream.ClipItem;
import app.stream.ConnectionOptions;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.stream2.RtmpServerManager;
import app.stream2.StreamManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import codec.AudioCodec;
import com.sn.stream.media.CB;
import com.sn.stream.renderer.MainAudioRenderer;
import app.dispatch.DeviceEventBus;
import app.dispatch.EventDispatcher;
import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;
import media.capture.CallManager;
import media.capture.HlsCapture;
import media.codec.AudioCodecFactory;
import media.codec.VideoCodecFactory;
import net.DnsResolver;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AvCallback;
import org.almenex.api.MEDIA_DIRECTION;

public class StreamSession extends StreamManager implements MixerCallback {

    /**
     * Per-channel state: the capture objects, source record, codec, publisher and closed flag for
     * one channel.
     */
    public class ChannelState {

        private EncodeCapture cameraCapture;
        private AudioCapture audioCapture;
        public SourceRecord info;

        private CB callback;
        private AudioCodec audioProcessor;
        public RtmpPublisher audio;
        public boolean closed = false;
        private RecordConfig channelSession;
        public ConnectionOptions binding;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive only posts the work, so the server URL is read and announced on the work
            // handler rather than inside the broadcast callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String urlData = getServerUrl();
                    ListenerRegistry.getInstance().notifyClearText(urlData);
                }
            });
        }
    }

    /**
     * A requested source set: the layout, the stream names, the audio tags, and whether the set is
     * enabled.
     */
    public class SourceRequest {

        public MosaicType layout;
        public ArrayList<String> names;
        public boolean enabled;
        public ArrayList<String> audioTags;

        public SourceRequest(MosaicType layout,
                             ArrayList<String> names,
                             ArrayList<String> audioTags,
                             boolean enabled) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }
    }

    private static final String TAG38;
    private static StreamSession sInstance;
    private static VideoCodecFactory refreshPreview;
    private static AudioCodecFactory audioCodecFactory2;
    private static List<BaseCapture> activeSources3 = new ArrayList<BaseCapture>();
    private static List<BaseCapture> pendingSources = new ArrayList<BaseCapture>();
    private static ArrayList<OverlayItem> logoList = new ArrayList<OverlayItem>();

    private static List<BaseStreamCallback> activeSessions = new ArrayList<BaseStreamCallback>();
    private static DnsResolver bridge;
    private static PhoneAudioCapture2 audioCapture;
    private static List<BaseCapture> baseCaptures;
    private static List<BaseCapture> auxStreams;
    private static ArrayList<OverlayItem> logos2;
    private static ArrayList<OverlayItem> overlays;

    private Map<String, SourceRecord> mChannelMap = new HashMap<String, SourceRecord>();
    private MosaicType currentLayout2 = null;

    private Object sourceLock = new Object();

    private List<StreamTarget> sourceList = new ArrayList<StreamTarget>();
    private Object listLock = new Object();

    private boolean running = false;

    private ConnectivityReceiver statusReceiver;

    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;

    private int mOutputPortId = -1;

    private int mosaicId2 = -1;
    private int mSubmixPortId = -1;
    private int audioMixerPortId = -1;

    private CallManager channelManager;
    private VideoCapture videoCapture;
    private CameraCapture cameraCapture;
    private EncodeCaptureRecord engine;
    private MosaicType currentMosaicLayout;

    private MosaicType activeSource2 = null;
    private String cachePath = null;
    private GlRenderThread backgroundRenderer = null;
    private RenderManager audioController = null;
    private ArrayList<Integer> sourceIds = new ArrayList<Integer>();
    private ArrayList<String> bgFilePaths = new ArrayList<>();
    private MosaicType fallbackConfig = null;

    private boolean audioEnabled2 = true;

    private ArrayList<String> activeStreamNames = null;

    private ArrayList<String> audioTagList = null;

    private static boolean audioMixing;

    private static boolean debugEnabled;

    private SourceRequest pendingConfig = null;

    private String lastImageId = null;

    private String currentTag = null;
    private boolean isPublishing = false;
    private int defaultLevel = 7;
    private boolean flag = false;
    private boolean busy2 = false;
    /**
     * While true, the low-space alarm can still be reported. It is cleared once the alarm fires.
     */
    private boolean enabled = true;
    /**
     * The MB mark the recording must pass before the next free-space check, in 50 MB steps. It is
     * reset to 0 when recording rolls over.
     */
    private int count = 0;

    private AvCallback mAvCallback = new AvCallback() {
        final int stepMb = 50; // 50MB
        final int warnMb = 300;

        @Override
        public void onFileRecordSizeUpdate(int socketId, long bytes) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.log(TAG38, "RecordAvCallback bytes : " + bytes);
            }

            if (recorder == null)
                return;

            // The quotient is whole MB (1 MB = 1048576 bytes), and count holds the next MB mark,
            // so the checks below run once per 50 MB step: at count 0 they run once the file
            // reaches 1 MB, then past 50 MB, then past 100 MB.
            long requiredKb = bytes / 1048576L;
            if (requiredKb > count) {// Each time the file grows past the next 50 MB step
                // Free space is measured only after ensureFreeSpace has run, so the alarm and stop
                // checks below see what remains afterwards.
                ensureFreeSpace(recorder.getName());
                count = count + 50;
                // The helper returns KB, so each comparison below divides by 1024 to get MB. For
                // example, 409600 KB is 400 MB, which trips the default 500 MB alarm.
                final long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getName());
                if (LiveManager.isDebugEnabled()) {

                    Logger2.log(TAG38, "capacity freeSpace : " + freeSpace / 1024 + "M" + ", mRecordAlarmCapacityMb=" + alarmCapacityMb);
                }
                // Clearing enabled means the low-space alarm is reported only once while the flag
                // stays false.
                if (enabled && (alarmCapacityMb > (freeSpace / 1024))) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.log(TAG38, "capacity alarm : " + (freeSpace / 1024));
                    }
                    ListenerRegistry.getInstance().notifyTime((freeSpace / 1024));
                    enabled = false;

                }

                // 286720 KB is 280 * 1024, so recording is rolled over and the start listener is
                // notified below that mark.
                if (286720L > freeSpace) {// If remaining space is less than 280 MB
                    stopRecordingAndNotify(bytes);
                    ListenerRegistry.getInstance().notifyStart();

                }
            }
            // Despite the name, this is in bytes: MB * 1024 * 1024, so it compares directly with
            // bytes. The 1024L literals force long arithmetic. For example, 2048 MB gives
            // 2147483648, which does not fit in an int.
            long maxcapacityKb = recorder.getMaxSizeMb() * 1024L * 1024L;
            if (maxcapacityKb < bytes) {

                stopRecordingAndNotify(bytes);

                long freeSpace1 = FileUtils2.getAvailableSizeKb(recorder.getName());
                // After a size rollover, the start listener is also notified when under 320 MB
                // remain.
                if (320L > freeSpace1 / 1024L) {
                    ListenerRegistry.getInstance().notifyStart();
                }
            }
        }

        // Stops the current recorder on the work handler, makes the finished file visible to the
        // media scanner, and starts a new recording with the same name and channel index.
        private void stopRecordingAndNotify(long bytes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // recorder can be cleared between posting and running, so it is checked again
                    // on the handler thread.
                    if (recorder == null)
                        return;
                    if (LiveManager.isDebugEnabled())
                        Logger2.log(TAG38, "RecordAvCallback RecorderStop bytes : " + bytes);
                    avSession.RecorderStop(recorder.getRecorderId());
                    // Resetting the step counter makes the 50 MB checks start again from 0 for the
                    // new file.
                    count = 0;
                    try {
                        File file = new File(recorder.getFilePath());
                        if (file.exists() && file.isFile()) {
                            FileUtils2.scanMedia(context, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This must run after RecorderStop and after the scan, because it reuses the
                    // old recorder's name and channel index.
                    startRecording(recorder.getName(), recorder.getChannelIndex());
                }
            });
        }
    };

    private CB callbackHolder = null;

    private boolean bypassMute = false;

    private OverlayItem activeDevice = null;
    private OverlayItem secondaryLogo = null;

    private Timer logoTimer2;

    private HashMap<String, TimerTask> logoTimers2 = new HashMap<>();

    private HashMap<String, OverlayItem> devicesByName = new HashMap<>();

    private Object mTimerLock = new Object();

    private int cacheLoadCount = 0;

    private int logLevel2 = 0;

    private SelectableItem backgroundImage2 = null;
    private Bitmap mVideoBitmap = null;
    private Object bgLock = new Object();

    private boolean blackScreenState = false;

    private MosaicBoard connectionMode = MosaicBoard.none;

    private RtspPublisher currentInfo = null;

    private List<RtpGroupSender> mListeners = new ArrayList<RtpGroupSender>();

    private StreamTarget currentSource = null;

    private ArrayList<TransportRecord> activeSourcesList = new ArrayList<TransportRecord>();

    private boolean isScreenCapturing = false;

    private MediaProjection mediaProjection2 = null;

    private int captureMode = 1;

    private HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();

    private AudioCodec mAudioSettings = null;
    private int mSyncCount = 0;

    private HlsCapture delayPublishManager2 = null;

    private String cacheRoot = null;

    /**
     * Low free-space alarm threshold, in MB. It is compared against free KB divided by 1024.
     */
    private long alarmCapacityMb = 500;

    private List<BaseStreamCallback> extraRequests = new ArrayList<BaseStreamCallback>();
    private OsmoResolution mTimeoutInfo = null;
    private int audioMixerPort = -1;
    private int audioMixerId2 = -1;

    private int mVideoPortA = -1;
    private int videoPortId2 = -1;

    private int audioMixerB = -1;

    private boolean detachPending = false;

    private boolean audioAllowed = true;

    private RtmpServerManager mSessionConfig = null;

    CameraMediaRecorderPublish audioFocus = null;

    private Map<String, SourceRecord> devices = new HashMap<String, SourceRecord>();
    private MosaicType lastLayout = null;

    private int audioMixerHandle = -1;

    private int audioPortHandle = -1;
    private VideoRenderThread compositor = null;
    private SurfaceManager deviceListener = null;
    private GlRenderThread2 coverListener = null;
    private LegacySurfaceManager audioMixerHandle2 = null;
    private HashMap<Integer, String> idTags = new HashMap<Integer, String>();
    private ArrayList<String> mTempPortNames = new ArrayList<String>();

    private MosaicType currentMosaicType = null;
    private boolean mTempReady = true;
    private VideoCaptureSecondary localView = null;

    private AudioEncodeCapture audioSourceBase = null;
    private String lastLogoId = null;
    private boolean captureActive = false;
    private ArrayList<String> mTempNames = new ArrayList<String>();

    private MosaicType currentLayout3 = null;
    private boolean firstLayout = true;
    private MosaicType lastLayoutSet = null;
    private Object lock2 = new Object();
    private ArrayList<ClipItem> faceSources = new ArrayList<ClipItem>();

    private SelectableItem mPreviewInfo = null;
    private Bitmap cachedBackground = null;

    private SelectableItem currentCapture = null;

    private Bitmap backgroundBitmap = null;

    private ArrayList<ChannelState> mChannelStates = new ArrayList<ChannelState>();
    protected MainAudioRenderer audioRenderer6;

    private ConferenceManager recordManager;

    private ConferenceRoom audioCallback;

    static {
        TAG38 = "td.a";
        // The native library is loaded when the class is first initialized, before any instance
        // can make avSession calls.
        System.loadLibrary("avengine");
        bridge = null;
        audioCapture = null;
        baseCaptures = new ArrayList<BaseCapture>();
        auxStreams = new ArrayList<BaseCapture>();
        logos2 = new ArrayList<OverlayItem>();
        overlays = new ArrayList<OverlayItem>();
        audioMixing = false;
        debugEnabled = false;

    }

    /**
     * Registers with the listener registry, the device event bus and the event dispatcher, so the
     * single instance receives callbacks from all three.
     */
    private StreamSession(Context context) {
        super(context);
        this.context = context;
        this.handler = LiveManager.getWorkHandler();
        ListenerRegistry.getInstance().register(this);
        DeviceEventBus.getInstance().register(this);

        EventDispatcher.getInstance().addListener(this);
    }

    /**
     * Reverse lookup in errorMessages, where the key is a port id and the value is a device id. It
     * returns -1 for a null or unknown id. When several ports map to the same id, which one is
     * returned depends on HashMap iteration order.
     */
    private int findPortId(String deviceId) {
        synchronized (errorMessages) {
            if (deviceId == null) {
                return -1;
            }
            int portId = -1;
            Iterator<Entry<Integer,String>> iterator = errorMessages.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer,String> entry = iterator.next();
                if (deviceId.equals(entry.getValue())) {
                    portId = entry.getKey();
                    break;
                }
            }
            return portId;
        }
    }

    /**
     * A target whose MLP parts are null is reported as an error with its URL and never published.
     * A publisher whose stream URL matches is reused and restarted with the new target; otherwise
     * a new publisher is created.
     */
    private void startMlpPublish(StreamTarget targetList) {
        if (LiveManager.isDebugEnabled())
            Logger2.log(TAG38, "MLP startMLPPublish");
        if (targetList.getMlpParts() == null) {
            if (LiveManager.isDebugEnabled())
                Logger2.error(TAG38, "startMLPPublish url error url=" + targetList.getUrl());
            ListenerRegistry.getInstance().notifyError(targetList.getUrl());
            return;
        }

        // Holding listLock keeps the lookup in activeSessions and the adds to sourceList and
        // activeSessions together as one step.
        synchronized (listLock) {
            for (BaseStreamCallback publisher : activeSessions) {
                String streamUrl = targetList.getUrl();
                String publisherUrl = publisher.getStreamUrl();
                if (streamUrl.equals(publisherUrl)) {
                    publisher.setStreamInfo(targetList);
                    publisher.startPublish(targetList.getHostUrl(),
                            targetList.getUser(), targetList.getPassword());

                    // Returning here leaves sourceList and activeSessions unchanged, because the
                    // publisher is already tracked.
                    mergeOverlayConfig(targetList);
                    return;
                }
            }

            BaseStreamCallback request = createPublisher(targetList);
            // createPublisher may return null, and in that case the target is not recorded in
            // either list.
            if (request != null) {
                sourceList.add(targetList);

                activeSessions.add(request);
                request.startPublish(targetList.getHostUrl(),
                        targetList.getUser(), targetList.getPassword());
            }
        }
        updateAudioMute();
    }

    /**
     * The first call creates the instance with its context, and later calls return that instance
     * without using their context argument.
     */
    public static StreamSession getInstance3(Context context) {
        if (sInstance == null) {
            sInstance = new StreamSession(context);
        }

        return sInstance;
    }

    /**
     * The caller's port argument is stored as the audio level, while the mixer's receive volume is
     * set from priority. When the device has no audio settings, only the sound file is set.
     */
    private void applyAudioVolume(String activityPath,
                                  int port,
                                  AudioCaptureSession channelSession) {

        channelSession.setSoundFile(activityPath);
        AudioSettings session2 = channelSession.getDeviceInfo().getAudioSettings();
        if (session2 != null) {
            session2.setLevel(port);
            avSession.AudioMixerPortSetRxVolume(audioMixerId3, channelSession.getSourceId(), session2.getPriority());
        }
    }

    /**
     * Creates the audio mixer input port for a capture and returns its id. If the capture already
     * has a source id, that id is returned and nothing else happens, so each capture gets at most
     * one port. The capture's device info must carry audio settings, because they are read
     * unconditionally further down.
     */
    private int createAudioPort(BaseCapture capture) {
        int portId = -1;
        int audioPortId3 = -1;
        int audioPortId2 = -1;

        if (capture.getSourceId() != -1) {
            return capture.getSourceId();
        }

        // Most branches create a receive-only port on audioMixerId3, set AAC with the audioConfig
        // parameters, and attach the source. The branch decides what kind of attach is used and
        // whether a second port is mirrored.
        switch (capture.getSourceType()) {
            case AirPlay:
            case MobilePhone:
            case HDMI_IN:
            case AuidoIn:
            case RemoteSubmixAudio:
            case Bluetooth:
            case USB_Device:
            case SoundEffect:
            case MediaAudio:
            case FileAudioOnce: {
                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("audio_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());

                // With flag U or T, a mirror port is opened on audioMixerHandle for the same
                // camera id. Its id is stored through setSurfaceId below, which is -1 when there
                // is no mirror.
                if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
                    audioPortId2 = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("audio_port2"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortId2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerHandle, audioPortId2, capture.getCameraId());
                }
                portId = audioPortId3;
                if (LiveManager.isDebugEnabled()) {
                    Logger2.log(TAG38, "setAudioVolume audioPortId:" + audioPortId3 + "  audioPortId2 : " + audioPortId2);
                }
            }
            break;
            // Background ports get no codec call. N8-family devices attach the source as a player,
            // and all others attach it as a capturer.
            case Background: {
                portId = audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("backeg_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                if (LiveManager.isN8Family()) {
                    avSession.AudioMixerPortAttachPlayer(
                            audioMixerId3, audioPortId3, capture.getCameraId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());
                } else {
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                }
            }
            break;
            // Sip sources attach to an RTP group
            case Sip: {
                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                avSession.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId3, capture.getCameraId());
                portId = audioPortId3;
            }
            break;
            case File:
            case DLNA:
            case Rtmp:
            case Rtsp:
            case BaiduDH:
            case Rtp:
            case SRTChannel:
            case Null: {
                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                if (capture.getDeviceInfo().getUrl() != null && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                    avSession.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId3, capture.getCameraId());
                } else {
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                }
                portId = audioPortId3;

                if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
                    audioPortId2 = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortId2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerHandle, audioPortId2, capture.getCameraId());

                }
            }
            break;
            case LocalRtmpService: {

                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                portId = audioPortId3;

                if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
                    audioPortId2 = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortId2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerHandle, audioPortId2, capture.getCameraId());
                }
            }
            break;
            case LocalMix:
            case Conference:
            case ConferenceRemoteStream: {
                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("conference_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                portId = audioPortId3;
            }
            break;
            case USBAudio: {
                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("usb_dev_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                // Common models attach USB audio as a capturer, and other models attach it through
                // ALSA. The mirror port below follows the same rule.
                if (LiveManager.isCommonModel()) {
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                } else {
                    avSession.AudioMixerPortAttachAlsaAudio(audioMixerId3, audioPortId3, capture.getCameraId());
                }
                portId = audioPortId3;
                if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
                    audioPortId2 = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("usb_dev_au_port2"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortId2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitRate());
                    if (LiveManager.isCommonModel()) {
                        avSession.AudioMixerPortAttachCapturer(audioMixerHandle, audioPortId2, capture.getCameraId());
                    } else {
                        avSession.AudioMixerPortAttachAlsaAudio(
                                audioMixerHandle, audioPortId2, capture.getCameraId());
                    }
                }
            }
            break;
            // Unlisted types create no port, so portId stays -1 and is stored as the source id.
            default:
                break;
        }

        capture.setSourceId(portId);
        capture.setSurfaceId(audioPortId2);

        if (audioConfig.isAudioRenderEnabled()) {
        	if(capture.getDeviceInfo().getAudioSettings()!=null) {

                // PhoneAudioCapture2 never gets a new renderer here. It is wired to the mixer only
                // if it already has one.
                if(capture.getAudioRenderer()==null&&!(capture instanceof PhoneAudioCapture2)) {

                	capture.setAudioRenderer(new MainAudioRenderer(capture.getDeviceInfo()));
                }

                if(capture.getAudioRenderer()!=null) {
                	avSession.AudioMixerPortSetAudioRender(audioMixerId3, portId, capture.getAudioRenderer());
                }
                
        	}
        }


        AudioSettings session2 = capture.getDeviceInfo().getAudioSettings();

        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG38, "setAudioVolume audioPortId:" + capture.getSourceId() + "  value : " + session2.getPriority());
        }
        // Three different values from the same settings are used here: the mixer's receive volume
        // comes from priority, while the renderer takes its mute state from isPaused and its
        // volume from level.
        avSession.AudioMixerPortSetRxVolume(audioMixerId3, capture.getSourceId(), session2.getPriority());
        MainAudioRenderer audioRenderer5 = capture.getAudioRenderer();
        if(audioRenderer5!=null) {
       
            audioRenderer5.setMute(session2.isPaused());
            audioRenderer5.setAudioVolume(session2.getLevel());
        }
        
        return portId;
    }

    /**
     * Same reverse lookup as findPortId, but over idTags. It returns -1 for a null or unknown
     * name.
     */
    private int findSecondaryPortIdByName(String deviceId) {
        synchronized (idTags) {
            if (deviceId == null) {
                return -1;
            }
            int surfaceId = -1;
            Iterator<Entry<Integer,String>> iterator = idTags.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Integer,String> entry = iterator.next();
                if (deviceId.equals(entry.getValue())) {
                    surfaceId = entry.getKey();
                    break;
                }
            }
            return surfaceId;
        }
    }

    /**
     * Flag T uses ConferenceRoom and sets quality level 20, while other builds use
     * ConferenceManager. Each is fetched once and then kept.
     */
    private void joinConference(SourceRecord channel) {

        if (LiveManager.isFlagT()) {
            if (audioCallback == null) {
                Logger2.log(TAG38, "mTRTCManager instance");
                audioCallback = ConferenceRoom.getInstance(context);
            }
            this.config.setQualityLevel(20);
        } else {
            if (recordManager == null) {
                Logger2.log(TAG38, "joinConference 22222");
                recordManager = ConferenceManager.getInstance(context);
            }
        }

        // The main renderer is created only once, from the first channel passed in, with zoom and
        // fade turned off. Later calls keep that renderer even when the channel is different.
        if (compositor == null) {
            deviceListener = SurfaceManager.getInstance(context, this.config);
            compositor = deviceListener.getMainRenderer(channel);
            compositor.setZoomEnabled(false);
            compositor.setFadeEnabled(false);
        }

        // The local audio renderer is switched to conference mode whenever one exists.
        MainAudioRenderer renderer = audioRenderer;
        if (renderer != null) {
            renderer.setLocalConference(true);
        }

        if (LiveManager.isFlagT()) {
            // Under flag T, rendered frames are fed to the conference room's video source, so the
            // compositor must already exist by this point.
            compositor.setFrameCallback(audioCallback.getVideoSource());
        }
    }

}
