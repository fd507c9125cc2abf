package app.stream2;

import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import app.camera.AudioCaptureSession;
import app.camera.BaseCapture;
import app.camera.CaptureBase;
import app.camera.PhoneAudioCapture2;
import app.camera.UvcCaptureSource;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.AvCallback;
import org.almenex.api.MEDIA_DIRECTION;

import app.base.LiveManager;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtpGroupSender;
import camera.publish.RtspPublisher;
import media.capture.CallManager;
import media.capture.HlsCapture;
import media.codec.AudioCodecFactory;
import media.codec.VideoCodecFactory;
import audio.AudioCodec;
import app.device2.DnsResolver;
import callback.Callback;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;

public class StreamManager implements CaptureListener, Callback, VideoViewListener {
    private static final String TAG = "md.c";

    private static StreamManager instance = null;

    private static VideoCodecFactory videoCodecFactory = null;
    private static AudioCodecFactory audioCodecFactory = null;

    private static List<BaseCapture> activeSources = new ArrayList();
    private static List<BaseCapture> activePorts = new ArrayList();
    private static List<BaseStreamCallback> outputSessions = new ArrayList();

    private MosaicType layout;
    protected Object lock = new Object();

    protected Handler handler;

    private Map<String, SourceRecord> endpointsByName = new HashMap<>();

    protected Context context;

    private MosaicType currentLayout = null;

    private List<OverlayItem> logos = new ArrayList<>();

    private Object logoLock2 = new Object();

    private List<StreamTarget> inputStreams = new ArrayList<>();

    private Object outputLock = new Object();

    private boolean started = false;

    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int lastPortId2 = -1;
    private int mosaicId = -1;
    private int videoPortId = -1;

    private int audioPortId = -1;

    private String cacheLogPath = null;

    private ArrayList<Integer> mixerPortIds = new ArrayList<Integer>();

    private ArrayList<String> pendingNames = new ArrayList<>();

    static {
        // Loads the native engine for this device model. Only the default branch catches the
        // Error, so the class still loads there if the library is missing. On the named models a
        // load failure propagates and class initialization fails.
        switch (LiveManager.getDeviceModel()) {
            case common:
                System.loadLibrary("avengine");
                break;
            case n8:
            case n8plus:
                System.loadLibrary("avengine-n8");
                break;
            default:
                try {
                    System.loadLibrary("avengine");
                } catch (Error ex) {
                    ex.printStackTrace();
                }
        }
    }

    private MosaicType displayLayout = null;
    private boolean autoRetry = true;

    private ArrayList<String> excludedTags = null;
    private ArrayList<String> activeNames = null;

    private boolean overlayShown = false;

    private boolean busy = false;

    // Recorded size in MB at which free space is checked next
    private int recordedCount = 0;


    /**
     * Reverse lookup of a port id by its cached name. Returns -1 for a null name or when no entry
     * matches. If two ports share a name, which one wins depends on HashMap iteration order.
     */
    private int findPortId(String url) {
        if (url == null) {
            return -1;
        }

        int portId = -1;
        for (Map.Entry<Integer, String> entry : bgCacheNames.entrySet()) {
            String temp = entry.getValue();
            if (url.equals(temp)) {
                portId = entry.getKey();
                break;
            }
        }
        return portId;
    }

    private static DnsResolver dnsResolver = null;

    private static PhoneAudioCapture2 audioInputCapture = null;

    /**
     * Same flow as startPublish. The only difference is that new publishers here are started with
     * the host URL, not the full stream URL.
     */
    private void startMlpPublish(StreamTarget stream) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "MLP startMLPPublish");
        }
        // Without the MLP parts nothing is started. Listeners only get an error for the URL.
        if (stream.getMlpParts() == null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "startMLPPublish url error url=" + stream.getUrl());
            }
            ListenerRegistry.getInstance().notifyError(stream.getUrl());
            return;
        }
        // The search and the add both happen under outputLock. Two calls with the same URL
        // therefore end in one session, and the second call restarts it.
        synchronized (outputLock) {
            for (BaseStreamCallback session : outputSessions) {
                if (stream.getUrl().equals(session.getStreamUrl())) {
                    session.setStreamInfo(stream);
                    session.startPublish(stream.getHostUrl(), stream.getUser(), stream.getPassword());
                    mergeOverlayConfig(stream);
                    return;
                }
            }

            // If createPublisher returns null, the stream is not added to inputStreams either.
            BaseStreamCallback ctrl = createPublisher(stream);
            if (ctrl != null) {
                inputStreams.add(stream);
                outputSessions.add(ctrl);
                ctrl.startPublish(stream.getHostUrl(), stream.getUser(), stream.getPassword());
            }
        }
        // Runs after the lock is released, so the mute state also covers a newly added session.
        updateAudioMute();
    }

    private String getPortName(int portId) {
        return bgCacheNames.get(portId);
    }

    /**
     * The mixer volume is only touched when the device has a session. The mixer takes
     * getPriority(), while the session stores the given value through setLevel().
     */
    private void applyAudioVolume(String sound, int value, AudioCaptureSession audioCapturer) {
        audioCapturer.setSoundFile(sound);
        StreamSession tone = audioCapturer.getDeviceInfo().getId();

        if (tone != null) {
            tone.setLevel(value);
            avSession.AudioMixerPortSetRxVolume(this.audioMixerId, audioCapturer.getSourceId(), tone.getPriority());
        }
    }

    /**
     * Idempotent per capturer. A source that already has a port id gets it back, and no second
     * mixer port is created.
     */
    private int createAudioPort(BaseCapture capturer) {
        int portId = -1;
        if (capturer.getSourceId() != -1) {
            return capturer.getSourceId();
        }

        switch (capturer.getStreamInfo()) {
            case File:
            case Rtsp:
            case Rtmp:
            case Rtp:
            case Null:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getSampleBits(), audioConfig.getBitrate());
                // hrsp:// sources are fed through an RTP group instead of a player
                if (capturer.getDeviceInfo().getUrl() != null && capturer.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                    avSession.AudioMixerPortAttachRTPGroup(audioMixerId, portId, capturer.getCameraId());
                } else {
                    avSession.AudioMixerPortAttachPlayer(audioMixerId, portId, capturer.getCameraId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());
                }
                break;
            case Sip:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getSampleBits(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachRTPGroup(audioMixerId, portId, capturer.getCameraId());
                break;
            case Background:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("backeg_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                if (LiveManager.isN8Family()) {
                    avSession.AudioMixerPortAttachPlayer(audioMixerId, portId, capturer.getCameraId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());
                } else {
                    avSession.AudioMixerPortAttachCapturer(audioMixerId, portId, capturer.getCameraId());
                }
                break;
            case LocalRtmpService:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("rtmpservice_au"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortAttachRTMPURL(audioMixerId, portId, capturer.getCameraId());
                break; 
            case RemoteSubmixAudio:
            case HDMI_IN:
            case AuidoIn:
            case Bluetooth:
            case USB_Device:
            case SoundEffect:
            case MediaAudio:
            case AirPlay:
            case MobilePhone:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("audio_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getSampleBits(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId, portId, capturer.getCameraId());
                break;
            case USBAudio:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("usb_dev_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getSampleBits(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachAlsaAudio(audioMixerId, portId, capturer.getCameraId());
                break;
            default:
                break;
        }
        // Stored even when the source type matched no case, in which case it stays -1.
        capturer.setSourceId(portId);

        // The local monitor renderer is created once per capturer and never for
        // PhoneAudioCapture2. Without a renderer, the mute and volume steps below are skipped.
        if (audioConfig.isLocalMonitor()) {
            if (capturer.getDeviceInfo().getId() != null) {
                if (capturer.getAudioRenderer() == null && !(capturer instanceof PhoneAudioCapture2)) {
                    MainAudioRenderer renderer = new MainAudioRenderer(capturer.getDeviceInfo());
                    capturer.setAudioRenderer(renderer);
                    avSession.AudioMixerPortSetAudioRender(audioMixerId, portId, renderer);
                }
            }
        }

        StreamSession tone = capturer.getDeviceInfo().getId();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "setAudioVolume audioPortId:" + capturer.getSourceId() + "  value : " + tone.getPriority());
        }

        // Apply the source's volume to its mixer port
        avSession.AudioMixerPortSetRxVolume(audioMixerId, capturer.getSourceId(), tone.getPriority());
        MainAudioRenderer renderer = capturer.getAudioRenderer();

        if (renderer != null) {
            // The renderer's mute follows the session's paused flag.
            renderer.setMute(tone.isPaused());
            renderer.setAudioVolume(tone.getLevel());
        }

        return portId;
    }

    private int lastPortId = -1;
    private int audioOutputPortId = -1;
    private int audioPortA = -1;
    private int audioPortB = -1;

    private int encodeState = -1;


    /**
     * Cancels before removing so a pending task can't fire after the slot is cleared. Does nothing
     * for a slot without a timer.
     */
    private void cancelSlotTimer(int slotIndex) {
        if (logoTimers.containsKey(slotIndex)) {
            logoTimers.get(slotIndex).cancel();
            logoTimers.remove(slotIndex);
        }
    }

    /**
     * Needs a live video mixer and mosaic plus an existing file. Otherwise it returns without
     * touching the overlay.
     */
    private void createBackgroundOverlay(SelectableItem record) {
        if (record == null) {
            return;
        }
        if (videoMixerId == -1 || mosaicId == -1) {
            return;
        }
        if (record.getLabel() == null) {
            return;
        }
        File file = new File(record.getLabel());
        if (!file.exists()) {
            return;
        }
        if (backgroundImage.getStartIndex() != -1) {
            avSession.VideoMixerMosaicReloadOverlay(videoMixerId, mosaicId, record.getStartIndex(), record.getLabel());
        } else {
            // The stored overlay id makes later calls reload the image instead of creating another
            // overlay.
            int overlayId = avSession.VideoMixerMosaicCreateOverlay(videoMixerId, mosaicId, MediaConfig.makeUniqueName("overlay_vi"), record.getLabel());
            record.setStartIndex(overlayId);
            // getEndIndex() and getMatchCount() act as the image width and height here, so the
            // image is centered. Example: a 1920 encode width with a 1280 wide image gives left =
            // 320. Images larger than the frame are pinned to 0.
            int left = (config.getEncodeWidth() - record.getEndIndex()) / 2;
            int top = (config.getEncodeHeight() - record.getMatchCount()) / 2;

            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "createBackgroudOverlay VideoMixerMosaicSetOverlay ");
            }
            avSession.VideoMixerMosaicSetOverlay(videoMixerId, mosaicId, overlayId, 0, left, top, 15);
        }
    }

    /**
     * Reuses the session whose URL matches and restarts it with the new settings. Otherwise it
     * creates and registers a new publisher.
     */
    private void startPublish(StreamTarget stream) {
        synchronized (outputLock) {
            for (BaseStreamCallback session : outputSessions) {
                if (stream.getUrl().equals(session.getStreamUrl())) {
                    session.setStreamInfo(stream);
                    session.startPublish(stream.getUrl(), stream.getUser(), stream.getPassword());
                    mergeOverlayConfig(stream);
                    return;
                }
            }

            BaseStreamCallback ctrl = createPublisher(stream);
            if (ctrl != null) {
                inputStreams.add(stream);
                outputSessions.add(ctrl);
                ctrl.startPublish(stream.getUrl(), stream.getUser(), stream.getPassword());
            }
        }
        updateAudioMute();
    }

    // 創建自訂義的插槽
    private int createCustomSlot(CustomBoxRecord customBox, int i) {
        return createCustomSlotWithLayer(customBox, i, -1);
    }

    // 創建自訂義的插槽加了 層級
    private int createCustomSlotWithLayer(CustomBoxRecord customBox, int i, int customLayer) {
        int width;
        int height;
        int top;
        int left;
        int id = -1;

        if (customBox.getTopPercent() >= 1 || customBox.getLeftPercent() >= 1) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "createCustomSlot record.getSrcTopPer() >= 1 || record.getSrcLeftPer() >= 1");
            }
            return -1;
        }

        int encWidth = config.getEncodeWidth();
        int encHeight = config.getEncodeHeight();
        width = (int) (customBox.getWidthPercent() * encWidth);
        height = (int) (customBox.getHeightPercent() * encHeight);
        top = (int) (customBox.getTopPercent() * encHeight);
        left = (int) (customBox.getLeftPercent() * encWidth);

        // A negative offset shrinks the box instead of moving it. Example: with a 1920 encode
        // width, left -0.1 and width 0.5 give left -192 and width 960. That becomes left 0 and
        // width 768. If nothing is left, -1 is returned.
        if (left < 0) {
            width += left;
            left = 0;
            if (width <= 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "createCustomSlot width + left < 0");
                }
                return -1;
            }
        } else if (left + width > encWidth) {
            width = encWidth - left;
        }
        if (top < 0) {
            height += top;
            top = 0;
            if (height <= 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "createCustomSlot height + top < 0");
                }
                return -1;
            }
        } else if (top + height > encHeight) {
            height = encHeight - top;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "createCustomSlot slot : " + i + "  width : " + width + "  height : " + height + "  top : " + top + "  left : " + left);
        }

        // Odd values are raised by one so every size and offset passed to the mixer is even, e.g.
        // 767 becomes 768.
        width += width % 2;
        height += height % 2;
        top += top % 2;
        left += left % 2;

        // A negative layer selects the call without a layer argument.
        if (customLayer >= 0) {
            id = avSession.VideoMixerSetCustomBox(videoMixerId, i, width, height, top, left, customLayer);
        } else {
            id = avSession.VideoMixerSetCustomBox(videoMixerId, i, width, height, top, left);
        }
        return id;
    }


    private List<SourceRecord> toSlotInfos(ArrayList<BaseCapture> sources) {
        List<SourceRecord> infos = new ArrayList<>();
        for (BaseCapture source : sources) {
            UvcCaptureSource ucs = source;
            // Copies the device info into new records, so the list does not share the capturers'
            // objects.
            SourceRecord si = new SourceRecord().copyFrom(ucs.getDeviceInfo());
            infos.add(si);
        }
        return infos;
    }

    private AvCallback avCallback = new AvCallback() {
        final int stepMb = 50;
        final int maxCount = 300;

        @Override
        public void onFileRecordSizeUpdate(int fileId, long fileSize) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback bytes : " + fileSize);
            }

            if (recorder == null) {
                return;
            }

            // Free space is only checked each time the file passes the next 50 MB mark, using
            // integer MB. Example: at 51 MB with a count of 0 the check runs and the count becomes
            // 50. Only one step is taken per callback.
            if (fileSize / 1024 / 1024 > recordedCount) {
                recordedCount += stepMb;
                long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "capacity freeSpace : " + freeSpace / 1024 + "M, mRecordAlarmCapacityMb=" + capacityAlarmMb);
                }

                // The capacity alarm fires once. It is then disarmed, and nothing in this callback
                // arms it again.
                if (capacityAlarmArmed) {
                    // getAvailableSizeKb is in KB, so dividing by 1024 compares it in MB.
                    if (capacityAlarmMb > freeSpace / 1024) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "capacity alarm : " + freeSpace / 1024);
                        }
                        ListenerRegistry.getInstance().notifyTime(freeSpace / 1024);
                        capacityAlarmArmed = false;
                    }
                }
                // Less than 280 MB (286720 KB) of free space left
                if (286720 > freeSpace) {
                    stopRecorder(fileSize);
                    ListenerRegistry.getInstance().notifyStart();
                }
            }
            // Split the recording once the file exceeds the division size in MB
            if (recorder.getPort() * 1024L * 1024L < fileSize) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "record getProcessDivisionSize : " + recorder.getPort() * 1024L * 1024L);
                }
                stopRecorder(fileSize);
                long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                if (320 > freeSpace / 1024) {
                    ListenerRegistry.getInstance().notifyStart();
                }
            }
        }

        // Posted to the handler, so the recorder may be gone by the time it runs, hence the null
        // check. The reset count restarts the 50 MB steps for the new file, and recording resumes
        // with the same token.
        private void stopRecorder(long bytes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recorder == null) {
                        return;
                    }
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "RecordAvCallback RecorderStop bytes : " + bytes);
                    }
                    avSession.RecorderStop(recorder.getBufferSize());
                    recordedCount = 0;
                    if (paused) {
                        startVideoRecord(recorder.getToken());
                    } else {
                        startRecording(recorder.getToken(), recorder.getInterval());
                    }
                }
            });
        }
    };

    private boolean audioActive = false;
    private AvCallbackForwarder boxState = null;
    private boolean paused = false;

    private MediaProjection mMediaProjection = null;
    private int mediaProjectionId = 1;

    private OverlayItem currentRecord = null;

    private OverlayItem pendingRecord = null;

    private Timer timer;

    private HashMap<Integer, TimerTask> logoTimers = new HashMap<>();

    private HashMap<String, OverlayItem> overlayRecords = new HashMap<String, OverlayItem>();


    private HashMap<Integer, String> bgCacheNames = new HashMap<>();

    private Object logoLock = new Object();

    private int changeCount = 0;

    private int logLevel = 0;

    private AudioCodec audioCodec = null;

    protected EncoderConfig config;
    protected StreamSettings audioConfig;
    protected ConnectionOptions recorder;

    private int captureFlags = 0;

    private HlsCapture delayPublishManager = null;

    private String cacheDir = null;

    private SelectableItem backgroundImage = null;

    private Object bgCacheLock = new Object();

    private long capacityAlarmMb = 500L;

    private boolean capacityAlarmArmed = true;

    private boolean muted = false;

    private CallManager cameraMonitor;

    private MosaicBoard borderStyle = MosaicBoard.none;


    private RtspPublisher activeScreenSession = null;

    private List<RtpGroupSender> groupSenders = new ArrayList<>();
    private StreamTarget activeTask = null;
    private ArrayList<TransportRecord> transportRecords = new ArrayList<>();

    private ScreenCapturer screenCapture = null;

    private List<BaseStreamCallback> activePublishers = new ArrayList<>();

    protected AVSession avSession;
    protected MainVideoRenderer videoRenderer;

    protected MainAudioRenderer audioRenderer;

    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The work runs on the manager's handler rather than on the thread that delivered the
            // broadcast.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String err = getServerUrl();
                    ListenerRegistry.getInstance().notifyClearText(err);
                }
            });
        }
    }

    private StatusReceiver networkReceiver;

    private boolean captureActive = false;
    private boolean autoStart = true;
    private CaptureBase activeSource = null;

    private List<VideoFilterRecord> filterList = new ArrayList<>();

    CameraMediaRecorderPublish outputHelper = null;


    /**
     * Registers with both event registries at construction, so callbacks can arrive before any
     * stream is started.
     */
    protected StreamManager(Context context) {
        this.context = context;
        handler = LiveManager.getWorkHandler();
        ListenerRegistry.getInstance().register(this);
        DeviceEventBus.getInstance().register(this);
    }
}
