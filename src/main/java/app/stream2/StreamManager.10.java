package app.stream2;

import app.media.BitmapUtil;
import app.media.DeviceInfo2;
import applog.Logger2;
import app.media.MediaConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import app.camera.BaseCapture;
import app.camera.CameraCapturer;
import app.camera.CameraCapturer2;
import app.camera.PhoneAudioCapture2;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.audio.type.DeviceType;
import app.audio.type.MosaicBoard;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.Version;
import app.stream.VideoFilterRecord;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;
import com.sn.stream.media.ContextHolder;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import media.capture.CallManager;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtspPublisher;
import recorder.AudioCodec;
import callback.Callback;
import org.almenex.api.AVSession;

import listener.ActiveSourceCallback;
import listener.EventNotifier;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;

public class StreamManager implements ActiveSourceCallback, Callback, VideoViewListener {
    private static final String TAG;
    private static List<BaseCapture> activeSources;
    private static List<BaseCapture> activePorts;
    private Timer logoTimer;
    protected Context context;
    protected Handler handler;
    protected EncoderConfig config;
    protected StreamSettings audioConfig;
    protected AVSession avSession;
    protected MainVideoRenderer videoRenderer;
    protected MainAudioRenderer audioRenderer;
    private CallManager cameraMonitor;
    protected Object lock = new Object();
    private Map<String, SourceRecord> endpointsByName = new HashMap();
    private Object outputLock = new Object();
    private boolean started = false;
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int lastPortId2 = -1;
    private int videoPortId = -1;
    private int audioPortId = -1;
    private String cacheLogPath = null;
    private ArrayList<Integer> mixerPortIds = new ArrayList<>();
    private ArrayList<String> pendingNames = new ArrayList<>();
    private ArrayList<String> excludedTags = null;
    private HashMap<Integer, TimerTask> logoTimers = new HashMap<>();
    private HashMap<String, OverlayItem> overlayItems = new HashMap<>();
    private Object logoLock = new Object();
    private SelectableItem backgroundImage = null;
    private MosaicBoard borderStyle = MosaicBoard.none;
    private RtspPublisher activeScreenSession = null;
    private List<VideoFilterRecord> filterList = new ArrayList();
    private MediaProjection mediaProjection = null;
    private AudioCodec recorder2 = null;
    private String cacheDir = null;
    private int audioOutputPortId = -1;
    private int audioPortA = -1;
    private int encodeState = -1;
    private boolean audioEnabled = false;
    private boolean autoStart = true;
    private RtmpServerManager activeSource = null;
    CameraMediaRecorderPublish cameraPublish = null;

    /**
     * Fires once to remove a timed logo by name and notify listeners with its name.
     */
    private class LogoTimerTask extends TimerTask {
        private String logoName;
        private int overlayId;

        @Override
        public void run() {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(StreamManager.TAG, "updateLogoShowTimer1 LogoTimerTask logoOverLayId=" + this.overlayId);
            }
            StreamManager.this.logoTimers.remove(this);
            StreamManager.this.removeLogo(this.logoName);
            ListenerRegistry.getInstance().notifyTextOnly(this.logoName);
        }

        public LogoTimerTask(String str, int i) {
            this.logoName = str;
            this.overlayId = i;
        }
    }

    /**
     * Maps the fractional filter region of the source tagged tag onto its frame, trims it by how
     * much of the mosaic falls outside the encoded picture, and pushes it to the filter. It does
     * nothing when no record has that tag or its filter id is -1.
     */
    public void applyVideoFilter(String tag) {
        List<VideoFilterRecord> list = this.filterList;
        if (list != null && !list.isEmpty()) {
            Iterator<VideoFilterRecord> it = this.filterList.iterator();
            VideoFilterRecord record = null;
            while (true) {
                if (it.hasNext()) {
                    VideoFilterRecord next = it.next();
                    // The first record whose tag matches wins. Records with a null tag are
                    // skipped.
                    if (next.getVideoTag() != null && next.getVideoTag().equals(tag)) {
                        record = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (record != null && record.getFilterId() != -1) {
                BaseCapture cap = null;
                Iterator<BaseCapture> it2 = activeSources.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        BaseCapture next2 = it2.next();
                        if (next2.getDeviceInfo().getTag().equals(record.getVideoTag())) {
                            cap = next2;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                MainVideoRenderer mainVideoRenderer = cap.getVideoRenderer();
                if (mainVideoRenderer == null) {
                    return;
                }
                int videoWidth = record.getVideoWidth();
                int videoHeight = record.getVideoHeight();
                // While the renderer is shown, its original size replaces the stored one and is
                // written back to the record. Later calls made while it is hidden then reuse the
                // last seen size.
                if (mainVideoRenderer.isShow()) {
                    videoWidth = mainVideoRenderer.getOrginWidth();
                    videoHeight = mainVideoRenderer.getOrginHeight();
                    record.setVideoWidth(videoWidth);
                    record.setVideoHeight(videoHeight);
                }
                // A size of -1 means the frame size is not known yet, so no region is set.
                if (videoWidth == -1 || videoHeight == -1) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "setVideoFilter videoWidth == -1 || videoHeight == -1");
                        return;
                    }
                    return;
                }
                // Fractions become source pixels, e.g. topPer 0.25 of 1080 gives 270 and widthPer
                // 0.5 of 1920 gives 960.
                int topROI = (int) (record.getTopPer() * ((float) videoHeight));
                int leftROI = (int) (record.getLeftPer() * ((float) videoWidth));
                int widthROI = (int) (record.getWidthPer() * ((float) videoWidth));
                int heightROI = (int) (record.getHeightPer() * ((float) videoHeight));
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "Original topROI=" + topROI + ", leftROI=" + leftROI + ", widthROI=" + widthROI + ", heightROI=" + heightROI + "  " + videoWidth + "x" + videoHeight + ", widthPer=" + record.getWidthPer() + ", heightPer=" + record.getHeightPer());
                }
                // A region starting above the frame is shortened by the overshoot: top -20 with
                // height 100 becomes top 0 with height 80.
                if (topROI < 0) {
                    heightROI += topROI;
                    topROI = 0;
                }
                // Crop the part below the frame, e.g. top 1000 with height 200 on a 1080 frame
                // gives height 80.
                if (topROI + heightROI > videoHeight) {
                    heightROI = videoHeight - topROI;
                }
                if (leftROI < 0) {
                    widthROI += leftROI;
                    leftROI = 0;
                }
                if (leftROI + widthROI > videoWidth) {
                    widthROI = videoWidth - leftROI;
                }
                // The mosaic rectangle is measured in encoded output pixels, not source pixels.
                int topMosaicROI = (int) (((float) this.config.getEncodeHeight()) * record.getMosaicTop());
                int leftMosaicROI = (int) (((float) this.config.getEncodeWidth()) * record.getMosaicLeft());
                int widthMosaicROI = (int) (((float) this.config.getEncodeWidth()) * record.getMosaicWidth());
                int heightMosaicROI = (int) (((float) this.config.getEncodeHeight()) * record.getMosaicHeight());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "Original MosaicROI topMosaicROI : " + topMosaicROI + "  leftMosaicROI : " + leftMosaicROI + "  widthMosaicROI : " + widthMosaicROI + "  heightMosaicROI : " + heightMosaicROI);
                }
                if (topMosaicROI < 0) {
                    heightMosaicROI += topMosaicROI;
                    topROI -= ((int) record.getMosaicTop()) * heightROI;
                    heightROI += ((int) record.getMosaicTop()) * heightROI;
                    topMosaicROI = 0;
                }
                // When the mosaic runs past the bottom of the output, the source height shrinks by
                // the hidden share. With encode height 720, mosaic top 600 and height 240, half is
                // hidden, so heightROI 400 becomes 200.
                if (topMosaicROI + heightMosaicROI > this.config.getEncodeHeight()) {
                    heightROI = (int) ((1.0f - (((float) ((topMosaicROI + heightMosaicROI) - this.config.getEncodeHeight())) / ((float) heightMosaicROI))) * ((float) heightROI));
                    this.config.getEncodeHeight();
                }
                if (leftMosaicROI < 0) {
                    widthMosaicROI += leftMosaicROI;
                    leftROI -= ((int) record.getMosaicLeft()) * widthROI;
                    widthROI += ((int) record.getMosaicLeft()) * widthROI;
                    leftMosaicROI = 0;
                }
                // Same as the height case, applied to width: leftMosaic 1200 with width 160 on a
                // 1280 output hides 80/160, halving widthROI.
                if (leftMosaicROI + widthMosaicROI > this.config.getEncodeWidth()) {
                    widthROI = (int) ((1.0f - (((float) ((leftMosaicROI + widthMosaicROI) - this.config.getEncodeWidth())) / ((float) widthMosaicROI))) * ((float) widthROI));
                    this.config.getEncodeWidth();
                }
                // Round each value down to even, e.g. 271 becomes 270. For a negative value the
                // remainder keeps its sign, so -3 becomes -4.
                int topROI2 = topROI - (topROI % 2);
                int leftROI2 = leftROI - (leftROI % 2);
                int widthROI2 = widthROI - (widthROI % 2);
                int heightROI2 = heightROI - (heightROI % 2);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "final topROI : " + topROI2 + "  leftROI : " + leftROI2 + "  widthROI : " + widthROI2 + "  heightROI : " + heightROI2 + "  " + videoWidth + "x" + videoHeight);
                }
                // For interlaced capture only the horizontal values double (left 100, width 300
                // become 200, 600). Top and height are left unchanged.
                if ((cap instanceof CameraCapturer2) && CameraHelper.isInterlaced()) {
                    leftROI2 *= 2;
                    widthROI2 *= 2;
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "final HDMI1 I topROI : " + topROI2 + "  leftROI : " + leftROI2 + "  widthROI : " + widthROI2 + "  heightROI : " + heightROI2 + "  " + videoWidth + "x" + videoHeight);
                    }
                } else if ((cap instanceof CameraCapturer) && CameraHelper2.isInterlacedMode()) {
                    leftROI2 *= 2;
                    widthROI2 *= 2;
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "final HDMI2 I topROI : " + topROI2 + "  leftROI : " + leftROI2 + "  widthROI : " + widthROI2 + "  heightROI : " + heightROI2 + "  " + videoWidth + "x" + videoHeight);
                    }
                }
                // A running filter is stopped around the ROI change and then restarted. A filter
                // that was not started stays stopped.
                if (record.isStart()) {
                    this.avSession.VideoFilterStop(record.getFilterId());
                }
                this.avSession.VideoFilterSetROI(record.getFilterId(), topROI2, leftROI2, widthROI2, heightROI2);
                if (record.isStart()) {
                    this.avSession.VideoFilterStart(record.getFilterId());
                }
                return;
            } else if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "startVideoFilter videoFilterRecrod == null || videoFilterRecrod.getFilterId() == -1");
                return;
            } else {
                return;
            }
        }
    }

    public SessionInfo getSourceInfo() {
        RtmpServerManager rtmpServerManager = this.activeSource;
        if (rtmpServerManager != null) {
            return rtmpServerManager.getMainStream();
        }
        return null;
    }

    /**
     * Only a config that reports itself valid replaces the current one. Otherwise the previous
     * config stays and false is returned.
     */
    public boolean updateDisplayInfo(EncoderConfig encoderConfig) {
        if (encoderConfig == null) {
            return false;
        }
        boolean isValid = encoderConfig.isValid();
        if (isValid) {
            this.config = encoderConfig;
        }
        return isValid;
    }

    /**
     * Under lock, drops the name entry and releases the first capture with that tag. Logos on port
     * i are released even when the name was not registered.
     */
    public void removeSource(int i, String str) {
        if (str != null) {
            synchronized (this.lock) {
                if (this.endpointsByName.containsKey(str)) {
                    this.endpointsByName.remove(str);
                    Iterator<BaseCapture> it = activeSources.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        BaseCapture next = it.next();
                        if (str.equals(next.getDeviceInfo().getTag())) {
                            releaseCapture(next);
                            // The loop breaks right after removing, so the iterator is never
                            // advanced over the changed list.
                            activeSources.remove(next);
                            break;
                        }
                    }
                }
            }
            releaseLogosOfPort(i);
        }
    }

    public ArrayList<SessionInfo> getStreamList() {
        RtmpServerManager rtmpServerManager = this.activeSource;
        if (rtmpServerManager != null) {
            return rtmpServerManager.getChannelStreams();
        }
        return new ArrayList<>();
    }

    public void takeScreenshot(String str) {
        requestScreenshot2(str, null);
    }

    public String getMediaSessionId() {
        RtspPublisher rtspPublisher = this.activeScreenSession;
        if (rtspPublisher != null) {
            return rtspPublisher.getPlayUrl();
        }
        return null;
    }

    /**
     * A null tag targets the main mixed renderer. Otherwise only the first capture with that tag
     * is used. A paused capture is restarted first so it delivers a frame.
     */
    public void requestScreenshot2(String str, String str2) {
        if (str != null) {
            Iterator<BaseCapture> it = activeSources.iterator();
            while (true) {
                if (it.hasNext()) {
                    BaseCapture next = it.next();
                    if (next.getDeviceInfo().getTag().equals(str)) {
                        if (next.getVideoRenderer() != null) {
                            if (next.isPaused()) {
                                next.startCapture();
                            }
                            next.getVideoRenderer().requestScreenshot(str2);
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            }
        } else {
            MainVideoRenderer mainVideoRenderer = this.videoRenderer;
            if (mainVideoRenderer != null) {
                mainVideoRenderer.requestScreenshot(str2);
            }
        }
    }

    /**
     * Returns the existing capture when one already has this session's id. In that case only its
     * record and volume are updated. Returns null for a null session, an unsupported device, or a
     * device version that is too old.
     */
    public BaseCapture addSource(StreamSession streamSession) {
        if (streamSession == null) {
            return null;
        }
        if (streamSession.getType() == DeviceType.USBAudio) {
            // USB audio needs a product version newer than 1.1.4.4. Otherwise the user is told to
            // update and nothing is added.
            if (!new Version(DeviceInfo2.getProductVersion()).isNewerThan("1.1.4.4")) {
                ListenerRegistry.getInstance().notifyAction(this.context.getString(StringResourceIds.update_n8_version));
                return null;
            }
        } else if (streamSession.getType() == DeviceType.RemoteSubmixAudio && Build.VERSION.SDK_INT < 29) {
            return null;
        }
        initMixerAndRenderer(null);
        Iterator<BaseCapture> it = activePorts.iterator();
        while (true) {
            if (it.hasNext()) {
                BaseCapture next = it.next();
                if (next.getDeviceInfo().getId().getId().equals(streamSession.getId())) {
                    next.getDeviceInfo().setAudioSrcRecord(streamSession);
                    // The session priority is used as the port's receive volume.
                    this.avSession.AudioMixerPortSetRxVolume(this.audioMixerId, next.getAudioPortId(), streamSession.getPriority());
                    return next;
                }
            } else {
                SourceRecord sourceRecord = new SourceRecord();
                sourceRecord.setAudioSrcRecord(streamSession);
                sourceRecord.setTag(streamSession.getId());
                BaseCapture createCapture = createCapture(sourceRecord);
                int createAudioPort = createAudioPort(createCapture);
                this.avSession.AudioMixerPortSetRxVolume(this.audioMixerId, createAudioPort, streamSession.getPriority());
                activePorts.add(createCapture);
                // A new capture starts at once only if streaming has already started.
                if (this.started) {
                    createCapture.startCapture();
                }
                updateAudioMute();
                return createCapture;
            }
        }
    }

    public String getServerUrl() {
        return "hrsp://" + this.cameraMonitor.getServerAddress();
    }

    public void notifyStatus(String str, String str2, String str3) {
    }

    public void startSessionController() {
        if (this.cameraPublish == null) {
            this.cameraPublish = new CameraMediaRecorderPublish(this.context, this.avSession, this.config, this.audioConfig);
        }
        this.cameraPublish.startPreview();
    }

    /**
     * Runs on a new thread. Each logo is first written as a PNG under the cache "logo" folder. An
     * item whose file was not written gets no overlay. Success is reported after the whole list,
     * including skipped items.
     */
    public void createLogoOverlays(final List<OverlayItem> list) {
        incrementCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(StreamManager.this.context.getCacheDir(), "logo");
                if (!file.exists()) {
                    file.mkdir();
                }
                for (OverlayItem overlayItem : list) {
                    File file2 = new File(file, StreamManager.this.getLogoPngName(overlayItem.getName()));
                    StreamManager streamManager = StreamManager.this;
                    BitmapUtil.saveLogoToFile(streamManager.context, overlayItem, streamManager.config.getEncodeWidth(), StreamManager.this.config.getEncodeHeight(), file2);
                    if (!file2.exists()) {
                        continue;
                    }
                    Bitmap createBitmap = overlayItem.createBitmap(StreamManager.this.context);
                    double width;
                    double height;
                    // Size the logo by its limiting side, keeping the bitmap's aspect ratio and an even width
                    if (overlayItem.getSrcX() * 1.0d / overlayItem.getSrcY() < 1.7777777777777777d) {
                        // E.g. srcX 1280 × widthPer 0.2 = 256, and a 400×200 bitmap then gets
                        // height 128.
                        double scaledWidth = overlayItem.getSrcX() * overlayItem.getWidthPer();
                        width = scaledWidth - scaledWidth % 2.0d;
                        height = createBitmap.getHeight() * width / createBitmap.getWidth();
                    } else {
                        // E.g. srcY 1080 × heightPer 0.1 = 108, and a 400×200 bitmap then gets
                        // width 216.
                        height = overlayItem.getSrcY() * overlayItem.getHeightPer();
                        double scaledWidth = createBitmap.getWidth() * height / createBitmap.getHeight();
                        width = scaledWidth - scaledWidth % 2.0d;
                    }
                    int i = (int) width;
                    int i2 = (int) height;
                    int arrangement = overlayItem.getArrangement();
                    int overlayId;
                    // Arrangement 1 puts the overlay on the whole video mixer. Every other value
                    // attaches it to the video port.
                    if (arrangement != 1) {
                        if (arrangement != 2) {
                            StreamManager streamManager2 = StreamManager.this;
                            overlayId = streamManager2.avSession.VideoMixerPortCreateOverlay(streamManager2.videoMixerId, StreamManager.this.videoPortId, MediaConfig.makeUniqueName("overlay_vi"), file2.getPath(), i, i2);
                        } else {
                            StreamManager streamManager3 = StreamManager.this;
                            overlayId = streamManager3.avSession.VideoMixerPortCreateOverlay(streamManager3.videoMixerId, StreamManager.this.videoPortId, MediaConfig.makeUniqueName("overlay_vi"), file2.getPath(), i, i2);
                        }
                    } else {
                        StreamManager streamManager4 = StreamManager.this;
                        overlayId = streamManager4.avSession.VideoMixerCreateOverlay(streamManager4.videoMixerId, MediaConfig.makeUniqueName("overlay_vi"), file2.getPath(), i, i2);
                    }
                    // The overlay id is stored in the item's startX field.
                    overlayItem.setStartX(overlayId);
                    StreamManager.this.overlayItems.put(overlayItem.getName(), overlayItem);
                }
                StreamManager.this.notifyInitLiveSuccess();
            }
        }).start();
    }

    public void resetAudioBuffer() {
        MainAudioRenderer mainAudioRenderer = this.audioRenderer;
        if (mainAudioRenderer != null) {
            mainAudioRenderer.resetAudioBuf();
        }
    }

    public void forwardEvent(StreamTarget streamTarget) {
        if (streamTarget != null && streamTarget.getUrl() != null) {
            // When the ContextHolder counter equals 123, only the event notifier is called and no
            // publish starts.
            if (ContextHolder.getCounter() == 123) {
                EventNotifier.getInstance().notifyEvent();
                return;
            }
            CameraMediaRecorderPublish cameraMediaRecorderPublish = this.cameraPublish;
            if (cameraMediaRecorderPublish != null) {
                cameraMediaRecorderPublish.start4KPublish(streamTarget);
            }
        }
    }

    /**
     * Runs on a new thread and holds logoLock while updating, so overlapping saves are applied one
     * list at a time.
     */
    public void saveLogos(final List<OverlayItem> list) {
        incrementCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(StreamManager.this.context.getCacheDir(), "logo");
                if (!file.exists()) {
                    file.mkdir();
                }
                synchronized (StreamManager.this.logoLock) {
                    for (OverlayItem overlayItem : list) {
                        StreamManager streamManager = StreamManager.this;
                        BitmapUtil.updateLogo(streamManager.context, overlayItem, streamManager.config.getEncodeWidth(), StreamManager.this.config.getEncodeHeight());
                    }
                }
                StreamManager.this.notifyInitLiveSuccess();
            }
        }).start();
    }

    /**
     * Returns the audio delay of the first match, checking sources before ports, or 0 when none
     * matches. str must not be null.
     */
    public int getSourcePortId(String str) {
        synchronized (this.lock) {
            Iterator<BaseCapture> it = activeSources.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BaseCapture next = it.next();
                if (str.equals(next.getDeviceInfo().getTag())) {
                    return next.getAudioDelayMs();
                }
            }
            for (BaseCapture baseCapture : activePorts) {
                if (str.equals(baseCapture.getDeviceInfo().getTag())) {
                    return baseCapture.getAudioDelayMs();
                }
            }
            return 0;
        }
    }

    public void stopSession() {
        CameraMediaRecorderPublish cameraMediaRecorderPublish = this.cameraPublish;
        if (cameraMediaRecorderPublish != null) {
            cameraMediaRecorderPublish.restartPreview();
        }
    }

    public void setSessionOption(String str, int i) {
        CameraMediaRecorderPublish cameraMediaRecorderPublish = this.cameraPublish;
        if (cameraMediaRecorderPublish != null) {
            cameraMediaRecorderPublish.startRecord(str, i);
        }
    }

    /**
     * Sources report their video delay, but matches among ports report the audio delay. Returns 0
     * when nothing matches.
     */
    public int getSourceChannel(String str) {
        synchronized (this.lock) {
            Iterator<BaseCapture> it = activeSources.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BaseCapture next = it.next();
                if (str.equals(next.getDeviceInfo().getTag())) {
                    return next.getVideoDelayMs();
                }
            }
            for (BaseCapture baseCapture : activePorts) {
                if (str.equals(baseCapture.getDeviceInfo().getTag())) {
                    return baseCapture.getAudioDelayMs();
                }
            }
            return 0;
        }
    }

    /**
     * Restarts only the first PhoneAudioCapture2 among the ports.
     */
    public void resetFirstSource() {
        for (BaseCapture baseCapture : activePorts) {
            if (baseCapture instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) baseCapture).restart();
                return;
            }
        }
    }

    /**
     * With z set, recording goes into a timestamped subfolder. A recorder is built once, and only
     * when all four mixer and port ids are set. An existing recorder is reused without changing
     * its output path.
     */
    public void startRecording(String str, int i, boolean z) {
        File file;
        if (z) {
            file = new File(str, formatTimestamp());
        } else {
            file = new File(str);
        }
        // The folder must exist or be creatable. Otherwise the user is notified and recording does
        // not start.
        if (!file.exists() && !file.mkdirs()) {
            ListenerRegistry.getInstance().notifyDeviceText(this.context.getString(StringResourceIds.dot_video_dir_not_exist));
            return;
        } else if (this.recorder2 == null && this.videoMixerId != -1 && this.videoPortId != -1 && this.audioMixerId != -1 && this.audioPortId != -1) {
            this.recorder2 = new AudioCodec(this.context, this.avSession);
            this.recorder2.setOutput(file.getPath(), i);
            this.recorder2.setMixerPorts(this.videoMixerId, this.videoPortId, this.audioMixerId, this.audioPortId);
        }
        if (this.recorder2 != null) {
            this.recorder2.startRecord();
        }
    }

    /**
     * Work is posted to the handler so it runs on the handler's thread rather than in the
     * broadcast callback.
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            StreamManager.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    String serverUrl = StreamManager.this.getServerUrl();
                    ListenerRegistry.getInstance().notifyClearText(serverUrl);
                }
            });
        }
    }
}
