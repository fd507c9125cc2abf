package app.stream2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.os.Handler;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import app.audio.type.StreamProtocol;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.camera.BaseCapture;
import app.camera.ExtraCapture;
import app.camera.FileAudioSource;
import app.camera.ScreenCapturer;
import app.camera.StreamPlayer;
import app.camera.UvcCameraController;
import app.camera.VsipGroupCall;
import app.dispatch.BlockNotifier;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import app.media.BitmapUtil;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.media.TextMeasure;
import app.mixer.MixerSession;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import callback.Callback;
import camera.publish.BaseStreamCallback;
import camera.publish.RtspPublisher;
import media.codec.AudioCodecFactory;
import com.sn.stream.media.CB;
import com.sn.stream.media.ContextHolder;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;
import device.DeviceInfo2;
import app.device2.DnsResolver;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import media.capture.CallManager;
import media.capture.HlsCapture;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.Libavengine;

public class StreamManager implements CaptureListener, Callback, VideoViewListener {


    private static final String TAG;
    protected Context context;
    protected EncoderConfig config;
    protected StreamSettings audioConfig;
    protected Handler handler;
    protected MainVideoRenderer videoRenderer;
    protected ConnectionOptions recorder;
    protected AVSession avSession;
    protected Object lock = new Object();
    private CallManager cameraMonitor;
    private Map<String, SourceRecord> endpointsByName = new HashMap<>();
    private static List<BaseCapture> activeSources;
    private static List<BaseCapture> activePorts;
    private List<OverlayItem> logos = new ArrayList<>();
    private static DnsResolver mainMixer;
    private Object outputLock = new Object();
    private static List<BaseStreamCallback> outputSessions;
    private boolean started = false;
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int lastPortId2 = -1;
    private int mosaicId = -1;
    private int videoPortId = -1;
    private int audioPortId = -1;
    private String cacheLogPath = null;
    private ArrayList<String> pendingNames = new ArrayList<>();
    private boolean autoRetry = true;
    private boolean overlayShown = false;
    private boolean busy = false;
    private boolean capacityAlarmArmed = true;
    private int recordedCount = 0;
    private CB boxState = null;
    private boolean paused = false;
    private Object logoLock = new Object();
    private int logLevel = 0;
    private SelectableItem backgroundImage = null;
    // background image cache lock
    private Object bgCacheLock = new Object();
    private MosaicBoard borderStyle = MosaicBoard.none;
    private RtspPublisher activeScreenSession = null;
    private ArrayList<TransportRecord> getPreviewUrl = new ArrayList<>();

    private MediaProjection mediaProjection = null;
    private int displayId = 1;
    private HashMap<Integer, String> bgCacheNames = new HashMap<>();
    private HlsCapture delayPublishManager = null;
    private String cacheDir = null;
    private static AudioCodecFactory audioCodecFactory;
    private static ScreenCapturer screenCapture;
    private ExtraCapture extraCapture = null;

    private int audioOutputPortId = -1;
    private int audioPortB = -1;
    private int encodeState = -1;

    private RtmpServerManager activeSource = null;

    private MosaicType layout;

    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            StreamManager.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The URL is read and listeners are notified on the handler's thread, not on
                    // the broadcast thread.
                    String url = StreamManager.this.getServerUrl();
                    ListenerRegistry.getInstance().notifyClearText(url);
                }
            });
        }
    }

    /**
     * Adds an input source unless one with the same tag already exists.
     */
    public void addInput(int slotIndex, SourceRecord endpoint) {
        if (endpoint == null) {
            return;
        }
        if (endpointsByName.containsKey(endpoint.getTag())) {
            return;
        }

        // The tag is recorded before the capture is created. It stays registered even if
        // createCapture returns null, and a later addInput with the same tag then returns early.
        endpointsByName.put(endpoint.getTag(), endpoint);
        synchronized (lock) {
            if (slotIndex != -1) {
                setSlotName(slotIndex, endpoint.getTag());
            }
            initMixerAndRenderer(MosaicType.mosaic1x1);

            // Is there already an output created with the same name?
            String name = endpoint.getTag();
            int index = 0;
            // Linear search by tag. When a capture with this tag already exists, no new one is
            // created or started.
            while ((index < activeSources.size() && !name.equals(activeSources.get(index).getDeviceInfo().getTag()))) {
                index++;
            }
            if (index >= activeSources.size()) {
                BaseCapture dest = createCapture(endpoint);
                if (dest != null) {
                    activeSources.add(dest);
                    releasePort(dest, false);
                    if (dest instanceof VsipGroupCall) {
                        // getPreviewUrl is the monitor for the transport list here and in
                        // getOverlays, which hands out copies only.
                        synchronized (getPreviewUrl) {
                            List<TransportRecord> previewUrl = new ArrayList<>();
                            if (getPreviewUrl != null && !getPreviewUrl.isEmpty()) {
                                String ip = dest.getDeviceInfo().getIpAddress();
                                int lastIndex = -1;
                                if (ip != null) {
                                    lastIndex = ip.lastIndexOf(".");
                                }
                                TransportRecord sourceData = null;
                                // Prefer a transport in the same subnet as the source
                                if (lastIndex != -1) {
                                    String ipSegment = ip.substring(0, lastIndex);
                                    for (TransportRecord transportRecord : getPreviewUrl) {
                                        if (transportRecord.getHost().startsWith(ipSegment)) {
                                            sourceData = new TransportRecord();
                                            sourceData.copyFrom(transportRecord);
                                            sourceData.setWeight(100);
                                            break;
                                        }
                                    }
                                }
                                if (sourceData != null) {
                                    previewUrl.add(sourceData);
                                } else {
                                    previewUrl.addAll(getPreviewUrl);
                                }
                            }
                            ((VsipGroupCall) dest).addTransports(previewUrl);
                        }
                    }
                    dest.startCapture();
                }
            }
        }
        refreshLogosFor(endpoint);

    }

    public void saveDeviceName(String name) {
        DeviceInfo2.setName(name);
        DeviceInfo2.save(context);
    }

    public void addInputs(List<SourceRecord> endpoints) {
        if (endpoints == null) {
            return;
        }
        for (SourceRecord endpoint : endpoints) {
            addInput(-1, endpoint);
        }
    }

    public void setAudioConfig(StreamSettings settings) {
        if (settings == null) {
            return;
        }
        audioConfig = settings;
        // The changed flag is cleared before applying, so each change is applied at most once.
        if (LiveManager.supportsAudioConfig() && audioConfig.isChanged()) {
            audioConfig.setChanged(false);
            applyAudioConfig();
        }
    }

    public SourceRecord getInput(String tag) {
        synchronized (lock) {
            if (endpointsByName.containsKey(tag)) {
                return endpointsByName.get(tag);
            }
            return null;
        }
    }

    public void setPortVolume(String streamName, boolean mute, int value) {
        synchronized (lock) {
            for (BaseCapture input : activeSources) {
                // Only the first session with this name is changed, searching activeSources before
                // activePorts. The mixer gets the session's stored volume, while the renderer gets
                // the raw value.
                StreamSession audioCtrl = input.getDeviceInfo().getId();
                if (audioCtrl != null) {
                    if (audioCtrl.getName().equals(streamName)) {
                        audioCtrl.setMute(mute);
                        audioCtrl.setVolume(value);
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "setAudioVolume " + "audioPortId:" + input.getSourceId() + "  value : " + audioCtrl.getVolume());
                        }
                        avSession.AudioMixerPortSetRxVolume(audioMixerId, input.getSourceId(), audioCtrl.getVolume());
                        MainAudioRenderer renderer = input.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(audioCtrl.isMute());
                            renderer.setAudioVolume(value);
                        }
                        return;
                    }
                }
            }
            for (BaseCapture input : activePorts) {
                StreamSession audioCtrl = input.getDeviceInfo().getId();
                if (audioCtrl != null) {
                    if (audioCtrl.getName().equals(streamName)) {
                        audioCtrl.setMute(mute);
                        audioCtrl.setVolume(value);

                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "setAudioVolume " + "audioPortId:" + input.getSourceId() + "  value : " + audioCtrl.getVolume());
                        }
                        avSession.AudioMixerPortSetRxVolume(audioMixerId, input.getSourceId(), audioCtrl.getVolume());
                        MainAudioRenderer renderer = input.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(audioCtrl.isMute());
                            renderer.setAudioVolume(value);
                        }
                        return;
                    }
                }
            }
        }
    }

    public void startPreview() {
        // Avoid running the code below multiple times
        if (started) {
            return;
        }
        started = true;

        if (videoRenderer != null) {
            videoRenderer.setStartPreview(true);
        }

        // Captures are started under lock, the same monitor addInput holds while adding to
        // activeSources.
        synchronized (lock)//Capture start
        {
            for (BaseCapture input : activeSources) {
                input.startCapture();
            }

            for (BaseCapture input : activePorts) {
                input.startCapture();
            }
        }

        // Logos are refreshed and shown only after all captures have been started.
        refreshLogos();
        showLogos();

        // Refreshing here lets a pending delayed publish see started as true when it fires.
        if (delayPublishManager != null) {
            delayPublishManager.refresh();
        }
    }

    public void setVideoEffect(int param) {
        synchronized (lock)//Capture seek jump
        {
            for (BaseCapture input : activePorts) {
                // Only file sources in activePorts are affected. Sources in activeSources are left
                // alone.
                if (input instanceof FileAudioSource) {
                    FileAudioSource fileCapture = (FileAudioSource) input;
                    fileCapture.seekTo(param);
                }
            }
        }
    }

    public void publishAll(List<StreamTarget> params) {
        // Null or empty lists publish nothing. Each target otherwise goes through publish,
        // including its delay handling.
        if (params == null || params.size() == 0) {
            return;
        }
        for (StreamTarget param : params) {
            publish(param);
        }
    }

    public void clearMosaicNames() {
        // Only the name map is cleared. Cached files in the "bg" directory stay on disk.
        bgCacheNames.clear();
    }


    public float getZoomLevel(String tag) {
        if (tag == null) {
            return 1.0f;
        }
        // Only a StreamPlayer with this tag reports a speed. Any other source, or no match, gives
        // 1.0f.
        for (BaseCapture input : activeSources) {
            if (input.getDeviceInfo().getTag().equals(tag) && input instanceof StreamPlayer) {
                StreamPlayer fileCapture = (StreamPlayer) input;
                return fileCapture.getSpeed();
            }
        }
        return 1.0f;
    }


    public void setVideoFlag(boolean enable) {
        synchronized (lock) {
            for (BaseCapture input : activePorts) {
                if (input instanceof FileAudioSource) {
                    FileAudioSource fileCapture = (FileAudioSource) input;
                    fileCapture.setRepeat(enable);
                }
            }
        }
    }

    public void publish(StreamTarget url) {
        if (url == null || url.getUrl() == null)
            return;

        // When the counter equals this value, publishing is refused and listeners are told. No
        // delay handling or publish call happens.
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().notifyBlocked();
            return;
        }
        startDelayPublishIfNeeded();


        if (delayPublishManager != null) {
            delayPublishManager.refresh();
            if (!delayPublishManager.isDelayOver()) {
                final StreamTarget pending = url;
                // The request is re-posted after the delay. The runnable re-checks started and
                // isDelayEnabled, so a request is dropped if either changes before it fires.
                // Calling publish again refreshes the delay manager and may postpone once more.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "Delay publish time Arrive.");
                        }
                        if (started && delayPublishManager != null && delayPublishManager.isDelayEnabled()) {
                            if (pending != null) {
                                publish(pending);
                            }
                        }
                    }
                }, delayPublishManager.getDelayMillis());
                // Listeners get -1, -1, 0, 0 for this URL while it waits out the delay.
                ListenerRegistry.getInstance().notifyRect(url.getUrl(), -1, -1, 0, 0);
                return;
            }
        }

        // Mlp targets take their own publish path. Every other protocol uses startPublish.
        if (url.getProtocol() == StreamProtocol.Mlp) {
            startMlpPublish(url);
        } else {
            startPublish(url);
        }
        // Runs after publishing starts, as it does after recording starts.
        updateAudioMute();
    }

    /**
     * Copies the session, configuration and device manager from another manager.
     */
    public void copyFrom(StreamManager other) {
        avSession = other.getAvSession();
        config = other.getEncodeConfig();
        audioConfig = other.getAudioConfig();
        cameraMonitor = other.getDeviceManager();
        // This manager takes over call state events from the shared device manager.
        if (cameraMonitor != null) {
            cameraMonitor.setCallStateListener(this);
        }
        Libavengine.avGlobalAVCallbackMediaDataSwitch(false);
        // The static mixer and the cache directory are only replaced when the source provides
        // them. mediaProjection and displayId are always copied, even when null.
        if (MixerSession.getStorageProvider() != null) {
            mainMixer = MixerSession.getStorageProvider();
        }
        if (other.getCacheDirPath() != null) {
            cacheDir = other.getCacheDirPath();
        }
        mediaProjection = other.getMediaProjection();
        displayId = other.getOutputFormat();
    }

    public List<TransportRecord> getOverlays() {
        List<TransportRecord> urls = new ArrayList<>();
        synchronized (getPreviewUrl) {
            for (TransportRecord url : getPreviewUrl) {
                urls.add(new TransportRecord().copyFrom(url));
            }
        }
        return urls;
    }

    public void setBackgroundImage(int id, String name, boolean isFit) {
        // id -1 means no resource image. With no existing file either, the current background
        // overlay is removed and the item dropped.
        if (id == -1 && (name == null || !new File(name).exists())) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "Base Image not exists.");
            }
            // Without an image, remove the current background overlay
            if (this.backgroundImage != null) {
                if (this.backgroundImage.getStartIndex() != -1) {
                    avSession.VideoMixerMosaicDeleteOverlay(videoMixerId, mosaicId, this.backgroundImage.getStartIndex());
                    this.backgroundImage.setStartIndex(-1);
                }
                this.backgroundImage = null;
            }
            return;
        }
        if (this.backgroundImage == null) {
            this.backgroundImage = new SelectableItem(id, name, isFit);
        } else {
            this.backgroundImage.setId(id);
            this.backgroundImage.setName(name);
            this.backgroundImage.setSelected(isFit);
        }
        Bitmap bitmap = loadLogoBitmap(id, name);
        if (bitmap == null) {
            // On decode failure the item keeps the new id and name but loses its cached path.
            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.backgroud_img_illage));
            //Set picture failed to clear resources
            this.backgroundImage.setLabel(null);
            return;
        }

        //Two ways to fill: fit the encode size or stretch to it
        if (isFit) {
            bitmap = BitmapUtil.scaleToFit(bitmap, config.getEncodeWidth(), config.getEncodeHeight());
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, config.getEncodeWidth(), config.getEncodeHeight(), true);
        }
        if (bitmap == null) {
            this.backgroundImage.setLabel(null);
            return;
        }
        // mkdir creates one level under the app cache directory.
        File mLocalDir = new File(context.getCacheDir(), "bg");
        if (!mLocalDir.exists()) {
            mLocalDir.mkdir();
        }
        // The key comes from (id, name), the same as cacheBackgroundImages, so a file pre-cached
        // there is found here.
        String cacheName = buildBgCacheName(id, name);
        File cacheFile = new File(mLocalDir, cacheName);
        synchronized (bgCacheLock) {
            // An existing non-empty cache file is reused without rewriting. bgCacheLock makes this
            // check-and-write one step against cacheBackgroundImages, which writes into the same
            // "bg" directory.
            if (!cacheFile.exists() || !cacheFile.isFile() || cacheFile.length() <= 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight());
                }
                // Odd sizes are cropped from the top-left by one pixel, e.g. 1281x721 becomes
                // 1280x720.
                if (bitmap.getWidth() % 2 != 0 || bitmap.getHeight() % 2 != 0) {//Must be even
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - bitmap.getWidth() % 2, bitmap.getHeight() - bitmap.getHeight() % 2);
                }
                TextMeasure.saveBitmap(cacheFile.getPath(), bitmap);
            } else {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg cache is exists.");
                }
            }
        }

        // getEndIndex and getMatchCount hold the last width and height, as set below. The existing
        // overlay is deleted only when the size changed. Otherwise its start index is kept for
        // createBackgroundOverlay.
        if (this.backgroundImage.getEndIndex() != bitmap.getWidth() || this.backgroundImage.getMatchCount() != bitmap.getHeight()) {
            if (this.backgroundImage.getStartIndex() != -1) {
                avSession.VideoMixerMosaicDeleteOverlay(videoMixerId, mosaicId, this.backgroundImage.getStartIndex());
                this.backgroundImage.setStartIndex(-1);
            }
        }
        this.backgroundImage.setLabel(cacheFile.getPath());
        this.backgroundImage.setEndIndex(bitmap.getWidth());
        this.backgroundImage.setMatchCount(bitmap.getHeight());
        //Draw background image
        createBackgroundOverlay(this.backgroundImage);
        // The bitmap is recycled once the overlay is created, so nothing may keep using it after
        // createBackgroundOverlay returns.
        bitmap.recycle();
    }

    public void startRecording(String savePath, int interval) {
        // startRecording clears paused and leaves the recorder disabled. startVideoRecord sets
        // both, and it writes no index file.
        paused = false;
        recordedCount = 0;
        if (savePath == null) {
            return;
        }
        String dir;
        //Pick the video storage directory name
        if (recorder != null && recorder.getMessage() != null) {
            dir = recorder.getMessage();
        } else {
            dir = "video_" + formatTimestamp();
        }
        File recordDir = new File(savePath, dir);
        if (!recordDir.exists()) {
            if (!recordDir.mkdirs()) {
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_dir_not_exist));
                return;
            }
        }
        // Free space is in KB; keep 300M spare and shrink the division size when space is short
        long freeSpace = FileUtils2.getAvailableSizeKb(recordDir.getAbsolutePath());
        int mFileMaxSize;
        // Both sides are in KB. With interval = 500 M the requested size plus 300 M spare is 800 *
        // 1024 = 819,200 KB. Only when free space exceeds that is the full division size kept.
        if ((interval + 300) * 1024 < freeSpace) {
            mFileMaxSize = interval;
        } else {
            // 309248 KB is 302 M, just 2 M above the 300 M spare. At or below it, recording is
            // refused rather than creating files of 0 or 1 M.
            if (309248L >= freeSpace) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "freeSpace=" + freeSpace / 1024L + "M, fileDivisionSize=" + interval + "M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            // The cast applies before the division: (int)(freeSpace - 307200) is then divided by
            // 1024. With freeSpace = 1,000,000 KB this gives (1,000,000 - 307,200) / 1024 = 676 M
            // per file. Since anything at or below 309248 KB is rejected above, the result is at
            // least 2 M.
            mFileMaxSize = (int) (freeSpace - 307200L) / 1024;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "freeSpace=" + freeSpace / 1024L + "M, fileDivisionSize=" + interval + "M, processDivisionSize=" + mFileMaxSize + "M");
        }
        String time = formatTimestamp();
        String filename = new File(recordDir, time + ".mp4").getPath();
        int mNum;
        //If not recorded, the new file starts logging
        if (recorder == null) {
            // A recorder is created only once. Later calls only switch the output file, keeping
            // its codec, mixer attachments and callback.
            recorder = new ConnectionOptions();
            recorder.setEnabled(false);
            mNum = avSession.RecorderCreate(MediaConfig.makeUniqueName("recorder"));
            //Set format
            int format = AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue();
            avSession.RecorderSetAudioCodec(mNum, format, audioConfig.getSampleRate(), audioConfig.getBitsPerSample(), audioConfig.getChannels(), audioConfig.getBitrateKb());
            avSession.RecorderAttachToVideoMixerPort(mNum, videoMixerId, videoPortId);
            avSession.RecorderAttachToAudioMixerPort(mNum, audioMixerId, audioPortId);
            // ConnectionOptions reuses these fields: the timeout holds the video port id, the
            // delay the audio port id and the buffer size the recorder handle passed to
            // RecorderRecord later.
            recorder.setTimeout(videoPortId);
            recorder.setDelay(audioPortId);
            recorder.setBufferSize(mNum);
            recorder.setAddress(filename);
            recorder.setToken(savePath);
            recorder.setInterval(interval);
            recorder.setPort(mFileMaxSize);
            recorder.setMessage(dir);

            //  Start recording
            avSession.RecorderRecord(mNum, filename);
            if (boxState == null) {
                boxState = new CB();
            }
            boxState.setCallback(avCallback);
            avSession.RecorderSetCallback(mNum, (Object) boxState);
        }else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback filename : " + filename + "  mRecorder.getFilename() : " + recorder.getAddress());
            }

            // Switch to the new file if the name changed
            if (!filename.equals(recorder.getAddress())) {
                recorder.setAddress(filename);
                avSession.RecorderRecord(recorder.getBufferSize(), filename);
            }
        }

        ListenerRegistry.getInstance().notifyStatus(true, null);

        // Each new file name is appended to the index in the recording directory, including when
        // only the file was switched.
        appendIndexFile(recordDir, new File(filename).getName());

        updateAudioMute();
    }

    public UvcCameraController.ParamSettings findSourceOutput(String url) {
        if (url == null) {
            return null;
        }
        UvcCameraController.ParamSettings output = null;
        for (BaseCapture input : activeSources) {
            // The first UVC camera with this tag wins. Other capture types with the same tag are
            // ignored.
            if (input instanceof UvcCameraController && url.equals(input.getDeviceInfo().getTag())) {
                output = ((UvcCameraController) input).getParamSettings();
                break;
            }
        }
        return output;
    }

    public void setDnsResolver(DnsResolver dns) {
        // mainMixer is static, so every StreamManager sees the resolver set here.
        mainMixer = dns;
        cameraMonitor = CallManager.getInstance(context);
        cameraMonitor.setFrameListener(dns);
    }

    public void startVideoRecord(String savePath) {
        paused = true;
        recordedCount = 0;
        if (savePath == null) {
            return;
        }
        File recordDir = new File(savePath);
        if (!recordDir.exists()) {
            if (!recordDir.mkdirs()) {
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_dir_not_exist));
                return;
            }
        }
        // Free space is in KB; a single file is at most 2048M, less when space is short
        long freeSpace = FileUtils2.getAvailableSizeKb(recordDir.getAbsolutePath());
        int mFileMaxSize;
        // 2404352 KB is (2048 + 300) * 1024. Above it the full 2048 M file size fits with 300 M to
        // spare. The fallback below mirrors startRecording.
        if (2404352 < freeSpace) {
            mFileMaxSize = 2048;
        } else {
            if (309248L >= freeSpace) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "freeSpace=" + freeSpace / 1024L + "M, fileDivisionSize=2048M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            mFileMaxSize = (int) (freeSpace - 307200L) / 1024;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "freeSpace=" + freeSpace / 1024L + "M, fileDivisionSize=2048M, processDivisionSize=" + mFileMaxSize + "M");
        }

        String time = formatTimestamp();
        String filename = new File(recordDir, "Video_" + time + ".mp4").getPath();
        int mNum;
        //If not recorded, the new file starts logging
        if (recorder == null) {
            recorder = new ConnectionOptions();
            recorder.setEnabled(true);
            mNum = avSession.RecorderCreate(MediaConfig.makeUniqueName("recorder"));
            //Set format
            int format = AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue();
            avSession.RecorderSetAudioCodec(mNum, format, audioConfig.getSampleRate(), audioConfig.getBitsPerSample(), audioConfig.getChannels(), audioConfig.getBitrateKb());
            avSession.RecorderAttachToVideoMixerPort(mNum, videoMixerId, videoPortId);
            avSession.RecorderAttachToAudioMixerPort(mNum, audioMixerId, audioPortId);
            recorder.setTimeout(videoPortId);
            recorder.setDelay(audioPortId);
            recorder.setBufferSize(mNum);
            recorder.setAddress(filename);
            recorder.setToken(savePath);
            recorder.setInterval(2048);
            recorder.setPort(mFileMaxSize);

            //  Start recording
            avSession.RecorderRecord(mNum, filename);
            if (boxState == null) {
                boxState = new CB();
            }
            boxState.setCallback(avCallback);
            avSession.RecorderSetCallback(mNum, (Object) boxState);
        }else {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "RecordAvCallback filename : " + filename + "  mRecorder.getFilename() : " + recorder.getAddress());
            }

            // Switch to the new file if the name changed
            if (!filename.equals(recorder.getAddress())) {
                recorder.setAddress(filename);
                avSession.RecorderRecord(recorder.getBufferSize(), filename);
            }
        }

        ListenerRegistry.getInstance().notifyStatus(true, null);

        updateAudioMute();
    }

    public void cacheBackgroundImages(List<Integer> defaultIds, List<String> imagePaths) {
        // incrementCount is paired with notifyInitLiveSuccess at the end of the thread. That call
        // runs even after an exception, since every Exception is caught before it.
        incrementCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File mLocalDir = new File(context.getCacheDir(), "bg");
                if (!mLocalDir.exists()) {
                    mLocalDir.mkdir();
                }
                try {
                    String cacheName;
                    Bitmap bitmap;
                    File cacheFile;

                    //Default background image cache starts
                    if (defaultIds != null && !defaultIds.isEmpty()) {
                        for (Integer id : defaultIds) {
                            // File name cache
                            cacheName = buildBgCacheName(id, null);
                            cacheFile = new File(mLocalDir, cacheName);

                            synchronized (bgCacheLock) {
                                if (!cacheFile.exists() || !cacheFile.isFile() || cacheFile.length() <= 0) {
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                                    // Scale to the encode size
                                    bitmap = BitmapUtil.scaleToFit(bitmap, config.getEncodeWidth(), config.getEncodeHeight());
                                    // Default images are cropped to even sizes here before being
                                    // saved.
                                    if (bitmap.getWidth() % 2 != 0 || bitmap.getHeight() % 2 != 0) {//Must be even
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - bitmap.getWidth() % 2, bitmap.getHeight() - bitmap.getHeight() % 2);
                                    }
                                    TextMeasure.saveBitmap(cacheFile.getPath(), bitmap);
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    //User background image cache starts
                    if (imagePaths != null && !imagePaths.isEmpty()) {
                        for (String path : imagePaths) {
                            // File name cache
                            cacheName = buildBgCacheName(-1, path);
                            cacheFile = new File(mLocalDir, cacheName);

                            synchronized (bgCacheLock) {
                                if (!cacheFile.exists() || !cacheFile.isFile() || cacheFile.length() <= 0) {
                                    bitmap = BitmapFactory.decodeFile(path);

                                    // Scale to the encode size
                                    bitmap = BitmapUtil.scaleToFit(bitmap, config.getEncodeWidth(), config.getEncodeHeight());
                                    TextMeasure.saveBitmap(cacheFile.getPath(), bitmap);
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after all caching attempts, whether or not any file was written.
                notifyInitLiveSuccess();
            }
        }).start();

    }


}
