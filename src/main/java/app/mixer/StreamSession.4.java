package app.mixer;

import app.audio.type.MosaicType;
import app.audio.type.StreamProtocol;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.camera.BaseCapture;
import app.camera.FileAudioSource;
import app.camera.UvcCameraController;
import app.camera.UvcCaptureSource;
import app.capture.CameraCapture;
import app.capture.EncodeCaptureRecord;
import app.capture.LocalPlayerSource;
import app.capture.VideoCapture;
import app.dialog.SourceItemDialogHelper;
import app.media.BitmapUtil;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.media.TextMeasure;
import app.device2.DnsResolver;
import app.render.GlRenderThread;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
import app.stream.ClipItem;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.EncoderConfig.TransitionType;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.stream2.StreamManager;

import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import com.sn.stream.media.CB;
import com.sn.stream.media.ContextHolder;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;
import log.ResetNotifier;
import media.capture.CallManager;
import media.capture.HlsCapture;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.Libavengine;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.VIDEO_CODEC_TYPE;

/**
 * Mixes capture sources into a mosaic and drives publishing and local recording. The source lists
 * are static, so every instance shares them; most reads and edits of them hold lock.
 */
public class StreamSession extends StreamManager implements MixerCallback {
    private static final String TAG;
    private static List<BaseCapture> baseCaptures;
    private boolean running = false;
    private VideoCapture audioSink;
    private CameraCapture audioSource;
    private static List<BaseCapture> activeSources3;
    private MosaicType currentMosaicType;
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int mosaicId2 = -1;
    private int mSubmixPortId = -1;
    private int audioMixerPortId = -1;
    private GlRenderThread backgroundRenderer = null;
    private int defaultLevel =7 ;
    private static DnsResolver bridge;
    private boolean mTempReady = true;
    private int count = 0;
    private CB callbackHolder = null;
    private boolean bypassMute = false;
    private SelectableItem backgroundImage2 = null;
    private Bitmap mVideoBitmap = null;
    private Object bgLock = new Object();
    private static List<BaseCapture> pendingSources;
    private CallManager channelManager;
    private ArrayList<TransportRecord> activeSourcesList = new ArrayList<>();
    private MediaProjection mediaProjection2 = null;
    private int captureMode = 1;
    private HlsCapture delayPublishManager2 = null;
    private String cacheRoot = null;
    private MosaicType lastLayout = null;
    private VideoRenderThread compositor = null;
    private SurfaceManager deviceListener = null;
    private ArrayList<String> mTempPortNames = new ArrayList<>();
    private MosaicType currentMosaicType2 = null;
    private EncodeCaptureRecord engine;
    private MosaicType currentLayout3 = null;
    private ArrayList<ClipItem> faceSources = new ArrayList<>();
    private SelectableItem mPreviewInfo = null;
    private Bitmap cachedBackground = null;
    private SelectableItem currentCapture = null;
    /**
     * Keeps the caller's lists by reference, so later changes to them show through here.
     */
    public class SourceRequest {
        public SourceRequest(MosaicType layout, ArrayList<String> names, ArrayList<String> audioTags, boolean enabled) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;
    }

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
            for (BaseCapture baseCapture : activeSources3) {
                UvcCaptureSource device = (UvcCaptureSource) baseCapture;
                if (device.getDeviceInfo().getTag().equals(encryptSign)) {
                    if(device instanceof LocalPlayerSource){
                        speed = ((LocalPlayerSource)device).getSpeed();
                        break;
                    }
                }
            }
            // A match here overrides one found in activeSources3.
            for (BaseCapture baseCapture : baseCaptures) {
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
            for (BaseCapture base_capture_ : pendingSources) {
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
            ResetNotifier.getInstance().reset();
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
        for (BaseCapture baseCapture : activeSources3) {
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
            for (BaseCapture capture : pendingSources) {
                if (capture.getDeviceInfo().getTag().equals(encryptSign)) {
                    if (activation) {
                        capture.stop();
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
        captureMode = holder.getOutputFormat();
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
        int interval2 = interval;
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
        if ((interval2 + 300) * 1024 < freeSpace) {
            fileDivisionSize = interval2;
        } else {
            // 309248 KB is 302 MB; at or below that, recording is refused.
            if (309248L >= freeSpace) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warning(TAG, "freeSpace=" + freeSpace/1024L + "M, fileDivisionSize=" + interval2 + "M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            // Otherwise the split size is whatever lies above the 300 MB reserve, e.g. 512000 KB
            // free gives (512000 - 307200) / 1024 = 200 MB.
            fileDivisionSize = (int) (freeSpace - 307200L) / 1024;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "freeSpace=" + freeSpace/1024L + "M, fileDivisionSize=" + interval2 + "M, processDivisionSize=" + fileDivisionSize + "M");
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
            if (LiveManager.FeatureFlags.isEncodeCaptureEnabled()) {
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
            recorder.setInterval(interval2);
            recorder.setSplitSize(fileDivisionSize);
            recorder.setMessage(folderName);
            avSession.RecorderRecord(captureId, fPath);
            // One callback holder is reused across recordings; only its target is refreshed.
            if (callbackHolder == null) {
                callbackHolder = new CB();
            }
            callbackHolder.setCallback(mAvCallback);
            avSession.RecorderSetCallback(captureId, (Object) callbackHolder);
            if (LiveManager.FeatureFlags.isEncodeCaptureEnabled()) {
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
        ArrayList<BaseCapture> sourceList = getBaseCaptures2(sourceNames);
        initMixerAndRenderer(layout);
        collectSourceInfos(audioSourceNames);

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
                BaseCapture capture = sourceList.get(index);
                if (running) {
                    capture.startCapture();
                }
            }

        }
        lastLayout = layout;
        stopUnlistedFiles(sourceNames);
        // New sources are appended unless a source with the same tag is already listed; existing
        // entries are never replaced.
        synchronized (lock) {
            if (baseCaptures.isEmpty()) {
                baseCaptures.addAll(sourceList);
            } else {
                for (BaseCapture capture : sourceList) {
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
            for (BaseCapture baseCapture : activeSources3) {
                UvcCaptureSource source = (UvcCaptureSource) baseCapture;
                if (source instanceof UvcCameraController) {
                    if (encryptSign.equals(source.getDeviceInfo().getTag())) {
                        value = ((UvcCameraController) source).getParamSettings();
                        break;
                    }
                }
            }
            if (value == null) {
                for (BaseCapture baseCapture : baseCaptures) {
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
    /**
     * bridge is static, so this replaces it for every instance.
     */
    @Override
    public void setStreamConfig(DnsResolver bridge2) {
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
            recorder.setSplitSize(fileDivisionSize);
            avSession.RecorderRecord(captureId, fPath);
            if (callbackHolder == null) {
                callbackHolder = new CB();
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
}
