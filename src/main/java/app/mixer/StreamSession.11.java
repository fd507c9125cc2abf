package app.mixer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import app.audio.type.DeviceType;
import app.audio.type.LoopMode;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.camera.BackgroundAudioCapture;
import app.camera.BaseCapture;
import app.camera.FileAudioSource;
import app.camera.PhoneAudioCapture2;
import app.capture.AudioCapture;
import app.capture.AudioCaptureSecondary;
import app.capture.CameraCapture;
import app.capture.EncodeCapture;
import app.capture.EncodeCaptureRecord;
import app.capture.LocalPlayerSource;
import app.capture.VideoCapture;
import app.capture.VideoCaptureSecondary;
import app.channel.ChannelManager;
import app.media.BitmapUtil;
import app.media.FileUtils2;
import app.media.ImageFileUtil;
import applog.Logger2;
import app.media.MediaConfig;
import app.record.SegmentRecorder;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.RecordRenderThread;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
import app.stream.AudioSourceInfo;
import app.stream.OverlayItem;
import app.stream.RecordInfo;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream2.StreamManager;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;
import com.sn.stream.core.CB;
import com.sn.stream.media.ContextHolder;
import com.sn.stream.model.Division1p2Info;
import com.sn.stream.model.SubSourceBoxRecord;
import com.sn.stream.renderer.MainAudioRenderer;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import log.FeatureNotice;
import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;
import org.almenex.api.AvCallback;

/**
 * The four source lists are static, so every instance of this class shares them.
 */
public class StreamSession extends StreamManager implements MixerCallback {
    private static final String TAG;
    private static List<BaseCapture> activeSources;
    private static List<BaseCapture> pendingSources;
    private static List<BaseCapture> auxActiveSources;
    private static List<BaseCapture> auxStreams;
    private ChannelManager channelManager;
    private VideoCapture videoSink;
    private CameraCapture audioSource;
    private EncodeCaptureRecord engine;
    private MosaicType mosaicType;
    private Timer logoTimer;
    private Map<String, SourceRecord> sourceRecords = new HashMap<>();
    private MosaicType pendingMosaicType = null;
    private Object sourceLock = new Object();
    private boolean running = false;
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int submixPortId = -1;
    private int auxPortId = -1;
    private MosaicType activeMosaicType = null;
    private String lastLogoId = null;
    private GlRenderThread backgroundRenderer = null;
    private RenderManager renderManager = null;
    private ArrayList<Integer> portIds = new ArrayList<>();
    private SourceRequest pendingSourceRequest = null;
    private boolean capacityAlarmEnabled = true;
    private CB mainCallback = null;
    private boolean secondaryEnabled = false;
    private OverlayItem primaryLogo = null;
    private OverlayItem secondaryLogo = null;
    private HashMap<String, TimerTask> logoTimers = new HashMap<>();
    private HashMap<String, OverlayItem> logosById = new HashMap<>();
    private Object bgLock = new Object();
    private RtspPublisher rtspPublisher = null;
    private SegmentRecorder segmentRecorder = null;
    private long alarmCapacityMb = 500L;
    private int activeChannel = -1;
    CameraMediaRecorderPublish mediaPublisher = null;
    private int secondaryMixerId = -1;
    private VideoRenderThread compositor = null;
    private SurfaceManager surfaceManager = null;
    private GlRenderThread2 secondaryRenderer = null;
    private VideoCaptureSecondary subVideoCapture = null;
    private AudioCaptureSecondary subAudioCapture = null;
    private String currentSourceTag = null;
    private boolean subRecording = false;
    private SelectableItem secondaryBackground = null;
    private Bitmap cachedBackground = null;
    private SelectableItem primaryBackground = null;
    private Bitmap backgroundBitmap = null;

    /**
     * Returns null when no pending FileAudioSource has this session id. An exception while
     * iterating is printed and also gives null.
     */
    public FileAudioSource findFileAudioSource(int sessionId) {
        try {
            for (BaseCapture input : pendingSources) {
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
            primaryBackground.setImageId(imageId);
            primaryBackground.setImagePath(imagePath);
            primaryBackground.setCrop(crop);
        }
        Bitmap bitmap = loadBackgroundBitmap(imageId, imagePath);
        if (bitmap == null) {
            ListenerRegistry.getInstance().showImageError(this.context.getString(StringResourceIds.backgroud_img_illage));
            primaryBackground.setCachePath(null);
            return;
        }
        // Crop keeps the aspect ratio and cuts to the output size. Without crop, the image is
        // stretched to exactly the output width and height.
        if (crop) {
            bitmap = BitmapUtil.centerCropBitmap(bitmap, this.config.getWidth(), this.config.getHeight());
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, this.config.getWidth(), this.config.getHeight(), true);
        }
        if (bitmap == null) {
            primaryBackground.setCachePath(null);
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
                ImageFileUtil.saveBitmap(bgFile.getPath(), bitmap);
            }
        }
        primaryBackground.setCachePath(bgFile.getPath());
        primaryBackground.setWidth(bitmap.getWidth());
        primaryBackground.setHeight(bitmap.getHeight());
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
        RtspPublisher publisher = this.rtspPublisher;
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
            this.secondaryBackground.setImageId(imageId);
            this.secondaryBackground.setImagePath(imagePath);
            this.secondaryBackground.setCrop(crop);
        }
        Bitmap bitmap = loadBackgroundBitmap(imageId, imagePath);
        if (bitmap == null) {
            ListenerRegistry.getInstance().showImageError(this.context.getString(StringResourceIds.backgroud_img_illage));
            this.secondaryBackground.setCachePath(null);
            return;
        }
        if (crop) {
            bitmap = BitmapUtil.centerCropBitmap(bitmap, this.config.getWidth(), this.config.getHeight());
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, this.config.getWidth(), this.config.getHeight(), true);
        }
        if (bitmap == null) {
            this.secondaryBackground.setCachePath(null);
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
                ImageFileUtil.saveBitmap(bgFile.getPath(), bitmap);
            }
        }
        this.secondaryBackground.setCachePath(bgFile.getPath());
        this.secondaryBackground.setWidth(bitmap.getWidth());
        this.secondaryBackground.setHeight(bitmap.getHeight());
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
    public BaseCapture addSource(AudioSourceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        // Remote submix capture needs API level 29 or higher. Below that, null is returned.
        if (deviceInfo.getType() == DeviceType.RemoteSubmixAudio) {
            if (Build.VERSION.SDK_INT < 29) {
                return null;
            }
        }
        // Mixer and renderer are set up first, because the volume and port calls below use
        // audioMixerId.
        initMixerAndRenderer(null);
        // A pending source with the same id is updated in place. Its record is replaced and its
        // volume is applied again, with no new capture or port, and the same instance is returned.
        for (BaseCapture backupInput : pendingSources) {
            if (backupInput.getDeviceInfo().getAudioSrcRecord().getId().equals(deviceInfo.getId())) {
                backupInput.getDeviceInfo().setAudioSrcRecord(deviceInfo);
                this.avSession.AudioMixerPortSetRxVolume(audioMixerId, backupInput.getSourceId(), deviceInfo.getVolume());
                return backupInput;
            }
        }
        SourceRecord input = new SourceRecord();
        input.setAudioSrcRecord(deviceInfo);
        input.setTag(deviceInfo.getId());

        BaseCapture backupInput = createCapture(input);
        int portId = createAudioPort(backupInput);
        this.avSession.AudioMixerPortSetRxVolume(audioMixerId, portId, deviceInfo.getVolume());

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
     * incrementCount runs on the caller's thread before the worker starts. The worker calls
     * onInitFinished after the loop, even when every item was skipped.
     */
    @Override
    public void createLogoOverlays(final List<OverlayItem> logoItems) {
        incrementCount();

        final List<OverlayItem> items = logoItems;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File logoDir = new File(context.getCacheDir(), "logo");
                if (!logoDir.exists()) {
                    logoDir.mkdir();
                }
                for (OverlayItem item : items) {
                    File logoFile = new File(logoDir, getLogoPngName(item.getId()));
                    BitmapUtil.writeOverlayImage(context, item, config.getWidth(), config.getHeight(), logoFile);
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
                    item.setOverlayId(arrangement);
                    // Only items whose PNG was written and whose bitmap was decoded are stored. A
                    // repeated id replaces the earlier entry.
                    logosById.put(item.getId(), item);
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
            renderer.resetAudioBuf();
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
            FeatureNotice.getInstance().show();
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
            for (BaseCapture input : pendingSources) {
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
     * Keeps the same incrementCount / onInitFinished pairing as createLogoOverlays, with the
     * finish on a separate thread.
     */
    @Override
    public void saveLogos(final List<OverlayItem> logoItems) {
        incrementCount();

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
    public int getSourcePortId(String deviceId) {
        synchronized (lock) {
            for (BaseCapture input : activeSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getAudioDelayMs();
                }
            }
            for (BaseCapture input : pendingSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getAudioDelayMs();
                }
            }
        }
        return 0;
    }

    @Override
    public void stopSession() {
        if (this.mediaPublisher != null) {
            this.mediaPublisher.restartPreview();
        }
    }

    @Override
    public void setSessionOption(String deviceId, int color) {
        if (this.mediaPublisher != null) {
            this.mediaPublisher.startRecord(deviceId, color);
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
            for (BaseCapture input : activeSources) {
                if (input.getDeviceInfo().getTag().equals(deviceId)) {
                    if (input instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource) input).getLoopMode();
                    }
                }
            }
            for (BaseCapture input : auxActiveSources) {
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
     * Same search order as getSourcePortId, with 0 when nothing matches.
     */
    @Override
    public int getSourceChannel(String deviceId) {
        synchronized (lock) {
            for (BaseCapture input : activeSources) {
                if (deviceId.equals(input.getDeviceInfo().getTag())) {
                    return input.getVideoDelayMs();
                }
            }
            for (BaseCapture input : pendingSources) {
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
        for (BaseCapture input : pendingSources) {
            if (input instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) input).restart();
                break;
            }
        }
        for (BaseCapture stream : auxStreams) {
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
            ListenerRegistry.getInstance().showError(context.getString(StringResourceIds.dot_video_dir_not_exist));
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

            this.segmentRecorder = new SegmentRecorder(this.context, this.avSession);
            this.segmentRecorder.setOutput(dir.getPath(), segmentSeconds);
            this.segmentRecorder.attachSources(videoSink.getCaptureHandle(), audioSource.getCameraId());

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
        private RecordInfo recordInfo;

        public RecordCallback(SourceRecord sourceInfo, RecordInfo recordInfo) {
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
                ensureFreeSpace(recordInfo.getRecordDir());
                reportedMb += stepMb;
                final long freeSpaceKb = FileUtils2.getAvailableSizeKb(recordInfo.getRecordDir());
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
                        ListenerRegistry.getInstance().onCapacityAlarm((freeSpaceKb / 1024));
                        capacityAlarmEnabled = false;
                    }
                }
                // 280 * 1024 KB is 280 MB. Below that, the current file is stopped and a new
                // segment is started, and storage full is reported. Both can happen on the same
                // update as the capacity alarm.
                if (280 * 1024 > freeSpaceKb) {
                    stopAndNotify(bytes);

                    // 内存不足
                    ListenerRegistry.getInstance().onStorageFull();
                }
            }
            // The 1024L makes the product long, so a limit of 2048 MB gives 2147483648 bytes
            // instead of wrapping as int arithmetic would. Going past the limit stops this file
            // and starts the next segment, and the stop is reported for the source's tag only when
            // under 320 MB stays free.
            final long maxBytes = recordInfo.getMaxSizeMb() * 1024L * 1024;
            if (maxBytes < bytes) {
                stopAndNotify(bytes);
                final long curFreeSpaceMb = FileUtils2.getAvailableSizeKb(recordInfo.getRecordDir()) / 1024;
                if (320 > curFreeSpaceMb) {
                    // 内存不足，所以已停止录制
                    ListenerRegistry.getInstance().onRecordStopped(sourceInfo.getTag());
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
                    avSession.RecorderStop(recordInfo.getRecorderId());
                    // 重新设置阈值
                    reportedMb = 0;
                    try {
                        File file = new File(recordInfo.getFilePath());
                        if (file.exists() && file.isFile()) {
                            FileUtils2.scanMedia(context, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getOuter().startRecordSegments(sourceInfo.getTag(), recordInfo.getRecordDir(), recordInfo.getRecordType());
                }
            });
        }

        final StreamSession getOuter() {
            return StreamSession.this;
        }
    }

    public class ChannelState {
        public SourceRecord info;
        public RtmpPublisher publisher;
        public RecordInfo recordInfo;
        private EncodeCapture encodeCapture;
        private AudioCapture audioCapture;
        private CB callback;
        private SegmentRecorder recorder;
        private RecordConfig recordConfig;
        public boolean closed = false;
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
            ListenerRegistry.getInstance().onLogoHidden(this.logoId);
        }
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
                    ListenerRegistry.getInstance().onServerUrlChanged(publishUrl);
                }
            });
        }
    }

    public class RecordConfig {
        String id;
        String audioId;
        int index;
        boolean enabled;
    }

    public class SourceRequest {
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;

        public SourceRequest(MosaicType layout, ArrayList<String> names, ArrayList<String> audioTags, boolean enabled) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }
    }
}
