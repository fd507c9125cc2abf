package app.mixer;

import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.camera.AudioCaptureSession;
import app.camera.CaptureBase;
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
import app.media.Logger2;
import app.media.MediaConfig;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.LegacySurfaceManager;
import app.render.RenderManager;
import app.media.ImageSequencePlayer;
import app.media.VideoFrameExtractor;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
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
import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.renderer.MainAudioRenderer;
import app.dispatch.DeviceEventBus;
import app.dispatch.EventDispatcher;
import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;
import media.capture.CallManager;
import media.capture.HlsCapture;
import media.codec.AudioCodecFactory;
import media.codec.VideoCodecFactory;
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
import android.content.IntentFilter;
import app.camera.PhoneAudioCapture3;
import app.camera.Pipeline;
import app.camera.UsbAudioCapture;
import android.graphics.BitmapFactory;
import app.camera.VsipGroupCall;
import app.camera.FileAudioSource;
import com.sn.stream.renderer.MainVideoRenderer;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import app.stream.StreamSettings;
import app.stream2.CameraHelper;
import app.audio.type.Constants2;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.LoopMode;
import app.audio.type.MirrorMode;
import app.audio.type.Rotation;
import app.capture.LocalPlayerSource;
import settings.CameraSettings;
import app.audio.type.StreamProtocol;
import app.base.StringResourceIds;
import app.camera.UvcCameraController;
import app.camera.UvcCaptureSource;
import app.dialog.SourceItemDialogHelper;
import app.media.BitmapUtil;
import app.media.TextMeasure;
import provider.IStorageProvider;
import app.stream.EncoderConfig;
import app.stream.EncoderConfig.TransitionType;
import com.sn.stream.media.ContextHolder;
import java.util.Random;
import app.dispatch.BlockNotifier;
import org.almenex.api.Libavengine;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;
import app.util3.HmLogger;
import android.view.SurfaceView;
import app.camera.ScreenCapturer;
import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.conference.ConferenceInfo;
import app.audio.type.SourceType;
import app.stream.VideoFilterRecord;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VideoType;
import app.render.RecordRenderThread;
import app.render.AnimatedBitmap;
import camera.publish.StreamController;
import filter.FilterType;
import app.camera.BluetoothAudioCapturer;
import app.camera.DocumentVideoCapture;
import app.camera.PhoneAudioCapture;
import app.gl.GlCapability;
import app.stream2.MediaServerManager;
import org.almenex.api.AVSession;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import android.os.Message;
import app.camera.Camera2Source;
import app.camera.CameraCapturer2;
import app.render.ChromaKeyRenderer;
import app.render.SubSourceBoxCache;
import app.camera.PlayerSession;
import app.camera.ImageSlidePlayer;
import app.audio.type.AspectRatioMode;
import camera.publish.StreamPublisher;
import app.stream.SessionInfo;
import java.util.Collections;
import java.util.Comparator;
import android.os.Build;
import app.camera.BackgroundAudioCapture;
import com.sn.stream.model.Division1p2Info;
import com.sn.stream.model.SubSourceBoxRecord;
import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import app.camera.AirplaySession;
import app.camera.BlankVideoCapture;
import app.camera.Camera2Capture;
import app.camera.CameraCapturer;
import app.camera.DmrPlayerRenderer;
import app.camera.LocalMixCapture;
import app.camera.RemoteAudioCapture;
import app.camera.RtpSession;
import app.camera.ScreenCapture;
import camera.SubHdmiCapture;
import app.camera.UdtCapture;
import app.camera.UsbVideoCapture;
import app.camera.UvcCameraCapture;
import app.camera.UsbCameraCapture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import capture.ConferenceCapture;
import capture.ConferenceCapture2;
import app.media.DeviceInfo2;
import app.util3.GifDecoder;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StreamSession extends StreamManager implements MixerCallback {

  public class ChannelState {
    // 通道信息
    public SourceRecord info;

    public ConnectionOptions binding;

    public RtmpPublisher publisher;
    private EncodeCapture cameraCapture;
    private AudioCapture audioCapture;
    public boolean closed = false;

    private RecordConfig channelSession;
    private AvCallbackForwarder callback;
    private AudioCodec audioProcessor;
  }

    /**
     * Any received broadcast makes the handler thread rebuild the server URL and report it.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String publishUrl = getServerUrl();
                    ListenerRegistry.getInstance().notifyClearText(publishUrl);
                }
            });
        }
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
    private static final String TAG38;
    private static StreamSession sInstance;
    private static VideoCodecFactory refreshPreview;
    private static AudioCodecFactory audioCodecFactory2;
    private static List<CaptureBase> activeSources3 = new ArrayList<CaptureBase>();
    // read on the UI thread (setDisplayActive, the volume calls) while the engine's worker adds
    // and removes sources: a copy-on-write list lets each loop finish on the list it began with
    private static List<CaptureBase> pendingSources = new java.util.concurrent.CopyOnWriteArrayList<CaptureBase>();
    private static ArrayList<OverlayItem> logoList = new ArrayList<OverlayItem>();

    private static List<BaseStreamCallback> activeSessions = new ArrayList<BaseStreamCallback>();
    private static IStorageProvider bridge;
    private static PhoneAudioCapture2 audioCapture;
    private static List<CaptureBase> baseCaptures;
    private static List<CaptureBase> auxStreams;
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
    private static boolean audioMixing = false;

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
                ensureFreeSpace(recorder.getToken());
                count = count + 50;
                // The helper returns KB, so each comparison below divides by 1024 to get MB. For
                // example, 409600 KB is 400 MB, which trips the default 500 MB alarm.
                final long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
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
            long maxcapacityKb = recorder.getTimeout() * 1024L * 1024L;
            if (maxcapacityKb < bytes) {

                stopRecordingAndNotify(bytes);

                long freeSpace1 = FileUtils2.getAvailableSizeKb(recorder.getToken());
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
                    avSession.RecorderStop(recorder.getBufferSize());
                    // Resetting the step counter makes the 50 MB checks start again from 0 for the
                    // new file.
                    count = 0;
                    try {
                        File file = new File(recorder.getAddress());
                        if (file.exists() && file.isFile()) {
                            FileUtils2.scanMedia(context, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This must run after RecorderStop and after the scan, because it reuses the
                    // old recorder's name and channel index.
                    startRecording(recorder.getToken(), recorder.getInterval());
                }
            });
        }
    };

    private AvCallbackForwarder callbackHolder = null;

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
    private ScreenCapturer mTimeoutInfo = null;
    private int audioMixerPort = -1;
    private int audioMixerId2 = -1;

    private int mVideoPortA = -1;
    private int videoPortId2 = -1;

    private int audioMixerB = -1;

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
        baseCaptures = new ArrayList<CaptureBase>();
        auxStreams = new ArrayList<CaptureBase>();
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
     * Pushes to an RTMP, SRT or RTSP address with this session's own publishers (activeSessions,
     * which stopping and hasActiveOutput read), as startMlpPublish does for MLP: a publisher whose
     * URL matches is restarted with the new target, otherwise a new one is created.
     */
    @Override
    protected void startPublish(StreamTarget target) {
        synchronized (listLock) {
            for (BaseStreamCallback publisher : activeSessions) {
                if (target.getUrl().equals(publisher.getStreamUrl())) {
                    publisher.setStreamInfo(target);
                    publisher.startPublish(target.getUrl(), target.getUser(), target.getPassword());
                    mergeOverlayConfig(target);
                    return;
                }
            }
            BaseStreamCallback publisher = createPublisher(target);
            if (publisher != null) {
                sourceList.add(target);
                activeSessions.add(publisher);
                publisher.startPublish(target.getUrl(), target.getUser(), target.getPassword());
            }
        }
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
        app.stream.StreamSession session2 = channelSession.getDeviceInfo().getAudioSrcRecord();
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
    private int createAudioPort(CaptureBase capture) {
        int portId = -1;
        int audioPortId3 = -1;
        int audioPortId2 = -1;

        if (capture.getSourceId() != -1) {
            return capture.getSourceId();
        }

        // Most branches create a receive-only port on audioMixerId3, set AAC with the audioConfig
        // parameters, and attach the source. The branch decides what kind of attach is used and
        // whether a second port is mirrored.
        switch (capture.getStreamInfo()) {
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
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());

                // With flag U or T, a mirror port is opened on audioMixerHandle for the same
                // camera id. Its id is stored through setSurfaceId below, which is -1 when there
                // is no mirror.
                if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
                    audioPortId2 = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("audio_port2"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortId2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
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
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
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
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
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
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerHandle, audioPortId2, capture.getCameraId());

                }
            }
            break;
            case LocalRtmpService: {

                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                portId = audioPortId3;

                if (LiveManager.isFlagU() || LiveManager.isFlagT()) {
                    audioPortId2 = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortId2, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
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
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId3, capture.getCameraId());
                portId = audioPortId3;
            }
            break;
            case USBAudio: {
                audioPortId3 = avSession.AudioMixerPortCreate(audioMixerId3,
                        MediaConfig.makeUniqueName("usb_dev_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId3, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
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
                            audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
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

        if (audioConfig.isLocalMonitor()) {
        	if(capture.getDeviceInfo().getAudioSrcRecord()!=null) {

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


        app.stream.StreamSession session2 = capture.getDeviceInfo().getAudioSrcRecord();

        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG38, "setAudioVolume audioPortId:" + capture.getSourceId() + "  value : " + session2.getPriority());
        }
        // Three different values from the same settings are used here: the mixer's receive volume
        // comes from priority, while the renderer takes its mute state from isPaused and its
        // volume from level.
        avSession.AudioMixerPortSetRxVolume(audioMixerId3, capture.getSourceId(), session2.getPriority());
        MainAudioRenderer audioRenderer = capture.getAudioRenderer();
        if(audioRenderer!=null) {
       
            audioRenderer.setMute(session2.isPaused());
            audioRenderer.setAudioVolume(session2.getLevel());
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
    private ConferenceRoom conferenceRoom;
    private MosaicType currentMosaic;
    private List<StreamTarget> streamTargets = new ArrayList<>();
    private int outputPortId = -1;
    private MosaicType nextMosaic = null;
    private ArrayList<String> selectedSourceIds = new ArrayList<>();
    private MosaicType previousMosaic = null;
    private boolean autoLayout = true;
    private ArrayList<String> videoSourceIds = null;
    private ArrayList<String> audioSourceIds = null;
    private SourceRequest pendingRequest = null;
    private HashMap<String, TimerTask> logoTimers = new HashMap<>();
    private SelectableItem mosaicOverlay = null;

    /**
     * Any connectivity, Wi-Fi state or hotspot state broadcast triggers a fresh notification of
     * the stream URL. Pair with unregisterNetworkReceiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        statusReceiver = new ConnectivityReceiver();
        context.registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Returns null when no tag path is set or the file does not exist. Any previous PNG overlay is
     * removed first, so at most one is tracked through lastImageId.
     */
    private OverlayItem createPngLogo() {
        if (currentTag == null || !new File(currentTag).exists()) {
            return null;
        }

        if (lastImageId != null) {
            removeLogo(lastImageId);
        }

        final OverlayItem image = new OverlayItem();
        // The name includes the current millisecond, so two calls in the same millisecond produce
        // the same name.
        image.setName("PngsImage" + System.currentTimeMillis());
        image.setSrcWidthPer(0);
        image.setSrcHeightPer(0);
        // Width and height fractions of 1 make the image cover the full frame.
        image.setWidthPer(1f);
        image.setHeightPer(1f);
        image.setAlpha(255);
        image.setArrangement(2);
        image.setMediaId(currentTag);
        image.setRollOnce(false);
        image.setLogoType(OverlayItem.LogoType.pngs);
        lastImageId = image.getMediaId();
        addOrUpdateLogo(image);
        return image;
    }

    /**
     * Port ids -1 and 0 are both treated as not found.
     */
    private void removeOverlayLogo(String resource) {
        int vport = findSecondaryPortIdByName(resource);
        if (vport != -1 && vport != 0) {
            // Iterates a copy so updateLogo2 may change logos2 without breaking the loop.
            List<OverlayItem> el = new ArrayList<OverlayItem>();
            el.addAll(logos2);
            for (OverlayItem oitem : el) {
                if (oitem.getVideoPort() == vport) {
                    updateLogo2(oitem);
                }
            }
        }
    }

    /**
     * Falls back to the app cache directory when cacheRoot is unset or does not exist. mkdir
     * creates only the last level and its result is ignored, so the path is returned even if
     * creation failed.
     */
    private String getVideoCacheDir() {
        File videoDir = null;
        if (cacheRoot != null && new File(cacheRoot).exists()) {
            videoDir = new File(cacheRoot, "video");
        } else {
            videoDir = new File(context.getCacheDir(), "video");
        }
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        return videoDir.getPath();
    }

    /**
     * Releases every overlay the session holds. logoList is emptied under sourceLock. overlays is
     * emptied under lock2, but only when speed mode is enabled. devicesByName entries are released
     * but stay in the map.
     */
    private void releaseAllOverlays() {
        synchronized (sourceLock) {
            final Iterator<OverlayItem> itr = logoList.iterator();
            for (; itr.hasNext(); ) {
                final OverlayItem media = itr.next();
                releaseLogo(media);
                // Removal goes through the iterator, which is required to empty the list while
                // iterating it.
                itr.remove();
            }
        }

        if (LiveManager.isSpeedEnabled()) {
            synchronized (lock2) {
                final Iterator<OverlayItem> itr = overlays.iterator();
                for (; itr.hasNext(); ) {
                    final OverlayItem media = itr.next();
                    releaseLogoPre(media);
                    itr.remove();
                }
            }
        }


        for (OverlayItem os : devicesByName.values()) {
            releaseLogo(os);
        }

        // Arrangement 3 is set before release. The references stay assigned afterwards.
        if (activeDevice != null) {
            activeDevice.setArrangement(3);
            releaseLogo(activeDevice);
        }
        if (secondaryLogo != null) {
            secondaryLogo.setArrangement(3);
            releaseLogo(secondaryLogo);
        }
    }

    /**
     * Adds an audio port for a capture by device type, reusing the capture's existing source id
     * when it is positive or when the capture is not a file. Returns early with -1 when the
     * capture has no device.
     */
    private int attachAudioSource(CaptureBase baseCapture, boolean isFile) {
        if (baseCapture.getDevice() == null){
            return -1;
        }
        if (baseCapture.getHostId() <= 0) {
            baseCapture.getDevice().ordinal();
        }
        int aHandle;
        // When isFile is false the current source id is taken as is, even if it is -1, and no port
        // is created.
        if (baseCapture.getSourceId() > 0 || !isFile) {
            aHandle = baseCapture.getSourceId();
        } else {
            // Cases are ordinals of the capture's device type.
            switch (baseCapture.getDevice().ordinal()) {
                case 1: {
                    aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("usb_av_port2"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(),
                            audioConfig.getChannels(),
                            audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,baseCapture.getCameraId());

                }break;
                case 3: {
                    aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("rtp_au_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(),
                            audioConfig.getChannels(),
                            audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachRtp(
                            audioMixerHandle, aHandle,baseCapture.getCameraId());

                }break;
                case 2:
                case 4:
                case 5:
                case 21:
                case 22:
                case 25: {
                    aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port2"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(),
                            audioConfig.getChannels(),
                            audioConfig.getBitsPerSample(), audioConfig.getBitrate());

                    if (baseCapture.getDeviceInfo().getUrl() != null
                            && baseCapture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                        avSession.AudioMixerPortAttachRTPGroup(
                                audioMixerHandle, aHandle,baseCapture.getCameraId());
                    } else {
                        avSession.AudioMixerPortAttachCapturer(
                                audioMixerHandle, aHandle,baseCapture.getCameraId());

                    }
                }break;
                case 9: {
                    aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("sip_au_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(),
                            audioConfig.getChannels(),
                            audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachRTPGroup(
                            audioMixerHandle, aHandle,baseCapture.getCameraId());

                }break;
                case 14:
                    aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("file_au_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(),
                            audioConfig.getChannels(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,
                            baseCapture.getCameraId());
                    break;
                case 15:
                    aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                            MediaConfig.makeUniqueName("airplay_av_port"),
                            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerHandle,
                            aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getSampleRate(),
                            audioConfig.getChannels(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,
                            baseCapture.getCameraId());
                    break;
                default:
                    aHandle = -1;
                    break;
            }
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG38, "videoMixerPortAttachCapture2  type : "
                    + baseCapture.getDevice().name() + "   videoPortId : -1  audioPortId : "
                    + aHandle + "  Video capture Id : "
                    + baseCapture.getCaptureHandle()
                    + "  Audio capture id : "
                    + baseCapture.getCameraId());
        }

        if (MediaConfig.isNonCameraSource(baseCapture.getDevice())
                && baseCapture.getDeviceInfo() != null) {
            avSession.AudioMixerPortSetRxVolume(audioMixerHandle, aHandle, baseCapture
                    .getDeviceInfo().getAudioSrcRecord().getPriority());
        }

        // The capture's id is only overwritten when a port was actually created or reused, so an
        // unknown device type keeps the old value.
        if (aHandle != -1)
            baseCapture.setSourceId(aHandle);

        return -1;
    }

    /**
     * Creates audio ports for the sources whose ids are listed and releases the ports of all others.
     */
    private List<SourceRecord> selectAudioSources(ArrayList<String> sourceIds) {
        List<SourceRecord> records = new ArrayList<>();
        synchronized (lock) {
            for (CaptureBase capture : activeSources3) {
                app.stream.StreamSession key = capture.getDeviceInfo().getAudioSrcRecord();
                if (key != null && sourceIds != null && sourceIds.contains(key.getId())) {
                    createAudioPort(capture);
                    SourceRecord record = new SourceRecord();
                    record.copyFrom(capture.getDeviceInfo());
                    records.add(record);
                    continue;
                }
                // A source id of -1 means no port exists, so nothing is released for it.
                if (capture.getSourceId() != -1) {
                    // The renderer is released and cleared before the port is detached and
                    // deleted.
                    if (capture.getAudioRenderer() != null) {
                        capture.getAudioRenderer().release();
                        capture.setAudioRenderer(null);
                    }
                    avSession.AudioMixerPortDettach(
                            audioMixerId3,
                            capture.getSourceId());
                    avSession.AudioMixerPortDelete(
                            audioMixerId3,
                            capture.getSourceId());
                    capture.setSourceId(-1);
                    // The secondary port is only checked once the primary port has been released.
                    if (capture.getSurfaceId() != -1) {
                        avSession.AudioMixerPortDettach(
                                audioMixerHandle,
                                capture.getSurfaceId());
                        avSession.AudioMixerPortDelete(
                                audioMixerHandle,
                                capture.getSurfaceId());
                        capture.setSurfaceId(-1);
                    }
                }
            }
            for (CaptureBase capture : pendingSources) {
                records.add(capture.getDeviceInfo());
            }
            return records;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, and that is ignored here.
     * statusReceiver is not cleared, so repeated calls fall into the same ignored exception.
     */
    private void unregisterNetworkReceiver() {
        try {
            if (statusReceiver != null) {
                context.unregisterReceiver(statusReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A start index (the mosaic overlay id) of -1 means nothing is attached. Resetting it after
     * deletion makes a second call do nothing.
     */
    private void deleteMosaicOverlay() {
        SelectableItem overlay = mosaicOverlay;
        if (overlay != null && overlay.getStartIndex() != -1) {
            avSession.VideoMixerMosaicDeleteOverlay(videoMixerId2, mosaicId2, mosaicOverlay.getStartIndex());
            mosaicOverlay.setStartIndex(-1);
        }
    }

    /**
     * Three audio regimes. Standalone mode, or feature H without bypassMute, uses the outer else
     * branch. busy2 uses the first inner branch. Everything else derives local playback from
     * whether a mobile source and an output consumer are both present. auxStreams are touched only
     * when flag J is set.
     */
    private void updateAudioMute() {
        if (!LiveManager.isStandaloneMode() && (!LiveManager.FeatureFlags.isFeatureH() || bypassMute)) {
            if (busy2) {
                for (CaptureBase capture : pendingSources) {
                    if (capture instanceof PhoneAudioCapture2) {
                        ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                        MainAudioRenderer renderer = capture.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }

                if (LiveManager.isFlagJ()) {
                    for (CaptureBase capture : auxStreams) {
                        if (capture instanceof PhoneAudioCapture2) {
                            ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                            MainAudioRenderer renderer = capture.getAudioRenderer();
                            if (renderer != null) {
                                renderer.setMute(false);
                            }
                        }
                    }
                    if (audioRenderer6 != null) {
                         audioRenderer6.setCanPlayAudio(audioAllowed);
                    }
                }

                MainAudioRenderer ar = audioRenderer;
                if (ar != null) {
                    ar.setCanPlayAudio(audioAllowed);
                }

                if (audioCapture != null) {
                    audioCapture.setReady(!audioAllowed);
                }
            } else {
                // Worked example: with a mobile source and one entry in activeSessions this is
                // true, and the inversion below makes it false. The main renderer then stops
                // playing, and unmuted phone captures get setReady(false) when audio is allowed.
                boolean phoneMute =
                        hasMobileSource() && (engine != null || !activeSessions.isEmpty()
                                || currentInfo != null
                                || currentSource != null
                                || !extraRequests.isEmpty()
                                || hasLocalMix());
                // From here on, true means local playback is allowed: there is no mobile source,
                // or nothing is consuming the mix.
                phoneMute = !phoneMute;

                MainAudioRenderer ar = audioRenderer;
                if (ar != null) {
                    ar.setCanPlayAudio(phoneMute);
                }
                for (CaptureBase capture : pendingSources) {
                    if (capture instanceof PhoneAudioCapture2) {
                        // Phone captures muted by the user are left untouched here, so their state
                        // is not overwritten.
                        if (!((PhoneAudioCapture2) capture).isMuted()) {
                            if (audioAllowed) {
                                ((PhoneAudioCapture2) capture).setReady(phoneMute);
                            } else {
                                ((PhoneAudioCapture2) capture).setReady(true);
                            }
                            MainAudioRenderer renderer = capture.getAudioRenderer();
                            if (renderer != null) {
                                renderer.setMute(phoneMute);
                            }
                        }
                    }
                    if (capture instanceof UsbAudioCapture) {
                        if (audioAllowed) {
                            ((UsbAudioCapture) capture).setReady(false);
                        } else {
                            ((UsbAudioCapture) capture).setReady(false);
                        }
                        MainAudioRenderer renderer = capture.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }

                if (LiveManager.isFlagJ()) {
                    if (audioRenderer6 != null) {
                        audioRenderer6.setCanPlayAudio(phoneMute);
                    }
                    for (CaptureBase capture : auxStreams) {
                        if (capture instanceof PhoneAudioCapture2) {
                            if (!((PhoneAudioCapture2) capture).isMuted()) {
                                ((PhoneAudioCapture2) capture).setReady(false);
                                MainAudioRenderer renderer = capture.getAudioRenderer();
                                if (renderer != null) {
                                    renderer.setMute(phoneMute);
                                }
                            }
                        }
                    }
                }
            }
        } else {

            for (CaptureBase capture : pendingSources) {
                if (capture instanceof PhoneAudioCapture2) {
                    ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                    MainAudioRenderer renderer = capture.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }

                } else if (capture instanceof Pipeline) {
                    ((Pipeline) capture).setReady(!audioAllowed);
                    MainAudioRenderer renderer = capture.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }
                } else if (capture instanceof UsbAudioCapture) {
                    ((UsbAudioCapture) capture).setReady(!audioAllowed);
                    MainAudioRenderer renderer = capture.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }
                }
            }

            if (LiveManager.isFlagJ()) {
                for (CaptureBase capture : auxStreams) {
                    if (capture instanceof PhoneAudioCapture2) {
                        ((PhoneAudioCapture2) capture).setReady(!audioAllowed);
                        MainAudioRenderer renderer = capture.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }
            }

            if (audioCapture != null) {
                audioCapture.setReady(!audioAllowed);
            }

            // In standalone or feature-H mode the main renderer plays only while no audio source
            // exists.
            MainAudioRenderer ar = audioRenderer;
            if (ar != null) {
                ar.setCanPlayAudio(!hasAudioSource());
            }
        }
    }

    /**
     * Idempotent: a capture that already has a source id gets that id back and no new port.
     */
    private int createSourceAudioPort(CaptureBase capture) {

        int aHandle = capture.getSourceId();
        if (aHandle != -1) {
            return capture.getSourceId();
        }

        // Cases are ordinals of the capture's stream type.
        switch (capture.getStreamInfo().ordinal()) {
            case 22: {
                aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("usb_dev_au_port"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(),
                        audioConfig.getChannels(),
                        audioConfig.getBitsPerSample(), audioConfig.getBitrate());

                avSession.AudioMixerPortAttachAlsaAudio(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());
            }
            break;
            case 0:
            case 25:
            case 11:
            case 12:
            case 7:
            case 1:
            case 13:
            case 14:
            case 17:
            case 26: {
                aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("audio_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(),
                        audioConfig.getChannels(),
                        audioConfig.getBitsPerSample(), audioConfig.getBitrate());

                avSession.AudioMixerPortAttachCapturer(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());
            }
            break;
            // This stream type attaches without setting a codec on the port.
            case 8: {
                aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("backeg_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortAttachCapturer(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());

            }
            break;
            case 2:
            case 4:
            case 5:
            case 3:
            case 23:
            case 28:
            case 24:
            case 27: {
                aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("file_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(),
                        audioConfig.getChannels(),
                        audioConfig.getBitsPerSample(), audioConfig.getBitrate());

                if (capture.getDeviceInfo().getUrl() != null
                        && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                    avSession.AudioMixerPortAttachRTPGroup(
                            audioMixerHandle, aHandle,
                            capture.getCameraId());
                } else {
                    avSession.AudioMixerPortAttachCapturer(
                            audioMixerHandle, aHandle,
                            capture.getCameraId());
                }
            }
            break;
            case 10: {
                aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("file_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(),
                        audioConfig.getChannels(),
                        audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachRTPGroup(
                        audioMixerHandle, aHandle, capture.getCameraId());

            }
            break;
            case 16: {
                aHandle = avSession.AudioMixerPortCreate(audioMixerHandle,
                        MediaConfig.makeUniqueName("file_au_port2"),
                        MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle,
                        aHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getSampleRate(),
                        audioConfig.getChannels(),
                        audioConfig.getBitsPerSample(), audioConfig.getBitrate());

                avSession.AudioMixerPortAttachCapturer(
                        audioMixerHandle, aHandle,
                        capture.getCameraId());
            }
            break;
            // Unknown stream types leave aHandle at -1, which is then stored below, marking the
            // capture as having no port.
            default:
                break;
        }

        capture.setSourceId(aHandle);

        // A renderer is created only once per capture and never for the two phone capture types.
        // The device id must be non-null for it to be created.
        if (audioConfig.isLocalMonitor() && capture.getDeviceInfo().getAudioSrcRecord() != null
                && capture.getAudioRenderer() == null && !(capture instanceof PhoneAudioCapture2) && !(capture instanceof PhoneAudioCapture3)) {
            MainAudioRenderer ar = new MainAudioRenderer(capture.getDeviceInfo());
            capture.setAudioRenderer(ar);
            avSession.AudioMixerPortSetAudioRender(
                    audioMixerHandle, aHandle, ar);
        }

        return aHandle;
    }

    /**
     * The item is marked released with startX -1 even when no compositor exists.
     */
    private void releaseLogo(OverlayItem item) {
        if (item == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseLogo : " + item.getStartX());
        }
        if (compositor != null) {
            compositor.removeLogo(item.getName());
        }
        item.setStartX(-1);
    }

    /**
     * Copies the saved settings of the stream target with the same name onto the given one.
     */
    private void restoreTargetSettings(StreamTarget target) {
        for (StreamTarget saved : streamTargets) {
            if (target.getName().equals(saved.getName())) {
                target.copyFrom(saved);
            }
        }
    }

    /**
     * The containsKey check keeps an unknown id from causing a null dereference. The timer is
     * cancelled before its entry is dropped.
     */
    private void cancelLogoTimer(String id) {
        if (logoTimers.containsKey(id)) {
            logoTimers.get(id).cancel();
            logoTimers.remove(id);
        }
    }

    /**
     * A null item is ignored. The logo timer is cancelled before the renderer removes the logo, so
     * a pending timer cannot act on it afterwards.
     */
    private void releaseLogo(final OverlayItem item, final boolean positiontop) {
        if (item == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.log(TAG38, "releaseLogo : " + item.getName());
        }
        cancelLogoTimer(item.getName());
        // Read once into a local so the null check and the call see the same renderer.
        GlRenderThread renderer = backgroundRenderer;
        if (renderer != null) {
            renderer.removeLogo(item.getName(), item.isEnabled());
        }
        // A start x (the mixer overlay id) of -1 marks the item as no longer placed in a mosaic.
        item.setStartX(-1);
    }

    private MosaicType baseSource = null;
    private Map<String, SourceRecord> mSourceMap = new HashMap<>();
    private MosaicType savedMosaicType = null;
    private int conferencePortId = -1;
    private HashMap<Integer, String> conferenceSlotNames = new HashMap<>();
    private boolean layoutEnabled = true;
    private ArrayList<String> pendingTags = new ArrayList<>();
    private boolean refreshNeeded = true;
    private MosaicType conferenceMosaic = null;
    private Object clipLock = new Object();
    private ArrayList<ClipItem> clipItems = new ArrayList<>();

    /**
     * Empties the locked clips whose sources stay audible (faceSources, read by the layout
     * switch); stopPreview starts with it, so a new preview starts without them.
     */
    private void clearFaceSources() {
        synchronized (faceSources) {
            faceSources.clear();
        }
    }

    private void showLogos() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG38, "showLogos mLogoList : " + logoList.size());
        }
        for (OverlayItem logo : logoList) {
            if (!running) {
                break;
            }
            createLogo(logo);
        }
    }

    private void appendIndexFile(File dir, String name) {
        File indexFile = new File(dir, ".index.txt");
        try {
            if (!indexFile.exists()) {
                indexFile.createNewFile();
            }
            // The file is opened in append mode, so each call adds one CRLF-terminated line. Write
            // errors are printed and not rethrown.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(indexFile, true)));
            out.write(name + "\r\n");
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refreshLogos() {
        // Both overlays get arrangement 3 before being recreated. Either may be null and is then
        // skipped.
        if (activeDevice != null) {
            activeDevice.setArrangement(3);
            createLogo(activeDevice);
        }
        if (secondaryLogo != null) {
            secondaryLogo.setArrangement(3);
            createLogo(secondaryLogo);
        }
    }

    /**
     * Tags missing from mSourceMap are skipped. An existing base capture with the tag is reused,
     * otherwise a new one is created, and a failed creation is left out. The result follows the
     * order of the tag list.
     */
    private ArrayList<CaptureBase> getBaseCaptures2(ArrayList<String> sourceTagList) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG38, "getBaseCaptures2 tags : " + Arrays.toString(sourceTagList.toArray()));
            Logger2.debug(TAG38, "getBaseCaptures2 mSourceMap tags : " + Arrays.toString(mSourceMap.keySet().toArray()));
        }

        ArrayList<CaptureBase> resultList = new ArrayList<>();

        synchronized (lock) {
            for (String tag : sourceTagList) {
                if (!mSourceMap.containsKey(tag)) {
                    continue;
                }
                int i;
                for (i = 0; i < baseCaptures.size(); i++) {
                    CaptureBase capture = baseCaptures.get(i);
                    if (tag.equals(capture.getDeviceInfo().getTag())) {
                        resultList.add(capture);
                        break;
                    }
                }

                // i equals size only when the loop found no capture with this tag.
                if (i >= baseCaptures.size()) {
                    CaptureBase capture = createCapture(mSourceMap.get(tag));
                    if (capture != null) {
                        resultList.add(capture);
                    }
                }
            }

            if (LiveManager.isDebugEnabled()) {
                StringBuffer sb = new StringBuffer();
                for (CaptureBase capture : resultList) {
                    sb.append(capture.getDeviceInfo().getVideoSource().name());
                    sb.append("  ");
                }
                Logger2.debug(TAG38, "getBaseCaptures CaptureBase sources : " + sb.toString());
            }
            return resultList;
        }
    }

    // Decodes the image scaled down so that it fits within 1920x1080.
    private Bitmap loadLogoBitmap(int resId, String filePath) {
        // The image is decoded twice: this first pass reads only its size, and the second decodes
        // pixels with a sample size taken from that size. A wide image is checked only against
        // 1920 and any other image only against 1080. For example, 4000x3000 gives 4000 / 1920 =
        // 2, and 1000x2500 gives 2500 / 1080 = 2. A square image takes the height branch. Integer
        // division means a side under twice the limit keeps a sample size of 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (resId != -1) {
            BitmapFactory.decodeResource(context.getResources(), resId, options);
        } else {
            BitmapFactory.decodeFile(filePath, options);
        }
        int i = options.outWidth;
        int j = options.outHeight;
        options.inSampleSize = 1;

        if (i > j) {
            if (i > 1920) {
                options.inSampleSize = i / 1920;
            }
        } else {
            if (j > 1080) {
                options.inSampleSize = j / 1080;
            }
        }

        // This must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        if (resId != -1) {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static void setAudioMixing(boolean enable) {
        audioMixing = enable;
    }
    
    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    /**
     * True once the live (VideoCapture) or the record (EncodeCaptureRecord) encoder has sent its first
     * frame; the encoded-audio capture waits on it before sending.
     */
    public static boolean isMixing() {
        return audioMixing || debugEnabled;
    }

    @Override
    public void playSoundEffect(DeviceType deviceType, String path, int volume) {
        switch (deviceType) {
            case SoundEffect:
                AudioCaptureSession file = null;
                // The first audio capture session already pending is reused, so repeated effects
                // share one capture. Device types other than SoundEffect are ignored.
                for (CaptureBase item : pendingSources) {
                    if (item instanceof AudioCaptureSession) {
                        file = (AudioCaptureSession) item;
                        break;
                    }
                }
                if (file == null) {
                    app.stream.StreamSession source = new app.stream.StreamSession(deviceType);
                    source.setLevel(6);
                    // The cast relies on createAudioCapture returning an AudioCaptureSession for a
                    // SoundEffect config; a null result plays nothing.
                    file = (AudioCaptureSession) addSource(source);
                    if (file != null) {
                        applyAudioVolume(path, volume, file);
                    }
                } else {
                    applyAudioVolume(path, volume, file);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSourceActive(String sourceTag) {
        boolean hasLocalType = false;
        synchronized (lock) {
            for (CaptureBase source : activeSources3) {
                if (source.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (source instanceof LocalPlayerSource) {
                        hasLocalType = ((LocalPlayerSource) source).isFileSource();
                    }
                    return hasLocalType;
                }
            }

            for (CaptureBase capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (capture instanceof LocalPlayerSource) {
                        hasLocalType = ((LocalPlayerSource) capture).isFileSource();
                    }
                    break;
                }
            }
        }
        Logger2.debug(TAG38, "getSourceIsCanSeekable=" + hasLocalType);
        return hasLocalType;
    }

    @Override
    public void stopSource(String sourceTag) {
        if (sourceTag == null) {
            return;
        }
        // Every tag with this prefix is treated as the first sub-HDMI source.
        if (sourceTag.startsWith("SUB_HDMI_TAG_")) {
            sourceTag = "SUB_HDMI_TAG_1";
        }

        // Only the first capture with the tag is restarted. baseCaptures is searched only when no
        // active capture matched.
        synchronized (lock) {
            boolean hasActiveSource = false;
            for (CaptureBase item : activeSources3) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    item.restart();
                    hasActiveSource = true;
                    break;
                }
            }
            if (hasActiveSource) {
                return;
            }

            for (CaptureBase item : baseCaptures) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    item.restart();
                    break;
                }
            }
        }
    }

    @Override
    public void startScreenPreview(int width, int height) {
        if (backgroundRenderer != null) {
            backgroundRenderer.startExtScreenPreview(width, height);
        }
    }

    /**
     * Matches by audio session id, active captures first and then base captures; returns null when
     * none matches.
     */
    public LocalPlayerSource findVideoCaptureById(int sessionId) {
        for (CaptureBase item : activeSources3) {
            if (item instanceof LocalPlayerSource) {
                LocalPlayerSource local = (LocalPlayerSource) item;
                if (local.getAudioSessionId() == sessionId) {
                    return local;
                }
            }
        }
        for (CaptureBase capture : baseCaptures) {
            if (capture instanceof LocalPlayerSource) {
                LocalPlayerSource local = (LocalPlayerSource) capture;
                if (local.getAudioSessionId() == sessionId) {
                    return local;
                }
            }
        }
        return null;
    }

    public void setSourceParam(String sourceTag, int param) {
        if (sourceTag == null) {
            return;
        }

        synchronized (lock) {
            boolean hasActiveSource = false;
            // Only a LocalPlayerSource stops the search. A same-tagged capture of another type in
            // the active list lets the search go on into baseCaptures.
            for (CaptureBase item : activeSources3) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (item instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) item).selectIndex(param);
                        hasActiveSource = true;
                        break;
                    }
                }
            }
            if (hasActiveSource) {
                return;
            }

            for (CaptureBase item : baseCaptures) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (item instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) item).selectIndex(param);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void addInput(int slot, SourceRecord source) {
        if (source == null) {
            return;
        }
        if (source.getVideoSource() == InputType.Camera) {
            if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                adjustCameraRotation(source);
            } else {
                if (config.getEncodeWidth() < config.getEncodeHeight()) {
                    if (LiveManager.isGrandvNewFamily()) {
                        if (LiveManager.isV88pro() || LiveManager.isV88proAbroad()) {
                            source.setRotationAngle(Rotation.Rotation_90);
                        }
                    } else {
                        source.setRotationAngle(Rotation.Rotation_90);
                    }
                }
            }
            if (LiveManager.isProModel()) {
                if (source.getPort() == 0) {
                    if (CameraHelper.isHdmiInput()) {
                        if (backgroundRenderer != null) {
                            backgroundRenderer.setQueueEnabled(false);
                        }
                    }
                }
            }
            if (source.getPort() == 1) {
                if (LiveManager.isGrandvGoogle()) {
                    source.setMirrorAngle(MirrorMode.UpAndDown);
                }
            }
        } else if (source.getVideoSource() == InputType.DV_Camera) {
            if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                adjustCameraRotation(source);
            }
        }

        // The first record with a given tag wins, and later calls with that tag return here. The
        // rotation and mirror changes above are still applied to the record passed in.
        if (mChannelMap.containsKey(source.getTag())) {
            return;
        }

        mChannelMap.put(source.getTag(), source);
        synchronized (lock) {
            // A slot of -1 registers the source without naming a slot; addInputs always passes -1.
            if (slot != -1) {
                setSlotName(slot, source.getTag());
            }

            initMixerAndRenderer(MosaicType.mosaic1x1);
            String tag = source.getTag();
            int i;
            for (i = 0; i < activeSources3.size(); i++) {
                if (tag.equals(activeSources3.get(i).getDeviceInfo().getTag())) {
                    break;
                }
            }

            // A capture is created only when no active capture has this tag. An existing one is
            // neither restarted nor given transports again.
            if (i >= activeSources3.size()) {
                CaptureBase capture = createCapture(source);
                if (capture != null) {
                    activeSources3.add(capture);
                    releasePort(capture, false);
                    if (capture instanceof VsipGroupCall) {
                        synchronized (activeSourcesList) {
                            List<TransportRecord> transports = new ArrayList<>();
                            if (activeSourcesList != null && !activeSourcesList.isEmpty()) {
                                String site = capture.getDeviceInfo().getIpFromUrl();
                                int index = -1;
                                if (site != null) {
                                    index = site.lastIndexOf(".");
                                }

                                // Prefer a transport whose address shares the capture's address prefix.
                                TransportRecord matched = null;
                                if (index != -1) {
                                    site = site.substring(0, index);
                                    for (TransportRecord record : activeSourcesList) {
                                        if (record.getIp().startsWith(site)) {
                                            matched = new TransportRecord();
                                            matched.copyFrom(record);
                                            matched.setBitrate(100);
                                            break;
                                        }
                                    }
                                }
                                if (matched != null) {
                                    transports.add(matched);
                                } else {
                                    transports.addAll(activeSourcesList);
                                }
                            }
                            ((VsipGroupCall) capture).addTransports(transports);
                        }
                    }
                    // Capture starts only after transports are attached, so a group call starts
                    // with them in place.
                    capture.startCapture();
                }
            }
        }
        refreshLogosFor(source);
        // On these models a conference input also enables the remote user's video and reapplies
        // the current play mode. audioTagList is created first so applyPlayMode never receives
        // null for it.
        if ((LiveManager.isSi200Trtc() || LiveManager.isFlagT())
                && source.getVideoSource() == InputType.Conference) {
            if (audioCallback != null) {
                audioCallback.enableUserVideo(source.getUrl());
            }

            if (audioTagList == null) {
                audioTagList = new ArrayList<>();
            }
            applyPlayMode(baseSource, activeStreamNames, audioTagList, true, false);
        }
    }

    @Override
    public void applyText(String text) {
        DeviceInfo2.setText(text);
        DeviceInfo2.save(context);
    }

    public void setSourceMode(String sourceTag, LoopMode mode) {
        if (sourceTag == null) {
            return;
        }

        synchronized (lock) {
            boolean hasActiveSource = false;
            // Same lookup rule as setSourceParam: only a LocalPlayerSource match ends the search
            // in the active list.
            for (CaptureBase capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).setLoopMode(mode);
                        hasActiveSource = true;
                        break;
                    }
                }
            }
            if (hasActiveSource) {
                return;
            }

            for (CaptureBase capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).setLoopMode(mode);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void addInputs(List<SourceRecord> sources) {
        if (sources == null) {
            return;
        }

        for (SourceRecord source : sources) {
            addInput(-1, source);
        }
    }

    @Override
    public void setEncodeConfig(StreamSettings config) {
        if (config == null) {
            return;
        }

        // The config is stored on every call. Audio routing is reapplied only on this model family
        // and only once per change, because the changed flag is cleared first.
        audioConfig = config;
        if (LiveManager.isV66Family() && audioConfig.isChanged()) {
            audioConfig.setChanged(false);
            applyAudioRouting();
        }
    }

    public String getRecordPath() {
        if (recordManager != null) {
            return recordManager.getRemoteUserName();
        }
        return null;
    }

    public void setRecordMute(boolean mute) {
        if (LiveManager.isFlagT() || LiveManager.isSi200Trtc()) {
            // This has an effect only on these models and only once the conference room is set.
            if (audioCallback != null) {
                audioCallback.setLocalVideoMuted(mute);
            }
        }
    }

    @Override
    public SourceRecord getInput(String deviceId) {
        synchronized (lock) {
            // An unknown id yields null.
            if (mChannelMap.containsKey(deviceId)) {
                return mChannelMap.get(deviceId);
            }
            return null;
        }
    }

    @Override
    public void setPortVolume(String tag, boolean muted, int level) {
        // Muting forces the stored level to 0. Unmuting later needs an explicit level.
        if (muted) {
            level = 0;
        }
        // Active captures are searched before pending ones, and the first tag match ends the call.
        // setAudioVolume(tag, muted, level) runs only when neither list holds the tag.
        synchronized (lock) {
            for (CaptureBase item : activeSources3) {
                app.stream.StreamSession config = item.getDeviceInfo().getAudioSrcRecord();
                if (config != null && config.getId().equals(tag)) {
                    config.setPaused(muted);
                    config.setLevel(level);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG38, "setAudioVolume audioPortId:" + item.getSourceId() + "  value : " + config.getPriority());
                    }
                    avSession.AudioMixerPortSetRxVolume(audioMixerId3, item.getSourceId(), config.getPriority());

                    if (LiveManager.isSi200Trtc() || LiveManager.isFlagT()) {
                        // -1 marks an unset mixer handle or surface, so the second mixer is
                        // touched only when both exist.
                        if (audioMixerHandle != -1 && item.getSurfaceId() != -1) {
                            avSession.AudioMixerPortSetRxVolume(audioMixerHandle, item.getSurfaceId(), config.getPriority());
                        }
                        if (config.getType() == DeviceType.LocalMix) {
                            if (audioCallback != null) {
                                // A level of 0 counts as muted for the local audio of the call.
                                audioCallback.setMicMuted(muted || level <= 0);
                            }
                        }
                    }
                    MainAudioRenderer renderer = item.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(muted);
                        renderer.setAudioVolume(level);
                    }
                    return;
                }
            }
            for (CaptureBase item : pendingSources) {
                app.stream.StreamSession config = item.getDeviceInfo().getAudioSrcRecord();
                if (config != null && config.getId().equals(tag)) {
                    config.setPaused(muted);
                    config.setLevel(level);
                    // For a phone audio capture the ready flag follows the muted flag.
                    if (item instanceof PhoneAudioCapture2) {
                        item.setReady(muted);
                    }
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG38, "setAudioVolume audioPortId:" + item.getSourceId() + "  value : " + config.getPriority());
                    }
                    avSession.AudioMixerPortSetRxVolume(audioMixerId3, item.getSourceId(), config.getPriority());
                    MainAudioRenderer renderer = item.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(muted);
                        renderer.setAudioVolume(level);
                    }
                    return;
                }
            }
        }
        setAudioVolume(tag, muted, level);
    }

    @Override
    public boolean isPreviewing() {
        return running;
    }

    @Override
    public void startPreview() {
        // Repeated calls are ignored while running. The flag is set before the logo loops, which
        // stop as soon as it is false.
        if (running) {
            return;
        }
        running = true;
        MainVideoRenderer renderer = videoRenderer;
        if (renderer != null) {
            renderer.setStartPreview(true);
        }
        synchronized (lock) {
            for (CaptureBase item : activeSources3) {
                item.startCapture();
            }
            for (CaptureBase item : pendingSources) {
                item.startCapture();
            }
            // Base captures and auxiliary streams start with the preview only on this model.
            if (LiveManager.isFlagJ()) {
                for (CaptureBase item : baseCaptures) {
                    item.startCapture();
                }
                for (CaptureBase item : auxStreams) {
                    item.startCapture();
                }
            }
        }
        // The two fixed overlays are recreated before the logo list.
        refreshLogos();
        showLogos();
    }

    public CameraSettings getSourceStats(String tag) {
        SourceRecord source;
        // Only the lookup is done under the lock. Without a background renderer, an empty
        // CameraSettings is returned.
        synchronized (lock) {
            source = findSource(tag);
        }
        if (backgroundRenderer != null) {
            return this.backgroundRenderer.getSourceSettings(tag, source);
        }
        return new CameraSettings();
    }

    public void updateLogo2(OverlayItem logo) {
        if (logo == null || logo.getName() == null) {
            return;
        }

        synchronized (sourceLock) {
            int j;
            for (j = 0; j < logos2.size(); ) {
                OverlayItem item = logos2.get(j);
                if (item.getName().equals(logo.getName())) {
                    // The existing entry is updated in place, keeping its startX and sortKey, only
                    // when size, roll and move effect are unchanged and it is not a gif. Any other
                    // change replaces the entry's settings and releases the old overlay.
                    boolean needsReset = true;
                    if (item.getSrcWidthPer() == logo.getSrcWidthPer() && item.getSrcHeightPer() == logo.getSrcHeightPer()) {
                        if (item.getLogoType() != OverlayItem.LogoType.gif) {
                            if (item.getRoll() == logo.getRoll()) {
                                if (item.getMoveEffect() == logo.getMoveEffect()) {
                                    int startX = item.getStartX();
                                    int sortKey = item.getSortKey();
                                    item.copyFrom(logo);
                                    item.setStartX(startX);
                                    item.setSortKey(sortKey);
                                    needsReset = false;
                                    refreshLogo(item);
                                }
                            }
                        }
                    }
                    if (needsReset) {
                        // The copy is taken before overwriting so that releaseLogo acts on the
                        // previous settings, not the new ones.
                        OverlayItem oldLogo = new OverlayItem();
                        oldLogo.copyFrom(item);
                        item.copyFrom(logo);
                        releaseLogo(oldLogo);
                    }
                    createLogo2(item);
                    break;
                }
                // j only advances when no name matches. After a break it stays below size, so a
                // logo is appended only when no entry has its name.
                j++;
            }
            if (j >= logos2.size()) {
                logos2.add(logo);
                createLogo2(logo);
            }
        }
    }

    @Override
    public void onStatusReset(String tag) {
    }

    @Override
    public void setVideoEffect(int position) {
        synchronized (lock) {
            // Every pending file audio source is moved to the same position.
            for (CaptureBase item : pendingSources) {
                if (item instanceof FileAudioSource) {
                    ((FileAudioSource) item).seekTo(position);
                }
            }
        }
    }

    @Override
    public void publishAll(List<StreamTarget> targets) {
        // A null or empty list publishes nothing.
        if (targets == null || targets.size() == 0) {
            return;
        }

        for (StreamTarget target : targets) {
            publish(target);
        }
    }

    public void setLogoList(List<OverlayItem> logos) {
        // All current overlays are released before the list is replaced, and a null list leaves it
        // empty. The new list is kept even when not running, but overlays are created only while
        // running.
        synchronized (sourceLock) {
            for (OverlayItem logo : logos2) {
                releaseLogo(logo);
            }

            logos2.clear();
            if (logos != null) {
                logos2.addAll(logos);
            }

            if (!running) {
                return;
            }

            for (OverlayItem logo : logos2) {
                if (!running) {
                    break;
                }
                createLogo2(logo);
            }
        }
    }

    @Override
    public void clearMosaicNames() {
        synchronized (errorMessages) {
            errorMessages.clear();
        }
    }

  private static final String TAG = "StreamSession";
    private VideoCapture audioSink;
    private CameraCapture audioSource;
    private MosaicType currentMosaicType2 = null;

    /**
     * Returns the speed of the local player tagged encryptSign, or 1.0 when the tag is null or no
     * local player matches. Every entry in both lists must be a UvcCaptureSource or the cast
     * throws.
     */
    @Override
    public float getZoomLevel(String encryptSign) {
        if (encryptSign == null) {
            return 1.0f;
        }
        synchronized (lock) {
            float speed = 1.0f;
            for (CaptureBase baseCapture : activeSources3) {
                UvcCaptureSource device = (UvcCaptureSource) baseCapture;
                if (device.getDeviceInfo().getTag().equals(encryptSign)) {
                    if(device instanceof LocalPlayerSource){
                        speed = ((LocalPlayerSource)device).getSpeed();
                        break;
                    }
                }
            }
            // A match here overrides one found in activeSources3.
            for (CaptureBase baseCapture : baseCaptures) {
                UvcCaptureSource device = (UvcCaptureSource) baseCapture;
                if (device.getDeviceInfo().getTag().equals(encryptSign)) {
                    if(device instanceof LocalPlayerSource){
                        speed = ((LocalPlayerSource)device).getSpeed();
                        break;
                    }
                }
            }
            return speed;
        }
    }
    /**
     * Applies the flag as the repeat setting of each FileAudioSource in pendingSources; other
     * source kinds are ignored.
     */
    @Override
    public void setVideoFlag(boolean flag) {
        synchronized (lock) {
            for (CaptureBase base_capture_ : pendingSources) {
                if (base_capture_ instanceof FileAudioSource) {
                    ((FileAudioSource) base_capture_).setRepeat(flag);
                }
            }
        }
    }
    /**
     * A null target or URL is ignored. While the publish delay has not elapsed, publishing is
     * deferred instead of started.
     */
    @Override
    public void publish(StreamTarget push){
        if (push == null || push.getUrl() == null)
            return;
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().notifyBlocked();
            return;
        }
        startDelayPublishIfNeeded();
        if (delayPublishManager2 != null) {
            delayPublishManager2.startCapture();
            if (!delayPublishManager2.isDurationElapsed()) {
                // Publishing is retried once the configured delay has passed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "Delay publish time Arrive.");
                        }
                        // The retry is dropped if the session stopped or the delay capture ended
                        // while waiting.
                        if (running && delayPublishManager2 != null && delayPublishManager2.isCapturing()) {
                            if (push != null) {
                                publish(push);
                            }
                        }
                    }
                }, delayPublishManager2.remainingTime());
                // While publishing is deferred, listeners get the rect -1, -1, 0, 0 for this URL.
                ListenerRegistry.getInstance().notifyRect(push.getUrl(), -1, -1, 0, 0);
                return;
            }
        }
        // Mlp targets take their own path; every other protocol goes through startPublish.
        if (push.getProtocol() == StreamProtocol.Mlp) {
            startMlpPublish(push);
        } else {
            startPublish(push);
        }
        // Reached only when a publish was started; the deferred branch returns before this.
        updateAudioMute();
    }
    /**
     * Searches only activeSources3 and does not take lock. Every entry must be a UvcCaptureSource.
     */
    public SourceRecord findSource(String encryptSign){
        if (encryptSign == null)
            return null;
        for (CaptureBase baseCapture : activeSources3) {
            UvcCaptureSource device = (UvcCaptureSource) baseCapture;
            if (encryptSign.equals(device.getDeviceInfo().getTag())) {
                return device.getDeviceInfo();
            }
        }
        return null;
    }
    public void setSourceActive(String encryptSign, boolean activation) {
        if (encryptSign == null)
            return;
        synchronized (lock) {
            for (CaptureBase capture : pendingSources) {
                if (capture.getDeviceInfo().getTag().equals(encryptSign)) {
                    if (activation) {
                        capture.pause();
                    } else {
                        capture.startCapture();
                    }
                    break;
                }
            }
        }
    }
    /**
     * Adopts the holder's session, configs and device manager, and registers this object as the
     * call state listener.
     */
    @Override
    public void copyFrom(StreamManager holder) {
        avSession = holder.getAvSession();
        this.config = holder.getEncodeConfig();
        audioConfig = holder.getAudioConfig();
        channelManager = holder.getDeviceManager();
        if (channelManager != null)
            channelManager.setCallStateListener(this);
        Libavengine.avGlobalAVCallbackMediaDataSwitch(true);
        // bridge and cacheRoot keep their earlier values when the holder has none; the projection
        // and output format are always replaced, even by null.
        if (StreamManager.getStorageProvider() != null) {
            bridge = StreamManager.getStorageProvider();
        }
        if (holder.getCacheRoot() != null) {
            cacheRoot = holder.getCacheRoot();
        }
        mediaProjection2 = holder.getMediaProjection();
        captureMode = holder.getPlayMode();
    }

    /**
     * Builds new records filled through copyFrom while holding the list's monitor, so the list
     * cannot change mid-walk.
     */
    @Override
    public List<TransportRecord> getOverlays() {
        List<TransportRecord> overlays = new ArrayList<>();
        synchronized (activeSourcesList) {
            for (TransportRecord overlay : activeSourcesList) {
                overlays.add(new TransportRecord().copyFrom(overlay));
            }
        }
        return overlays;
    }
    /**
     * An id of -1 with a missing or null file removes the current background: its mixer overlay is
     * deleted and the renderer's bitmap is cleared.
     */
    @Override
    public void setBackgroundImage(int id, String name, boolean selected){
        if(id == -1 && (name == null || !(new File(name).exists()))){
            if (LiveManager.isDebugEnabled()) {
                Logger2.warning(TAG, "Base Image not exists.");
            }
            if(backgroundImage2 != null){
                // A start index of -1 means the image has no overlay in the mixer.
                if (backgroundImage2.getStartIndex() != -1) {
                    avSession.VideoMixerMosaicDeleteOverlay(videoMixerId2, mosaicId2, backgroundImage2.getStartIndex());
                    backgroundImage2.setStartIndex(-1);
                }
                backgroundImage2 = null;
                if(backgroundRenderer != null)
                    backgroundRenderer.setScreenBitmap(false, null);
            }
            return;
        }
        if(backgroundImage2 == null){
            backgroundImage2 = new SelectableItem(id, name, selected);
        }else{
            backgroundImage2.setId(id);
            backgroundImage2.setName(name);
            backgroundImage2.setSelected(selected);
        }
        Bitmap backgroundBitmap = loadLogoBitmap(id, name);
        // A failed load clears the label so no old cache path stays attached to the new id and
        // name.
        if (backgroundBitmap == null) {
            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.backgroud_img_illage));
            backgroundImage2.setLabel(null);
            return;
        }
        // Selected images are cropped to fill the encode size; others are stretched to it without
        // keeping the aspect ratio.
        Bitmap bgTmp = selected?
                BitmapUtil.cropToFit(backgroundBitmap, config.getEncodeWidth(), config.getEncodeHeight()):
                Bitmap.createScaledBitmap(backgroundBitmap, config.getEncodeWidth(), config.getEncodeHeight(), true);
        if (bgTmp == null) {
            backgroundImage2.setLabel(null);
            return;
        }
        File cacheDir = new File(context.getCacheDir(), "bg");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        File cacheFile = new File(cacheDir, buildBgCacheName(id, name));
        synchronized (bgLock) {
            // An existing non-empty cache file is reused and never rewritten, so the name from
            // buildBgCacheName must change when the image does.
            if (!cacheFile.exists() || !cacheFile.isFile() || cacheFile.length() <= 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg width=" + bgTmp.getWidth() + ", height=" + bgTmp.getHeight());
                }
                // Odd sizes are trimmed by one pixel to even, e.g. 1281x721 becomes 1280x720. This
                // only happens when the cache file is written.
                if (bgTmp.getWidth() % 2 != 0 || bgTmp.getHeight() % 2 != 0) {
                    bgTmp = Bitmap.createBitmap(bgTmp, 0, 0, bgTmp.getWidth() - bgTmp.getWidth() % 2, bgTmp.getHeight() - bgTmp.getHeight() % 2);
                }
                TextMeasure.saveBitmap(cacheFile.getPath(), bgTmp);
            } else if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "setBackgroundImage bg cache is exists.");
            }
        }
        // EndIndex and MatchCount hold the last width and height; if either changes, the old
        // overlay is removed so it is added again at the new size.
        if (backgroundImage2.getEndIndex() != bgTmp.getWidth() || backgroundImage2.getMatchCount() != bgTmp.getHeight()) {
            if (backgroundImage2.getStartIndex() != -1) {
                avSession.VideoMixerMosaicDeleteOverlay(videoMixerId2, mosaicId2, backgroundImage2.getStartIndex());
                backgroundImage2.setStartIndex(-1);
            }
        }
        backgroundImage2.setLabel(cacheFile.getPath());
        backgroundImage2.setEndIndex(bgTmp.getWidth());
        backgroundImage2.setMatchCount(bgTmp.getHeight());
        if (backgroundRenderer != null) {
            backgroundRenderer.setScreenBitmap(true, bgTmp);
        } else {
            // With no renderer yet, the bitmap is parked and retried once after 2000 ms; if the
            // renderer is still missing then, it is not applied.
            mVideoBitmap = bgTmp;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (backgroundRenderer != null && mVideoBitmap != null) {
                    	backgroundRenderer.setScreenBitmap(true, mVideoBitmap);
                        mVideoBitmap = null;
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void startRecording(String folder, int interval) {
        // The counter is reset even when folder is null.
        count = 0;
        if (folder == null)
            return;
        String folderName;
        // An existing recorder keeps its folder name, so later files of the same recording land in
        // the same subfolder.
        if (recorder != null && recorder.getMessage() != null) {
            folderName = recorder.getMessage();
        } else {
            folderName = "video_"+formatTimestamp();
        }
        File mfolder = new File(folder, folderName);
        if (!mfolder.exists() && !mfolder.mkdirs()) {
            ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_dir_not_exist));
            return;
        }
        ensureFreeSpace(folder);
        // Free space is given in KB; about 300 MB are kept in reserve.
        long freeSpace = FileUtils2.getAvailableSizeKb(mfolder.getAbsolutePath());
        int fileDivisionSize;
        // interval is in MB. With interval 1024 this needs (1024 + 300) * 1024 = 1355776 KB free
        // to split at the requested size.
        if ((interval + 300) * 1024 < freeSpace) {
            fileDivisionSize = interval;
        } else {
            // 309248 KB is 302 MB; at or below that, recording is refused.
            if (309248L >= freeSpace) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warning(TAG, "freeSpace=" + freeSpace/1024L + "M, fileDivisionSize=" + interval + "M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            // Otherwise the split size is whatever lies above the 300 MB reserve, e.g. 512000 KB
            // free gives (512000 - 307200) / 1024 = 200 MB.
            fileDivisionSize = (int) (freeSpace - 307200L) / 1024;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "freeSpace=" + freeSpace/1024L + "M, fileDivisionSize=" + interval + "M, processDivisionSize=" + fileDivisionSize + "M");
        }
        String fTimeStamp = formatTimestamp();
        String fPath = new File(mfolder, "VID_"+fTimeStamp+".mp4").getPath();
        // Only the first call creates the recorder; later calls just switch the output file.
        if (recorder == null) {
            recorder = new ConnectionOptions();
            int captureId = avSession.RecorderCreate(MediaConfig.makeUniqueName("recorder"));
            int codec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
            if (config.getCodec() == EncoderConfig.CodecType.HEVC) {
                codec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();

            }
            avSession.RecorderSetVideoCodec(captureId, codec, config.getFrameRateMin(),
                    config.getEncodeWidth(), config.getEncodeHeight(), config.getBitrateKb());

            avSession.RecorderSetAudioCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                    audioConfig.getSampleRate(), audioConfig.getBitsPerSample(), audioConfig.getChannels(), audioConfig.getBitrateKb());
            // The feature flag selects the video capture: the encode capture engine when on,
            // audioSink otherwise.
            if (LiveManager.FeatureFlags.isFeatureA()) {
                if (engine == null) {
                    engine = new EncodeCaptureRecord(context, null, avSession, config);
                }
                if (audioSource == null) {
                    audioSource = new CameraCapture(context, null, avSession, audioConfig, audioRenderer);
                }
                engine.incrementAttachPort();
                audioSource.attachPort();
                avSession.RecorderAttachToCapture(captureId, engine.getCaptureHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                avSession.RecorderAttachToCapture(captureId, audioSource.getCameraId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                recorder.setPort(engine.getCaptureHandle());
                recorder.setDelay(audioSource.getCameraId());
                // This path decides H.265 from the preferred codec, while the other path uses
                // getCodec.
                if (config.getPreferredCodec() == EncoderConfig.CodecType.HEVC) {
                    avSession.RecorderH265Enable(captureId, 1);
                } else {
                    avSession.RecorderH265Enable(captureId, 0);
                }
            } else {
                if (audioSink == null) {
                    audioSink = new VideoCapture(context, null, avSession, config);
                }
                if (audioSource == null) {
                    audioSource = new CameraCapture(context, null, avSession, audioConfig, audioRenderer);
                }
                audioSink.incrementAttachPort();
                audioSource.attachPort();
                avSession.RecorderAttachToCapture(captureId, audioSink.getCaptureHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                avSession.RecorderAttachToCapture(captureId, audioSource.getCameraId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                recorder.setPort(audioSink.getCaptureHandle());
                recorder.setDelay(audioSource.getCameraId());
                if (config.getCodec() == EncoderConfig.CodecType.HEVC) {
                    avSession.RecorderH265Enable(captureId, 1);
                } else {
                    avSession.RecorderH265Enable(captureId, 0);
                }
            }
            // The buffer size field holds the id returned by RecorderCreate; later calls pass it
            // back to RecorderRecord.
            recorder.setBufferSize(captureId);
            recorder.setAddress(fPath);
            recorder.setToken(folder);
            recorder.setInterval(interval);
            recorder.setTimeout(fileDivisionSize);
            recorder.setMessage(folderName);
            avSession.RecorderRecord(captureId, fPath);
            // One callback holder is reused across recordings; only its target is refreshed.
            if (callbackHolder == null) {
                callbackHolder = new AvCallbackForwarder();
            }
            callbackHolder.setCallback(mAvCallback);
            avSession.RecorderSetCallback(captureId, (Object) callbackHolder);
            if (LiveManager.FeatureFlags.isFeatureA()) {
                engine.startCapture();
            } else {
                audioSink.startCapture();
            }
            audioSource.startCapture();
        } else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback filename : " + fPath + "  mRecorder.getFilename() : " + recorder.getAddress());
            }
            // The file is only switched when the timestamped path differs from the current one.
            if (!fPath.equals(recorder.getAddress())) {
                recorder.setAddress(fPath);
                avSession.RecorderRecord(recorder.getBufferSize(), fPath);
            }
        }
        ListenerRegistry.getInstance().notifyStatus(true, null);
        appendIndexFile(mfolder, new File(fPath).getName());
        updateAudioMute();
    }
    /**
     * In a conference SDK build this follows whether the source item dialog is showing; a
     * conference device build always returns true; any other build returns false.
     */
    public boolean isEchoCancelEnabled(){
        if (LiveManager.isConferenceSdkBuild()) {
            return SourceItemDialogHelper.get(context).isShowing();
        } else if (LiveManager.isConferenceDeviceBuild()) {
            return true;
        }

        return false;
    }

    /**
     * Applies a layout and source set, picks the transition and merges the sources into the shared
     * list without duplicating tags.
     */
    public void setPlayMode(MosaicType layout, ArrayList<String> sourceNames, ArrayList<String> audioSourceNames, boolean enableTransition, boolean enableRandom){

        // Runs before the null check, so channels are applied even when sourceNames is null.
        if(compositor != null && deviceListener != null){
            deviceListener.applyChannels(layout, sourceNames, baseCaptures);
        }
        if (sourceNames == null)
            return;
        // When sourceNames is non-null, audioSourceNames must be non-null as well, since it is
        // logged here.
        Logger2.debug(TAG, "setPlayMode2 viedoSourceTagList=" + Arrays.toString(sourceNames.toArray()) + ", audioSourceTagList=" + Arrays.toString(audioSourceNames.toArray()));
        if (layout == null) {
            layout = MosaicType.mosaic1x1;
        }
        mTempPortNames.clear();
        mTempPortNames.addAll(sourceNames);
        ArrayList<CaptureBase> sourceList = getBaseCaptures2(sourceNames);
        initMixerAndRenderer(layout);
        selectAudioSources(audioSourceNames);

        if(enableTransition){
            TransitionType transitionType = config.getTransitionType();
            if (config.getDefaultTransition() != null) {
                transitionType = config.getDefaultTransition();
                config.setDefaultTransition(null);
            }
            // With mTempReady set there is no transition. Otherwise the chosen transition is kept
            // when the previous layout was 1x1, one of the listed layouts, or differs from the new
            // one; repeating any other layout gets none.
            if (mTempReady) {
                transitionType = TransitionType.None;
            } else if (currentMosaicType2 == MosaicType.mosaic1x1 || currentMosaicType2 != layout || currentMosaicType2 == MosaicType.mosaic1c1A || currentMosaicType2 == MosaicType.mosaic1c2A || currentMosaicType2 == MosaicType.mosaicCustom) {
            } else {
                transitionType = TransitionType.None;
            }
            // A recording source among the new sources always disables the transition.
            TransitionType transitionType2 = containsRecordSource(sourceList) ? TransitionType.None : transitionType;
            currentMosaicType2 = layout;
            // enableRandom false disables every transition, not only the random one.
            transitionType2 = enableRandom ? transitionType2: TransitionType.None;
            if (transitionType2 == TransitionType.Random) {
                // Picks an index from 2 up to the last type; with 6 types this gives 2 to 5.
                int rendomIndex = new Random().nextInt(TransitionType.values().length-2)+2;
                transitionType2 = TransitionType.fromId(rendomIndex);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "rendomIndex : "+rendomIndex+"  transitionType : "+transitionType2.name());
                }
            }
            int index = 0;
            for(index = 0; index < sourceList.size(); index++){
                CaptureBase capture = sourceList.get(index);
                if (running) {
                    capture.startCapture();
                }
            }

        }
        lastLayout = layout;
        releaseUnusedFileCaptures(sourceNames);
        // New sources are appended unless a source with the same tag is already listed; existing
        // entries are never replaced.
        synchronized (lock) {
            if (baseCaptures.isEmpty()) {
                baseCaptures.addAll(sourceList);
            } else {
                for (CaptureBase capture : sourceList) {
                    int index;
                    for (index = 0; index < baseCaptures.size(); index++) {
                        if (baseCaptures.get(index).getDeviceInfo().getTag().equals(capture.getDeviceInfo().getTag())) {
                            break;
                        }
                    }
                    if (index >= baseCaptures.size())
                        baseCaptures.add(capture);
                }
            }
        }
    }
    /**
     * activeSources3 is searched first, and baseCaptures only when no match was found there. Only
     * UvcCameraController sources count, and null is returned when none matches.
     */
    @Override
    public UvcCameraController.ParamSettings findSourceOutput(String encryptSign){
        if (encryptSign == null)
            return null;
        UvcCameraController.ParamSettings value = null;
        synchronized (lock) {
            for (CaptureBase baseCapture : activeSources3) {
                UvcCaptureSource source = (UvcCaptureSource) baseCapture;
                if (source instanceof UvcCameraController) {
                    if (encryptSign.equals(source.getDeviceInfo().getTag())) {
                        value = ((UvcCameraController) source).getParamSettings();
                        break;
                    }
                }
            }
            if (value == null) {
                for (CaptureBase baseCapture : baseCaptures) {
                    UvcCaptureSource source = (UvcCaptureSource) baseCapture;
                    if (source instanceof UvcCameraController) {
                        if (encryptSign.equals(source.getDeviceInfo().getTag())) {
                            value = ((UvcCameraController) source).getParamSettings();
                            break;
                        }
                    }
                }
            }
        }
        return value;
    }
    /** The app's provider given to setStreamConfig (hides StreamManager's, which keeps its own). */
    public static IStorageProvider getStorageProvider() {
        return bridge;
    }

    /**
     * bridge is static, so this replaces it for every instance.
     */
    @Override
    public void setStreamConfig(IStorageProvider bridge2) {
        StreamSession.bridge = bridge2;
        channelManager = CallManager.getInstance(context);
        channelManager.setFrameListener(bridge2);

    }
    /**
     * Unlike startRecording, files go straight into folder and are split at 2048 MB.
     */
    @Override
    public void startVideoRecord(String folder) {
        // The mute bypass is set even when folder is null.
        bypassMute = true;
        count = 0;
        if (folder == null)
            return;
        File mfolder = new File(folder);
        if (!mfolder.exists() && !mfolder.mkdirs()) {
            ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_dir_not_exist));
            return;
        }
        // Free space is given in KB; files are split at 2048 MB and about 300 MB are kept in reserve.
        long freeSpace = FileUtils2.getAvailableSizeKb(mfolder.getAbsolutePath());
        int fileDivisionSize;
        // 2404352 KB is (2048 + 300) * 1024, the full 2048 MB split size plus the 300 MB reserve.
        if (2404352 < freeSpace) {
            fileDivisionSize = 2048;
        } else {
            if (309248L >= freeSpace) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warning(TAG, "freeSpace=" + freeSpace/1024L + "M, fileDivisionSize=2048M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            // With less free space, the split size is the part above the reserve, e.g. 1331200 KB
            // free gives (1331200 - 307200) / 1024 = 1000 MB.
            fileDivisionSize = (int) (freeSpace - 307200L) / 1024;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "freeSpace=" + freeSpace/1024L + "M, fileDivisionSize=2048M, processDivisionSize=" + fileDivisionSize + "M");
        }
        String fTimeStamp = formatTimestamp();
        String fPath = new File(mfolder, "Video_"+fTimeStamp+".mp4").getPath();
        // Only the first call creates the recorder; later calls just switch the output file.
        if (recorder == null) {
            recorder = new ConnectionOptions();
            recorder.setEnabled(true);
            int captureId = avSession.RecorderCreate(MediaConfig.makeUniqueName("recorder"));
            int codec = VIDEO_CODEC_TYPE.VIDEO_H264.swigValue();
            if (config.getCodec() == EncoderConfig.CodecType.HEVC) {
                codec = VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue();

            }
            avSession.RecorderSetVideoCodec(captureId, codec, config.getFrameRateMin(),
                    config.getEncodeWidth(), config.getEncodeHeight(), config.getBitrateKb());

            avSession.RecorderSetAudioCodec(captureId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                    audioConfig.getSampleRate(), audioConfig.getBitsPerSample(), audioConfig.getChannels(), audioConfig.getBitrateKb());
            if (audioSink == null) {
                audioSink = new VideoCapture(context, null, avSession, config);
            }
            if (audioSource == null) {
                audioSource = new CameraCapture(context, null, avSession, audioConfig, audioRenderer);
            }
            audioSink.incrementAttachPort();
            audioSource.attachPort();
            avSession.RecorderAttachToCapture(captureId, audioSink.getCaptureHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            avSession.RecorderAttachToCapture(captureId, audioSource.getCameraId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            recorder.setPort(audioSink.getCaptureHandle());
            recorder.setDelay(audioSource.getCameraId());
            if (config.getCodec() == EncoderConfig.CodecType.HEVC) {
                avSession.RecorderH265Enable(captureId, 1);
            } else {
                avSession.RecorderH265Enable(captureId, 0);
            }
            recorder.setPort(mSubmixPortId);
            recorder.setDelay(audioMixerPortId);
            recorder.setBufferSize(captureId);
            recorder.setAddress(fPath);
            recorder.setToken(folder);
            recorder.setInterval(2048);
            recorder.setTimeout(fileDivisionSize);
            avSession.RecorderRecord(captureId, fPath);
            if (callbackHolder == null) {
                callbackHolder = new AvCallbackForwarder();
            }
            callbackHolder.setCallback(mAvCallback);
            avSession.RecorderSetCallback(captureId, (Object) callbackHolder);
            audioSink.startCapture();
            audioSource.startCapture();
        } else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback filename : " + fPath + "  mRecorder.getFilename() : " + recorder.getAddress());
            }
            if (!fPath.equals(recorder.getAddress())) {
                recorder.setAddress(fPath);
                avSession.RecorderRecord(recorder.getBufferSize(), fPath);
            }
        }
        ListenerRegistry.getInstance().notifyStatus(true, null);
        updateAudioMute();
    }
  /** 活动源列表: the captures addInput starts (activeSources3, the same list under its other piece's name) */
  private static List<CaptureBase> activeSources = activeSources3;

  protected MainAudioRenderer secondaryAudioRenderer;

  private MosaicType currentLayout = null;

  private boolean transitionEnabled = false;

  private boolean refreshing = false;

  private HashMap<String, TimerTask> mLogoTimer = new HashMap<>();

  private int mLoadCacheCnt = 0;

  private int extraLoadCount = 0;

  private MosaicBoard borderStyle = MosaicBoard.none;


  private List<RtpGroupSender> rtpSenders = new ArrayList<>();

  private StreamTarget currentTarget = null;

  private ArrayList<TransportRecord> transportRecords = new ArrayList<>();

  private MediaProjection mediaProjection = null;

  private String customName = null;

  private ScreenCapturer screenCapturer = null;

  private int screenVideoMixerId = -1;

  private int screenAudioMixerId = -1;

  private int screenMosaicId = -1;

  private int screenVideoPortId = -1;

  private int screenAudioPortId = -1;

  private boolean mixerStarted = false;

  BaseStreamCallback callback = null;

  private int currentIndex = -1;

  private SurfaceManager surfaceManager = null;

  private LegacySurfaceManager legacySurfaceManager = null;

  private HashMap<Integer, String> idNames = new HashMap<>();

  private String lastSourceId = null;

  private MosaicType savedLayout = null;

  private Object overlayLock = new Object();

  @Override
  public void onStatusInfo(String conferenceId, ConferenceInfo info) {
    // In these modes the renderer stays muted unless the device is a conference audio or speaker
    // device.
    if (LiveManager.isFlagT() || LiveManager.isFlagU()) {
      // 设置音频渲染器的静音状态
      if (audioRenderer != null) {
        if (!LiveManager.isConferenceAudioDevice() && !LiveManager.isConferenceSpeakerDevice()) {
          audioRenderer.setMute(true);
        } else {
          audioRenderer.setMute(false);
        }
      }

    } else if (compositor != null) {
      // 检查是否已存在远程会议流源
      boolean exists = false;
      synchronized (lock) {
        // Scans pending sources so at most one conference remote stream is queued per update.
        for (CaptureBase s : pendingSources) {
          if (s.getStreamInfo() == DeviceType.ConferenceRemoteStream) {
            exists = true; // 找到已存在的会议远程流源
            break;
          }
        }
      }
      // 如果不存在远程会议流源，则创建一个新的
      if (!exists) {
        app.stream.StreamSession key = new app.stream.StreamSession(DeviceType.ConferenceRemoteStream);
        // 添加到源队列
        addSource(key);
        // 记录最近的源ID
        String id = lastSourceId = key.getId();
        // 将新源添加到音频标签列表（如果不存在）
        if (!audioTagList.contains(id)) {
          audioTagList.add(lastSourceId);
        }
        // 应用播放模式，包括新添加的远程流
        applyPlayMode(baseSource, activeStreamNames, audioTagList, true, false);
      }
    }
  }

  public void updateAltStreams(
      MosaicType playMode,
      ArrayList<String> activeSourceTags,
      boolean removeOldSources) {
    // A null tag list leaves the play mode unchanged.
    if (activeSourceTags == null) {
      return;
    }
    // 收集备用源列表中标签在活动列表内的源ID
    ArrayList<String> audioTagList = new ArrayList<>();
    synchronized (lock) {
      for (CaptureBase source : baseCaptures) {
        if (activeSourceTags.contains(source.getDeviceInfo().getTag())) {
          app.stream.StreamSession id = source.getDeviceInfo().getAudioSrcRecord();
          if (id != null && id.getId() != null) {
            audioTagList.add(id.getId());
          }
        }
      }
    }
    // 设置播放模式，传入要显示的流标签列表和音频源列表
    setPlayMode(playMode, activeSourceTags, audioTagList, removeOldSources, true);
  }

  @Override
  public void cacheBackgroundImages(List<Integer> resIds, List<String> filePaths) {
    // onInitStarted is called on the caller's thread before the worker starts. onInitFinished is
    // called from the worker when caching ends.
    onInitStarted();
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                File dir = new File(context.getCacheDir(), "bg");
                if (!dir.exists()) {
                  dir.mkdir();
                }
                // Any exception skips the rest of both lists. onInitFinished still runs because
                // the catch is inside the thread body.
                try {
                  if (resIds != null && !resIds.isEmpty()) {
                    for (int resId : resIds) {
                      String name = buildBgCacheName(resId, null);
                      File file = new File(dir, name);
                      // The existence check and the write happen under bgLock, so a concurrent
                      // caching pass cannot write the same file twice. An existing non-empty file
                      // is kept and its image is not decoded again.
                      synchronized (bgLock) {
                        if (file.exists() && file.isFile() && file.length() > 0) {
                          continue;
                        }
                        Bitmap bm =
                            BitmapFactory.decodeResource(context.getResources(), resId);
                        // Only resource images are cropped to even dimensions. Images loaded from
                        // file paths below are scaled but keep whatever parity fitToSize returns.
                        Bitmap temp = BitmapUtil.fitToSize(bm, config.getEncodeWidth(), config.getEncodeHeight());
                        int rw = temp.getWidth();
                        int tw = rw % 2;
                        int rh = temp.getHeight();
                        int th = rh % 2;
                        // 宽高裁剪为偶数
                        if (tw != 0 || th != 0) {
                          // Odd dimensions lose one pixel so width and height are both even. For
                          // example, a 1281x721 bitmap is cropped to 1280x720, and 1280x720 is
                          // left as it is.
                          temp = Bitmap.createBitmap(temp, 0, 0, rw - tw, rh - th);
                        }
                        TextMeasure.saveBitmap(file.getPath(), temp);
                        temp.recycle();
                      }
                    }
                  }
                  if (filePaths != null && !filePaths.isEmpty()) {
                    for (String path : filePaths) {
                      String name = buildBgCacheName(-1, path);
                      File file = new File(dir, name);
                      synchronized (bgLock) {
                        if (file.exists() && file.isFile() && file.length() > 0) {
                          continue;
                        }
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        bm = BitmapUtil.fitToSize(bm, config.getEncodeWidth(), config.getEncodeHeight());
                        TextMeasure.saveBitmap(file.getPath(), bm);
                        bm.recycle();
                      }
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                onInitFinished();
              }
            })
        .start();
  }

  @Override
  public VideoFilterRecord getVideoFilterRecord(String streamName) {
    if (backgroundRenderer != null) {
      return backgroundRenderer.getVideoFilter(streamName);
    }
    return null;
  }

  @Override
  public void setBlackScreen(boolean enable) {
    // A local copy is taken so the null check and the call use the same renderer.
    MainVideoRenderer renderer = videoRenderer;
    if (renderer != null) {
      renderer.setBlackScreen(enable);
    }
    synchronized (lock) {
      // 为第一个带有视频渲染器的活动源设置黑屏状态
      for (CaptureBase so : activeSources) {
        if (so.getVideoRenderer() != null) {
          so.getVideoRenderer().setBlackScreen(enable);
          break;
        }
      }
    }
  }

  @Override
  public void onSurfaceCreated(MosaicType layout, SurfaceView view, int rotate, int degree) {
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            if (LiveManager.isDebugEnabled()) {
              HmLogger.logDebug(TAG, "notifyInitLiveSuccess mLoadCacheCnt=" + cacheLoadCount);
            }
            // Readiness is reported only if cacheLoadCount is zero 2000 ms after the surface is
            // created. Nothing in this method reports it otherwise.
            if (cacheLoadCount == 0) {
              ListenerRegistry.getInstance().notifyReady();
            }
          }
        },
        2000L);
  }

  public void transitionToStreams(
      MosaicType playType,
      ArrayList<String> activeSourceTags,
      ArrayList<String> audioTagList,
      boolean removeOldSources) {
    // 启用切换动画时，延迟到动画切换时间后再应用播放模式
    if (LiveManager.isFocusFlag() && transitionEnabled) {
      // Cancels any earlier delayed switch, so only the latest request is applied. pendingConfig
      // is overwritten for the same reason.
      handler.removeMessages(1539);
      pendingConfig = new SourceRequest(playType, activeSourceTags, audioTagList, removeOldSources);
      AnimatedBitmap ab = createPngLogo();
      if (ab != null) {
        long delayMs;
        if (ab.getFrameStream() != null) {
          delayMs = ab.getFrameStream().getChangeTimeMs();
        } else {
          // Without a frame stream, the switch waits a fixed 1000 ms.
          delayMs = 1000L;
        }
        if (LiveManager.isDebugEnabled()) {
          HmLogger.logDebug(TAG, "PngsImageTransition delayChangeMs=" + delayMs);
        }
        // 发送延迟消息，在延迟后处理请求
        handler.sendEmptyMessageDelayed(1539, delayMs);
        return;
      }
    }
    // Runs immediately when transitions are off or no transition animation is found.
    applyPlayMode(playType, activeSourceTags, audioTagList, removeOldSources, true);
  }

  @Override
  public FilterType getVideoMagicFilterType(String streamName) {
    if (audioController != null) {
      if (LiveManager.isDebugEnabled()) {
        HmLogger.logDebug(TAG, "getVideoMagicFilterType = " + audioController.getDisplayState(streamName));
      }
      return audioController.getDisplayState(streamName);
    }
    // Without a controller, the filter reported is NONE.
    return FilterType.NONE;
  }

  @Override
  public void setBorderStyle(MosaicBoard style) {
    // Null is treated as no border.
    if (style == null) {
      style = MosaicBoard.none;
    }
    borderStyle = style;
    if (audioController != null) {
      audioController.setMosaicBoard(style);
    }
    if (LiveManager.isSpeedEnabled()) {
      if (legacySurfaceManager != null) {
        legacySurfaceManager.updateRenderFlag(style);
      }
    }
  }

  @Override
  public void initRenderHelper() {
    // The server manager is created once and restarted on every call.
    if (mSessionConfig == null) {
      mSessionConfig = RtmpServerManager.getInstance(context);
    }
    mSessionConfig.start(avSession);
    if (LiveManager.isPreviewEnabled()) {
      // The preview captures are created once and reused on later calls.
      if (audioSink == null) {
        audioSink = new VideoCapture(context, null, avSession, config);
      }

      mSessionConfig.setVideoCapture(audioSink);

      if (audioSource == null) {
        audioSource = new CameraCapture(context, null, avSession, audioConfig, audioRenderer);
      }

      mSessionConfig.setAudioCapture(audioSource);
      // Both captures are attached before either starts.
      mSessionConfig.attachCaptureOutput(audioSink.getCaptureHandle(), audioSource.getCameraId());

      audioSink.startCapture();
      audioSource.startCapture();
    }
  }

  public void addStreamTask(String session) {
    ChannelState state = null;

    synchronized (mChannelStates) {
      // 检查是否已有对应标签的通道
      for (ChannelState s : mChannelStates) {
        // An existing channel for the tag is reused, and nothing new is created.
        if (s.info.getTag().equals(session)) {
          state = s;
          break;
        }
      }
    }
    if (state == null) {
      // The source is paused before the lookups, so it stays paused even if a lookup below returns
      // early.
      this.audioController.pauseSource(session);
      SourceRecord info = null;
      synchronized (lock) {
        // Active sources are searched before backup-layout sources. The first tag match wins.
        for (CaptureBase so : activeSources) {
          if (so.getDeviceInfo().getTag().equals(session)) {
            info = so.getDeviceInfo();
            break;
          }
        }
        if (info == null) {
          for (CaptureBase so : baseCaptures) {
            if (so.getDeviceInfo().getTag().equals(session)) {
              info = so.getDeviceInfo();
              break;
            }
          }
        }
      }
      if (info == null)
        return;

      RecordRenderThread render = this.audioController.findSubRenderer(session);
      // 如果未找到，则尝试从表面管理器获取
      if (null == render) {
        render = this.surfaceManager.getSubSurfaceBySource(session);
      }
      // Returns without creating a channel when no sub renderer exists in either manager.
      if (null == render)
        return;

      state = new ChannelState();
      state.info = info;
      state.cameraCapture =
          new EncodeCapture(context, state.info, avSession, config);
      // In dual-renderer mode the channel's audio goes to the secondary renderer.
      if (LiveManager.isDualAudioRenderer()) {
        state.audioCapture =
            new AudioCapture(context, state.info, avSession, audioConfig, secondaryAudioRenderer);
      } else {
        state.audioCapture =
            new AudioCapture(context, state.info, avSession, audioConfig, audioRenderer);
      }
      synchronized (mChannelStates) {
        // 添加到通道列表
        mChannelStates.add(state);
      }
    }
  }

  public void updateMainStreams(
      MosaicType playType,
      ArrayList<String> activeStreamTags,
      boolean removeOldSorce) {
    // A null tag list leaves the play mode unchanged.
    if (activeStreamTags == null) {
      return; // 如果没有要播放的源标签，直接返回
    }
    // 收集活动源中标签在活动列表内的源ID
    ArrayList<String> audioTagList = new ArrayList<>();

    synchronized (lock) {
      for (CaptureBase source : activeSources) {
        if (activeStreamTags.contains(source.getDeviceInfo().getTag())) {
          app.stream.StreamSession id = source.getDeviceInfo().getAudioSrcRecord();
          if (id != null && id.getId() != null) {
            audioTagList.add(id.getId());
          }
        }
      }
    }
    // Goes through the transition path, so the switch may be delayed by an animation.
    transitionToStreams(playType, activeStreamTags, audioTagList, removeOldSorce);
  }

  public void setCustomName(String name) {
    customName = name;
  }

  /**
   * 配置并准备推流输出连接。
   *
   * @param target 要连接的推流目标
   */
  @Override
  public void prepareOutput(StreamTarget target) {
    if (target == null) {
      return;
    }
    // When the counter equals 123, only a status report is made and nothing is published.
    if (ContextHolder.getCounter() == 123) {
      BlockNotifier.getInstance().showBlocked();
      return;
    }
    // At most one RTSP publisher is held. Later calls return while it exists.
    if (this.currentInfo != null) {
      return;
    }
    StreamController instance = this.createPublisher(target);

    if (instance != null) {
      // Only an RtspPublisher is kept and started. Any other instance returned is dropped.
      if (instance instanceof RtspPublisher) {
        currentInfo = (RtspPublisher) instance;
        instance.startPublish(null, null, null);
      }
    }

    updateAudioMute();
  }

  public void setTransitionEnabled(boolean enabled) {
    this.transitionEnabled = enabled;
  }

  @Override
  public EncoderConfig getEncodeConfig() {
    // Creates a default config on first access, so callers never receive null.
    if (config == null) {
      config = new EncoderConfig();
    }
    return config;
  }

  @Override
  public void setCustomBoxes(MosaicType layout, ArrayList<CustomBoxRecord> customBoxRecords) {

    if (backgroundRenderer != null) {
      backgroundRenderer.setBoxRecords(layout, customBoxRecords);
    }
    if (compositor != null) {
      compositor.setSubSourceRecords(layout, customBoxRecords);
    }

    if (LiveManager.isSpeedEnabled()) {
      if (coverListener != null) {
        coverListener.updateCustomBoxes(layout, customBoxRecords);
      }
    }
  }

  @Override
  public void startMixer(List<StreamTarget> targets) {
    // The flag is set before any native objects are built, so repeated calls return early;
    // stopAll clears it.
    if (mixerStarted)
      return;
    if (targets == null || targets.size() <= 0)
      return;
    // When the counter equals 123, only a status report is made and no mixer is built.
    if (ContextHolder.getCounter() == 123) {
      BlockNotifier.getInstance().showBlocked();
      return;
    }
    mixerStarted = true;

    // 创建屏幕视频混合器和音频混合器
    screenVideoMixerId =
        avSession.VideoMixerCreate(
            MediaConfig.makeUniqueName("screen_video_mixer"));
    // A single-slot mosaic at encode size in NV12, so the screen fills the whole output frame.
    screenMosaicId =
        avSession.VideoMixerMosaicCreate(
            screenVideoMixerId,
            Mosaic_Type.mosaic1x1.swigValue(),
            config.getEncodeWidth(),
            config.getEncodeHeight(),
            VideoType.kNV12.swigValue());
    avSession.VideoMixerMosaicSetBoarder(
        screenVideoMixerId, screenMosaicId, MosaicBoard.none.getValue());
    // Send-only output port. Its encoded stream is what each RTMP session attaches to below.
    screenVideoPortId =
        avSession.VideoMixerPortCreate(
            screenVideoMixerId,
            screenMosaicId,
            MediaConfig.makeUniqueName("screen_mix_vi_port"),
            MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());

    avSession.VideoMixerPortSetCodec(
        screenVideoMixerId,
        screenVideoPortId,
        VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
        config.getEncodeWidth(),
        config.getEncodeHeight(),
        config.getFrameRateMin(),
        config.getBitrateKb(),
        config.getFrameRateMin());
    screenAudioMixerId =
        avSession.AudioMixerCreate(
            MediaConfig.makeUniqueName("screen_audio_mixer"),
            audioConfig.getSampleRate());
    screenAudioPortId =
        avSession.AudioMixerPortCreate(
            screenAudioMixerId,
            MediaConfig.makeUniqueName("screen_mix_au_port"),
            MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
    avSession.AudioMixerPortSetCodec(
        screenAudioMixerId,
        screenAudioPortId,
        AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
        audioConfig.getChannels(),
        audioConfig.getBitsPerSample(),
        audioConfig.getSampleRate(),
        audioConfig.getBitrate());

    // 查找已有的屏幕采集器，没有则新建
    for (CaptureBase source : activeSources) {
      if (source instanceof ScreenCapturer) {
        screenCapturer = (ScreenCapturer) source;
        break;
      }
    }
    if (screenCapturer == null) {
      SourceRecord info = new SourceRecord();
      info.setDevType(SourceType.Screen);
      info.setVideoSource(InputType.Screen);
      screenCapturer = new ScreenCapturer(context, info, avSession, config);
      screenCapturer.setProjection(mediaProjection, captureMode);
    }

    // 创建屏幕视频输入端口
    int mPortID =
        avSession.VideoMixerPortCreate(
            screenVideoMixerId,
            screenMosaicId,
            MediaConfig.makeUniqueName("screen_video_port"),
            MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

    avSession.VideoMixerPortSetCodec(
        screenVideoMixerId,
        mPortID,
        VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
            config.getEncodeWidth(),
            config.getEncodeHeight(),
        config.getFrameRateMin(),
        config.getBitrateKb(),
        config.getFrameRateMin());
    avSession.VideoMixerPortAttachCapturer(screenVideoMixerId, mPortID, screenCapturer.getCaptureHandle());

    screenCapturer.setOwnerId(screenMosaicId);
    // 设置屏幕采集窗口插槽
    avSession.VideoMixerMosaicSetCompositionType(
        screenVideoMixerId,
        screenMosaicId,
        Mosaic_Type.mosaic1x1.swigValue(),
        config.getEncodeWidth(),
        config.getEncodeHeight(),
        EncoderConfig.TransitionType.None.getNativeValue(),
        config.getTransitionDuration(EncoderConfig.TransitionType.None));
    // The port is added to the mosaic before it is assigned to slot 0.
    avSession.VideoMixerMosaicAddPort(
        screenVideoMixerId, screenMosaicId, mPortID);
    avSession.VideoMixerMosaicSetSlot(
        screenVideoMixerId,
        screenMosaicId,
        0,
        mPortID);
    // 启动屏幕采集
    screenCapturer.startCapture();
    for (StreamTarget tmp : targets) {
      // Mlp targets are handed to startMlpPublish and get no RTMP session.
      if (tmp.getProtocol() == StreamProtocol.Mlp) {
        startMlpPublish(tmp);
        continue;
      }
      RtmpPublisher publisher = new RtmpPublisher(context, avSession, config);
      publisher.createSession(tmp);

      avSession.RtmpSessionAttachVideoMixerPort(
          publisher.getSessionId(), screenVideoMixerId, screenVideoPortId);
      publisher.setCodeValue(screenVideoPortId);
      // Audio comes from the main audio mixer's sending port (initMixerAndRenderer).
      avSession.RtmpSessionAttachAudioMixerPort(
          publisher.getSessionId(), audioMixerId3, audioMixerPortId);
      publisher.setFlagValue(audioMixerPortId);
      // 推流
      publisher.startPublish(tmp.getUrl(), tmp.getUser(), tmp.getPassword());
      // Each publisher is kept in extraRequests after publishing starts (stopAll stops them).
      extraRequests.add(publisher);
    }
  }

  public boolean hasLocalMix() {
    if (LiveManager.isFlagU()) {
      // In this mode the answer depends only on captureActive, not on the source list.
      return captureActive;
    } else {
      boolean hasLocalMixSource = false;
      // 遍历所有活动源，查找本地混合输入的源
      synchronized (lock) {
        for (CaptureBase source : activeSources) {
          if (source.getDevice() == InputType.LocalMix) {
            hasLocalMixSource = true;
            break;
          }
        }
      }
      return hasLocalMixSource;
    }
  }

  public void setSessionName(String sessionName) {
    this.currentTag = sessionName;
  }

  @Override
  public void onSurfaceChanged(SourceRecord info, SurfaceView view, int rotation, int audioId) {
    // A final copy is needed for the posted runnable. Logos are refreshed even when no source
    // matched.
    final SourceRecord info3 = info;
    synchronized (lock) {
      for (CaptureBase source : activeSources) {
        if (source.getDeviceInfo() != null
            && info != null
            && source.getDeviceInfo().getTag().equals(info.getTag())) {
          source.setRotation(rotation);
          source.setAudioId(audioId);
          break;
        }
      }
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        refreshLogosFor(info3);
      }
    });
  }

  @Override
  public boolean isSourcePaused(String name) {
    if (name == null) {
      return false;
    }

    boolean paused = false;
    boolean found = false;
    synchronized (lock) {
      // 首先在活动源列表中查找
      for (CaptureBase source : activeSources) {
        if (source.getDeviceInfo().getTag().equals(name)) {
          paused = source.isPaused();
          found = true;
          break;
        }
      }
      // 如果未在活动源中找到，则在备用源列表中查找
      if (!found) {
        for (CaptureBase source : baseCaptures) {
          if (source.getDeviceInfo().getTag().equals(name)) {
            paused = source.isPaused();
            break;
          }
        }
      }
      return paused;
    }
  }

  @Override
  public void setRefreshing(boolean enable) {
    refreshing = enable;
    updateAudioMute();
  }

  public void addOverlay(OverlayItem item) {
    // Overlays are ignored unless the session is running and speed mode is on. Null items and
    // items without a name are also ignored.
    if (!running) {
      return;
    }
    if (!LiveManager.isSpeedEnabled()) {
      return;
    }
    if (item != null && item.getName() != null) {
      synchronized (overlayLock) {
        int i = 0;
        // Overlays are matched by name, so each name appears at most once.
        for (; i < overlays.size(); i++) {
          OverlayItem item1 = overlays.get(i);
          if (item1.getName().equals(item.getName())) {
            // 参数相同时只刷新已有图层，否则释放旧图层并重新创建
            if (item1.getSrcWidthPer() == item.getSrcWidthPer()
                && item1.getSrcHeightPer() == item.getSrcHeightPer()
                && item1.getLogoType() != OverlayItem.LogoType.gif
                && item1.getRoll() == item.getRoll()
                && item1.getLogoAnimIn() == item.getLogoAnimIn()
                && item1.getLogoAnimOut() == item.getLogoAnimOut()
                && item1.getMoveEffect() == item.getMoveEffect()) {
              // On an in-place update the old horizontal position and sort key are kept, so a
              // rolling logo continues from where it was and keeps its layer order.
              int startX = item1.getStartX(), sortKey = item1.getSortKey();
              // If the old entry animation has already finished, the new item is marked finished
              // so the animation does not replay.
              if (item1.getInState() == OverlayItem.AnimState.End) {
                item.setInState(OverlayItem.AnimState.End);
              }
              item1.copyFrom(item);
              item1.setStartX(startX);
              item1.setSortKey(sortKey);
              refreshLogoPre(item1);
            } else {
              // The old state is copied out and disabled so its layer can be released. The list
              // entry then takes the new values and gets a new layer. GIF logos always take this
              // path.
              OverlayItem tmpItem = new OverlayItem();
              tmpItem.copyFrom(item1);
              item1.copyFrom(item);
              tmpItem.setEnabled(false);
              releaseLogoPre(tmpItem);
              createPreviewLogo(item1);
            }
            break;
          }
        }
        // A name not found in the list is appended and gets a new layer.
        if (i >= overlays.size()) {
          overlays.add(item);
          createPreviewLogo(item);
        }
      }
    }
  }

  @Override
  public void setMuted(boolean blackScreen) {
    isBlack = blackScreen;
  }

  @Override
  public void initMixerConfig() {
    isScreenCapturing = true;
    registerNetworkReceiver();
    channelManager.setVideoParams(config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),  config.getBitrateKb());
    channelManager.configureAudioCodec(audioConfig.getSampleRate(), audioConfig.getBitsPerSample());
    ListenerRegistry.getInstance().notifyClearText(getServerUrl());
  }


    private ConnectivityReceiver networkReceiver;

    private EncodeCaptureRecord captureRecord;

    public void startConferenceSession(String conId) {

        // Both capture objects are created once and reused on later calls. The encode capture is
        // used only when flag T is off.
        if (localView == null) {
            localView = new VideoCaptureSecondary(context, null, avSession, config);
        }
        localView.startCapture();
        if (!LiveManager.isFlagT()) {
            if (audioSourceBase == null) {
                audioSourceBase = new AudioEncodeCapture(context, null, avSession, audioConfig, audioRenderer6);
            }
            audioSourceBase.startCapture();
        }

        Logger2.debug(TAG, "joinConference id=" + conId);
        // Flag T decides whether the join goes through the conference room or through the record
        // manager.
        if (LiveManager.isFlagT()) {
            if (audioCallback != null) {
                audioRenderer6.addAudioDataCallback(audioCallback);
                audioCallback.joinConference(conId);
            }
        } else {
            if (recordManager != null) {
                Logger2.debug(TAG, "joinConference 1111111 id=" + conId);
                recordManager.joinConference(conId);
            }
        }

    }

    public void updateLogos(List<OverlayItem> overlays) {
        // Nothing happens unless the speed feature is on and the session is running.
        if (!LiveManager.isSpeedEnabled()) {
            return;
        }

        if (!running) {
            return;
        }

        // Overlays are matched by name under lock2, and the reorder below runs after the lock
        // is released.
        synchronized (lock2) {

            if (overlays.isEmpty()) {//清空logo
                for (OverlayItem item : this.overlays) {
                    releaseLogoPre(item);
                }
            } else {
                // Current overlays whose name is absent from the new list are released and
                // removed. Then every item of the new list goes through addOverlay, including
                // items already present.
                Iterator<OverlayItem> it = this.overlays.iterator();
                while (it.hasNext()) {
                    OverlayItem first = it.next();

                    boolean find = false;
                    for (OverlayItem kvp : overlays) {
                        if (first.getName().equals(kvp.getName())) {
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        releaseLogoPre(first);

                        it.remove();
                    }
                }

                for (OverlayItem kvp : overlays) {
                    addOverlay(kvp);
                }
            }
        }

        if (coverListener != null) {
            coverListener.reorderLogos(overlays);
        }
    }

    @Override
    public void removeLogo(String mediaId) {
        synchronized (sourceLock) {
            OverlayItem first = null;//实体对象
            // Only the first item with this media ID is removed.
            for (OverlayItem kvp : logoList) {

                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "delLogo  for id : " + kvp.getName() + "  del id : " + mediaId);
                }

                if (kvp.getName().equals(mediaId)) {
                    first = kvp;
                    break;
                }
            }

            if (first != null) {
                releaseLogo(first, !this.devicesByName.containsKey(first.getName()));

                logoList.remove(first);
            }
        }
    }

    @Override
    public CallManager getDeviceManager() {
        return channelManager;
    }

    @Override
    public void setAudioVolume(int volume) {
        getAudioConfig().setLatency(volume);

        // only the first source is updated
        Iterator<CaptureBase> it = pendingSources.iterator();
        if (it.hasNext()) {
            CaptureBase ds = it.next();
            // Each capture type takes the value through its own setter, and other types are left
            // unchanged.
            if (ds instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) ds).setDelayMs(volume);
            } else if (ds instanceof BluetoothAudioCapturer) {
                ((BluetoothAudioCapturer) ds).setDelay(volume);
            } else if (ds instanceof PhoneAudioCapture) {
                ((PhoneAudioCapture) ds).setAudioDelay(volume);
            }
        }
    }

    @Override
    public void startVideoFilter(String tag) {
        if (backgroundRenderer != null) {
            backgroundRenderer.startVideoFilter(tag);
        }
    }

    public void joinConference(String conId, String selectedTag, String videoTag) {
        if (!LiveManager.isConferenceSupported()) {
            return;
        }

        // The conference room is fetched once and kept.
        if (audioCallback == null) {
            audioCallback = ConferenceRoom.getInstance(context);
        }

        Logger2.debug(TAG, "joinConference id=" + conId + ", sourceTag=" + selectedTag);
        // Without audioRenderer6 no join is sent, yet captureActive is still set and the source is
        // still selected.
        if (audioRenderer6 != null) {
            audioRenderer6.addAudioDataCallback(audioCallback);
            // The local-conference flag is the inverse of isRemoteConference.
            if (LiveManager.isRemoteConference()) {
                audioRenderer6.setLocalConference(false);
            } else {
                audioRenderer6.setLocalConference(true);
            }
            audioCallback.joinConference(conId);
        }

        captureActive = true;

        audioController.selectSource(selectedTag);
        updateAudioMute();
    }

    /**
     * Sets up the speed path's renderer once: the shared LegacySurfaceManager and its main
     * renderer (coverListener), which updateVideoSources feeds the channels to and stopPreview
     * releases and clears. Later calls keep both.
     */
    private void initRtcSession() {
        if (audioMixerHandle2 == null) {
            audioMixerHandle2 = LegacySurfaceManager.getInstance(context, config);
        }
        if (audioMixerHandle2 != null && coverListener == null) {
            coverListener = audioMixerHandle2.getMainRenderer();
        }
    }

    public void updateVideoSources(MosaicType mosaicType, ArrayList<String> createlist) {
        if (!LiveManager.isSpeedEnabled()) {
            return;
        }
        if (createlist == null) {
            return;
        }

        Logger2.debug(TAG, "viedoSourceTagList=" + Arrays.toString(createlist.toArray()));


        if (mosaicType == null) {
            mosaicType = MosaicType.mosaic1x1;
        }
        mTempNames.clear();
        mTempNames.addAll(createlist);
        ArrayList<CaptureBase> tempList = getBaseCaptures(createlist);

        initRtcSession();

        EncoderConfig.TransitionType ttype = EncoderConfig.TransitionType.None;//默认不切换
        ttype = config.getTransitionType();
        // A default transition is used once. It overrides the stream's transition type and is
        // cleared at once, so the next call falls back to getTransitionType.
        if (config.getDefaultTransition() != null) {
            ttype = config.getDefaultTransition();
            config.setDefaultTransition(null);
        }

        // The very first layout is never animated.
        if (firstLayout) {
            firstLayout = false;
            ttype = EncoderConfig.TransitionType.None;
        } else {
            // After the first layout, the configured transition is kept only when the layout
            // changes or the previous layout was 1x1, 1c1A, 1c2A or custom. Re-applying any other
            // layout unchanged gets no transition.
            if (currentLayout3 == MosaicType.mosaic1x1
                    || currentLayout3 != mosaicType
                    || currentLayout3 == MosaicType.mosaic1c1A
                    || currentLayout3 == MosaicType.mosaic1c2A
                    || currentLayout3 == MosaicType.mosaicCustom) {

            } else {
                ttype = EncoderConfig.TransitionType.None;
            }

        }

        // Any recorded-video source in the new list disables the transition, and the random pick
        // below is then skipped.
        boolean isRecordVideo = containsRecordSource(tempList);
        if (isRecordVideo) {//检测是否包括录像资源
            ttype = EncoderConfig.TransitionType.None;
        }

        currentLayout3 = mosaicType;

        if (ttype == EncoderConfig.TransitionType.Random) {//随机切换

            // Draws an id from 2 to values().length - 1 and passes it to fromId, so ids 0 and 1
            // are never drawn; with 10 transition values the draw is 2 to 9. The enum needs at
            // least three values, or nextInt gets a bound of zero or less and throws.
            int rendomIndex = new Random().nextInt(EncoderConfig.TransitionType.values().length - 2) + 2;

            ttype = EncoderConfig.TransitionType.fromId(rendomIndex);//随机的过渡效果

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "rendomIndex : " + rendomIndex + "  transitionType : " + ttype.name());
            }
        }


        // Captures are started only while the session is running, and before the channels are
        // applied.
        for (int k = 0; k < tempList.size(); k++) {
            CaptureBase cameraIn = tempList.get(k);
            if (running) {
                cameraIn.startCapture();
            }
        }

        lastLayoutSet = mosaicType;

        if (coverListener != null && audioMixerHandle2 != null) {
            audioMixerHandle2.applyChannels(mosaicType, createlist, activeSources3, EncoderConfig.TransitionType.None);
        }

        // Merges by tag. A new source is appended only if no active source has the same tag, and
        // sources missing from the new list stay in activeSources3.
        synchronized (lock) {
            if (activeSources3.isEmpty()) {
                activeSources3.addAll(tempList);
            } else {
                for (CaptureBase cameraIn2 : tempList) {
                    int k = 0;
                    for (k = 0; k < activeSources3.size(); k++) {
                        if (activeSources3.get(k).getDeviceInfo().getTag().equals(cameraIn2.getDeviceInfo().getTag())) {
                            break;
                        }
                    }
                    if (k >= activeSources3.size()) {
                        activeSources3.add(cameraIn2);
                    }
                }
            }
        }
    }

    @Override
    public void setDisplayActive(boolean value) {
        audioAllowed = value;

        // updateAudioMute is called once for each audio source, and not at all when there is none.
        for (CaptureBase ds : pendingSources) {
            if (MediaConfig.isAudioSource(ds.getDeviceInfo().getAudioSrcRecord().getType())) {
                updateAudioMute();

                //触发更新item
                ListenerRegistry.getInstance().notifyItemFlag(ds.getDeviceInfo(), 0);
            }
        }

        // auxStreams are included only under flag J.
        if (LiveManager.isFlagJ()) {
            for (CaptureBase ds : auxStreams) {
                if (MediaConfig.isAudioSource(ds.getDeviceInfo().getAudioSrcRecord().getType())) {
                    updateAudioMute();

                    //触发更新item
                    ListenerRegistry.getInstance().notifyItemFlag(ds.getDeviceInfo(), 0);
                }
            }
        }

    }


    @Override
    public void pauseSource(String tag) {
        synchronized (lock) {
            boolean find = false;

            // Only a DocumentVideoCapture with the tag counts as found. Other source types with
            // the same tag are passed over, and the search goes on into baseCaptures.
            for (CaptureBase ds : activeSources3) {

                if (ds.getDeviceInfo().getTag().equals(tag)) {
                    if (ds instanceof DocumentVideoCapture) {
                        ((DocumentVideoCapture) ds).enableFullRate();
                        find = true;
                        break;
                    }
                }
            }

            if (find) {
                return;
            }

            for (CaptureBase ds : baseCaptures) {

                if (ds.getDeviceInfo().getTag().equals(tag)) {
                    if (ds instanceof DocumentVideoCapture) {
                        ((DocumentVideoCapture) ds).enableFullRate();
                        break;
                    }
                }
            }
        }
    }


    public void toggleMirror(String imgTag) {

        if (null == imgTag) {
            return;
        }

        // Every tag starting with SUB_HDMI_TAG_ is handled as SUB_HDMI_TAG_1.
        if (imgTag.startsWith("SUB_HDMI_TAG_")) {
            imgTag = "SUB_HDMI_TAG_1";
        }

        synchronized (lock) {
            boolean find = false;
            // Active sources are searched first, and only a match there notifies the renderers. A
            // match in baseCaptures only updates its record.
            for (CaptureBase ds : activeSources3) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                // Toggles between Default and LeftAndRight; any other mode goes to Default. The
                // texture coordinates are cleared on every change.
                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }

                if (backgroundRenderer != null) {
                    backgroundRenderer.updateVideoFilter(imgTag);
                }

                if (coverListener != null) {
                    coverListener.notifyVideoFilterUpdate(imgTag);
                }

                find = true;
                break;
            }

            if (find) {
                return;
            }

            for (CaptureBase ds : baseCaptures) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }

                break;
            }

        }
    }

    public void forwardStatus(String devId, CameraSettings camStatus) {

        if (backgroundRenderer != null) {
            backgroundRenderer.updateSourceFilter(devId, camStatus);
        }

        if (LiveManager.isSpeedEnabled()) {
            if (coverListener != null) {
                coverListener.updateSourceFilter(devId, camStatus);
            }
        }

        if (compositor != null) {
            compositor.setSourceFilter(devId, camStatus);
        }
    }


    @Override
    public void startDotRecording() {
        if (mAudioSettings != null) {

            String dirPath2 = mAudioSettings.getOutputPath();
            // A null or missing output directory stops the call with a message before any space
            // check.
            if (dirPath2 == null || !new File(dirPath2).exists()) {
                ListenerRegistry.getInstance().notifyDeviceText(context.getString(StringResourceIds.dot_video_dir_not_exist));
                return;
            }

            // 1024 * 120 = 122880, the value the log below reports in KB.
            int spaceSize = 1024 * 120;//至少需要120M
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "dotCacheRecorder spaceSize(kb) : " + spaceSize);
            }
            if (!FileUtils2.hasEnoughSpace(dirPath2, spaceSize)) {
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            mAudioSettings.startRecording();
        }
    }

    @Override
    public void setLogLevel(int level) {
        // The level is stored even when avSession is null.
        logLevel2 = level;

        if (avSession != null) {

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "setLogLevel : " + logLevel2);
            }

            avSession.SetLogLevel(logLevel2);
        }
    }

    @Override
    public void stopOutputHelper() {
        // audioFocus is dropped after stopPreview, so a second call only repeats the finish
        // notification.
        if (audioFocus != null) {
            audioFocus.stopPreview();
            audioFocus = null;
        }

        ListenerRegistry.getInstance().notifyFinish();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stop4KPreview notifyStopPreviewSuccess");
        }
    }

    public void setStreamMode(String imgTag, MirrorMode transform) {
        if (null == imgTag) {
            return;
        }

        if (imgTag.startsWith("SUB_HDMI_TAG_")) {
            imgTag = "SUB_HDMI_TAG_1";
        }

        synchronized (lock) {
            boolean find = false;
            for (CaptureBase ds : activeSources3) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();
                // The mode is applied as given, and the texture coordinates are cleared either
                // way.
                videoBlock.setMirrorAngle(transform);
                videoBlock.setSubAngleTextureCoords(null);

                if (backgroundRenderer != null) {
                    backgroundRenderer.updateVideoFilter(imgTag);
                }

                if (coverListener != null) {
                    coverListener.notifyVideoFilterUpdate(imgTag);
                }
                find = true;
                break;
            }

            if (find) {
                return;
            }

            for (CaptureBase ds : baseCaptures) {
                if (ds.getDeviceInfo().getTag().equals(imgTag)) {
                    SourceRecord videoBlock = ds.getDeviceInfo();
                    videoBlock.setSubAngleTextureCoords(null);
                    videoBlock.setMirrorAngle(transform);
                    break;
                }
            }
        }
    }


    // cycle through MirrorMode: Default, LeftAndRight, UpAndDown, LeftRightAndUpDown
    public void cycleStreamMode(String imgTag) {
        if (null == imgTag) {
            return;
        }

        if (imgTag.startsWith("SUB_HDMI_TAG_")) {
            imgTag = "SUB_HDMI_TAG_1";
        }

        synchronized (lock) {
            boolean find = false;
            for (CaptureBase ds : activeSources3) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                // A mode outside the four in the cycle resets to Default.
                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftAndRight) {
                    videoBlock.setMirrorAngle(MirrorMode.UpAndDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.UpAndDown) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftRightAndUpDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftRightAndUpDown) {
                    videoBlock.setMirrorAngle(MirrorMode.Default);

                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }

                if (backgroundRenderer != null) {
                    backgroundRenderer.updateVideoFilter(imgTag);
                }

                if (coverListener != null) {
                    coverListener.notifyVideoFilterUpdate(imgTag);
                }
                find = true;
                break;
            }

            if (find) {
                return;
            }

            for (CaptureBase ds : baseCaptures) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftAndRight) {
                    videoBlock.setMirrorAngle(MirrorMode.UpAndDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.UpAndDown) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftRightAndUpDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftRightAndUpDown) {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }
                break;
            }

        }
    }

    public void setTransitionLevel(int sourceIndex) {
        // On the common model the first UsbAudioCapture selects a device; otherwise the first
        // Pipeline switches card. Only the first matching source is touched.
        if (LiveManager.isCommonModel()) {
            synchronized (lock) {
                for (CaptureBase ds : pendingSources) {
                    if (ds instanceof UsbAudioCapture) {
                        ((UsbAudioCapture) ds).selectDevice(sourceIndex);
                        break;
                    }
                }
            }
            return;
        }

        synchronized (lock) {
            for (CaptureBase ds : pendingSources) {
                if (ds instanceof Pipeline) {
                    ((Pipeline) ds).switchCard(sourceIndex);
                    break;
                }
            }
        }
    }

    public void putTag(int sourceId, String videoTag) {
        synchronized (idTags) {
            if (videoTag != null) {
                // A tag belongs to at most one source id. Its previous owner keeps its key but
                // gets an empty string. A null tag skips this scan and is stored as null.
                for (Map.Entry<Integer, String> entry : idTags.entrySet()) {
                    if (videoTag.equals(entry.getValue())) {
                        idTags.put(entry.getKey(), "");
                        break;
                    }
                }
            }
            idTags.put(sourceId, videoTag);

            refreshLogosByName(videoTag);

            // deviceListener gets the whole map while the idTags lock is still held.
            if (deviceListener != null) {
                deviceListener.setSourceOrder(idTags);
            }
        }
    }

    @Override
    public String getDeviceId() {
        return app.util2.DeviceInfo2.getDeviceId(context);
    }

    @Override
    public void addOrUpdateLogo(OverlayItem other) {
        if (other == null) {
            return;
        }
        // The id (name) is the key (a picture's media id is its file); items without one are ignored.
        if (other.getName() == null) {
            return;
        }
        synchronized (sourceLock) {
            int j = 0;
            for (j = 0; j < logoList.size(); j++) {
                OverlayItem first = logoList.get(j);
                if (first.getName().equals(other.getName())) {
                    boolean updateInfo = false;
                    if (first.getSrcWidthPer() == other.getSrcWidthPer()
                            && first.getSrcHeightPer() == other.getSrcHeightPer()
                            && first.getWidthPer() == other.getWidthPer()
                            && first.getHeightPer() == other.getHeightPer() &&
                            first.getLogoType() != OverlayItem.LogoType.gif)
                    {
                        if ((first.getLogoType() == OverlayItem.LogoType.pngs)) {
                            updateInfo = false;
                        }
                        else if (first.getRoll() != other.getRoll()
                                || first.getLogoAnimIn() != other.getLogoAnimIn()
                                || first.getLogoAnimOut() != other.getLogoAnimOut()
                                || first.getMoveEffect() != other.getMoveEffect()) {
                            updateInfo = false;
                        }
                        else {
                            updateInfo = true;
                        }
                    }
                    // An item is updated in place only when its geometry is unchanged, it is not
                    // gif or pngs, and roll, in/out animations and move effect all match. In that
                    // case the stored start X and sort key survive the copy.
                    if (updateInfo) {

                        int startX = first.getStartX();
                        int sortKey = first.getSortKey();
                        // If the in-animation already ended, the incoming item is marked End so
                        // that copyFrom keeps the finished state.
                        if (first.getInState() == OverlayItem.AnimState.End) {
                            other.setInState(OverlayItem.AnimState.End);
                        }

                        first.copyFrom(other);

                        first.setStartX(startX);//复制不复制起始点
                        first.setSortKey(sortKey);
                        reloadLogo(first);
                    } else {
                        // Otherwise the old settings are saved into first2 and pushed disabled
                        // through releaseLogo. The stored object now holds the new settings and is
                        // created again, and the list keeps the same object.
                        OverlayItem first2 = new OverlayItem();
                        first2.copyFrom(first);
                        first.copyFrom(other);

                        first2.setEnabled(false);
                        releaseLogo(first2, !this.devicesByName.containsKey(first.getName()));
                        createLogo(first);
                    }
                    break;
                }
            }

            // No stored item has this media ID, so the incoming object itself is stored, not a
            // copy.
            if (j >= logoList.size()) {
                logoList.add(other);
                createLogo(other);
            }
        }
    }

    @Override
    public void pauseOutputHelper() {
        // Unlike stopOutputHelper, this keeps audioFocus.
        if (audioFocus != null) {
            audioFocus.stopPublish();
        }
    }

    @Override
    public StreamSettings getAudioConfig() {
        // Created on first use, so this never returns null.
        if (audioConfig == null) {
            audioConfig = new StreamSettings();
        }
        return audioConfig;
    }

    private MosaicType layoutType;
    private OverlayItem pendingLogo = null;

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
            isSupportOpenGLE = GlCapability.isSupported(context);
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

    @Override
    public void setLogos(List<OverlayItem> logos) {
        // Logo changes are ignored until the session is running.
        if (!running) {
            return;
        }

        synchronized (sourceLock) {
            // An empty list re-applies every cached logo. The flag tells releaseLogo whether the
            // logo is absent from devicesByName.
            if (logos.isEmpty()) {
                for (OverlayItem logo : logoList) {
                    boolean isNotExist = !devicesByName.containsKey(logo.getName());
                    releaseLogo(logo, isNotExist);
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
                    // in the new list is then passed to addOrUpdateLogo, including ones already cached.
                    if (!exists) {
                        releaseLogo(logo);
                        iterator.remove(); // 使用迭代器删除
                    }
                }
                for (OverlayItem obj : logos) {
                    addOrUpdateLogo(obj);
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
    public List<app.stream.StreamSession> getAudioSourceList() {
        List<app.stream.StreamSession> dataList = new ArrayList<>();
        synchronized(lock) {
            // Every element is cast to UvcCaptureSource; any other CaptureBase type throws
            // ClassCastException. Active sources count only when they are non-camera inputs.
            for (CaptureBase source: activeSources3) {
                UvcCaptureSource source2 = (UvcCaptureSource)source;
                if (MediaConfig.isNonCameraSource(source2.getDevice())) {
                    dataList.add(source2.getDeviceInfo().getAudioSrcRecord());
                }
            }

            // Pending sources count unless they are remote conference streams.
            for (CaptureBase source: pendingSources) {
                UvcCaptureSource source2 = (UvcCaptureSource)source;
                Logger2.log(TAG, "getAudioSourceList tag :" + source2.getStreamInfo());
                if (source2.getStreamInfo() != DeviceType.ConferenceRemoteStream) {
                    dataList.add(source2.getDeviceInfo().getAudioSrcRecord());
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
        for (CaptureBase source : activeSources3) {
            UvcCaptureSource capture = (UvcCaptureSource)source;

            if (capture.getDevice() == InputType.Screen) {
                ScreenCapturer screenCapturer = (ScreenCapturer) capture;
                screenCapturer.setProjection(mediaProjection2, mode);
            }
        }

        for (CaptureBase source : baseCaptures) {
            UvcCaptureSource capture = (UvcCaptureSource)source;
            if (capture.getDevice() == InputType.Screen) {
                ScreenCapturer screenCapturer = (ScreenCapturer) capture;
                screenCapturer.setProjection(mediaProjection2, mode);
            }
        }

        for (CaptureBase source : pendingSources) {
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
        LiveManager.setUsedStudioLogo(false);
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
            mAudioSettings.stopRecording();
            mAudioSettings.release();
            mAudioSettings = null;
        }
    }

    public void startRtmpStream(String id, String url) {
        LiveManager.setUsedStudioLogo(false);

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
            state.publisher = publisher;
        }
    }

    public void startRecordSegments(String id, String outDirPath, int fileDivisionTimeS) {
        LiveManager.setUsedStudioLogo(false);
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
            SourceRecord.EncodeConfig encodeConfig = state.info.getEncodeConfig();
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
            // An existing AvCallbackForwarder is reused and only its inner callback is replaced, so the native side
            // keeps the same object.
            if (state.callback == null) {
                state.callback = new AvCallbackForwarder();
            }

            state.callback.setCallback(new RecordCallback(state.info, connection));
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
                    state.audioProcessor.stopRecording();
                    state.audioProcessor.release();
                    state.audioProcessor = null;

                    state.cameraCapture.decrementAttachPort();
                    state.cameraCapture.stopCapture();
                    state.audioCapture.detachPort();
                    state.audioCapture.stopCapture();
                    state.channelSession = null;
                }

                RtmpPublisher publisher = state.publisher;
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
                    state.publisher = null;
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
    CameraMediaRecorderPublish mediaRecorderPublish = null;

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
        clearFaceSources();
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
        getAudioConfig().setLatency(0);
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
        setAudioMixing(false);
        // The capture lists are static and guarded by lock. Every capture is released before its
        // list is cleared, and auxStreams and baseCaptures are only touched when isFlagJ is set.
        synchronized (lock) {
            Iterator<CaptureBase> it = pendingSources.iterator();
            while (it.hasNext()) {
                releaseCapture(it.next());
            }
            pendingSources.clear();
            Iterator<CaptureBase> it2 = activeSources3.iterator();
            while (it2.hasNext()) {
                releaseCapture(it2.next());
            }
            activeSources3.clear();
            if (LiveManager.isFlagJ()) {
                Iterator<CaptureBase> it3 = auxStreams.iterator();
                while (it3.hasNext()) {
                    releaseSourceCapture(it3.next());
                }
                auxStreams.clear();
                Iterator<CaptureBase> it4 = baseCaptures.iterator();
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
            avSession.VideoRenderDettach(this.mOutputPortId);
            avSession.VideoRenderStop(this.mOutputPortId);
            avSession.VideoRenderDelete(this.mOutputPortId);
            this.mOutputPortId = -1;
            if (this.videoRenderer != null) {
                this.videoRenderer.release();
                this.videoRenderer = null;
            }
        }
        if (this.audioController != null) {
            this.audioController.releaseAllSubSurfaceViews();
            this.audioController.releaseMainGlSurfaceView();
            this.audioController = this.renderManager = null;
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
                avSession.AudioMixerPortDettach(this.audioMixerHandle, this.audioPortHandle);
                avSession.AudioMixerPortDelete(this.audioMixerHandle, this.audioPortHandle);
                this.audioPortHandle = -1;
            }
            avSession.AudioMixerDelete(this.audioMixerHandle);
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
            avSession.VideoMixerMosaicDelete(this.videoMixerId2, this.mosaicId2);
            this.mosaicId2 = -1;
        }
        if (this.videoMixerId2 != -1) {
            if (this.mSubmixPortId != -1) {
                avSession.VideoMixerPortDettach(this.videoMixerId2, this.mSubmixPortId);
                avSession.VideoMixerPortDelete(this.videoMixerId2, this.mSubmixPortId);
                this.mSubmixPortId = -1;
            }
            avSession.VideoMixerDelete(this.videoMixerId2);
            this.videoMixerId2 = -1;
        }
        if (this.audioMixerId3 != -1) {
            if (this.audioMixerPortId != -1) {
                avSession.AudioMixerPortDettach(this.audioMixerId3, this.audioMixerPortId);
                avSession.AudioMixerPortDelete(this.audioMixerId3, this.audioMixerPortId);
                this.audioMixerPortId = -1;
            }
            avSession.AudioMixerDelete(this.audioMixerId3);
            this.audioMixerId3 = -1;
        }
        ChromaKeyRenderer.clearSecondTextures();
        // Runs only after every render port and mixer above has been deleted.
        avSession.AVMemReset();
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
    public String getCacheRoot() {
        return this.cacheRoot;
    }

    @Override
    public boolean hasActiveOutput() {
        // True when any output exists: a mixer session, a publish target, a recorder, an RTSP
        // publisher, an extra request or screen capture. Otherwise true only while mSessionConfig
        // exists and reports running.
        return (activeSessions.isEmpty() && this.currentSource == null && this.recorder == null && this.currentInfo == null && this.extraRequests.isEmpty() && !this.isScreenCapturing) ? ((this.mSessionConfig == null || !this.mSessionConfig.isStarted()) ? false : true) : true;
    }

    @Override
    public void setSourcePaused(String id, boolean paused) {
        // A null id matches nothing.
        if (id == null) {
            return;
        }
        // Both lists are searched, so a tag present in each is paused or resumed in both.
        synchronized (lock) {
            Iterator<CaptureBase> it = activeSources3.iterator();
            while (it.hasNext()) {
                CaptureBase source = it.next();
                if (source.getDeviceInfo().getTag().equals(id)) {
                    if (paused) {
                        source.pause();
                    } else {
                        source.startCapture();
                    }
                    break;
                }
            }
        }
        synchronized (lock) {
            Iterator<CaptureBase> it2 = baseCaptures.iterator();
            while (it2.hasNext()) {
                CaptureBase source = it2.next();
                if (source.getDeviceInfo().getTag().equals(id)) {
                    if (paused) {
                        source.pause();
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
                    if (state.binding == null && state.publisher == null) {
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
            mCurApp.audioProcessor.stopRecording();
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
            Iterator<CaptureBase> it = activeSources3.iterator();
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
            Iterator<CaptureBase> it2 = baseCaptures.iterator();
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
            avSession.RecorderStop(recorder.getBufferSize());
            avSession.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            avSession.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            avSession.RecorderSetCallback(recorder.getBufferSize(), (Object) null);
            if (this.callbackHolder != null) {
                this.callbackHolder.setCallback(null);
                this.callbackHolder = null;
            }
            avSession.RecorderDelete(recorder.getBufferSize());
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
        if (mCurApp.publisher != null) {
            mCurApp.publisher.stopPublish();
            // -1 means that track was never attached; each attached track is detached and marked
            // -1 before release.
            if (mCurApp.publisher.getCodeValue() != -1) {
                avSession.RtmpSessionDettach(mCurApp.publisher.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                mCurApp.publisher.setCodeValue(-1);
            }
            if (mCurApp.publisher.getFlagValue() != -1) {
                avSession.RtmpSessionDettach(mCurApp.publisher.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                mCurApp.publisher.setFlagValue(-1);
            }
            mCurApp.publisher.release();
            mCurApp.publisher = null;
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
                Iterator<CaptureBase> it = activeSources3.iterator();
                while (it.hasNext()) {
                    UvcCaptureSource source = it.next();
                    if (source.getDeviceInfo().getVideoSource() == InputType.Conference) {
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
                if (cMixerClip.isLocked() && cMixerClip.getTrack() != null && cMixerClip.getTrack().getAudioSrcRecord() != null && !speakerNames.contains(cMixerClip.getTrack().getAudioSrcRecord().getId())) {
                    speakerNames.add(cMixerClip.getTrack().getAudioSrcRecord().getId());
                }
            }
        }
        // The default is applied after baseSource is stored, so baseSource can still be null.
        if (mosaicType == null) {
            mosaicType = MosaicType.mosaic1x1;
        }
        this.bgFilePaths.clear();
        this.bgFilePaths.addAll(mlpNames);
        ArrayList<CaptureBase> newBindings = getBaseCaptures(mlpNames);
        initMixerAndRenderer(mosaicType);
        List<SourceRecord> temp = selectAudioSources(speakerNames);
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
                this.audioController.applyChannelOrder(mosaicType, mlpNames, activeSources3, transitionType);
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
                Iterator<CaptureBase> it3 = newBindings.iterator();
                while (it3.hasNext()) {
                    CaptureBase source = it3.next();
                    int i = 0;
                    while (i < activeSources3.size() && !activeSources3.get(i).getDeviceInfo().getTag().equals(source.getDeviceInfo().getTag())) {
                        i++;
                    }
                    if (i >= activeSources3.size()) {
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
                    if (state.publisher == null && state.audioProcessor == null) {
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
                avSession.RecorderStop(mCurApp.binding.getBufferSize());
                avSession.RecorderDettach(mCurApp.binding.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                avSession.RecorderDettach(mCurApp.binding.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                avSession.RecorderSetCallback(mCurApp.binding.getBufferSize(), (Object) null);
                if (mCurApp.callback != null) {
                    mCurApp.callback.setCallback(null);
                    mCurApp.callback = null;
                }
                avSession.RecorderDelete(mCurApp.binding.getBufferSize());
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
    private ConferenceManager conferenceManager;
    private MosaicType previousLayout;
    private Object sessionLock = new Object();
    private boolean isStarted = false;
    private int videoMixerId = -1;
    private String logPath = null;
    private SurfaceManager slotListener = null;
    private ArrayList<Integer> pendingPortIds = new ArrayList<>();
    private boolean autoStart = true;
    private int playMode = 1;
    private HashMap<Integer, String> slotNames = new HashMap<>();
    private boolean mixerEnabled = true;
    StreamController streamController = null;
    private int auxAudioMixerId = -1;
    private RenderManager renderManager = null;

    /**
     * Returns the path of the first player or file audio source, checking pending sources before
     * aux streams. Other capture types are passed over, and null means none was found.
     */
    @Override
    public String getSourceName() {
        for (CaptureBase capture : pendingSources) {
            if (capture instanceof PlayerSession) {
                return ((PlayerSession) capture).getCurrentFilePath();
            } else if (capture instanceof FileAudioSource) {
                return ((FileAudioSource) capture).getFilePath();
            }
        }
        for (CaptureBase capture : auxStreams) {
            if (capture instanceof PlayerSession) {
                return ((PlayerSession) capture).getCurrentFilePath();
            } else if (capture instanceof FileAudioSource) {
                return ((FileAudioSource) capture).getFilePath();
            }
        }
        return null;
    }

    @Override
    public void startStreams(MosaicType mosaic, ArrayList<String> tags, boolean pipEnabled) {
        if (tags == null) {
            return;
        }
        ArrayList<String> audioTags = new ArrayList<>();
        synchronized (lock) {
            for (CaptureBase source : activeSources3) {
                if (tags.contains(source.getDeviceInfo().getTag())) {
                    app.stream.StreamSession info = source.getDeviceInfo().getAudioSrcRecord();
                    if (info != null && info.getId() != null) {
                        audioTags.add(info.getId());
                    }
                }
            }
        }
        changePlayMode(mosaic, tags, audioTags, pipEnabled);
    }

    @Override
    public void release2() {
        // Publishing stops before detaching, and release comes after. The field is nulled so a
        // second call skips this. The mute refresh and reset notice run either way.
        if (currentInfo != null) {
            currentInfo.stopPublish();

            detachSession(currentInfo);
            currentInfo.release();
            currentInfo = null;
        }
        updateAudioMute();

        ListenerRegistry.getInstance().notifyReset();
    }

    public void clearCameras() {
        devices.clear();
    }

    @Override
    public MosaicType getLayout() {
        return currentLayout2;
    }

    @Override
    protected void onInitStarted() {
        cacheLoadCount++;
    }

    @Override
    public void onInitFinished() {
        // A call after the count reaches zero takes it negative, so the ready notice is not sent
        // again.
        cacheLoadCount--;
        if (cacheLoadCount == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG38, "notifyInitLiveSuccess");
            }
            ListenerRegistry.getInstance().notifyReady();
        }
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        updateEncoderSettings(bitrate, true);
    }

    @Override
    public void stopAll() {
        // Runs only once per armed teardown: the flag is cleared first, so a repeated call returns
        // at once.
        if (!mixerStarted) {
            return;
        }
        mixerStarted = false;

        // Publishing is stopped before the engine side is detached, and the session is released
        // last. A session whose id is still -1 was never attached and is skipped, but the list is
        // cleared below anyway.
        for (BaseStreamCallback session : extraRequests) {
            if (session instanceof RtmpPublisher) {
                RtmpPublisher publisher2 = (RtmpPublisher)session;
                if (publisher2.getSessionId() != -1) { //Close publishing
                    publisher2.stopPublish();

                    // Video and audio are attached separately, so each is detached on its own
                    // before the RTMP session is deleted.
                    avSession.RtmpSessionDettach(publisher2.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.RtmpSessionDettach(publisher2.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    avSession.RtmpSessionDelete(publisher2.getSessionId());

                    session.release();
                }
            }
            else if (session instanceof StreamPublisher) {
                StreamPublisher publisher = (StreamPublisher)session;

                if (publisher.getEndpointId() != -1) { //Turn off publishing
                    publisher.stopPublish();

                    avSession.MLPClientEndpointDettach(publisher.getEndpointId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.MLPClientEndpointDettach(publisher.getEndpointId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());

                    session.release();
                }
            }
        }

        channelManager.hangupAllCalls();
        currentSource = null;
        extraRequests.clear();

        // If a ScreenCapturer is still among the active sources, the field is only dropped, and
        // the capture is not stopped or released here. Otherwise it is stopped, released and the
        // projection reference let go.
        ScreenCapturer captureThread = null;
        for (CaptureBase capture : activeSources3) {
            if (capture instanceof ScreenCapturer) {
                captureThread = ((ScreenCapturer) capture);
                break;
            }
        }

        if (captureThread == null && mTimeoutInfo != null) {
            mTimeoutInfo.stopCapture();
            mTimeoutInfo.release();
            mTimeoutInfo = null;
            mediaProjection2 = null;
        }
        else{
            mTimeoutInfo = null;
        }

        // The port must leave audioMixerId2 before that mixer is deleted further down. Setting the
        // source id to -1 keeps a later pass from deleting it twice.
        if (audioCapture != null && audioCapture.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId2, audioCapture.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId2, audioCapture.getSourceId());
            audioCapture.setSourceId(-1);
        }

        // Same rule as the screen capture: if a PhoneAudioCapture2 is still a pending source, the
        // static reference is dropped without stopping the capture.
        PhoneAudioCapture2 audioCapture2 = null;
        for (CaptureBase capture : pendingSources) {
            if (capture instanceof PhoneAudioCapture2) {
                audioCapture2 = ((PhoneAudioCapture2) capture);
                break;
            }
        }

        if (audioCapture2 == null && audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture.release();
            audioCapture = null;
        }
        else{
            audioCapture = null;
        }

        // The mosaic goes first, then ports, then the mixer. audioMixerPort is the video mixer id
        // in these calls.
        if (mVideoPortA != -1) {
            avSession.VideoMixerMosaicDelete(audioMixerPort, mVideoPortA);
            mVideoPortA = -1;
        }

        //Stop tiling
        if (audioMixerPort != -1) {

            // A port is detached before it is deleted, and every port is gone before its mixer is
            // deleted.
            if (videoPortId2 != -1) {
                avSession.VideoMixerPortDettach(audioMixerPort, videoPortId2);
                avSession.VideoMixerPortDelete(audioMixerPort, videoPortId2);
                videoPortId2 = -1;
            }

            avSession.VideoMixerDelete(audioMixerPort); //Delete mixer objects
            audioMixerPort = -1;
        }

        //Turn off audio mixing
        if (audioMixerId2 != -1) {
            // Same order for audio: detach the port, delete the port, then delete the mixer.
            if (audioMixerB != -1) {

                avSession.AudioMixerPortDettach(audioMixerId2, audioMixerB);
                avSession.AudioMixerPortDelete(audioMixerId2, audioMixerB);
                audioMixerB = -1;
            }

            avSession.AudioMixerDelete(audioMixerId2); //Delete mixer objects
            audioMixerId2 = -1;
        }
    }

    /**
     * The tag is compared with the audio info id, not the device tag. Every aux stream is expected
     * to carry audio info with an id. Mute state is refreshed even when nothing matched.
     */
    public void removeSource(String tag) {
        if (tag == null) {
            return;
        }
        CaptureBase task = null;
        for (CaptureBase capture : auxStreams) {
            if (capture.getDeviceInfo().getAudioSrcRecord().getId().equals(tag)) {
                task = capture;
                break;
            }
        }
        if (task != null) {
            releaseSourceCapture(task);
            auxStreams.remove(task);
        }
        updateAudioMute();
    }

    @Override
    public String getSourceUrl(String tag) {
        // A null tag matches the first player found. Lists are searched as active, then pending;
        // the standby and aux lists only when isFlagJ holds.
        synchronized (lock) {
            for (CaptureBase device : activeSources3) {
                if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                    if (device instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource)device).getCurrentUrl();
                    }
                }
            }

            for (CaptureBase device : pendingSources) {
                if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                    if (device instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource)device).getCurrentUrl();
                    }
                }
            }

            if (LiveManager.isFlagJ()) {
                for (CaptureBase device : baseCaptures) {
                    if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                        if (device instanceof LocalPlayerSource) {
                            return ((LocalPlayerSource)device).getCurrentUrl();
                        }
                    }
                }

                for (CaptureBase device : auxStreams) {
                    if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                        if (device instanceof LocalPlayerSource) {
                            return ((LocalPlayerSource)device).getCurrentUrl();
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void updateEncoderSettings(int bitrate, boolean save) {
        // Only a positive bitrate is saved to config. Any value, zero or negative included, still
        // goes to the renderer and to the first StreamPublisher. Later publishers are not
        // adjusted.
        if (save) {
            if (bitrate > 0) {
                config.setBitrate(bitrate);
            }
        }

        if (backgroundRenderer != null) {
            backgroundRenderer.setEffectIndex(bitrate);
        }

        synchronized (sessionLock) {
            for (BaseStreamCallback session : activeSessions) {
                if (session instanceof StreamPublisher) {
                    ((StreamPublisher)session).updateBitrateRange(bitrate);
                    break;
                }
            }
        }
    }

    @Override
    public void stopMixing() {
        isScreenCapturing = false;
        unregisterNetworkReceiver();

        // Only calls whose sender has a fixed bitrate are hung up, keyed by the sender's priority
        // value.
        for (RtpGroupSender session : mListeners) {
            if (session.isFixedBitrate()) {
                channelManager.hangupCall(session.getPriority());
            }
        }
        ListenerRegistry.getInstance().notifyClear();
    }

    /**
     * If the id already exists, its info and volume are updated and the existing capture is
     * returned without starting it. The layout switch runs in both cases.
     */
    public CaptureBase addAudioSource(app.stream.StreamSession info) {
        if (info == null) {
            return null;
        }
        initMixerAndRenderer(null);
        for (CaptureBase capture : auxStreams) {
            if (capture.getDeviceInfo().getAudioSrcRecord().getId().equals(info.getId())) {
                capture.getDeviceInfo().setAudioSrcRecord(info);
                avSession.AudioMixerPortSetRxVolume(auxAudioMixerId, capture.getSourceId(), info.getPriority());
                return capture;
            }
        }
        SourceRecord record = new SourceRecord();
        record.setAudioSrcRecord(info);
        CaptureBase capture = createCapture(record);
        // The volume is set on the port id just returned, so attaching must come first. A new
        // capture starts here only if the session is already started.
        int portId = createAudioPort(capture);
        avSession.AudioMixerPortSetRxVolume(auxAudioMixerId, portId, info.getPriority());
        auxStreams.add(capture);
        if (isStarted) {
            capture.startCapture();
        }
        updateAudioMute();
        return capture;
    }

    public void sendMessage(String text, boolean flag) {
        // Receiver and monitor modes send through the room with the flag. Otherwise the conference
        // manager gets the text, and the flag is ignored. The field is read once, so the null
        // check and the call use the same object.
        if (!LiveManager.isReceiverMode() && !LiveManager.isMonitorMode()) {
            ConferenceManager manager = conferenceManager;
            if (manager != null) {
                manager.sendMessage(text);
            }
        } else {
            ConferenceRoom room = conferenceRoom;
            if (room != null) {
                room.sendMessage(text, flag);
            }
        }
    }

    @Override
    public float getPlayerProgress(String tag) {
        synchronized (lock) {
            // The first source with this tag decides; only a non-player match falls back to the standby list.
            for (CaptureBase capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource) capture).getProgress();
                    }
                    break;
                }
            }
            float progress = 0.0F;
            for (CaptureBase capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        progress = ((LocalPlayerSource) capture).getProgress();
                    }
                    break;
                }
            }
            return progress;
        }
    }

    @Override
    public void setReportInterval(long interval) {
        // The value is the low-space alarm threshold (MB) the record callbacks compare with, as in
        // StreamManager.setReportInterval.
        alarmCapacityMb = interval;
        StreamController controller = this.streamController;
        if (controller != null) {
            controller.setInterval(interval);
        }
    }

    public void setOverlayText(String text) {
        GlRenderThread renderer = this.backgroundRenderer;
        if (renderer != null) {
            renderer.setOverlayText(text);
        }
    }

    public void showMessage(String text) {
        ListenerRegistry.getInstance().notifyMessage(text);
    }

    @Override
    public void setPlayerVolume(String tag, float volume) {
        synchronized (lock) {
            // The first source with this tag ends the search even when it is not a player, so a
            // non-player active match leaves a standby player untouched.
            for (CaptureBase capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).seekToPercent(volume);
                    }
                    return;
                }
            }
            for (CaptureBase capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).seekToPercent(volume);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void reloadSource(String tag) {
        synchronized (lock) {
            // Only DocumentVideoCapture sources match. An active match wins over a standby one.
            for (CaptureBase capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag) && capture instanceof DocumentVideoCapture) {
                    ((DocumentVideoCapture) capture).enableThrottledRate();
                    return;
                }
            }
            for (CaptureBase capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag) && capture instanceof DocumentVideoCapture) {
                    ((DocumentVideoCapture) capture).enableThrottledRate();
                    break;
                }
            }
        }
    }

    /**
     * The record is marked as not in the main mix even when it is rejected as a duplicate. Only
     * the first record for a tag is kept.
     */
    public void addStandbySource(int slot, SourceRecord record) {
        if (record == null) {
            return;
        }
        record.setMainMixSource(false);
        if (devices.containsKey(record.getTag())) {
            return;
        }
        if (record.getVideoSource() == InputType.Camera) {
            if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                adjustCameraRotation(record);
            } else if (config.getEncodeWidth() < config.getEncodeHeight()) {
                record.setRotationAngle(Rotation.Rotation_90);
            }
        }
        devices.put(record.getTag(), record);
        synchronized (lock) {
            if (slot != -1) {
                setSlotName(slot, record.getTag());
            }
            initMixerAndRenderer(MosaicType.mosaic1x1);
            String tag = record.getTag();
            boolean exists = false;
            for (CaptureBase capture : baseCaptures) {
                if (tag.equals(capture.getDeviceInfo().getTag())) {
                    exists = true;
                    break;
                }
            }
            // A second guard, this time against the capture list. If createCapture returns null,
            // nothing is attached, yet the record stays in devices and is still reported.
            if (!exists) {
                CaptureBase capture = createCapture(record);
                if (capture != null) {
                    baseCaptures.add(capture);
                    releasePort(capture, false);
                    capture.startCapture();
                }
            }
        }
        refreshLogosFor(record);
    }

    /**
     * The render manager drops the tag before the lock is taken. The list is changed inside the
     * loop, so the method must return right after the remove, or the iteration would fail.
     */
    public void removeStandbySource(int slot, String tag) {
        if (tag == null) {
            return;
        }
        RenderManager manager = this.renderManager;
        if (manager != null) {
            manager.releaseSubSurfaceView(tag);
        }
        synchronized (lock) {
            if (devices.containsKey(tag)) {
                devices.remove(tag);
                for (CaptureBase capture : baseCaptures) {
                    if (tag.equals(capture.getDeviceInfo().getTag())) {
                        releaseSourceCapture(capture);
                        baseCaptures.remove(capture);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getPlayMode() {
        return captureMode;
    }

    @Override
    public void setLogPath(String path) {
        // Only a path that exists on disk is accepted. It is stored even when there is no engine
        // session yet, and the engine is told only if avSession is set.
        if (path != null && new File(path).exists()) {
            this.logPath = path;
            if (avSession != null) {
                Libavengine.avSessionSetCashLogPath(path);
            }
        }
    }

    public void addSources(List<SourceRecord> records) {
        if (records == null) {
            return;
        }
        for (SourceRecord record : records) {
            // Every record is added with slot -1.
            addStandbySource(-1, record);
        }
    }

    public void switchAudioInput() {
        // Posts the USB audio device list (LiveManager.reqGetUSBAudioDevList). The capture type
        // searched for depends on the model, as in setTransitionLevel; only the first match posts.
        if (LiveManager.isCommonModel()) {
            synchronized (lock) {
                for (CaptureBase capture : pendingSources) {
                    if (capture instanceof UsbAudioCapture) {
                        ((UsbAudioCapture) capture).postDeviceList();
                        break;
                    }
                }
            }
            return;
        }
        synchronized (lock) {
            for (CaptureBase capture : pendingSources) {
                if (capture instanceof Pipeline) {
                    ((Pipeline) capture).postNotifyDevices();
                    break;
                }
            }
        }
    }

    @Override
    public void onStatus(String peerId, String streamName) {
        if (LiveManager.isReceiverMode() || LiveManager.isMonitorMode()) {
            // Playback is unmuted only in receiver or monitor mode. The local playback is the main
            // audio renderer's (the field named player here had no declaration).
            MainAudioRenderer renderer = audioRenderer;
            if (renderer != null) {
                renderer.setMute(false);
            }
        }
    }

    @Override
    public int getPlayerDuration(String tag) {
        synchronized (lock) {
            // Returns 0 when no source has the tag or the matching source is not a player.
            for (CaptureBase capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    int duration = 0;
                    if (capture instanceof LocalPlayerSource) {
                        duration = ((LocalPlayerSource) capture).getDuration();
                    }
                    return duration;
                }
            }
            int duration = 0;
            for (CaptureBase capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        duration = ((LocalPlayerSource) capture).getDuration();
                    }
                    break;
                }
            }
            return duration;
        }
    }

    @Override
    public void setAspectMode(String tag, AspectRatioMode mode) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            // Only active sources take the mode. A tag found elsewhere is ignored.
            for (CaptureBase capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    capture.getDeviceInfo().setAspectRatioType(mode);
                    break;
                }
            }
        }
    }

    public void leaveConference() {
        ConferenceManager manager = conferenceManager;
        if (manager != null) {
            manager.leave();
        }
    }

    @Override
    public ImageSlidePlayer.ImageListController getPlayState(String tag) {
        // Any exception is printed and answered with null, the same as when no slide player has
        // the tag.
        try {
            synchronized (lock) {
                for (CaptureBase capture : activeSources3) {
                    if (capture instanceof ImageSlidePlayer && capture.getDeviceInfo().getTag().equals(tag)) {
                        return ((ImageSlidePlayer) capture).getController();
                    }
                }
                for (CaptureBase capture : baseCaptures) {
                    if (capture instanceof ImageSlidePlayer && capture.getDeviceInfo().getTag().equals(tag)) {
                        return ((ImageSlidePlayer) capture).getController();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Only the video delay, as the video part of setSourceDelay(tag, video, audio); the audio
     * delay of the capture stays as it is.
     */
    @Override
    public void setSourceDelay(String tag, int videoDelay) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (CaptureBase capture : activeSources3) {
                if (!tag.equals(capture.getDeviceInfo().getTag())) {
                    continue;
                }
                capture.setVideoDelayMs(videoDelay);
                if (videoMixerId != -1 && capture.getHostId() != -1 && videoDelay != -1) {
                    avSession.VideoMixerPortSetDelayTime(videoMixerId, capture.getHostId(), capture.getVideoDelayMs());
                }
                break;
            }
            for (CaptureBase capture : pendingSources) {
                if (tag.equals(capture.getDeviceInfo().getTag())) {
                    capture.setVideoDelayMs(videoDelay);
                    break;
                }
            }
        }
    }

    @Override
    public void setSourceDelay(String tag, int videoDelay, int audioDelay) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (CaptureBase capture : activeSources3) {
                if (!tag.equals(capture.getDeviceInfo().getTag())) {
                    continue;
                }
                // Delays are stored on the capture even when -1. For active sources, -1 means the
                // value is not pushed to the mixer. The mixer is updated only when both mixer and
                // port exist.
                capture.setVideoDelayMs(videoDelay);
                capture.setAudioDelayMs(audioDelay);
                if (videoMixerId != -1 && capture.getHostId() != -1 && videoDelay != -1) {
                    avSession.VideoMixerPortSetDelayTime(videoMixerId, capture.getHostId(), capture.getVideoDelayMs());
                }
                if (audioMixerId3 != -1 && capture.getSourceId() != -1 && audioDelay != -1) {
                    avSession.AudioMixerPortSetDelayTime(audioMixerId3, capture.getSourceId(), capture.getAudioDelayMs());
                }
                break;
            }
            for (CaptureBase capture : pendingSources) {
                if (!tag.equals(capture.getDeviceInfo().getTag())) {
                    continue;
                }
                // Pending sources take only the audio delay to the mixer.
                capture.setVideoDelayMs(videoDelay);
                capture.setAudioDelayMs(audioDelay);
                if (audioMixerId3 != -1 && capture.getSourceId() != -1) {
                    avSession.AudioMixerPortSetDelayTime(audioMixerId3, capture.getSourceId(), capture.getAudioDelayMs());
                }
                break;
            }
        }
    }

    public void requestConference(String target, ConferenceInfo.Role role) {
        ConferenceManager manager = conferenceManager;
        if (manager != null) {
            manager.request(target, role);
        }
    }

    @Override
    public void setSlotName(int slot, String name) {
        synchronized (slotNames) {
            // A name occupies one slot only: clear the slot that held it before.
            if (name != null) {
                for (Map.Entry<Integer, String> entry : slotNames.entrySet()) {
                    if (name.equals(entry.getValue())) {
                        slotNames.put(entry.getKey(), "");
                        break;
                    }
                }
            }
            slotNames.put(slot, name);
            refreshLogosByName(name);
            SurfaceManager listener = this.slotListener;
            if (listener != null) {
                listener.setSourceOrder(slotNames);
            }
        }
    }
    protected MainAudioRenderer audioRenderer;

    public void ensureFreeSpace(String path) {
        if (LiveManager.FeatureFlags.isFeatureG()) {
            // This check only runs when feature G is on. For example, 819200 KB available is 800
            // MB, which is below 820 and starts deletion with a target of 800 MB.
            long minAvailableSizeMB = 820; //最小可用存储空间MB
            long Space = FileUtils2.getAvailableSizeKb(path) / 1024;
            if (minAvailableSizeMB > Space) {
                deleteOldRecords(path, 800); //销毁最早的录像
            }
        }
    }

    public void setRecorderInt(String name, int value) {
        if (recordManager != null) {
            recordManager.setAudioVolume(name, value);
        }
    }

    /**
     * Runs on a new thread and returns at once, so the caller is never blocked by the deletion.
     * Any exception ends the pass with only a stack trace, including a directory that cannot be
     * listed, where listFiles gives null and Arrays.asList throws.
     */
    public void deleteOldRecords(String dirPath, long minAvailableSizeMB) {
        // 检查剩余空间，如果不足则删除早期文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> delRecordFile = Arrays.asList(new File(dirPath).listFiles());
                    // A single top folder holding two entries or fewer counts as nothing to
                    // delete, so the pass ends before anything is removed.
                    if (delRecordFile.size() == 1 && delRecordFile.get(0).list().length <= 2) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "checkDelRecord delRecordFile not file.");
                        }
                        return;
                    }

                    //按文件名称排序
                    Collections.sort(delRecordFile, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });

                    // Free space is read from the recorder's token path, not from dirPath. It is
                    // in KB and is divided by 1024 before being compared in MB.
                    long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken()); //kb
                    for (File file : delRecordFile) {
                        List<File> roomList = Arrays.asList(file.listFiles());
                        // Entries inside each folder use the same name order.
                        Collections.sort(roomList, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });

                        for (File room : roomList) {
                            // The index file in each folder is never deleted here.
                            if (room.getName().equals(".index.txt")) {
                                continue; //保留文件
                            }
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "checkDelRecord del = " + room.getName());
                            }
                            FileUtils2.deleteRecursively(context, room.getPath());
                            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.record_video_insufficient_space_del, room.getName()));
                            freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                            // Deletion stops once free space is 50 MB above the target. With the
                            // 800 passed by ensureFreeSpace, it stops above 850 MB. The break only
                            // leaves the inner loop, and the check below then returns.
                            if (minAvailableSizeMB + 50 < freeSpace / 1024) {
                                break;
                            }
                            // With a single top folder that held three entries or fewer when
                            // listed, only the first deletable entry is removed and the pass ends.
                            // This leaves that folder's remaining content in place.
                            if (delRecordFile.size() == 1 && roomList.size() <= 3) {
                                if (LiveManager.isDebugEnabled()) {
                                    Logger2.debug(TAG, "checkDelRecord delRecordFile not file.." + freeSpace / 1024 + "M");
                                }
                                return;
                            }
                        }

                        // The top folder itself is removed only once at most one entry is left in
                        // it, for example just the kept index file.
                        if (file.list().length <= 1) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "checkDelRecord del =" + file.getName());
                            }
                            FileUtils2.deleteRecursively(context, file.getPath());
                            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.record_video_insufficient_space_del, file.getName()));
                        }
                        freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                        if (minAvailableSizeMB + 50 < freeSpace / 1024) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "checkDelRecord freeSpace =" + freeSpace / 1024 + "M");
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void removeVideoSource(String videoId) {
        if (backgroundRenderer != null) {
            backgroundRenderer.removeVideoFilter(videoId);
        }
    }

    public void clearRecorderItem(String remotePacket) {
        if (recordManager != null) {
            recordManager.stopRemoteControl(remotePacket);
        }
    }

    public void requestControl(String streamId) {
        if (recordManager != null) {
            recordManager.requestControl(streamId);
        }
    }

    public void disconnectLocalControl() {
        if (recordManager != null) {
            recordManager.disconnectLocalControl();
        }
    }

    public void setRemoteAudioPath(String streamId, StreamSettings.InputSource audioPath) {
        if (recordManager != null) {
            recordManager.setAudioPath(streamId, audioPath);
        }
    }

    public void removeConferenceStream(String streamId, boolean isKick) {
        if (recordManager != null) {
            recordManager.removeStream(streamId, isKick);
        }
    }

    public String getAuthCode() {
        return recordManager != null ? recordManager.getAuthCode() : null;
    }

    public void setRecorderFlag(String name, int value) {
        if (recordManager != null) {
            recordManager.setVideoMode(name, value);
        }
    }

    public void setRecorderLevel(String name, int lv) {
        if (recordManager != null) {
            recordManager.setMainVideoMode(name, lv);
        }
    }

    public void setRecorderString(String recordPIP, String tall) {
        if (recordManager != null) {
            recordManager.sendControlAuth(recordPIP, tall);
        }
    }

    @Override
    public void updateBackedAudio(CaptureBase assetSpeaker) {
        if (assetSpeaker == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateBackedAudio audioport : " + assetSpeaker.getSourceId());
        }
        // A source id of -1 means no port. The port is detached before it is deleted, and the id
        // is reset so a repeat call does not delete it again.
        if (assetSpeaker.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId3, assetSpeaker.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId3, assetSpeaker.getSourceId());
            assetSpeaker.setSourceId(-1);
        }

        // A fresh port is always created, even when none existed before, and its receive volume
        // comes from the source's priority.
        int php = createAudioPort(assetSpeaker);
        avSession.AudioMixerPortSetRxVolume(audioMixerId3, php, assetSpeaker.getDeviceInfo().getAudioSrcRecord().getPriority());
    }

    @Override
    public void setSecondaryListener(OverlayItem mLogo) {
        secondaryLogo = mLogo;
    }

    @Override
    public void setSecondaryVisible(boolean isLogo) {
        if (secondaryLogo != null) {
            secondaryLogo.setUseLogo(isLogo);
        }
    }

    @Override
    public void setPrimaryVisible(boolean isLogo) {
        if (activeDevice != null) {
            activeDevice.setUseLogo(isLogo);
        }
    }

    public void removeLogo2(String deviceVidPid) {
        // Only the first logo whose id matches is released, and it is released before it leaves
        // the list, all under sourceLock.
        synchronized (sourceLock) {
            OverlayItem match = null;
            for (OverlayItem t : logos2) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "delLogo2  for id : " + t.getName() + "  del id : " + deviceVidPid);
                }
                if (t.getName().equals(deviceVidPid)) {
                    match = t;
                    break;
                }
            }
            if (match != null) {
                releaseLogo(match);
                logos2.remove(match);
            }
        }
    }

    public void removePreview(String deviceVidPid) {
        audioController.switchSource(deviceVidPid);
    }

    public void removePreLogo(String deviceVidPid) {
        // This does nothing unless speed is enabled. Overlays are guarded by lock2, not by
        // sourceLock.
        if (LiveManager.isSpeedEnabled()) {
            synchronized (lock2) {
                OverlayItem match = null;
                for (OverlayItem t : overlays) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "delPreLogo  for id : " + t.getName() + "  del id : " + deviceVidPid);
                    }
                    if (t.getName().equals(deviceVidPid)) {
                        match = t;
                        break;
                    }
                }
                if (match != null) {
                    releaseLogoPre(match);
                    overlays.remove(match);
                }
            }
        }
    }

    public void clearSourceIds() {
        synchronized (idTags) {
            errorMessages.clear();
        }
    }

    @Override
    public void refreshUsbAudio(CaptureBase assetSpeaker) {
        if (assetSpeaker == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateUSBDevAudio audioport : " + assetSpeaker.getSourceId());
        }

        // The renderer is released first, then the port on audioMixerId3, then the surface port on
        // audioMixerHandle. That last step runs only when that mixer exists.
        if (assetSpeaker.getAudioRenderer() != null) {
            assetSpeaker.getAudioRenderer().release();
            assetSpeaker.setAudioRenderer(null);
        }

        if (assetSpeaker.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId3, assetSpeaker.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId3, assetSpeaker.getSourceId());
            assetSpeaker.setSourceId(-1);
        }

        if (assetSpeaker.getSurfaceId() != -1 && audioMixerHandle != -1) {
            avSession.AudioMixerPortDettach(audioMixerHandle, assetSpeaker.getSurfaceId());
            avSession.AudioMixerPortDelete(audioMixerHandle, assetSpeaker.getSurfaceId());
            assetSpeaker.setSurfaceId(-1);
        }

        // The new port is created on audioMixerId3, not on audioMixerHandle.
        int php = createAudioPort(assetSpeaker);
        avSession.AudioMixerPortSetRxVolume(audioMixerId3, php, assetSpeaker.getDeviceInfo().getAudioSrcRecord().getPriority());
    }

    /**
     * Stops the record, RTMP and local audio outputs bound to the source and starts them again
     * with their previous settings.
     */
    public void reapplyAudioSource(String deviceVidPid) {
        // The first state whose tag matches is used. Any other states with the same tag are left
        // alone.
        ChannelState mChannelState = null;
        synchronized (mChannelStates) {
            for (ChannelState t : mChannelStates) {
                if (t.info.getTag().equals(deviceVidPid)) {
                    mChannelState = t;
                    break;
                }
            }
        }
        if (mChannelState != null) {
            boolean recordFlag = false;
            boolean rtmpFlag = false;
            boolean audioFlag = false;
            ConnectionOptions connection = null;
            String rtmpUrl = null;
            RecordConfig audioParam = null;
            // Each output's settings are copied into locals before its remove call, and the
            // restart below uses only those locals.
            if (mChannelState.binding != null) {
                connection = mChannelState.binding;
                recordFlag = true;
                removeRecordSession(deviceVidPid);
            }
            if (mChannelState.publisher != null) {
                rtmpUrl = mChannelState.publisher.getStreamInfo().getStreamKey();
                rtmpFlag = true;
                removeRtmpSession(deviceVidPid);
            }

            // The local session is restarted only when both the processor and its saved config are
            // present.
            if (mChannelState.audioProcessor != null && mChannelState.channelSession != null) {
                audioFlag = true;
                audioParam = mChannelState.channelSession;
                removeLiveSession(deviceVidPid);
            }
            try {
                // Waits 100 ms between teardown and restart. An interrupt is logged and the
                // restart still goes ahead, with the thread's interrupt flag left cleared.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Outputs restart in the order record, RTMP, local, and only those that were running
            // before.
            if (recordFlag) {
                startRecordSegments(deviceVidPid, connection.getToken(), connection.getInterval());
            }
            if (rtmpFlag) {
                startRtmpStream(deviceVidPid, rtmpUrl);
            }
            if (audioFlag) {
                startLocalRecord(deviceVidPid, audioParam.audioId, audioParam.index, audioParam.enabled);
            }
        }
    }

    public void setAudioVolume(String id, boolean isMute, int volume) {
        synchronized (lock) {
            // baseCaptures is searched before auxStreams, and only the first source whose id
            // matches is updated.
            for (CaptureBase source : baseCaptures) {
                app.stream.StreamSession info = source.getDeviceInfo().getAudioSrcRecord();
                if (info != null && info.getId().equals(id)) {
                    info.setPaused(isMute);
                    info.setLevel(volume);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "setAudioVolume audioPortId:" + source.getSourceId() + "  value : " + info.getPriority());
                    }
                    // The receive volume is set on audioMixerHandle from getPriority(), which is
                    // read after the mute and volume have been stored on the info.
                    avSession.AudioMixerPortSetRxVolume(audioMixerHandle, source.getSourceId(), info.getPriority());
                    MainAudioRenderer renderer = source.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(isMute);
                        renderer.setAudioVolume(volume);
                    }
                    return;
                }
            }
            for (CaptureBase source : auxStreams) {
                app.stream.StreamSession info = source.getDeviceInfo().getAudioSrcRecord();
                if (info != null && info.getId().equals(id)) {
                    info.setPaused(isMute);
                    info.setLevel(volume);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "setAudioVolume audioPortId:" + source.getSourceId() + "  value : " + info.getPriority());
                    }
                    avSession.AudioMixerPortSetRxVolume(audioMixerHandle, source.getSourceId(), info.getPriority());
                    MainAudioRenderer renderer = source.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(isMute);
                        renderer.setAudioVolume(volume);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean applyEncoderConfig(EncoderConfig config) {
        if (config == null) {
            return false;
        }
        // An invalid config leaves the previous one in place.
        boolean result = config.isValid();
        if (result) {
            this.config = config;
        }
        return result;
    }

    @Override
    public void removeAudioSource(String deviceVidPid) {
        if (deviceVidPid == null) {
            return;
        }
        CaptureBase findPort = null;
        // Only pendingSources is searched. Mute state is updated even when nothing matched.
        for (CaptureBase temp : pendingSources) {
            if (temp.getDeviceInfo().getAudioSrcRecord().getId().equals(deviceVidPid)) {
                findPort = temp;
                break;
            }
        }
        if (findPort != null) {
            releaseCapture(findPort);
            pendingSources.remove(findPort);
        }
        updateAudioMute();
    }

    @Override
    public void applyVideoFilter(String channelId, VideoFilterRecord filter) {
        // A null filter is ignored. Otherwise the channel id is stamped on the filter before it is
        // handed to the renderer.
        if (filter == null) {
            return;
        }
        filter.setVideoTag(channelId);
        if (backgroundRenderer != null) {
            backgroundRenderer.addVideoFilter(channelId, filter);
        }
    }

    @Override
    public void onSessionIdle() {
    }

    @Override
    public void updateRenderParams(String tag, FilterType params) {
        if (audioController != null) {
            audioController.applyDisplayState(tag, params);
        }
    }

    @Override
    public void clearFilters() {
        mChannelMap.clear();
    }

    public void rotateSource(String videoID) {
        if (videoID == null) {
            return;
        }
        // Every tag starting with SUB_HDMI_TAG_ is treated as SUB_HDMI_TAG_1, so all of them
        // rotate that one source.
        if (videoID.startsWith("SUB_HDMI_TAG_")) {
            videoID = "SUB_HDMI_TAG_1";
        }
        synchronized (lock) {
            boolean find = false;
            for (CaptureBase source : activeSources) {
                if (source.getDeviceInfo().getTag().equals(videoID)) {
                    SourceRecord videoSource = source.getDeviceInfo();
                    // swap width and height and step the rotation back by 90 degrees
                    switch (videoSource.getRotationAngle()) {
                        case Rotation_0:
                            int mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_270);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_90:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_0);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_180:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_90);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_270:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_180);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                    }
                    // Only a match in activeSources restarts its outputs, and it does so while
                    // still holding lock, including the 100 ms wait. A match in baseCaptures is
                    // rotated without a restart.
                    reapplyAudioSource(videoID);
                    find = true;
                    break;
                }
            }
            if (find) {
                return;
            }
            for (CaptureBase source : baseCaptures) {
                if (source.getDeviceInfo().getTag().equals(videoID)) {
                    SourceRecord videoSource = source.getDeviceInfo();
                    switch (videoSource.getRotationAngle()) {
                        case Rotation_0:
                            int mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_270);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_90:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_0);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_180:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_90);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_270:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_180);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                    }
                    break;
                }
            }
        }

    }

    public boolean isRecordingSource(String videoID) {
        // With flag T or U set, the conference room answers. Otherwise the record manager does,
        // and a missing one gives false.
        if (LiveManager.isFlagT() || LiveManager.isFlagU()) {
            return audioCallback != null ? audioCallback.isUserReady(videoID) : false;
        }
        return recordManager != null ? recordManager.getAudioMuteState(videoID) : false;
    }

    @Override
    public SessionInfo getSourceInfo() {
        return mSessionConfig != null ? mSessionConfig.getMainStream() : null;
    }

    public List<app.stream.StreamSession> getAudioSources() {
        List<app.stream.StreamSession> addSource2 = new ArrayList<>();
        synchronized (lock) {
            for (CaptureBase source : baseCaptures) {
                // Sources from baseCaptures are listed only when they are non-camera sources,
                // while every aux stream is listed. The result is a new list filled while holding
                // lock.
                if (!MediaConfig.isNonCameraSource(source.getDevice())) {
                    continue;
                }
                addSource2.add(source.getDeviceInfo().getAudioSrcRecord());
            }
            for (CaptureBase assetSpeaker : auxStreams) {
                addSource2.add(assetSpeaker.getDeviceInfo().getAudioSrcRecord());
            }
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "getAudioSourceList size :" + addSource2.size());
        }
        return addSource2;
    }

    public void setRecordMute(String deviceTag, boolean isMute) {
        // Uses the same choice of target as isRecordingSource. A missing target makes this a
        // no-op.
        if (LiveManager.isFlagT() || LiveManager.isFlagU()) {
            if (audioCallback == null) {
                return;
            }
            audioCallback.setUserAudioMuted(deviceTag, isMute);
        } else {
            if (recordManager == null) {
                return;
            }
            recordManager.setAudioMute(deviceTag, isMute);
        }
    }

    @Override
    public void setSourceGain(String deviceTag, float speed) {
        if (deviceTag == null) {
            return;
        }
        boolean isFind = false;
        synchronized (lock) {
            for (CaptureBase source : activeSources) {
                // Only LocalPlayerSource takes a speed. A matching tag of another type does not
                // end the search.
                if (source.getDeviceInfo().getTag().equals(deviceTag)) {
                    if (source instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) source).setSpeed2(speed);
                        isFind = true;
                        break;
                    }
                }
            }
            if (isFind) {
                return;
            }
            for (CaptureBase source : baseCaptures) {
                if (source.getDeviceInfo().getTag().equals(deviceTag)) {
                    if (source instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) source).setSpeed2(speed);
                        isFind = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    @Override
    public void removeVideoChannel(int channel, String tag) {
        if (tag == null) {
            return;
        }
        // The render controller drops the tag even when mChannelMap does not hold it. The capture
        // is released only when it does.
        if (audioController != null) {
            audioController.releaseSubSurfaceView(tag);
        }
        synchronized (lock) {
            if (mChannelMap.containsKey(tag)) {
                mChannelMap.remove(tag);
                CaptureBase found = null;
                for (CaptureBase source : activeSources) {
                    if (tag.equals(source.getDeviceInfo().getTag())) {
                        found = source;
                        break;
                    }
                }
                if (found == null) {
                    return;
                }
                // With auto reset on, removing a source on port 0 flags the background renderer
                // for a reset.
                if (LiveManager.isAutoResetEnabled() && found.getDeviceInfo().getPort() == 0) {
                    if (backgroundRenderer != null) {
                        backgroundRenderer.setNeedsReset(true);
                    }
                }
                releaseCapture(found);
                activeSources.remove(found);
                SourceRecord info = found.getDeviceInfo();
                if (info != null) {
                    // Rotation is reset after release, so the same source info starts unrotated
                    // when it is added again.
                    info.setRotationAngle(Rotation.Rotation_0);
                    info.setSubAngleTextureCoords(null);
                }
            }
        }
    }

    @Override
    public void setRoiList(List<TransportRecord> list) {
        synchronized (activeSourcesList) {
            // A null list leaves the current list unchanged. Otherwise the list is replaced
            // wholesale while holding its own lock.
            if (list == null) {
                return;
            }
            activeSourcesList.clear();
            for (TransportRecord l : list) {
                activeSourcesList.add(new TransportRecord().copyFrom(l));
            }
        }
    }

    @Override
    public ArrayList<SessionInfo> getStreamList() {
        // Returns an empty list rather than null when there is no server manager.
        return mSessionConfig != null ? mSessionConfig.getChannelStreams() : new ArrayList<>();
    }

    @Override
    public int getAudioLevel() {
        return getAudioConfig().getLatency();
    }

    public String getCurrentRoomId() {
        return recordManager != null ? recordManager.getCurrentRoomId() : null;
    }

    public void resetCallbackHolder(String mediaType) {
        updateCallbackHolder(mediaType, null);
    }
    private static List<CaptureBase> auxActiveSources;
    private VideoCapture videoSink;
    private MosaicType mosaicType;
    private Timer logoTimer;
    private Map<String, SourceRecord> sourceRecords = new HashMap<>();
    private MosaicType pendingMosaicType = null;
    private int submixPortId = -1;
    private int auxPortId = -1;
    private MosaicType activeMosaicType = null;
    private ArrayList<Integer> portIds = new ArrayList<>();
    private SourceRequest pendingSourceRequest = null;
    private boolean capacityAlarmEnabled = true;
    private AvCallbackForwarder mainCallback = null;
    private boolean secondaryEnabled = false;
    private OverlayItem primaryLogo = null;
    private HashMap<String, OverlayItem> logosById = new HashMap<>();
    private AudioCodec segmentRecorder = null;
    private int activeChannel = -1;
    CameraMediaRecorderPublish mediaPublisher = null;
    private int secondaryMixerId = -1;
    private GlRenderThread2 secondaryRenderer = null;
    private VideoCaptureSecondary subVideoCapture = null;
    private String currentSourceTag = null;
    private boolean subRecording = false;
    private SelectableItem secondaryBackground = null;
    private SelectableItem primaryBackground = null;

    /**
     * Returns null when no pending FileAudioSource has this session id. An exception while
     * iterating is printed and also gives null.
     */
    public FileAudioSource findFileAudioSource(int sessionId) {
        try {
            for (CaptureBase input : pendingSources) {
                if (input instanceof FileAudioSource) {
                    if (((FileAudioSource) input).getAudioSessionId() == sessionId) {
                        return (FileAudioSource) input;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the main compositor background from a resource id or an image file. An id of -1 with a
     * null or missing path clears the current background, and it does nothing when none is set.
     */
    public void setPrimaryBackground(final int imageId, final String imagePath, final boolean crop) {

        if (imageId == -1 && (imagePath == null || !new File(imagePath).exists())) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "Base Image not exists.");
            }
            if (primaryBackground != null) {
                primaryBackground = null;
                if (compositor != null) {
                    compositor.showBackground(false, null);
                }
                backgroundBitmap = null;
            }
            return;
        }
        // The request is recorded before decoding, so the item always holds the latest id, path
        // and crop. Any failure below leaves its cachePath null.
        if (primaryBackground == null) {
            primaryBackground = new SelectableItem(imageId, imagePath, crop);
        } else {
            primaryBackground.setId(imageId);
            primaryBackground.setName(imagePath);
            primaryBackground.setSelected(crop);
        }
        Bitmap bitmap = loadLogoBitmap(imageId, imagePath);
        if (bitmap == null) {
            ListenerRegistry.getInstance().notifyAction(this.context.getString(StringResourceIds.backgroud_img_illage));
            primaryBackground.setLabel(null);
            return;
        }
        // Crop keeps the aspect ratio and cuts to the output size. Without crop, the image is
        // stretched to exactly the output width and height.
        if (crop) {
            bitmap = BitmapUtil.centerCropBitmap(bitmap, this.config.getEncodeWidth(), this.config.getEncodeHeight());
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, this.config.getEncodeWidth(), this.config.getEncodeHeight(), true);
        }
        if (bitmap == null) {
            primaryBackground.setLabel(null);
            return;
        }
        File bgDir = new File(this.context.getCacheDir(), "bg");
        if (!bgDir.exists()) {
            bgDir.mkdir();
        }
        String bgCache = buildBgCacheName(imageId, imagePath);
        File bgFile = new File(bgDir, bgCache);
        // bgLock makes the check and the write of a cache file one step, shared by the primary and
        // secondary setters. Both use the same bg directory and the same naming.
        synchronized (bgLock) {
            // A non-empty file with the same name is reused as it is, and the new bitmap is not
            // written over it.
            if (bgFile.exists() && bgFile.isFile() && bgFile.length() > 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg cache is exists.");
                }
            } else {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight());
                }
                // Odd sizes are trimmed to even by cutting one pixel at the right or bottom. For
                // example, 1081x721 becomes 1080x720. This trim runs only when the cache file is
                // written.
                if (bitmap.getWidth() % 2 != 0 || bitmap.getHeight() % 2 != 0) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - bitmap.getWidth() % 2, bitmap.getHeight() - bitmap.getHeight() % 2);
                }
                TextMeasure.saveBitmap(bgFile.getPath(), bitmap);
            }
        }
        primaryBackground.setLabel(bgFile.getPath());
        primaryBackground.setEndIndex(bitmap.getWidth());
        primaryBackground.setMatchCount(bitmap.getHeight());
        if (compositor != null) {
            compositor.showBackground(true, bitmap);
        } else {
            // When there is no compositor yet, the bitmap is held and shown by a single retry
            // after 2000 ms. If the compositor still does not exist by then, the bitmap stays in
            // the field.
            this.backgroundBitmap = bitmap;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both are checked again, because clearing the background sets
                    // backgroundBitmap to null before the retry runs.
                    if (compositor != null && backgroundBitmap != null) {
                        compositor.showBackground(true, backgroundBitmap);
                        backgroundBitmap = null;
                    }
                }
            }, 2000);
        }
    }

    @Override
    public String getRtspPlayUrl() {
        // The field is read once, so the null check and the call see the same publisher.
        RtspPublisher publisher = this.currentInfo;
        if (publisher != null) {
            return publisher.getPlayUrl();
        }
        return null;
    }

    /**
     * A null path captures the main background renderer. Otherwise, the named source is looked up
     * first in renderManager and then in surfaceManager, and renderManager must be non-null.
     * savePath defaults to screenshot.png in the cache directory.
     */
    @Override
    public void takeScreenshot(String path, String savePath) {
        if (savePath == null) {
            savePath = new File(context.getCacheDir(), "screenshot.png").getPath();
        }
        if (path == null && backgroundRenderer != null) {
            backgroundRenderer.setScreencapPath(savePath);
            return;
        }
        if (path != null) {
            RecordRenderThread display = renderManager.findSubRenderer(path);
            if (display == null && surfaceManager != null) {
                display = surfaceManager.getSubSurfaceBySource(path);
            }
            if (display != null) {
                display.setScreencapPath(savePath);
            }
        }
    }

    /**
     * Same steps as setPrimaryBackground, but for the secondary renderer. The held bitmap is kept
     * in cachedBackground.
     */
    public void setSecondaryBackground(final int imageId, final String imagePath, final boolean crop) {
        if (imageId == -1 && (imagePath == null || !new File(imagePath).exists())) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "Base Image not exists.");
            }
            if (this.secondaryBackground != null) {
                this.secondaryBackground = null;
                if (this.secondaryRenderer != null) {
                    this.secondaryRenderer.showBackground(false, null);
                }
            }
            return;
        }
        if (this.secondaryBackground == null) {
            this.secondaryBackground = new SelectableItem(imageId, imagePath, crop);
        } else {
            this.secondaryBackground.setId(imageId);
            this.secondaryBackground.setName(imagePath);
            this.secondaryBackground.setSelected(crop);
        }
        Bitmap bitmap = loadLogoBitmap(imageId, imagePath);
        if (bitmap == null) {
            ListenerRegistry.getInstance().notifyAction(this.context.getString(StringResourceIds.backgroud_img_illage));
            this.secondaryBackground.setLabel(null);
            return;
        }
        if (crop) {
            bitmap = BitmapUtil.centerCropBitmap(bitmap, this.config.getEncodeWidth(), this.config.getEncodeHeight());
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, this.config.getEncodeWidth(), this.config.getEncodeHeight(), true);
        }
        if (bitmap == null) {
            this.secondaryBackground.setLabel(null);
            return;
        }
        File bgDir = new File(this.context.getCacheDir(), "bg");
        if (!bgDir.exists()) {
            bgDir.mkdir();
        }
        String bgCache = buildBgCacheName(imageId, imagePath);
        File bgFile = new File(bgDir, bgCache);
        synchronized (bgLock) {
            if (bgFile.exists() && bgFile.isFile() && bgFile.length() > 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg cache is exists.");
                }
            } else {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight());
                }
                if (bitmap.getWidth() % 2 != 0 || bitmap.getHeight() % 2 != 0) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - bitmap.getWidth() % 2, bitmap.getHeight() - bitmap.getHeight() % 2);
                }
                TextMeasure.saveBitmap(bgFile.getPath(), bitmap);
            }
        }
        this.secondaryBackground.setLabel(bgFile.getPath());
        this.secondaryBackground.setEndIndex(bitmap.getWidth());
        this.secondaryBackground.setMatchCount(bitmap.getHeight());
        if (this.secondaryRenderer != null) {
            this.secondaryRenderer.showBackground(true, bitmap);
        } else {
            this.cachedBackground = bitmap;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (secondaryRenderer != null && cachedBackground != null) {
                        secondaryRenderer.showBackground(true, cachedBackground);
                        cachedBackground = null;
                    }
                }
            }, 2000);
        }
    }

    @Override
    public CaptureBase addSource(app.stream.StreamSession deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        // Remote submix capture needs API level 29 or higher. Below that, null is returned.
        if (deviceInfo.getType() == DeviceType.RemoteSubmixAudio) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return null;
            }
        }
        // Mixer and renderer are set up first, because the volume and port calls below use
        // audioMixerId3.
        initMixerAndRenderer(null);
        // A pending source with the same id is updated in place. Its record is replaced and its
        // volume is applied again, with no new capture or port, and the same instance is returned.
        for (CaptureBase backupInput : pendingSources) {
            if (backupInput.getDeviceInfo().getAudioSrcRecord().getId().equals(deviceInfo.getId())) {
                backupInput.getDeviceInfo().setAudioSrcRecord(deviceInfo);
                this.avSession.AudioMixerPortSetRxVolume(audioMixerId3, backupInput.getSourceId(), deviceInfo.getPriority());
                return backupInput;
            }
        }
        SourceRecord input = new SourceRecord();
        input.setAudioSrcRecord(deviceInfo);
        input.setTag(deviceInfo.getId());

        CaptureBase backupInput = createCapture(input);
        int portId = createAudioPort(backupInput);
        this.avSession.AudioMixerPortSetRxVolume(audioMixerId3, portId, deviceInfo.getPriority());

        pendingSources.add(backupInput);
        // A new source is added to the pending list and starts capturing right away only while the
        // session is running.
        if (running) {
            backupInput.startCapture();
        }
        updateAudioMute();
        return backupInput;
    }

    @Override
    public String getServerUrl() {
        return "hrsp://" + this.channelManager.getServerAddress();
    }

    @Override
    public void notifyStatus(String userId, String status, String message) {
    }

    /**
     * The publisher is created on first use and reused by later calls.
     */
    @Override
    public void startSessionController() {
        if (mediaPublisher == null) {
            mediaPublisher = new CameraMediaRecorderPublish(context, this.avSession, this.config, this.audioConfig);
        }
        mediaPublisher.startPreview();
    }

    public MosaicType getActiveMosaicType() {
        return this.activeMosaicType;
    }

    public void applyDivisionInfo(Division1p2Info backupInfo) {
        if (backgroundRenderer != null) {
            this.backgroundRenderer.setDivisionInfo(backupInfo);
        }
    }

    /**
     * onInitStarted runs on the caller's thread before the worker starts. The worker calls
     * onInitFinished after the loop, even when every item was skipped.
     */
    @Override
    public void createLogoOverlays(final List<OverlayItem> logoItems) {
        onInitStarted();

        final List<OverlayItem> items = logoItems;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File logoDir = new File(context.getCacheDir(), "logo");
                if (!logoDir.exists()) {
                    logoDir.mkdir();
                }
                for (OverlayItem item : items) {
                    File logoFile = new File(logoDir, getLogoPngName(item.getName()));
                    item.saveBitmap(context, config.getEncodeWidth(), config.getEncodeHeight(), logoFile);
                    if (!logoFile.exists()) {
                        continue;
                    }
                    Bitmap bmp = null;
                    try {
                        bmp = item.createBitmap(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bmp == null) {
                        continue;
                    }

                    // Example for the width fit: with srcX 1280 and srcY 1024 (1.25 is below
                    // 16:9), widthPer 0.25 and a 200x100 bitmap, the width is 320 and the height
                    // is 160. Example for the height fit: with 1920x1080 (equal to 16:9, not below
                    // it), heightPer 0.1 and the same bitmap, the height is 108 and the width is
                    // 216. Only the width is rounded down to even in either branch.
                    double srcX = (double) item.getSrcX();
                    double srcY = (double) item.getSrcY();

                    // Fit the overlay by width when the source is narrower than 16:9, else by height; the fitted side is kept even
                    double width, height;
                    if (srcX * 1f / srcY < 1920.0 / 1080.0) {
                        double coveX = item.getSrcX() * item.getWidthPer();
                        coveX = coveX - coveX % 2f;
                        width = coveX;
                        coveX = coveX * bmp.getHeight() / bmp.getWidth();
                        height = coveX;
                    } else {
                        double coveY = item.getSrcY() * item.getHeightPer();
                        height = coveY;
                        coveY = coveY * bmp.getWidth() / bmp.getHeight();
                        coveY -= coveY % 2f;
                        width = coveY;
                    }
                    // Arrangement 1 puts the overlay on the whole video mixer. Arrangement 2 and
                    // any other value put it on the submix port. The id returned by the mixer
                    // replaces the arrangement value and is stored on the item.
                    int arrangement = item.getArrangement();
                    if (arrangement == 1) {
                        arrangement = avSession.VideoMixerCreateOverlay(videoMixerId, MediaConfig.makeUniqueName("overlay_vi"), logoFile.getPath(), (int) width, (int) height);
                    } else if (arrangement == 2) {
                        arrangement = avSession.VideoMixerPortCreateOverlay(videoMixerId, submixPortId, MediaConfig.makeUniqueName("overlay_vi"), logoFile.getPath(), (int) width, (int) height);
                    } else {
                        arrangement = avSession.VideoMixerPortCreateOverlay(videoMixerId, submixPortId, MediaConfig.makeUniqueName("overlay_vi"), logoFile.getPath(), (int) width, (int) height);
                    }
                    item.setStartX(arrangement);
                    // Only items whose PNG was written and whose bitmap was decoded are stored. A
                    // repeated id replaces the earlier entry.
                    logosById.put(item.getName(), item);
                }
                onInitFinished();
            }
        }).start();
    }

    @Override
    public void resetAudioBuffer() {
        // Read once into a local, so the check and the call use the same renderer.
        MainAudioRenderer renderer = audioRenderer;
        if (renderer != null) {
            renderer.restart();
        }
    }

    /**
     * A null target or URL is ignored. When the context counter equals 123, a feature notice is
     * shown instead of publishing.
     */
    @Override
    public void forwardEvent(final StreamTarget streamTarget) {
        if (streamTarget == null || streamTarget.getUrl() == null) {
            return;
        }
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().showBlocked();
            return;
        }
        if (this.mediaPublisher != null) {
            this.mediaPublisher.start4KPublish(streamTarget);
        }
    }

    /**
     * Compares the argument with getSampleRate() of each pending BackgroundAudioCapture, and
     * returns null when none matches.
     */
    public BackgroundAudioCapture findAudioSource(int deviceId) {
        try {
            for (CaptureBase input : pendingSources) {
                if (input instanceof BackgroundAudioCapture) {
                    if (((BackgroundAudioCapture) input).getSampleRate() == deviceId) {
                        return (BackgroundAudioCapture) input;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateSubSourceRecord(SubSourceBoxRecord subSourceBor) {
        if (this.renderManager != null) {
            this.renderManager.updateSubSourceBox(subSourceBor);
        }
        if (this.surfaceManager != null) {
            this.surfaceManager.refreshSubSurface(subSourceBor);
        }
    }

    /**
     * Keeps the same onInitStarted / onInitFinished pairing as createLogoOverlays, with the
     * finish on a separate thread.
     */
    @Override
    public void saveLogos(final List<OverlayItem> logoItems) {
        onInitStarted();

        new Thread(new Runnable() {
            @Override
            public void run() {
                onInitFinished();
            }
        }).start();
    }

    /**
     * Searches active sources, then pending sources, under lock, and the first tag match wins.
     * Returns 0 when no tag matches. deviceId must not be null.
     */
    @Override
    public int getSourceDelayMsAudio(String deviceId) {
        synchronized (lock) {
            for (CaptureBase input : activeSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getAudioDelayMs();
                }
            }
            for (CaptureBase input : pendingSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getAudioDelayMs();
                }
            }
        }
        return 0;
    }

    @Override
    public void restartCameraPreview() {
        if (this.mediaPublisher != null) {
            this.mediaPublisher.restartPreview();
        }
    }

    @Override
    public void startCameraRecord(String fileLocation, int fileDivisionSize) {
        if (this.mediaPublisher != null) {
            this.mediaPublisher.startRecord(fileLocation, fileDivisionSize);
        }
    }

    /**
     * A null id, no matching tag, or a match that is not a LocalPlayerSource all give ListLoop.
     * Active sources are searched before auxiliary active ones.
     */
    public LoopMode getPlayMode(String deviceId) {
        if (deviceId == null) {
            return LoopMode.ListLoop;
        }
        synchronized (lock) {
            for (CaptureBase input : activeSources) {
                if (input.getDeviceInfo().getTag().equals(deviceId)) {
                    if (input instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource) input).getLoopMode();
                    }
                }
            }
            for (CaptureBase input : auxActiveSources) {
                if (input.getDeviceInfo().getTag().equals(deviceId)) {
                    if (input instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource) input).getLoopMode();
                    }
                }
            }
        }
        return LoopMode.ListLoop;
    }

    /**
     * Same search order as getSourceDelayMsAudio, with 0 when nothing matches.
     */
    @Override
    public int getSourceDelayMsVideo(String deviceId) {
        synchronized (lock) {
            for (CaptureBase input : activeSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getVideoDelayMs();
                }
            }
            for (CaptureBase input : pendingSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getAudioDelayMs();
                }
            }
        }
        return 0;
    }

    /**
     * Only the first PhoneAudioCapture2 in each list is restarted.
     */
    @Override
    public void resetFirstSource() {
        for (CaptureBase input : pendingSources) {
            if (input instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) input).restart();
                break;
            }
        }
        for (CaptureBase stream : auxStreams) {
            if (stream instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) stream).restart();
                break;
            }
        }
    }

    /**
     * With isSub4K, recordings go into a subfolder named by formatTimestamp. If the folder cannot
     * be created, an error is shown and nothing starts.
     */
    @Override
    public void startRecording(String recordDir, int segmentSeconds, boolean isSub4K) {
        File dir;
        if (isSub4K) {
            String dateName = formatTimestamp();
            dir = new File(recordDir, dateName);
        } else {
            dir = new File(recordDir);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            ListenerRegistry.getInstance().notifyDeviceText(context.getString(StringResourceIds.dot_video_dir_not_exist));
            return;
        }

        // The recorder and its video and audio sources are built once. Later calls reuse them and
        // only call start(), so a new directory or segment length is not applied.
        if (this.segmentRecorder == null) {
            if (videoSink == null) {
                videoSink = new VideoCapture(context, null, this.avSession, this.config);
            }
            if (audioSource == null) {
                audioSource = new CameraCapture(context, null, this.avSession, this.audioConfig, this.audioRenderer);
            }
            videoSink.incrementAttachPort();
            audioSource.attachPort();

            this.segmentRecorder = new AudioCodec(this.context, this.avSession);
            this.segmentRecorder.setOutput(dir.getPath(), segmentSeconds);
            this.segmentRecorder.setSources(videoSink.getCaptureHandle(), audioSource.getCameraId());

            // Captures start only after the recorder has been attached to their handles.
            videoSink.startCapture();
            audioSource.startCapture();
        }
        // This is always true at this point, so start() runs on every call.
        if (this.segmentRecorder != null) {
            this.segmentRecorder.start();
        }
    }

    public RenderManager getRenderManager() {
        return renderManager;
    }

    /**
     * 录制的回调
     */
    private class RecordCallback extends AvCallback {
        private SourceRecord sourceInfo;
        private ConnectionOptions recordInfo;

        public RecordCallback(SourceRecord sourceInfo, ConnectionOptions recordInfo) {
            this.sourceInfo = sourceInfo;
            this.recordInfo = recordInfo;
        }

        final int stepMb = 50;
        final int warnMb = 300;

        private int reportedMb = 0;

        @Override
        public void onFileRecordSizeUpdate(int id, final long bytes) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "Source RecordAvCallback bytes : " + bytes);
            }
            if (recordInfo == null) {
                return;
            }
            // Free space is checked each time the file size passes the next 50 MB step. Starting
            // from 0, checks run at 1 MB, then above 50 MB, then above 100 MB, and so on until
            // stopAndNotify sets the counter back to 0.
            if (bytes / (1024 * 1024) > reportedMb) {
                ensureFreeSpace(recordInfo.getToken());
                reportedMb += stepMb;
                final long freeSpaceKb = FileUtils2.getAvailableSizeKb(recordInfo.getToken());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "Source capacity freeSpace : " + (freeSpaceKb / 1024) + "M, mRecordAlarmCapacityMb=" + alarmCapacityMb);
                }
                if (capacityAlarmEnabled) {
                    // alarmCapacityMb defaults to 500. The alarm fires once, because
                    // capacityAlarmEnabled is a field of the session and nothing shown sets it
                    // back to true.
                    if (alarmCapacityMb > freeSpaceKb / 1024) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "Source capacity alarm : " + freeSpaceKb / 1024);
                        }
                        ListenerRegistry.getInstance().notifyTime((freeSpaceKb / 1024));
                        capacityAlarmEnabled = false;
                    }
                }
                // 280 * 1024 KB is 280 MB. Below that, the current file is stopped and a new
                // segment is started, and storage full is reported. Both can happen on the same
                // update as the capacity alarm.
                if (280 * 1024 > freeSpaceKb) {
                    stopAndNotify(bytes);

                    // 内存不足
                    ListenerRegistry.getInstance().notifyStart();
                }
            }
            // The 1024L makes the product long, so a limit of 2048 MB gives 2147483648 bytes
            // instead of wrapping as int arithmetic would. Going past the limit stops this file
            // and starts the next segment; storage full is reported (notifyStart, as above and in
            // StreamManager's same check) only when under 320 MB stays free.
            final long maxBytes = recordInfo.getPort() * 1024L * 1024;
            if (maxBytes < bytes) {
                stopAndNotify(bytes);
                final long curFreeSpaceMb = FileUtils2.getAvailableSizeKb(recordInfo.getToken()) / 1024;
                if (320 > curFreeSpaceMb) {
                    // 内存不足，所以已停止录制
                    ListenerRegistry.getInstance().notifyStart();
                }
            }
        }

        /**
         * Runs on the handler thread. The recorder is stopped and the step counter is set back to
         * 0 before the finished file is scanned and the next segment starts with the same tag,
         * directory and type.
         */
        private void stopAndNotify(final long bytes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordInfo == null) {
                        return;
                    }
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "RecordAvCallback RecorderStop bytes : " + bytes);
                    }
                    avSession.RecorderStop(recordInfo.getBufferSize());
                    // 重新设置阈值
                    reportedMb = 0;
                    try {
                        File file = new File(recordInfo.getAddress());
                        if (file.exists() && file.isFile()) {
                            FileUtils2.scanMedia(context, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getOuter().startRecordSegments(sourceInfo.getTag(), recordInfo.getToken(), recordInfo.getInterval());
                }
            });
        }

        final StreamSession getOuter() {
            return StreamSession.this;
        }
    }

    /**
     * Runs on the Timer thread. It drops its own entry from logoTimers before removing the logo
     * and notifying listeners.
     */
    private class LogoHideTask extends TimerTask {
        private String logoId;

        public LogoHideTask(String logoId) {
            this.logoId = logoId;
        }

        @Override
        public void run() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "updateLogoShowTimer1 LogoTimerTask logoId=" + logoId);
            }
            logoTimers.remove(this.logoId);
            removeLogo(this.logoId);
            ListenerRegistry.getInstance().notifyTextOnly(this.logoId);
        }
    }
    private static List<CaptureBase> audioSources;
    private int liveSession = -1;
    private int videoMixerPort = -1;
    private ArrayList<Integer> backgroundIds = new ArrayList<Integer>();
    private ArrayList<String> backgroundNames = new ArrayList<String>();
    private boolean videoMixerCreated = false;
    private boolean useUvcCamera = false;
    private boolean started2 = true;
    private OverlayItem currentDateTimeLogo = null;
    private OverlayItem currentFixedLogo = null;
    private boolean isBlack = false;
    private HlsCapture delayPublishManager = null;

    private class LogoTimerTask extends TimerTask {
        private String logoId;

        public LogoTimerTask(String logoId) {
            this.logoId = logoId;
        }

        /**
         * Runs on the Timer thread, so the removal and notice happen off the caller's thread.
         */
        @Override
        public void run() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "updateLogoShowTimer1 LogoTimerTask logoId=" + logoId);
            }
            // The map entry is dropped first, so a later cancel for this id finds nothing to
            // cancel.
            logoTimers.remove(logoId);
            removeLogo(logoId);
            ListenerRegistry.getInstance().notifyTextOnly(logoId);
        }
    }

    public void startDelayPublishIfNeeded() {
        // The encode config's rotation value is used as the delay amount; only a positive value
        // turns delayed publishing on.
        mSyncCount = getEncodeConfig().getRotation();

        // Runs at most once per manager; while delayPublishManager exists, later calls change
        // nothing.
        if (mSyncCount > 0 && delayPublishManager == null) {
            // The cache root is looked up again when unset or when its directory has gone; with no
            // provider (bridge) it stays as it was.
            if (cacheRoot == null || !new File(cacheRoot).exists()) {
                if (bridge != null) {
                    cacheRoot = bridge.getStoragePath();
                }
            }

            // If no cache directory exists even now, delayed publishing stays off without a
            // notice, and mSyncCount keeps its positive value.
            if (cacheRoot != null && new File(cacheRoot).exists()) {

                long availableSize = FileUtils2.getAvailableSizeKb(cacheRoot);
                // space needed for the delayed stream plus a fixed reserve
                if (mSyncCount * getEncodeConfig().getBitrateKb() / 8 * 4 + 204800 > availableSize) {
                    // The rotation value is zeroed in the encode config, so the next call reads 0
                    // at the top and does not retry.
                    getEncodeConfig().setRotation(0);
                    mSyncCount = 0;
                    ListenerRegistry.getInstance().notifyTextOnly(context.getString(StringResourceIds.delay_publish_space_insufficient));
                } else {

                    // audioSink and audioSource are created lazily and shared by every publisher
                    // and the delay manager, so each is built at most once.
                    if (audioSink == null) {

                        audioSink = new VideoCapture(context, null,
                                avSession, config);

                    }
                    if (audioSource == null) {
                        audioSource = new CameraCapture(context, null,
                                avSession, audioConfig, audioRenderer);
                    }
                    // The capture handles are read here, so both captures must exist first; they
                    // start only after the manager is fully wired.
                    delayPublishManager = new HlsCapture(avSession, context, mSyncCount, config.getIpRatio(), -1, -1, audioSink.getCaptureHandle(), audioSource.getCaptureHandle());
                    delayPublishManager.setPublishEnabled(true);
                    delayPublishManager.setSavePath(getVideoCacheDir());
                    delayPublishManager.setVideoPublisher(audioSink);
                    delayPublishManager.setAudioPublisher(audioSource);
                    audioSink.startCapture();
                    audioSource.startCapture();
                }
            }
        }
    }

    protected void stopDelayPublish() {
        if (delayPublishManager != null) {
            delayPublishManager.stopCapture();
            delayPublishManager.release();
            delayPublishManager = null;
        }
    }

    private BaseStreamCallback createPublisher(StreamTarget info) {
        // Null info or a null protocol yields a null publisher.
        BaseStreamCallback object = null;
        if (info == null || info.getProtocol() == null) {
            return object;
        }
        switch (info.getProtocol()) {
            case Rtmp:
                RtmpPublisher rtmpPublish = new RtmpPublisher(context, avSession, config);
                object = rtmpPublish;
                rtmpPublish.createSession(info);

                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "RtmpPublish mDelayPublishManager" + ((delayPublishManager == null) ? "==null" : "!=null") + " getPlayerId : " + ((delayPublishManager == null) ? -1 : delayPublishManager.getPlayerId()));
                }
                // With a delay player present, the session is fed from that player for both video
                // and audio, and the live captures are neither attached nor started here.
                if (delayPublishManager != null && delayPublishManager.getPlayerId() != -1) {
                    int playerId = delayPublishManager.getPlayerId();
                    // The player id is kept on the publisher for both the video and the audio
                    // attachment.
                    object.setCodeValue(playerId);
                    avSession.RtmpSessionAttachToPlayer(rtmpPublish.getSessionId(), playerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());

                    object.setFlagValue(playerId);
                    avSession.RtmpSessionAttachToPlayer(rtmpPublish.getSessionId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                } else {
                    // Without delay, the RTMP session reads straight from the shared live
                    // captures, which are attached before capture starts.
                    if (audioSink == null) {

                        audioSink = new VideoCapture(context, null,
                                avSession, config);
                    }
                    if (audioSource == null) {
                        audioSource = new CameraCapture(context, null,
                                avSession, audioConfig, audioRenderer);
                    }
                    rtmpPublish.setCameraSource(audioSink);
                    rtmpPublish.setScreenSource(audioSource);
                    avSession.RtmpSessionAttachVideoCapturer(rtmpPublish.getSessionId(), audioSink.getCaptureHandle());
                    avSession.RtmpSessionAttachAudioCapturer(rtmpPublish.getSessionId(), audioSource.getCaptureHandle());
                    audioSink.startCapture();
                    audioSource.startCapture();

                }
                break;
            case Mlp:

                StreamPublisher mlpPublish = new StreamPublisher(context, avSession, config, bridge);

                object = mlpPublish;
                mlpPublish.init(info);

                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "mlpPublish mDelayPublishManager==null : " + (delayPublishManager == null) + " getPlayerId : " + ((delayPublishManager == null) ? -1 : delayPublishManager.getPlayerId()));
                }

                // Same choice as the RTMP case: a delay player, when present, replaces the live
                // captures as the endpoint's input.
                if (delayPublishManager != null && delayPublishManager.getPlayerId() != -1) {
                    int playerId = delayPublishManager.getPlayerId();
                    object.setCodeValue(playerId);
                    avSession.MLPClientEndpointAttachToPlayer(mlpPublish.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());

                    object.setFlagValue(playerId);
                    avSession.MLPClientEndpointAttachToPlayer(mlpPublish.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                } else {
                    if (audioSink == null) {

                        audioSink = new VideoCapture(context, null,
                                avSession, config);
                    }
                    if (audioSource == null) {
                        audioSource = new CameraCapture(context, null,
                                avSession, audioConfig, audioRenderer);
                    }
                    mlpPublish.setVideoCapture(audioSink);
                    mlpPublish.setAudioCapture(audioSource);

                    avSession.MLPClientEndpointAttachToCapture(mlpPublish.getEndpointId(), audioSink.getCaptureHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.MLPClientEndpointAttachToCapture(mlpPublish.getEndpointId(), audioSource.getCaptureHandle(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    audioSink.startCapture();
                    // The extradata flag is cleared right after the video capture starts and
                    // before the audio capture starts.
                    audioSink.clearExtradataFlag();
                    audioSource.startCapture();
                }
                break;
            case Rtsp:
                // RTSP always uses the live captures and never the delay player, even when delayed
                // publishing is on.
                if (audioSink == null) {

                    audioSink = new VideoCapture(context, null,
                            avSession, config);
                }
                if (audioSource == null) {
                    audioSource = new CameraCapture(context, null,
                            avSession, audioConfig, audioRenderer);
                }

                RtspPublisher rtspPublisher = new RtspPublisher(context, avSession, config);
                object = rtspPublisher;
                rtspPublisher.configure(info);
                rtspPublisher.setVideoSource(audioSink);
                rtspPublisher.setAudioSource(audioSource);
                avSession.RtspsAttachVideoCapturer(audioSink.getCaptureHandle());
                avSession.RtspsAttachAudioCapturer(audioSource.getCaptureHandle());
                audioSink.startCapture();
                audioSource.startCapture();

                break;
        }
        object.setStreamInfo(info);
        return object;
    }

    /**
     * Counterpart of releaseLogo for the preview renderer (coverListener); it also resets startX
     * to -1.
     */
    private void releaseLogoPre(OverlayItem item) {
        if (item == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseLogoPre : " + item.getStartX());
        }
        if (coverListener != null) {
            coverListener.removeLogo(item.getName(), item.isEnabled());
        }
        item.setStartX(-1);
    }

    /**
     * With a 1280x720 encode and id 3 this gives "bg_cache_1280x720_3.png"; with id -1 and path
     * "/sdcard/bg/a.jpg" the slashes become underscores, giving
     * "bg_cache_1280x720_sdcard_bg_a.png".
     */
    protected String buildBgCacheName(int nBgId, String bgPath) {
        StringBuffer fileName = new StringBuffer();
        fileName.append("bg_cache_");
        fileName.append(config.getEncodeWidth() + "x" + config.getEncodeHeight());
        if (nBgId != -1) {
            fileName.append("_");
            fileName.append(nBgId);
            fileName.append(".png");
        } else {
            if (null != bgPath) {
                bgPath = bgPath.replace("/", "_");
            }
            // Only an extension dot past index 0 is stripped; a name starting with "." is kept
            // whole.
            int pos = bgPath.lastIndexOf(".");
            fileName.append(pos > 0 ? bgPath.substring(0, pos) : bgPath);
            fileName.append(".png");
        }
        return fileName.toString();
    }

    /**
     * One box at 70% from the left and 75% from the top, 20% in each dimension: at 1280x720 it
     * covers x 896–1152 and y 540–684.
     */
    private void applyMosaic1c1A() {
        ArrayList<CustomBoxRecord> mosaicBoxList = new ArrayList<>();
        CustomBoxRecord mosaicBox = new CustomBoxRecord();
        mosaicBox.setLeftPercent((float) 0.7);
        mosaicBox.setTopPercent((float) 0.75);
        mosaicBox.setWidthPercent((float) 0.20);
        mosaicBox.setHeightPercent((float) 0.20);
        mosaicBoxList.add(mosaicBox);
        setCustomBoxes(MosaicType.mosaic1c1A, mosaicBoxList);
    }

    private void releaseMixerPorts(CaptureBase item) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseMixerPort2  videoport : " + item.getHostId() + "   audioport : " + item.getSourceId());
        }
        // Renderers are released before the mixer ports they feed are removed.
        if (item.getVideoRenderer() != null) {
            item.getVideoRenderer().release();
            item.setVideoRenderer(null);
        }
        if (item.getAudioRenderer() != null) {
            item.getAudioRenderer().release();
            item.setAudioRenderer(null);
        }
        // A port is detached before it is deleted; -1 marks "no port", and resetting to -1 makes a
        // second call skip the mixer.
        if (item.getHostId() != -1) {
            avSession.VideoMixerPortDettach(videoMixerId, item.getHostId());
            avSession.VideoMixerPortDelete(videoMixerId, item.getHostId());
            item.setHostId(-1);
        }
        if (item.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId3, item.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId3, item.getSourceId());
            item.setSourceId(-1);
        }
    }

    private void releaseSourceCapture(CaptureBase info) {
        // Group calls are stopped before their ports are released; every other capture loses its
        // ports first and is stopped afterwards, if at all.
        if (info instanceof VsipGroupCall) {
            info.stopCapture();
            releaseMixerPorts(info);
            info.release();
        } else {
            releaseMixerPorts(info);
            // shared screen and audio captures stay alive while still held
            if (!(info instanceof ScreenCapturer)
                    || mTimeoutInfo == null) {
                if (!(info instanceof PhoneAudioCapture2) || audioCapture == null) {
                    info.stopCapture();
                    info.release();
                }
            }
        }
        // The projection reference is dropped for screen sources only while mTimeoutInfo is set.
        if (info.getDevice() == InputType.Screen) {
            if (mTimeoutInfo != null) {
                mediaProjection = null;
            }
        }
    }

    private void refreshLogo(OverlayItem logo) {
        if (logo == null) {
            return;
        }
        // Only logos with isUseLogo set are redrawn; a null bitmap leaves the logo unchanged.
        if (logo.isUseLogo()) {
            Bitmap logoBitmap = logo.createBitmap(context, config.getEncodeWidth(), config.getEncodeHeight());
            if (logoBitmap == null) {
                return;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " logo xpos per: " + logo.getSrcHeightPer() + "  ypos per : " + logo.getSrcHeightPer());
                Logger2.debug(TAG, " logo xpos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeWidth())) + "  ypos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeHeight())) + "  fps : " + config.getFrameRateMin());
            }

            // The same bitmap serves as front and back, and the GL position is computed only after
            // the bitmap is set.
            logo.setFrame(logoBitmap);
            logo.setBackFrame(logoBitmap);
            logo.initGLLogoPosition();
            if (compositor != null) {
                compositor.updateLogo(logo);
            }
        }
    }

    protected CaptureBase createCapture(SourceRecord info) {
        CaptureBase source = null;
        if (info == null) {
            return source;
        }
        // Taken only when there is no video source and the record carries a device type other than
        // Null; everything else goes through the video switch.
        if ((info.getVideoSource() == null
                || info.getVideoSource() == InputType.Null) && info.getAudioSrcRecord() != null
                && info.getAudioSrcRecord().getType() != DeviceType.Null) {
            // audio-only device, chosen by the device type's position in its enum
            int deviceOrdinal = info.getAudioSrcRecord().getType().ordinal();
            PhoneAudioCapture2 phoneCapture;
            // Reordering the DeviceType constants changes which capture each device gets; an
            // ordinal with no case returns null.
            switch (deviceOrdinal) {
                case 0:
                case 12:
                    phoneCapture = new PhoneAudioCapture2(context, info, avSession);
                    source = phoneCapture;
                    // Ordinals 0 and 12 build an unmuted phone capture, while 11 builds the same
                    // class muted.
                    phoneCapture.setMuted(false);
                    break;
                case 25: {
                    PhoneAudioCapture3 innerCapture = new PhoneAudioCapture3(context, info, avSession);
                    source = innerCapture;
                    // Internal audio capture needs the current projection and capture mode, so the
                    // projection must be set before this source is created.
                    innerCapture.setMediaProjection(mediaProjection, captureMode);
                    break;
                }
                case 11:
                    phoneCapture = new PhoneAudioCapture2(context, info, avSession);
                    source = phoneCapture;
                    phoneCapture.setMuted(true);
                    break;
                case 7:
                    source = new PhoneAudioCapture(context, info, avSession);
                    break;
                case 13:
                    source = new AudioCaptureSession(context, info, avSession);
                    break;
                case 14:
                    source = new RemoteAudioCapture(context, info, avSession);
                    break;
                case 24:
                    source = new DmrPlayerRenderer(context, info, avSession, config, liveSession);
                    break;
                case 21:
                    source = new BluetoothAudioCapturer(context, info, avSession);
                    break;
                case 22:
                    if (LiveManager.isCommonModel()) {
                        source = new UsbAudioCapture(context, info, avSession);
                    } else {
                        source = new Pipeline(context, info, avSession);
                    }
                    break;
                case 26:
                    source = new BackgroundAudioCapture(context, info, avSession);
                    break;
                case 8:
                    if (LiveManager.isN8Family()) {
                        source = new PlayerSession(context, info, avSession);
                    } else {
                        source = new FileAudioSource(context, info, avSession);
                    }
                    break;
                case 2:
                    source = new LocalPlayerSource(context, info, avSession, config, liveSession);
                    break;
                default:
                    break;
            }
        } else {
            switch (info.getVideoSource()) {
                case Camera:
                    // The common-version check comes first and overrides the port choice below.
                    if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                        source = new Camera2Source(context, info, avSession, config);
                    } else if (info.getPort() == 1) {

                        if (LiveManager.isMlsFamily()) {
                            source = new Camera2Capture(context, info, avSession, config);
                        } else {
                            source = new CameraCapturer(context, info, avSession, config);
                        }
                    } else if (info.getPort() == 0) {
                        source = new CameraCapturer2(context, info, avSession, config);
                    } else {
                        source = new CameraCapturer2(context, info, avSession, config);
                    }
                    break;
                case USB_Camera:
                    // Falls back to UVC when USB cameras are unsupported or UVC use is forced;
                    // only the non-UVC path receives the video mixer id, which is -1 until a mixer
                    // exists.
                    if (LiveManager.isN8() && !useUvcCamera) {
                        UsbCameraCapture usbCamera = new UsbCameraCapture(context, info, avSession, config);
                        source = usbCamera;
                        usbCamera.setMixerPort(videoMixerId);
                        break;
                    }
                    source = new UvcCameraCapture(context, info, avSession, config);
                    break;
                case USB_Camera2:
                case USB_Camera3:
                case USB_Camera4:
                    source = new UvcCameraCapture(context, info, avSession, config);
                    break;
                case USB_Device:
                    source = new UsbVideoCapture(context, info, avSession, config);
                    break;
                case Screen:
                    source = new ScreenCapturer(context, info, avSession, config);
                    ((ScreenCapturer) source).setProjection(mediaProjection,
                            captureMode);
                    break;
                case Image: {
                    ImageSlidePlayer fileSource = new ImageSlidePlayer(context, info,
                            avSession, config);
                    source = fileSource;
                }
                break;
                case Word:
                    source = new DocumentVideoCapture(context, info,
                            avSession, config);
                    break;
                case Word_HM:
                    ImageSlidePlayer fileSource2 = new ImageSlidePlayer(context,
                            info, avSession, config);
                    source = fileSource2;
                    break;
                case DLNA:
                    source = new DmrPlayerRenderer(context, info, avSession,
                            config, liveSession);
                    break;
                case SUB_HDMI:
                    source = new SubHdmiCapture(context, info, avSession,
                            config);
                    break;
                case BaiduDH:
                    source = new ScreenCapture(context, info, avSession,
                            config);
                    break;
                case Rtp:
                    source = new RtpSession(context, info, avSession);
                    break;
                case Sip:
                    source = new VsipGroupCall(context, info, avSession,
                            config);
                    break;
                case Conference:
                    if (!LiveManager.isModeE() && !LiveManager.isModeC()) {
                        source = new ConferenceCapture(context, info, avSession,
                                config, liveSession);
                    } else {
                        source = new ConferenceCapture2(context, info,
                                avSession, config, liveSession);
                    }
                    break;
                case SRTChannel:
                case Rtmp:
                case Rtsp:
                case File:
                    if (info.getUrl() != null && info.getUrl().toLowerCase().startsWith("hrsp://")) {

                        source = new VsipGroupCall(context, info, avSession,
                                config);
                    } else {
                        source = new LocalPlayerSource(context, info, avSession,
                                config, liveSession);
                    }
                    break;
                case UDT:
                    source = new UdtCapture(context, info, avSession);
                    break;
                case Null:
                    source = new BlankVideoCapture(context, info, avSession,
                            config);
                    break;
                case LocalMix:
                    // Auto restart is turned off and the conference is joined before the capture
                    // is built.
                    info.setAutoRestart(false);
                    joinConference(info);
                    source = new LocalMixCapture(context, info,
                            avSession, config, audioRenderer6);
                    break;

                case AirPlay:
                    source = new AirplaySession(context, info,
                            avSession, config);
                    break;
                case DV_Camera:
                    // Outside the common-version model this returns null for a DV camera.
                    if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                        source = new Camera2Source(context, info, avSession, config);
                    }
                    break;

                case LocalRtmpService:
                    // play the local service through the loopback address
                    SourceRecord localService = new SourceRecord();
                    // A copy is edited so the caller's record keeps its original URL.
                    localService.copyFrom(info);
                    try {
                        Pattern pattern = Pattern.compile("(((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?))");
                        Matcher matcher = pattern.matcher(localService.getUrl());
                        if (matcher.find()) {
                            String ip = matcher.group();
                            String newPath = localService.getUrl().replace(ip, "127.0.0.1");
                            localService.setUrl(newPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    source = new LocalPlayerSource(context, localService,
                            avSession, config, liveSession);
                    break;

                default:
                    break;
            }
        }
        return source;
    }

    private void notifyListChanged(List<SourceRecord> oldList,
                                   List<SourceRecord> newList) {
    }

    /**
     * Counterpart of refreshLogo that pushes the logo to the preview renderer (coverListener)
     * instead of the compositor.
     */
    private void refreshLogoPre(OverlayItem logo) {
        if (logo == null) {
            return;
        }
        if (logo.isUseLogo()) {
            Bitmap logoBitmap = logo.createBitmap(context, config.getEncodeWidth(), config.getEncodeHeight());
            if (logoBitmap == null) {
                return;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " logo xpos per: " + logo.getSrcHeightPer() + "  ypos per : " + logo.getSrcHeightPer());
                Logger2.debug(TAG, " logo xpos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeWidth())) + "  ypos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeHeight())) + "  fps : " + config.getFrameRateMin());
            }

            logo.setFrame(logoBitmap);
            logo.setBackFrame(logoBitmap);
            logo.initGLLogoPosition();
            if (coverListener != null) {
                coverListener.addLogoRecord(logo);
            }
        }
    }

    private void releaseUnusedFileCaptures(ArrayList<String> exceptList) {
        // Holds lock while walking the shared static source list.
        synchronized (lock) {
            for (CaptureBase info : baseCaptures) {
                // Only file-backed local players whose tag is not in exceptList are reset.
                if (!exceptList.contains(info.getDeviceInfo().getTag()) && info instanceof LocalPlayerSource
                        && info.getDevice() == InputType.File) {
                    if (isBlack) {
                        info.pause();
                    }

                    // A source may be reset twice when both isBlack and the seek-start flag are
                    // set; this one also seeks back to 0%.
                    if (info.getDeviceInfo().isFileNoPlaySeekStart()) {
                        info.pause();
                        ((LocalPlayerSource) info).seekToPercent(0);
                    }
                }
            }

        }
    }

    /**
     * Rotation is only ever set here, never cleared; an unknown orientation or a square encode
     * size leaves the record as it was.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void adjustCameraRotation(SourceRecord record) {
        try {
            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // The camera id is the config's B-frames value unless the record names a port other
            // than -1 or 9000; port 1 opens camera "1".
            int port = config.getBFrames();
            if (record.getPort() != -1 && record.getPort() != 9000) {
                port = record.getPort();
            }
            CameraCharacteristics cc = cm.getCameraCharacteristics("" + port);
            int mSensorOrientation = cc.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Logger2.debug(TAG, "mSensorOrientation = " + mSensorOrientation);

            // A sensor at 0 or 180 rotates only for portrait output; one at 90 or 270 only for
            // landscape.
            switch (mSensorOrientation) {
                case 0:
                    if (config.getEncodeWidth() < config.getEncodeHeight()) {
                        record.setRotationAngle(Rotation.Rotation_90);
                    }
                    break;
                case 90:
                    if (config.getEncodeWidth() > config.getEncodeHeight()) {
                        record.setRotationAngle(Rotation.Rotation_270);
                    }
                    break;
                case 180:
                    if (config.getEncodeWidth() < config.getEncodeHeight()) {
                        record.setRotationAngle(Rotation.Rotation_180);
                    }
                    break;
                case 270:
                    if (config.getEncodeWidth() > config.getEncodeHeight()) {
                        record.setRotationAngle(Rotation.Rotation_270);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * size is the hide delay in milliseconds; zero or less returns before any cancel, so a hide
     * already pending for the key still fires.
     */
    private void scheduleLogoHide(final String key, int size) {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateLogoShowTimer logoId=" + key + ", delayMs=" + size);
        }

        if (size <= 0) {
            return;
        }
        // One Timer thread is created lazily and shared by all logo hide tasks.
        if (logoTimer == null) {
            logoTimer = new Timer();
        }
        cancelLogoTimer(key);
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateLogoShowTimer1 logoId=" + key + ", delayMs=" + size);
        }
        LogoTimerTask logoTimerTask = new LogoTimerTask(key);
        // The map holds only the newest task per key, which the task removes itself when it fires.
        logoTimers.put(key, logoTimerTask);
        logoTimer.schedule(logoTimerTask, size);
    }

    private void incrementCount() {
        count++;
    }

    private void hideLogoForSource(SourceRecord record) {
        String tag = record.getTag();
        // The record's tag is used as the logo key.
        removeOverlayLogo(tag);
    }
    private MosaicType dialogHandler;

    /**
     * Only the V66 family reroutes audio. The shell commands run on the handler's thread rather
     * than the caller's.
     */
    private void applyAudioRouting() {
        if (LiveManager.isV66Family()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    StreamSettings params = LiveManager.getInstance(context).getAudioParams();
                    if (params != null) {
                        // Analog input picks its GPIO pair by model. The V20 feeds the I2S channel
                        // at 1, analog record channel models set it to 0, and the rest only clear
                        // the record channel.
                        if (params.getSource() == StreamSettings.InputSource.Analog) {
                            if (LiveManager.isV20Model()) {
                                DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                                DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                                if (LiveManager.isDebugEnabled())
                                    Logger2.debug(TAG, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            } else if (LiveManager.usesAnalogRecordChannel()) {
                                DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                                DeviceInfo2.sendCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            } else {
                                DeviceInfo2.sendCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                                if (LiveManager.isDebugEnabled())
                                    Logger2.debug(TAG, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            }

                        } else if (params.getSource() == StreamSettings.InputSource.HDMI1) {
                            DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            DeviceInfo2.sendCommand(context, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            if (LiveManager.isDebugEnabled())
                                Logger2.debug(TAG, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");

                        } else if (params.getSource() == StreamSettings.InputSource.HDMI2) {
                            DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            DeviceInfo2.sendCommand(context, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            if (LiveManager.isDebugEnabled())
                                Logger2.debug(TAG, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                        }
                        // Every source other than USB writes the USB flags back to 0, so switching
                        // away from USB always turns them off.
                        if (params.getSource() == StreamSettings.InputSource.USB) {
                            DeviceInfo2.sendCommand(context, "setprop vendor.audio.usb.enable 1");
                            DeviceInfo2.sendCommand(context, "settings put system vendor.audio.usb.enable 1");
                            DeviceInfo2.sendCommand(context, "settings put system audio_policy 1");
                        } else {
                            DeviceInfo2.sendCommand(context, "setprop vendor.audio.usb.enable 0");
                            DeviceInfo2.sendCommand(context, "settings put system vendor.audio.usb.enable 0");
                            DeviceInfo2.sendCommand(context, "settings put system audio_policy 0");
                        }
                    }
                    // With no audio params, the GPIO writes are skipped, but the path update and
                    // resetFirstSource still run.
                    if (audioFocus != null) {
                        audioFocus.updateAudioPath();
                    }
                    resetFirstSource();
                }
            });
        }
    }

    /**
     * Uses no resize override, so the capture's own aspect ratio setting applies to reused video
     * ports.
     */
    private int attachCapture(CaptureBase capture, boolean enableScaler) {
        return attachCaptureToMixer(capture, enableScaler, null);
    }

    /**
     * Tears down in a fixed order: renderers first, then each port is detached before it is
     * deleted. Each id is reset to -1, so a second call skips what is already gone.
     */
    protected void releaseMixerPort(CaptureBase capture) {
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "releaseMixerPort  videoport : " + capture.getHostId() + "   audioport : " + capture.getSourceId());
        if (capture.getVideoRenderer() != null) {
            capture.getVideoRenderer().release();
            capture.setVideoRenderer(null);
        }

        if (capture.getAudioRenderer() != null) {
            capture.getAudioRenderer().release();
            capture.setAudioRenderer(null);
        }

        if (capture.getHostId() != -1) {
            avSession.VideoMixerPortDettach(videoMixerId2, capture.getHostId());
            avSession.VideoMixerPortDelete(videoMixerId2, capture.getHostId());
            capture.setHostId(-1);
        }

        if (capture.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId3, capture.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId3, capture.getSourceId());
            capture.setSourceId(-1);
        }

        if (capture.getSurfaceId() != -1) {
            // The second audio port belongs to the mixer behind audioMixerHandle, not
            // audioMixerId3. Detaching it from the wrong handle would leave the port in place.
            avSession.AudioMixerPortDettach(audioMixerHandle, capture.getSurfaceId());
            avSession.AudioMixerPortDelete(audioMixerHandle, capture.getSurfaceId());
            capture.setSurfaceId(-1);
        }
    }

    /**
     * Connects a capture to the mixers and returns its video port id, or -1 when the type is null
     * or no video port exists or could be made. A stored id of 0 or less counts as "no port yet",
     * so only a positive id is reused. New ids are stored on the capture only when they are not
     * -1, so a failed create leaves the capture as it was.
     */
    private int attachCaptureToMixer(CaptureBase capture, boolean enableScaling, AspectRatioMode resizeMode) {
        if (capture.getDevice() == null)
            return -1;

        int videoPortId = -1;
        int audioPortId = -1;
        // Only Sip, Rtp and UDT create a video port here. Every other type keeps videoPortId at
        // -1.
        if (capture.getHostId() <= 0) {
            switch (capture.getDevice()) {
                case Sip: {
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("sip_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRate(), config.getBitrate(), config.getFrameRate());
                    avSession.VideoMixerPortAttachRTPGroup(videoMixerId2, videoPortId, capture.getCaptureHandle());
                    break;
                }
                case Rtp: {
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("rtp_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRate(), config.getBitrate(), config.getFrameRate());
                    avSession.VideoMixerPortAttachRtp(videoMixerId2, videoPortId, capture.getCaptureHandle());
                    break;
                }
                case UDT: {
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("udt_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRate(), config.getBitrate(), config.getFrameRate());
                    avSession.VideoMixerPortAttachUDT(videoMixerId2, videoPortId, capture.getCaptureHandle());
                    break;
                }

                default:
                    break;
            }
        } else {
            videoPortId = capture.getHostId();
            // An interlaced camera always gets Fill, whatever resizeMode the caller passed.
            if (capture.getDevice() == InputType.Camera && CameraHelper.isInterlaced()) {
                resizeMode = AspectRatioMode.Fill;
            }
            // The aspect ratio is applied only on this reuse path; newly created Sip, Rtp and UDT
            // ports keep the mixer's default.
            if (resizeMode == null) {
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId2, videoPortId, capture.getDeviceInfo().getAspectRatioType().getSwigValue());
            } else {
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId2, videoPortId, resizeMode.getSwigValue());
            }
        }

        // Audio ports are created only when enableScaling is true. Otherwise the capture's current
        // audio port id is passed on unchanged, even when it is -1 or 0.
        if (capture.getSourceId() <= 0 && enableScaling) {
            // the cases are ordinals of the capture's InputType
            switch (capture.getDevice().ordinal()) {
                case 2:
                case 4:
                case 5:
                case 21:
                case 22:
                case 25: {
                    if (capture.getDeviceInfo().getUrl() != null && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                        audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                        avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                        avSession.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId, capture.getAudioId());
                    } else {
                        audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                        avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                        avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioId());
                    }
                    break;
                }
                // All created audio ports are receive-only AAC and use the session's audioConfig
                // values.
                case 9: {
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("sip_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId, capture.getAudioId());
                    break;
                }
                case 3: {
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("rtp_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachRtp(audioMixerId3, audioPortId, capture.getAudioId());
                    break;
                }
                case 16:
                case 17: {
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("fonference_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioId());
                    break;
                }
                case 14: {
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioId());
                    break;
                }
                case 1: {
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("usb_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioId());
                    break;
                }
                case 15: {
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("airplay_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    avSession.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioId());
                    break;
                }

                default:
                    break;
            }

        } else
            audioPortId = capture.getSourceId();

        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "videoMixerPortAttachCapture  type : " + capture.getDevice().name() + "   videoPortId : " + videoPortId
                    + "  audioPortId : " + audioPortId + "  Video capture Id : " + capture.getCaptureHandle() + "  Audio capture id : " + capture.getAudioId());

        // This runs for new and reused ports alike, so every attach reapplies the capture's stored
        // volume.
        if (MediaConfig.isNonCameraSource(capture.getDevice()) && capture.getDeviceInfo() != null) {
            avSession.AudioMixerPortSetRxVolume(audioMixerId3, audioPortId, capture.getDeviceInfo().getAudioSrcRecord().getPriority());
        }
        if (audioPortId != -1)
            capture.setSourceId(audioPortId);
        if (videoPortId != -1)
            capture.setHostId(videoPortId);
        return videoPortId;
    }

    /**
     * For a 1920x1080 output and showId "a" this gives "logo_cache_1920x1080_a.png", so each
     * output size caches separately.
     */
    private String getLogoPngName(String showId) {
        return new StringBuffer().append("logo_cache_").append(config.getEncodeWidth() + "x" + config.getEncodeHeight() + "_").append(showId).append(".png").toString();
    }

    /**
     * Creates the main renderer and the main audio mixer (and the second one of two-channel
     * recording), and with a layout the mosaic and the mix's sending audio port, whose renderer
     * the pushes read; each once, until stopPreview releases them. From the other version of this
     * class (stream/StreamSession).
     */
    @Override
    protected void initMixerAndRenderer(MosaicType model) {
        if (backgroundRenderer == null) {
            LiveManager.getInstance(context).applyRecordConfig();
            // one renderer manager, which the merged pieces of this class name audioController and
            // renderManager (the snapshot, crop box and sub-renderer lookups read renderManager)
            audioController = renderManager = RenderManager.getInstance(context, config);
            backgroundRenderer = audioController.getMainGLRenderer();
            audioController.setMosaicBoard(connectionMode);
        }
        if (audioMixerId3 == -1) {
            audioMixerId3 = avSession.AudioMixerCreate(MediaConfig.makeUniqueName("main_audio_mixer"), audioConfig.getSampleRate());
            audioRenderer = new MainAudioRenderer();
            audioRenderer.addListener();
        }
        boolean twoChannels = LiveManager.isFlagJ() || LiveManager.isFlagU() || LiveManager.isFlagT();
        if (twoChannels) {
            if (audioMixerHandle == -1) {
                audioMixerHandle = avSession.AudioMixerCreate(MediaConfig.makeUniqueName("main_audio_mixer2"), 48000);
            }
            if (audioRenderer6 == null) {
                audioRenderer6 = new MainAudioRenderer();
                audioRenderer6.setLocalConference(true);
            }
        }
        if (mosaicId2 == -1 && model != null) {
            // The mix's audio is encoded by the AAC port below, not by the mosaic.
            Libavengine.setGlobalOptionInt("audio_encoder_disable", 1);
            if (LiveManager.isProModel()) {
                Libavengine.setGlobalOptionInt("audio_sample_nb", 960);
            }
            int mosaicType;
            try {
                mosaicType = Mosaic_Type.swigToEnum(model.getValue()).swigValue();
            } catch (Exception e) {
                mosaicType = Mosaic_Type.swigToEnum(MosaicType.mosaic1x1.getValue()).swigValue();
            }
            mosaicId2 = avSession.VideoMixerMosaicCreate(videoMixerId2, mosaicType, config.getEncodeWidth(), config.getEncodeHeight(), VideoType.kNV12.swigValue());
            audioMixerPortId = avSession.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
            avSession.AudioMixerPortSetCodec(audioMixerId3, audioMixerPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                    audioConfig.getBitsPerSample(), audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());
            avSession.AudioMixerPortSetAudioRender(audioMixerId3, audioMixerPortId, audioRenderer);
            if (twoChannels) {
                // The second port is mono at 48000 Hz.
                audioPortHandle = avSession.AudioMixerPortCreate(audioMixerHandle, MediaConfig.makeUniqueName("mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                        audioConfig.getBitsPerSample(), 1, 48000, audioConfig.getBitrateKb());
                avSession.AudioMixerPortSetAudioRender(audioMixerHandle, audioPortHandle, audioRenderer6);
            }
        }
    }

    /**
     * Sizes the logo to the output and hands it to the main renderer; gif, mov and png-sequence
     * logos keep their decoder on the record for the later frames. A logo that is off, or whose
     * file or picture can't be read, is not added. From the other version of this class
     * (stream/StreamSession).
     */
    @Override
    protected void createLogo(OverlayItem record) {
        if (record == null || !record.isUseLogo()) {
            return;
        }
        record.setSrcX(config.getEncodeWidth());
        record.setSrcY(config.getEncodeHeight());
        if (record.getSrcX() == -1 || record.getSrcY() == -1) {
            return;
        }
        File logoDir = new File(context.getCacheDir(), "logo");
        if (!logoDir.exists()) {
            logoDir.mkdir();
        }
        String mediaId = record.getMediaId();
        OverlayItem.LogoType type = record.getLogoType();
        boolean fromFile = type == OverlayItem.LogoType.gif || type == OverlayItem.LogoType.mov || type == OverlayItem.LogoType.pngs;
        if (fromFile && mediaId == null) {
            return;
        }
        Bitmap frame;
        try {
            if (type == OverlayItem.LogoType.gif) {
                File file = new File(mediaId);
                if (mediaId.startsWith("raw://")) {
                    file = new File(logoDir, "raw.temp");
                    BitmapUtil.copyRawToFile(context, Integer.valueOf(mediaId.replace("raw://", "")), file.getPath());
                }
                if (!file.isFile()) {
                    return;
                }
                GifDecoder decoder = new GifDecoder();
                decoder.setName(file.getName());
                decoder.read(new FileInputStream(file));
                record.setFrameSequence(decoder);
                frame = decoder.getFrame(0);
            } else if (type == OverlayItem.LogoType.mov) {
                if (!new File(mediaId).isFile()) {
                    return;
                }
                VideoFrameExtractor extractor = new VideoFrameExtractor();
                extractor.load(mediaId);
                record.setFrameDecoder(extractor);
                frame = extractor.getFirstFrame();
            } else if (type == OverlayItem.LogoType.pngs) {
                // a png sequence is a folder of pictures
                if (!new File(mediaId).isDirectory()) {
                    return;
                }
                ImageSequencePlayer sequence = new ImageSequencePlayer();
                sequence.load(mediaId);
                record.setFrameStream(sequence);
                frame = sequence.getCurrentBitmap();
            } else {
                frame = record.createBitmap(context, record.getSrcX(), record.getSrcY());
                if (frame == null) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        record.setFrame(frame);
        record.setBackFrame(frame);
        record.setFrameUpdated();
        record.initGLLogoPosition();
        if (backgroundRenderer != null) {
            backgroundRenderer.replaceOrAddSource(record);
        }
        // A gif with a show time starts hidden.
        if (type == OverlayItem.LogoType.gif && record.getShowTime() > 0) {
            record.setEnabled(false);
        }
        scheduleLogoHide(record.getName(), record.getShowTime());
    }

    /**
     * Sizes the logo to the output frame and hands it to the compositor. Disabled or null records,
     * an output size of -1, a missing GIF path, an unreadable file or a decode error all return
     * without adding anything.
     */
    private void createLogo2(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        record.setSrcX(config.getEncodeWidth());
        record.setSrcY(config.getEncodeHeight());
        if (record.getSrcX() == -1 || record.getSrcY() == -1)
            return;
        Bitmap bitmap = null;
        File logoPath = new File(context.getCacheDir(), "logo");
        if (!logoPath.exists())
            logoPath.mkdir();

        if (record.getLogoType() == OverlayItem.LogoType.gif) {
            if (record.getMediaId() == null) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogo record.getLogoPath() is null ");
                return;
            }

            String createStr = record.getMediaId();
            File saveFile;
            if (createStr.startsWith("raw://")) {
                saveFile = new File(context.getCacheDir(), "logo" + File.separator + "raw.temp");
                BitmapUtil.copyRawToFile(context, Integer.valueOf(createStr.replace("raw://", "")), saveFile.getPath());
            } else {
                saveFile = new File(createStr);
            }
            if (!saveFile.exists() || !saveFile.isFile()) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogo logoFile.exists() : false ");
                return;
            }
            try {
                // The decoder stays on the record, and frame 0 becomes the first bitmap shown.
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.setName(saveFile.getName());
                gifDecoder.read(new FileInputStream(saveFile));
                record.setFrameSequence(gifDecoder);
                bitmap = gifDecoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            bitmap = record.createBitmap(context, record.getSrcX(), record.getSrcY());

        if (LiveManager.isDebugEnabled()) {
            // A negative percentage gives an offset from the edge, for example srcX 1920 and per
            // -0.1 give 192. A positive one gives 0.
            int xPos = record.getSrcWidthPer() < 0 ? (int) Math.abs(record.getSrcX() * record.getSrcWidthPer()) : 0;
            int yPos = record.getSrcHeightPer() < 0 ? (int) Math.abs(record.getSrcY() * record.getSrcHeightPer()) : 0;
            Logger2.debug(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " + (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFrameRate());
            Logger2.debug(TAG, " logo srcX : " + xPos + "  srcY : " + yPos);
        }
        // Current and source bitmaps start as the same object.
        record.setFrame(bitmap);
        record.setBackFrame(bitmap);
        record.setFrameUpdated();
        if (compositor != null)
            compositor.addLogo(record);
    }


    private void refreshLogosFor(SourceRecord sourceRecord) {
        if (sourceRecord == null)
            return;
        refreshLogosByName(sourceRecord.getTag());
    }

    /**
     * Same steps as createLogo2, but the logo goes to the preview renderer, coverListener, instead
     * of the compositor.
     */
    private void createPreviewLogo(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        record.setSrcX(config.getEncodeWidth());
        record.setSrcY(config.getEncodeHeight());
        if (record.getSrcX() == -1 || record.getSrcY() == -1)
            return;
        Bitmap bitmap = null;
        File logoPath = new File(context.getCacheDir(), "logo");
        if (!logoPath.exists())
            logoPath.mkdir();

        if (record.getLogoType() == OverlayItem.LogoType.gif) {
            if (record.getMediaId() == null) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogoPre record.getLogoPath() is null ");
                return;
            }

            String createStr = record.getMediaId();
            File saveFile;
            if (createStr.startsWith("raw://")) {
                saveFile = new File(context.getCacheDir(), "logo" + File.separator + "raw.temp");
                BitmapUtil.copyRawToFile(context, Integer.valueOf(createStr.replace("raw://", "")), saveFile.getPath());
            } else {
                saveFile = new File(createStr);
            }
            if (!saveFile.exists() || !saveFile.isFile()) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, " createLogoPre logoFile.exists() : false ");
                return;
            }
            try {
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.setName(saveFile.getName());
                gifDecoder.read(new FileInputStream(saveFile));
                record.setFrameSequence(gifDecoder);
                bitmap = gifDecoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            bitmap = record.createBitmap(context, record.getSrcX(), record.getSrcY());

        if (LiveManager.isDebugEnabled()) {
            int xPos = record.getSrcWidthPer() < 0 ? (int) Math.abs(record.getSrcX() * record.getSrcWidthPer()) : 0;
            int yPos = record.getSrcHeightPer() < 0 ? (int) Math.abs(record.getSrcY() * record.getSrcHeightPer()) : 0;
            Logger2.debug(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " + (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFrameRate());
            Logger2.debug(TAG, " logo srcX : " + xPos + "  srcY : " + yPos);
        }
        record.setFrame(bitmap);
        record.setBackFrame(bitmap);
        record.setFrameUpdated();
        if (coverListener != null)
            coverListener.addLogoRecord(record);
    }

    /**
     * Builds the new bitmap before touching the record. A null result or an exception leaves the
     * old logo showing.
     */
    private void reloadLogo(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        Bitmap bitmap = null;
        try {
            bitmap = record.createBitmap(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        } else if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "reloadLogo logo xpos per: " + record.getSrcHeightPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, "reloadLogo logo xpos : " + (int) (record.getSrcHeightPer() * config.getEncodeWidth()) + "  ypos : " + (int) (record.getSrcHeightPer() * config.getEncodeHeight()) + "  fps : " + config.getFrameRate());
        }
        // The old bitmap is recycled only after the renderer has been given the new one, so it is
        // never handed a recycled bitmap.
        Bitmap recycleBitmap = record.getFrame();
        record.setFrame(bitmap);
        record.setBackFrame(bitmap);
        record.setFrameUpdated();
        if (backgroundRenderer != null)
            backgroundRenderer.replaceOrAddSource(record);
        try {
            if (recycleBitmap != null && !recycleBitmap.isRecycled()) {
                recycleBitmap.recycle();
                Logger2.debug(TAG, "reloadLogo recycleBitmap.recycle");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every successful reload restarts the hide timer from the record's show time.
        scheduleLogoHide(record.getName(), record.getShowTime());
    }

    /**
     * A port id of -1 or 0 means no source matched, and nothing is refreshed.
     */
    private void refreshLogosByName(String videoPort) {
        int targetPort = findPortId(videoPort);
        if (targetPort != -1 && targetPort != 0) {
            //保持logoRecord显示
            List<OverlayItem> tempList = new ArrayList<>();
            // Looping over a snapshot keeps the iteration valid even if updateLogo changes
            // logoList.
            tempList.addAll(logoList);
            for (OverlayItem box : tempList) {
                if (box.getVideoPort() == targetPort) {
                    addOrUpdateLogo(box);
                }
            }
        }
    }

    /**
     * A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
     * result has the pattern yyyyMMdd_HHmmss in the default time zone.
     */
    protected String formatTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    /**
     * Only the first session whose stream URL equals url is stopped, detached and released, in
     * that order. It is removed after the loop, so the list is never changed while being iterated.
     * A null url throws.
     */
    private void removeDecoder(String url) {
        BaseStreamCallback delCallback = null;
        for (BaseStreamCallback decode : activeSessions) {
            if (url.equals(decode.getStreamUrl())) {
                decode.stopPublish();
                detachSession(decode);
                decode.release();
                delCallback = decode;
                break;
            }
        }
        if (delCallback != null)
            activeSessions.remove(delCallback);
    }

    private void removeOverlayConfig(String mediaId1) {
        StreamTarget target2 = null;
        // The loop keeps going after a match, so if several targets share the URL, only the last
        // one is removed. This local config hides the field of the same name.
        for (StreamTarget config : sourceList) {
            if (mediaId1.equals(config.getUrl())) {
                target2 = config;
            }
        }
        if (target2 != null)
            sourceList.remove(target2);
    }

    /**
     * Runs only when the face SDK is supported. A background thread reads both serial-number
     * properties every 100 ms and sets up the face-effects SDK once ro.serialno is non-null and
     * equals ro.boot.serialno (as the other version of this class, stream/StreamSession).
     */
    private void reportDeviceSerial() {
        if (app.config2.AppConfig.isFaceSdkSupported()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        String serialno = DeviceInfo2.getProp("ro.serialno");
                        String serialnoBoot = DeviceInfo2.getProp("ro.boot.serialno");
                        Logger2.log(TAG38, "FaceUnityManager serialno=" + serialno + ", serialnoBoot=" + serialnoBoot);
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (serialno != null && serialno.equals(serialnoBoot)) {
                            face.FaceEffectManager.getInstance(context).setup(LiveManager.isDebugEnabled());
                            return;
                        }
                    }
                }
            }).start();
        }
    }

    /** Points the recorder's callback forwarder at another callback (null detaches it). */
    private void updateCallbackHolder(String mediaType, AvCallback callback) {
        if (callbackHolder != null) {
            callbackHolder.setCallback(callback);
        }
    }
}
