/*
 * Drives one native audio/video engine session for live streaming. It builds the engine, codec
 * factories, OpenCL kernels, mixers and the video mosaic, finds or creates capture sources by tag,
 * starts and detaches protocol publishers, and loads logo overlays into the main renderer.
 * Captures and publishers sit in static lists shared by all instances, and the instance locks
 * (listLock, lock, faceSources) guard the walks over them. Mixer and port ids use -1 to mean "not
 * created yet". initAvSession must run before initMixerAndRenderer and the helpers that use those
 * ids, because they all call into avSession.
 */
package stream;

import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import app.listener.MessageCallback;
import app.capture.AudioCapture;
import app.camera.CaptureBase;
import capture.CaptureSource;
import capture.LocalCapture;
import capture.RecordCapture;
import app.camera.ScreenCapture;
import codec.AudioCodecProvider;
import codec.VideoCodecProvider;
import com.sn.stream.renderer.MainAudioRenderer;
import config.AppConfig;
import core.AvSessionBase;

import data.AudioInfo;
import data.FaceItem;
import data.LogoRecord;
import app.stream.OverlayItem;
import data.PublishTarget;
import app.scene.SceneConfig;
import com.hm.live.greendao.SourceInfo;

import extension.ExtensionManager;
import face.FaceEffectManager;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.Libavengine;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VideoType;

import player.AudioSink;
import player.FileCapture;
import player.PlayerEngine;

import publish.MlpPublisher;
import publish.Publisher;
import publish.PublisherGroup;
import camera.publish.RtmpPublisher;
import publish.RtpGroupPublisher;
import camera.publish.RtspPublisher;

import render.MainGLRenderer;
import render.MainRenderController;
import render.SubGLRenderer;
import render.SubRenderController;

import storage.StorageProvider;

import types.ConnectionMode;
import app.audio.type.DeviceType;
import types.MosaicModel;
import types.SourceType;

import util.FileUtils;
import app.util3.GifDecoder;
import org.webrtc.utils.Logger;
import util.MovDecoder;
import util.NameUtils;
import util.PngSequence;
import util.RawResources;
import util.SystemProps;

/**
 * Holds the session-wide media state and answers engine message callbacks through MessageCallback.
 */
public class StreamSession extends AvSessionBase implements MessageCallback {

    private static final String TAG38 = "StreamSession";

    private static VideoCodecProvider videoCodecFactory;
    private static AudioCodecProvider audioCodecFactory2;
    /**
     * Captures already created, searched by device tag in getBaseCaptures so a tag reuses its
     * capture.
     */
    private static List<CaptureBase> activeSources3;
    /**
     * Static list read by hasAudioSource and hasMobileSource without any lock.
     */
    private static List<CaptureBase> pendingSources;
    /**
     * Live publishers, matched by stream URL in startPublish and guarded there by listLock.
     */
    private static List<Publisher> activeSessions;
    private static StorageProvider bridge;
    private static AudioCapture audioCapture;
    /**
     * Captures walked under lock by stopUnlistedFiles and collectSourceInfos.
     */
    private static List<CaptureBase> baseCaptures;
    /**
     * Device infos of these captures are added to every collectSourceInfos result, whatever the
     * tags.
     */
    private static List<CaptureBase> auxStreams;
    private static boolean audioMixing;
    private static boolean debugEnabled;
    private ExtensionManager extensionManager;
    private AudioSink audioSink;
    private PlayerEngine engine;
    private MosaicModel currentLayout;
    protected MainAudioRenderer audioRenderer6;
    /**
     * Tag to source description; getBaseCaptures skips any tag that has no entry here.
     */
    private Map<String, SourceInfo> mChannelMap = new HashMap<>();
    private Object sourceLock = new Object();
    /**
     * Publish targets recorded only when a new publisher is created, not when an existing one is
     * reused.
     */
    private List<PublishTarget> sourceList = new ArrayList<>();
    private Object listLock = new Object();
    /**
     * Main video mixer id; -1 until the first initMixerAndRenderer call creates it.
     */
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int videoMixerPortId = -1;
    /**
     * Mosaic id; stays -1 until initMixerAndRenderer is called with a non-null model.
     */
    private int mosaicId2 = -1;

    private int audioMixerPortId = -1;
    private MosaicModel activeSource2 = null;
    private String cachePath = null;
    private MainGLRenderer backgroundRenderer = null;
    private MainRenderController audioController = null;

    private ArrayList<Integer> offFaceTags = new ArrayList<>();
    private LayoutRequest pendingLayout = null;
    private String currentTag = null;
    private boolean firstRun = true;
    private HashMap<String, LogoRecord> devicesByName = new HashMap<>();
    private int logLevel2 = 0;
    private SceneConfig sceneConfig = null;
    private boolean blackScreenState = false;
    private ConnectionMode connectionMode = ConnectionMode.none;
    private ArrayList<OverlayItem> overlayItems = new ArrayList<>();
    private MediaProjection mediaProjection2 = null;
    /**
     * When non-null, releaseCapture only releases the mixer port of a ScreenCapture and keeps the
     * capture itself.
     */
    private ScreenCapture mTimeoutInfo = null;
    private int extraMixerId = -1;
    private int extraPortId = -1;
    PublisherGroup publisherGroup = null;
    /**
     * Second audio mixer and its port, created only when flag J, T or U is set; collectSourceInfos
     * attaches and detaches per-source ports on this mixer.
     */
    private int audioMixerHandle = -1;
    private int audioPortHandle = -1;
    private SubGLRenderer coverListener = null;
    private SubRenderController audioMixerHandle2 = null;
    private HashMap<Integer, String> tagsById = new HashMap<>();
    private ArrayList<FaceItem> faceSources = new ArrayList<>();
    private SceneConfig pendingSceneConfig = null;

    /**
     * Bundles a mosaic layout with its source names, audio tags and enabled flag; the constructor
     * keeps the given list references as they are.
     */
    public class LayoutRequest {
        public MosaicModel layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;
        public LayoutRequest(MosaicModel src, ArrayList<String> sources, ArrayList<String> audio, boolean enable) {
            layout = src;
            names = sources;
            audioTags = audio;
            enabled = enable;
        }
    }

    /**
     * 创建远程直播推流
     */
    private void startPublish(PublishTarget streamInfo) {
        // The search and the add share one listLock block, so two calls for the same URL cannot
        // both create a publisher.
        synchronized (listLock) {
            String streamUrl = streamInfo.getUrl();
            for (Publisher session : activeSessions) {
                String url = session.getStreamUrl();
                // A publisher with the same URL is reused: it gets the new target, restarts with
                // the given credentials and passes through mergeOverlayConfig, and the method
                // returns early without touching sourceList.
                if (streamUrl.equals(url)) {
                    session.setStreamInfo(streamInfo);
                    session.startPublish(streamInfo.getUrl(), streamInfo.getUser(), streamInfo.getPassword());
                    mergeOverlayConfig(streamInfo);
                    return;
                }
            }
            // Only a non-null publisher is recorded: the target goes into sourceList and the
            // publisher into activeSessions before it starts.
            Publisher publisher = createPublisher(streamInfo);
            if (publisher != null) {
                sourceList.add(streamInfo);
                activeSessions.add(publisher);
                publisher.startPublish(streamInfo.getUrl(), streamInfo.getUser(), streamInfo.getPassword());
            }
        }
        // Runs outside the lock and only on the new-publisher path, because the reuse path has
        // already returned.
        updateAudioMute();
    }

    private void initRenderer() {
        // The null check makes setup happen once; the controller and its renderer are assigned
        // together, and the overlay UI and sub logo start hidden.
        if (coverListener == null) {
            audioMixerHandle2 = SubRenderController.getInstance(context, config);
            coverListener = audioMixerHandle2.getMainRenderer();
            audioMixerHandle2.setConnectionMode(connectionMode);
            coverListener.setUiVisible(false);
            coverListener.setSubLogoVisible(false);
        }
    }

    /**
     * Gives one SourceInfo per source, in list order, each copied from the source's device info;
     * every element must be a CaptureSource or the cast throws.
     */
    private List<SourceInfo> toSlotInfos(ArrayList<CaptureBase> sources) {
        List<SourceInfo> slotInfos = new ArrayList<>();
        for (Iterator it = sources.iterator(); it.hasNext(); ) {
            CaptureSource source = (CaptureSource) it.next();
            SourceInfo sourceInfo = new SourceInfo().copyFrom(source.getDeviceInfo());
            slotInfos.add(sourceInfo);
        }
        return slotInfos;
    }

    /**
     * Runs only when the face SDK is supported. A background thread reads both serial-number
     * properties every 100 ms. It calls FaceEffectManager setup once ro.serialno is non-null and
     * equals ro.boot.serialno, then ends. Until then it keeps polling.
     */
    private void reportDeviceSerial() {
        if (AppConfig.isFaceSdkSupported()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        String serialno = SystemProps.getProp("ro.serialno");
                        String serialnoBoot = SystemProps.getProp("ro.boot.serialno");
                        Logger.log(TAG38, "FaceUnityManager serialno=" + serialno + ", serialnoBoot=" + serialnoBoot);
                        try {
                            // The sleep comes before the check, so even a match on the first read
                            // waits 100 ms; an interrupt is only printed and the loop goes on.
                            Thread.sleep(100);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null ro.serialno never matches, so polling goes on until the property
                        // appears.
                        if (serialno != null && serialno.equals(serialnoBoot)) {
                            FaceEffectManager.getInstance(context).setup(AppConfig.isDebugEnabled());
                            return;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化LOGO水印
     */
    private void createLogo(LogoRecord logoRecord) {
        // Nothing happens for a null record or one with its logo turned off.
        if (logoRecord == null || !logoRecord.isUseLogo()) {
            return;
        }
        // The record's source size is set to the output width and height from config; a -1 in
        // either stops the logo from being built.
        logoRecord.setSrcX(config.getWidth());
        logoRecord.setSrcY(config.getHeight());
        if(logoRecord.getSrcX() == -1 || logoRecord.getSrcY() == -1) {
            return;
        }
        File cacheDir = context.getCacheDir();
        File logoCacheDir = new File(cacheDir, "logo");
        if (!logoCacheDir.exists()) {
            logoCacheDir.mkdir();
        }

        Bitmap logoFrame = null;
        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "createLogo record.getType()=" + logoRecord.getLogoType());
        }
        // gif, mov and pngs load from a path in getMediaId and keep a decoder on the record for
        // later frames; every other type is drawn at once by createBitmap.
        if (logoRecord.getLogoType() == LogoRecord.LogoType.gif) {
            if (logoRecord.getMediaId() == null) {
                if (AppConfig.isDebugEnabled()) {
                    Logger.log(TAG38, " createLogo record.getLogoPath() is null ");
                }
                return;
            }
            String logoPath = logoRecord.getMediaId();
            File logoFile;
            if (logoPath.startsWith("raw://")) {
                logoFile = new File(context.getCacheDir(),  "logo" + File.separator + "raw.temp");
                RawResources.saveRawToFile(context, Integer.valueOf(logoPath.replace("raw://", "")), logoFile.getPath());
            } else {
                logoFile = new File(logoPath);
            }
            // The path must name an existing regular file; otherwise the logo is skipped.
            if (!logoFile.exists() || !logoFile.isFile()) {
                if (AppConfig.isDebugEnabled()) {
                    Logger.log(TAG38, " createLogo logoFile.exists() : false ");
                }
                return;
            }
            try {
                // The decoder stays on the record so later gif frames can be drawn; frame 0 is the
                // first image shown.
                GifDecoder decoder = new GifDecoder();
                decoder.setFileName(logoFile.getName());
                decoder.setInputStream(new FileInputStream(logoFile));
                logoRecord.setGifDecoder(decoder);
                logoFrame = decoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (logoRecord.getLogoType() == LogoRecord.LogoType.mov) {
            if (logoRecord.getMediaId() == null) {
                if (AppConfig.isDebugEnabled()) {
                    Logger.log(TAG38, "mov createLogo record.getLogoPath() is null ");
                }
                return;
            }
            String logoPath = logoRecord.getMediaId();
            // Unlike gif, a mov id is always used as a plain file path.
            File logoFile = new File(logoPath);
            if (!logoFile.exists() || !logoFile.isFile()) {
                if (AppConfig.isDebugEnabled()) {
                    Logger.log(TAG38, "mov createLogo logoFile.exists() : false ");
                }
                return;
            }
            try {
                MovDecoder frameExtractor =new MovDecoder();
                frameExtractor.load(logoFile.getPath());
                logoRecord.setFrameExtractor(frameExtractor);
                logoFrame = frameExtractor.getFirstFrame();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (logoRecord.getLogoType() == LogoRecord.LogoType.pngs) {
            if (logoRecord.getMediaId() == null) {
                if (AppConfig.isDebugEnabled()) {
                    Logger.log(TAG38, "pngs createLogo record.getLogoPath() is null ");
                }
                return;
            }
            String logoPath = logoRecord.getMediaId();
            File logoFile = new File(logoPath);
            // A png sequence must be a directory, not a file.
            if (!logoFile.exists() || !logoFile.isDirectory()) {
                if (AppConfig.isDebugEnabled()) {
                    Logger.log(TAG38, "pngs createLogo logoFile.exists() : false ");
                }
                return;
            }
            try {
                PngSequence imageSequence =new PngSequence();
                imageSequence.load(logoFile.getPath());
                logoRecord.setImageSequence(imageSequence);
                logoFrame = imageSequence.getCurrentBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Exceptions from createBitmap are only printed; the null check below then ends the
            // call.
            try {
                logoFrame = logoRecord.createBitmap(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (logoFrame == null) {
                return;
            }
        }

        if (AppConfig.isDebugEnabled()) {
            // Debug only: the offset is worked out only for a negative percentage, for example
            // srcX 1920 with widthPer -0.1 gives 192.
            int srcX = logoRecord.getSrcWidthPer() < 0 ? (int) Math.abs(logoRecord.getSrcX() * logoRecord.getSrcWidthPer()) : 0;
            int srcY = logoRecord.getSrcHeightPer() < 0 ? (int) Math.abs(logoRecord.getSrcY() * logoRecord.getSrcHeightPer()) : 0;
            Logger.log(TAG38, " logo xpos per: " + logoRecord.getSrcWidthPer() + "  ypos per : " + logoRecord.getSrcHeightPer());
            Logger.log(TAG38, " logo xpos : " + (int) (logoRecord.getSrcWidthPer() * logoRecord.getSrcX()) + "  ypos : " + (int) (logoRecord.getSrcHeightPer() * logoRecord.getSrcY()) + "  fps : " + config.getFps() );
            Logger.log(TAG38, " logo srcX : " + srcX + "  srcY : " + srcY );
        }

        // The same bitmap becomes both the current and the back frame until a decoder gives new
        // frames.
        logoRecord.setFrame(logoFrame);
        logoRecord.setBackFrame(logoFrame);
        logoRecord.initGLLogoPosition();
        // The logo reaches the screen only if initMixerAndRenderer has already created the main
        // renderer.
        if (backgroundRenderer != null) {
            backgroundRenderer.addSource(logoRecord);
        }
        // A gif with a positive show time starts disabled.
        if (logoRecord.getLogoType() == LogoRecord.LogoType.gif) {
            if (logoRecord.getShowTime() > 0) {
                logoRecord.setEnabled(false);
            }
        }

        // Every logo that gets this far is handed to scheduleLogoHide with its id and show time,
        // whatever its type.
        scheduleLogoHide(logoRecord.getLogoId(), logoRecord.getShowTime());
    }

    public static boolean isMixing() {
        // True if either static flag is set.
        return audioMixing || debugEnabled;
    }

    private void clearCache() {
        // Runs on a fresh thread, so callers do not wait; it deletes the bg and logo cache folders
        // and clears devicesByName, and only prints failures.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File bg = new File(context.getCacheDir(), "bg");
                    FileUtils.deleteRecursively(context,bg.getPath());
                    devicesByName.clear();

                    File logo = new File(context.getCacheDir(), "logo");
                    FileUtils.deleteRecursively(context,logo.getPath());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解绑音视频
     */
    private void detachSession(Publisher streamObject) {
        // A codeValue or flagValue of -1 means that media is not attached; each is reset to -1
        // after detaching, so a second call does not detach again.
        if (streamObject instanceof RtmpPublisher) {
            RtmpPublisher rtmpObject = (RtmpPublisher) streamObject;
            if (rtmpObject.getCodeValue() != -1) {
                avSession.RtmpSessionDettach(rtmpObject.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                rtmpObject.setCodeValue(-1);
            }
            if (rtmpObject.getFlagValue() != -1) {
                avSession.RtmpSessionDettach(rtmpObject.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                rtmpObject.setFlagValue(-1);
            }
        } else if (streamObject instanceof RtspPublisher) {
            // RTSP stops publishing before detaching and deletes the session afterwards.
            RtspPublisher rtspPushSession = (RtspPublisher) streamObject;
            avSession.RtspsStopPublish();
            if (rtspPushSession.getCodeValue() != -1) {
                avSession.RtspsDettachVideo();
                rtspPushSession.setCodeValue(-1);
            }
            if (rtspPushSession.getFlagValue() != -1) {
                avSession.RtspsDettachAudio();
                rtspPushSession.setFlagValue(-1);
            }
            avSession.RtspsSessionDelete();
        } else if (streamObject instanceof RtpGroupPublisher) {
            // Sending stops first; here codeValue goes with the audio detach and flagValue with
            // the video detach, the reverse of the RTMP and MLP branches.
            RtpGroupPublisher rtpSession = (RtpGroupPublisher) streamObject;
            rtpSession.stopSending();
            if (rtpSession.getCodeValue() != -1) {
                avSession.RTPGroupSessionDettach(rtpSession.getSessionHandle(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                rtpSession.setCodeValue(-1);
            }
            if (rtpSession.getFlagValue() != -1) {
                avSession.RTPGroupSessionDettach(rtpSession.getSessionHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                rtpSession.setFlagValue(-1);
            }
        }else if (streamObject instanceof MlpPublisher) {
            MlpPublisher webSocketPushSession  = (MlpPublisher) streamObject;
            if (webSocketPushSession.getCodeValue() != -1) {
                avSession.MLPClientEndpointDettach(webSocketPushSession.getEndpointId(),MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                webSocketPushSession.setCodeValue(-1);
            }
            if (webSocketPushSession.getFlagValue() != -1) {
                avSession.MLPClientEndpointDettach(webSocketPushSession.getEndpointId(),MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                webSocketPushSession.setFlagValue(-1);
            }
        }
    }

    /**
     * 是否包含录像推流
     */
    private boolean containsRecordSource(ArrayList<CaptureBase> channels) {
        // Returns true at the first RecordCapture found; an empty list gives false.
        for (Iterator it = channels.iterator(); it.hasNext(); ) {
            CaptureBase capture = (CaptureBase) it.next();
            if (capture instanceof RecordCapture) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAudioSource() {
        for (CaptureBase capture : pendingSources) {
            SourceType source = capture.getStreamInfo();
            if (source == SourceType.MediaAudio) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a pending MobilePhone or RemoteSubmixAudio source; otherwise it is true whenever
     * the static audioCapture is set, even with no pending sources.
     */
    public static boolean hasMobileSource() {
        for (Iterator it = pendingSources.iterator(); it.hasNext(); ) {
            CaptureSource capture = (CaptureSource) it.next();
            SourceType source = capture.getStreamInfo();
            if (source == SourceType.MobilePhone || source == SourceType.RemoteSubmixAudio) {
                return true;
            }
        }
        return audioCapture != null;
    }

    /**
     * 停止不需要的File视频文件预览
     */
    private void stopUnlistedFiles(ArrayList<String> tags) {
        // Only FileCapture sources of device type File whose tag is not in tags are touched;
        // listed files keep playing.
        synchronized (lock) {
            for (Iterator it = baseCaptures.iterator(); it.hasNext(); ) {
                CaptureBase capture = (CaptureBase) it.next();
                if (!tags.contains(capture.getDeviceInfo().getTag())) {
                    if (capture instanceof FileCapture) {
                        if (capture.getDevice() == DeviceType.File) {
                            // In the black-screen state an unlisted file stops.
                            if(blackScreenState) {
                                capture.stopPlayback();
                            }
                            // Files marked to seek to start also stop and rewind to 0 percent, so
                            // one capture may get stopPlayback twice when both conditions hold.
                            if (capture.getDeviceInfo().isFileNoPlaySeekStart()) {
                                capture.stopPlayback();
                                FileCapture fileCapture = (FileCapture) capture;
                                fileCapture.seekToPercent(0);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 创建声音混音器
     * 创建视频混音器
     */
    private void initMixerAndRenderer(MosaicModel model) {
        // The renderer is built once; applyRecordConfig runs before the controller is fetched, and
        // transitions and animations start off.
        if (backgroundRenderer == null) {
            AppConfig.getInstance(context).applyRecordConfig();
            audioController = MainRenderController.getInstance(context, config);
            backgroundRenderer = audioController.getMainGLRenderer();
            audioController.setConnectionMode(connectionMode);
            backgroundRenderer.setTransitionEnabled(false);
            backgroundRenderer.setAnimEnabled(false);
        }

        // The main video mixer is created on first call only; the mosaic below is built on it.
        if (videoMixerId2 == -1) {
            videoMixerId2 = avSession.VideoMixerCreate(NameUtils.makeUniqueName("main_video_mixer"));
        }

        // The main audio mixer uses the configured sample rate and gets its own renderer with a
        // listener, both created once.
        if (audioMixerId3 == -1) {
            // 音频混音
            audioMixerId3 = avSession.AudioMixerCreate(NameUtils.makeUniqueName("main_audio_mixer"), audioConfig.getSampleRate());
            audioRenderer = new MainAudioRenderer();
            audioRenderer.addListener();
        }

        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "initAVMixerAndRenderer mMainVideoMixerId id : " + videoMixerId2 + "  mMainAudioMixerId id : " + audioMixerId3);
        }

        // 双通道录音
        if (AppConfig.isFlagJ() || AppConfig.isFlagU() || AppConfig.isFlagT()) {
            if (audioMixerHandle == -1) {
                audioMixerHandle = avSession.AudioMixerCreate(NameUtils.makeUniqueName("main_audio_mixer2"), 48000);
            }
            if (audioRenderer6 == null) {
                audioRenderer6 = new MainAudioRenderer();
                audioRenderer6.setLocalConference(true);
            }
        }

        // 视频混音
        if (mosaicId2 == -1 && model != null) {
            // These global options are set just before the mosaic is created.
            Libavengine.setGlobalOptionInt("audio_encoder_disable", 1);//关闭视频混音器自带的音频编码
            if(AppConfig.isProModel()){
                Libavengine.setGlobalOptionInt("audio_sample_nb",960);
            }
            // 视频混音模式
            int mosaicType;
            try {
                // A model value with no matching mosaic type falls back to mosaic1x1.
                mosaicType = Mosaic_Type.swigToEnum(model.getValue()).swigValue();
            } catch (Exception e) {
                e.printStackTrace();
                mosaicType = Mosaic_Type.swigToEnum(MosaicModel.mosaic1x1.getValue()).swigValue();
            }
            // 混音宽高设置为推流宽高
            mosaicId2 = avSession.VideoMixerMosaicCreate(videoMixerId2,mosaicType, config.getWidth(), config.getHeight(), VideoType.kNV12.swigValue());
            // A send-only port encodes the main mix as AAC with audioConfig's bitrate, channels,
            // rate and frame size, and feeds audioRenderer.
            audioMixerPortId = avSession.AudioMixerPortCreate(audioMixerId3, NameUtils.makeUniqueName("mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
            avSession.AudioMixerPortSetCodec(audioMixerId3, audioMixerPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getBitrate(), audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getFrameSize());
            avSession.AudioMixerPortSetAudioRender(audioMixerId3, audioMixerPortId, audioRenderer);

            if (AppConfig.isFlagJ() || AppConfig.isFlagT() || AppConfig.isFlagU()) {
                // 第二个混音器端口 48000 单声道
                audioPortHandle = avSession.AudioMixerPortCreate(audioMixerHandle,NameUtils.makeUniqueName("mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerHandle, audioPortHandle, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),audioConfig.getBitrate(),1, 48000, audioConfig.getFrameSize());
                avSession.AudioMixerPortSetAudioRender(audioMixerHandle, audioPortHandle, audioRenderer6);
            }
        }
    }

    /**
     * 创建音视频会话
     */
    private void initAvSession() {
        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "initAvSession");
        }
        // 初始化SDK
        avSession = Libavengine.avSessionCreateNew();
        avSession.SetAndroidJvm(null);
        Libavengine.avSetGolbalUserAgent(AppConfig.getHardwareName());
        // 设置OpenCL
        initOpenCL();
        // 初始化SDK
        int ret = avSession.Init();
        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "initAvSession : " + ret);
        }
        // The log path is applied only when cachePath has been set.
        if (cachePath != null) {
            Libavengine.avSessionSetCashLogPath(cachePath);
        }
        // 图像编码
        videoCodecFactory = new VideoCodecProvider();
        // 声音编码
        audioCodecFactory2 = new AudioCodecProvider();
        avSession.SetVideoCodecFactory(videoCodecFactory);
        avSession.SetAudioCodecFactory(audioCodecFactory2);
        // 日志等级
        avSession.SetLogLevel(logLevel2);
        // 全局音视频数据回调
        Libavengine.avGlobalAVCallbackMediaDataSwitch(true);
        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "avengine version : " + Libavengine.get_version() + " flag : " + Libavengine.get_ver_flag());
        }
    }

    private void releaseCapture(CaptureBase capture) {
        // A mirrored capture first has its video source removed and setRecordPath called with its
        // tag.
        if (capture.isMirrored()) {
            removeVideoSource(capture.getDeviceInfo().getTag());
            setRecordPath(capture.getDeviceInfo().getTag());
        }
        // Local and plain captures stop, lose their mixer port and are released; screen and audio
        // captures held in fields only lose their port, so the shared capture stays alive.
        if (capture instanceof LocalCapture) {
            capture.stopCapture();
            releaseMixerPort(capture);
            capture.release();
        } else if (capture instanceof ScreenCapture && mTimeoutInfo != null) {
            releaseMixerPort(capture);
        } else if (capture instanceof AudioCapture && audioCapture != null) {
            releaseMixerPort(capture);
        } else {
            capture.stopCapture();
            releaseMixerPort(capture);
            capture.release();
        }
        // 停止录屏
        if (capture.getDevice() == DeviceType.Screen && mTimeoutInfo != null) {
            mediaProjection2 = null;
        }
    }

    private void refreshFaceCaptures() {
        // Does nothing unless the stream flag is on.
        if (!AppConfig.isStreamFlag()) {
            return;
        }
        synchronized (faceSources) {
            // Removes each face item's text from the renderer by id; faceSources itself is left
            // unchanged.
            for (Iterator<FaceItem> it = faceSources.iterator(); it.hasNext(); ) {
                FaceItem faceDetect = it.next();
               if (backgroundRenderer != null) {
                    backgroundRenderer.removeTextItem(faceDetect.getId());
                }
            }
        }
    }

    /**
     * 获取视频采集源 不存在则创建采集源
     */
    private ArrayList<CaptureBase> getBaseCaptures(ArrayList<String>tags) {
        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "getBaseCaptures tags : " + Arrays.toString(tags.toArray()));
            Logger.log(TAG38, "getBaseCaptures mSourceMap tags : " + Arrays.toString(mChannelMap.keySet().toArray()));
        }
        ArrayList<CaptureBase> captures = new ArrayList<>();
        synchronized (lock) {
            // Result order follows tags. For example, tags [a, b, c] with a and b mapped and only
            // a already active gives [existing a, new b], and c is skipped.
            for (String tag : tags) {
                if (!mChannelMap.containsKey(tag)) {
                    continue;
                }
                // 查找已有采集源
                int i = 0;
                // Linear search by tag; reaching the end of the list means no capture exists for
                // this tag yet.
                for (; i < activeSources3.size(); i++) {
                    CaptureBase capture = activeSources3.get(i);
                    String sourceTag = capture.getDeviceInfo().getTag();
                    if (tag.equals(sourceTag)) {
                        captures.add(capture);
                        break;
                    }
                }

                if (i >= activeSources3.size()) {// 创建采集源
                    CaptureBase capture = createCapture(mChannelMap.get(tag));
                    // A null from createCapture leaves the tag out of the result.
                    if (capture != null) {
                        captures.add(capture);
                    }
                }
            }
            if (AppConfig.isDebugEnabled()) {
                StringBuffer sb = new StringBuffer();
                for (CaptureBase capture : captures) {
                    sb.append(capture.getDeviceInfo().getVideoSource().name()).append("  ");
                }
                Logger.log(TAG38, "getBaseCaptures CaptureBase sources : " + sb.toString());
            }
            return captures;
        }
    }

    private void initOpenCL() {
        // Both kernel files are copied into the app files folder, and OpenCL is then enabled with
        // that folder; the result is only logged.
        String path = context.getFilesDir().getPath();
        String assetName = "chroma.cl";
        String openClPath = path + File.separator + assetName;
        FileUtils.copyAsset(context, assetName, openClPath);
        assetName = "rgba2yuv.cl";
        openClPath = path + File.separator + assetName;
        FileUtils.copyAsset(context, assetName, openClPath);

        int result = avSession.OpenCLEnable(true, path);
        if (AppConfig.isDebugEnabled()) {
            Logger.log(TAG38, "OpenCLEnable : " + result);
        }
    }



    /**
     * 收集参与混音的音频源信息
     */
    private List<SourceInfo> collectSourceInfos(ArrayList<String> tags) {
        List<SourceInfo> infos = new ArrayList<>();
        synchronized (lock) {
            // Each base capture whose AudioInfo id is in tags gets a mixer port and a copied
            // SourceInfo; every other capture that still has a port loses it. With null tags every
            // capture takes the release path.
            for (Iterator it = baseCaptures.iterator(); it.hasNext(); ) {
                CaptureBase capture = (CaptureBase) it.next();
                AudioInfo streamInfo = capture.getDeviceInfo().getId();
                if (streamInfo != null && tags != null && tags.contains(streamInfo.getId())) {
                    createSourceAudioPort(capture);
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.copyFrom(capture.getDeviceInfo());
                    infos.add(sourceInfo);

                    // Volume and mute are applied only to paused sources, so the renderer is
                    // always muted here and the mixer receive volume is set to the priority value.
                    if (streamInfo.isPaused()) {
                        avSession.AudioMixerPortSetRxVolume(audioMixerHandle, capture.getSourceId(), streamInfo.getPriority());
                        MainAudioRenderer audioRenderer = capture.getAudioRenderer();
                        if (audioRenderer != null) {
                            audioRenderer.setMute(streamInfo.isPaused());
                            audioRenderer.setAudioVolume(streamInfo.getPriority());
                        }
                    }
                } else {
                    // A sourceId of -1 means no port, so nothing is released.
                    if (capture.getSourceId() != -1) {
                        // 释放捕获源端口
                        if (capture.getAudioRenderer() != null) {
                            capture.getAudioRenderer().release();
                            capture.setAudioRenderer(null);
                        }
                        avSession.AudioMixerPortDettach(audioMixerHandle, capture.getSourceId());// 先解绑定
                        avSession.AudioMixerPortDelete(audioMixerHandle, capture.getSourceId());// 再释放
                        // Resetting to -1 lets a later call create the port again.
                        capture.setSourceId(-1);
                    }
                }
            }

            // Aux infos are added as they are, not copied, after the base entries and without
            // checking tags.
            for (CaptureBase capture : auxStreams) {
                infos.add(capture.getDeviceInfo());
			}

            return infos;
        }
    }

    /**
     * Static accessor; bridge has no initializer, so it is null until something assigns it.
     */
    public static StorageProvider getStorageProvider() {
        return bridge;
    }
}
