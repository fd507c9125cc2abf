package app.stream2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.util.Base64;
import app.base.LiveManager;
import app.event.Callback;
import app.media.BitmapUtil;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.camera.BaseCapture;
import app.camera.BlankVideoCapture;
import app.camera.PhoneAudioCapture2;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SelectableItem;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.audio.type.DeviceType;
import app.audio.type.MosaicBoard;
import app.audio.type.MosaicType;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;
import camera.publish.RtpGroupSender;
import camera.publish.RtspPublisher;
import camera.publish.StreamPublisher;
import media.capture.CallManager;
import media.codec.AudioCodecFactory;
import media.codec.VideoCodecFactory;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.vsip.Account;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hm.hrsp.call_param;
import org.hm.hrsp.vapi;
import org.hm.hrsp.vsip_group_param;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.AVSession;
import org.almenex.api.Libavengine;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VideoMoveEffect;
import org.almenex.api.VideoType;

/**
 * Owns the AV session, the main video and audio mixers with their mosaic and ports, logo overlays,
 * and the publishers fed from the mixed output. The capture lists, phone audio capture and codec
 * factories are static, so every instance shares them.
 */
public class StreamManager implements CaptureListener, Callback, VideoViewListener {
    private static StreamManager instance;
    private static VideoCodecFactory videoCodecFactory;
    private static AudioCodecFactory audioCodecFactory;
    private static final String TAG;
    private static List<BaseCapture> baseCaptures;
    private static List<BaseCapture> allCaptures;
    private static List<BaseStreamCallback> publishCallbacks;
    private static PhoneAudioCapture2 phoneAudioCapture;
    protected EncoderConfig config;
    protected StreamSettings audioConfig;
    protected AVSession avSession;

    protected MainVideoRenderer videoRenderer;
    protected MainAudioRenderer audioRenderer;
    private CallManager callManager;
    private Object outputLock = new Object();
    /**
     * -1 means not yet created. initMixerAndRenderer creates each mixer, mosaic and port only
     * while its id is -1.
     */
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int subMixerId = -1;

    private int mosaicId = -1;  // mosaic manager id
    private int videoPortId = -1;
    private int audioPortId = -1;

    private String cacheLogPath = null;
    private ArrayList<String> pendingNames = new ArrayList<>();
    private boolean enabled = true;
    private boolean started = false;

    private OverlayItem currentRecord = null;
    private OverlayItem pendingRecord = null;
    private HashMap<String, OverlayItem> logos = new HashMap<>();
    private Object logoLock = new Object();

    private int logLevel = 0;
    private SelectableItem backgroundImage = null;
    private MosaicBoard borderStyle = MosaicBoard.none;
    private RtspPublisher activeScreenSession = null;
    private StreamTarget activeTask = null;
    private ArrayList<TransportRecord> transportRecords = new ArrayList<>();
    private MediaProjection mediaProjection = null;
    private int captureFlags = 0;
    private String cacheDir = null;
    private long delayMillis = 500L;
    private List<BaseStreamCallback> activePublishers = new ArrayList<>();
    private int lastPortId = -1;
    private int audioPortA = -1;
    private int audioPortB = -1;
    private boolean autoStart = true;
    private CaptureBase activeSource = null;
    CameraMediaRecorderPublish cameraRecorder = null;
    protected Context context;

    private void createLogo(OverlayItem record) {
        if (videoMixerId == -1)   return;
        // A startX other than -1 means this record already holds an overlay id (stored at the end
        // of this method), so a repeat call does nothing until startX is reset to -1.
        if (record.getStartX() != -1) return;
        if (videoPortId == -1)  return;
        if (!record.isUseLogo()) return;
        int logoTracker = resolveLogoPort(record);
        if (logoTracker == -1) return;
        if ((record.getSrcX() == -1) || (record.getSrcY() == -1)) return;
        record.setLayerIndex(logoTracker);
        File logoDir = new File(context.getCacheDir(), "logo");
        if (!logoDir.exists())
            logoDir.mkdir();
        String logoPath = null;
        int maxWidth = 0;
        int maxHeight = 0;
        if (record.getLogoType() == OverlayItem.LogoType.gif) {
            if (record.getMediaId() == null) {
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, " createLogo record.getLogoPath() is null ");
                return;
            }
            String mediaId = record.getMediaId();
            File logoFile = null;
            if (mediaId.startsWith("raw://")) {
                logoFile = new File(context.getCacheDir(), "logo" + File.separator + "raw.temp");
                int iRaw = Integer.valueOf(mediaId.replace("raw://", ""));
                BitmapUtil.saveRawResource(context, iRaw, logoFile.getPath());
            } else {
                logoFile = new File(mediaId);
            }

            if ((logoFile.exists() == false) || (logoFile.isFile() == false)) {
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, " createLogo logoFile.exists() : false ");
                return;
            }
            Bitmap bitmap = record.createBitmap(context);

            // fit image in place
            double imageWidth;
            double imageHeight;
            // Sources narrower than 16:9 take the logo size from the width; wider sources take it
            // from the height. The other side follows the bitmap's aspect ratio. For example, a
            // 1080x1920 source with widthPer 0.2 gives a width of 216, and a 400x100 bitmap then
            // gives a height of 54. A 1280x720 source gives exactly 16/9, which is not less, so it
            // takes the height branch.
            if (record.getSrcX() * 1.0 / record.getSrcY() < 16.0 / 9) {
                imageWidth = (record.getSrcX() * record.getWidthPer());
                // Rounds the width down to an even value: 215.4 % 2 = 1.4, giving 214.0. The
                // height is not rounded, and the int casts below truncate both.
                imageWidth = imageWidth - imageWidth % 2; // make it divisible by 2
                imageHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
            } else {
                imageHeight = record.getSrcY() * record.getHeightPer();
                // For example, srcY 720 with heightPer 0.1 gives a height of 72. A 300x100 bitmap
                // then gives a width of 216, which stays 216 after the even rounding.
                imageWidth = imageHeight * bitmap.getWidth() / bitmap.getHeight();
                imageWidth = imageWidth - imageWidth % 2;
            }
            maxWidth = (int) imageWidth;
            maxHeight = (int) imageHeight;

            // The cache name is built with maxWidth and maxHeight, so each size gets its own
            // converted file. GIF conversion runs only when that file is missing.
            File logoCacheFile = new File(context.getCacheDir(), "logo" + File.separator + buildPicsCacheName(record, maxWidth, maxHeight));
            logoPath = logoCacheFile.getPath();
            if ((logoCacheFile.exists() == false) || (logoCacheFile.isFile() == false)) {
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, " createLogo record.getTransparency() :" + record.getAlpha());
                Libavengine.avGIFSwitchToPICS(logoFile.getPath(), logoPath, maxWidth, maxHeight, record.getAlpha());
            }
        } else {
            File logoCacheFile = new File(context.getCacheDir(), "logo" + File.separator + getLogoPngName(record.getLogoName()));
            // A cached PNG is reused only if it is a non-empty regular file. Otherwise it is
            // rendered again under logoLock, and a null result ends the method with no overlay.
            if ((logoCacheFile.exists())
                    && (logoCacheFile.length() > 0) && (logoCacheFile.isFile())) {
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, " logo logoCacheFile exists scene");
            } else {
                synchronized (logoLock) {
                    logoCacheFile = BitmapUtil.renderLogoFile(context, record, record.getSrcX(), record.getSrcY());
                }
            }
            if (logoCacheFile == null) {
                return;
            }
            logoPath = logoCacheFile.getPath();
        }

        int w = 0;
        int h = 0;
        // Only a negative percent yields a nonzero w or h, taken as its absolute pixel value. For
        // example, srcX 1280 with srcWidthPer -0.05 gives w = 64, while the x position passed
        // below is -64. A zero or positive percent leaves w or h at 0.
        if (record.getSrcWidthPer() < 0.0f) {
            w = (int) Math.abs(record.getSrcX() * record.getSrcWidthPer());
        }
        if (record.getSrcHeightPer() < 0.0f) {
            h = (int) Math.abs(record.getSrcY() * record.getSrcHeightPer());
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.d(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.d(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " +
                    (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFrameRateMin() );
            Logger2.d(TAG, " logo srcX : " + w + "  srcY : " + h);
        }
        record.setSortKey(mosaicId);
        int logoId = -1;
        // An overlay id already stored under this logo name is reused. The create call is skipped
        // and only the set call updates the existing overlay.
        if (logos.containsKey(record.getLogoName())) {
            logoId = logos.get(record.getLogoName()).getStartX();
        }
        // 1: overlay on the whole mixer, 3: watermark on the port, others: overlay on the port
        switch (record.getArrangement()) {
            case 1:
                if (logoId == -1) {
                    logoId = avSession.VideoMixerCreateOverlay(videoMixerId, MediaConfig.makeUniqueName("overlay_vi"), logoPath, maxWidth, maxHeight);
                }
                avSession.VideoMixerSetOverlay(videoMixerId, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getValue() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h, record.getTransition().getValue(), record.getDuration());
                break;
            case 2:
                if (logoId == -1) {
                    if (LiveManager.isDebugEnabled()) {
                        long startTime = System.currentTimeMillis();
                        logoId = avSession.VideoMixerPortCreateOverlay(videoMixerId, logoTracker, MediaConfig.makeUniqueName("overlay_vi"), logoPath, maxWidth, maxHeight);
                        Logger2.d(TAG, "createLogoFile111 time = " + (System.currentTimeMillis() - startTime));
                    } else {
                        logoId = avSession.VideoMixerPortCreateOverlay(videoMixerId, logoTracker, MediaConfig.makeUniqueName("overlay_vi"), logoPath, maxWidth, maxHeight);
                    }
                }
                avSession.VideoMixerPortSetOverlay(videoMixerId, logoTracker, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getValue() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h, record.getTransition().getValue(), record.getDuration());
                break;

            case 3:
                if (logoId == -1) {
                    logoId = avSession.VideoMixerPortCreateWatermark(videoMixerId, logoTracker, MediaConfig.makeUniqueName("overlay_vi"), logoPath);
                }
                avSession.VideoMixerPortSetWatermark(videoMixerId, logoTracker, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getValue() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h);
                break;

            default:
                if (logoId == -1) {
                    logoId = avSession.VideoMixerPortCreateOverlay(videoMixerId, logoTracker, MediaConfig.makeUniqueName("overlay_vi"), logoPath, maxWidth, maxHeight);
                }
                avSession.VideoMixerPortSetOverlay(videoMixerId, logoTracker, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getValue() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h, record.getTransition().getValue(), record.getDuration());
                break;
        }
        // startX now doubles as the overlay id. The guard at the top of the method reads it, and
        // scheduleLogoShow is given this id.
        record.setStartX(logoId);
        scheduleLogoShow(record.getLogoName(), record.getStartX(), record.getShowTime());
    }

    private RtpGroupSender createGroupSession(StreamTarget record, List<TransportRecord> DestRecords, boolean lnserver) {
        RtpGroupSender groupSession = new RtpGroupSender(context, avSession, config, audioConfig, lnserver, DestRecords);
        groupSession.setStreamInfo(record);
        return groupSession;
    }

    private void startSipPublish(StreamTarget streamTask) {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "MLP startSipPublish");
        String[] pairs = streamTask.getMlpParts();
        // getMlpParts must return at least three parts: server, user and resource id. A null
        // result is reported through notifyError with the task URL, and no call is made.
        if (pairs == null) {
            if (LiveManager.isDebugEnabled())  Logger2.e(TAG, "startSipPublish url error");
            ListenerRegistry.getInstance().notifyError(streamTask.getUrl());
            return;
        }
        String sipUrl = pairs[0];
        // A host set on the task replaces the server part of the URL.
        if (streamTask.getHost() != null)
            sipUrl = streamTask.getHost();
        // Without an explicit port the default 2558 is appended, so "host" becomes "host:2558".
        // Any string already containing ':' is left unchanged.
        if (sipUrl.indexOf(":") == -1) sipUrl += ":" + 2558;
        String userStr = pairs[1];
        String resId = pairs[2];

        RtpGroupSender s = null;

        activeTask = streamTask;
        // A free pipeline is reused when one exists. Otherwise a new group session is built over
        // the shared transportRecords list, which is locked while the session is constructed.
        s = findFreePipeline();
        if (s == null) {
            synchronized (transportRecords) {
                s = createGroupSession(activeTask, transportRecords, false);
            }
            s.setPriority(-1);
            s.setFixedBitrate(false);
            if (activeTask != null) {
                s.setStreamName(activeTask.getUrl());
            }
            addPendingItem(s);
        }

        // Video and audio parameters are set on callManager before the call is placed.
        callManager.setVideoParams(config.getEncodeWidth(),config.getEncodeHeight(),
                                config.getFrameRateMin(),config.getBitrateKb());
        callManager.configureAudioCodec(audioConfig.getSampleRate(),audioConfig.getChannels());
        Account account = callManager.findAccount(streamTask.getHost());

        // Falls back to a fixed account when no account matches the task host. If neither is
        // found, acc_id is -1.
        if(account==null)
            account = callManager.findAccount("u.sipserver.example");
        String dest = "sip:" + userStr + "@" + sipUrl;
        call_param param = new call_param();
        vapi.vsip_call_default_param(param);
        int acc_id = account != null ? account.accountId : -1;
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "Vsip makecall dest : " + dest + "  Resid : " + resId + " acc_id : " + acc_id+" ");
        param.setAcc_id(acc_id);
        param.setDest(dest);
        param.setIdentity(null);
        // The resource id is Base64-encoded with NO_WRAP, so the parameter never contains line
        // breaks.
        param.setResid(Base64.encodeToString(resId.getBytes(), Base64.NO_WRAP));
        param.setUser_name(streamTask.getUser());
        param.setPasswd(streamTask.getPassword());
        param.setOptions(1);
        param.setKa_interval(15);
        vsip_group_param groupParam = buildGroupParam(s);
        callManager.makeCall(param, groupParam);
    }

    /**
     * Deletion runs on a new thread, so this returns before the files are gone. Clearing logos
     * means createLogo builds new overlays instead of reusing ids that point at deleted files.
     * createLogo recreates the logo directory when needed.
     */
    private void clearCache() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File bgDir = new File(context.getCacheDir(), "bg");
                    FileUtils2.deleteRecursively(context, bgDir.getPath());
                    logos.clear();
                    File logoDir = new File(context.getCacheDir(), "logo");
                    FileUtils2.deleteRecursively(context, logoDir.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    private vsip_group_param buildGroupParam(RtpGroupSender session) {
        vsip_group_param param = new vsip_group_param();
        // Library defaults are filled in first, and the stream ids below overwrite them only when
        // a session is given.
        vapi.vsip_call_default_group_param(param);
        if (session != null) {
            param.setAudio_ssrc(session.getAudioStreamId());
            param.setVideo_ssrc(session.getVideoStreamId());
            param.setFec_ssrc((int) session.getFecStreamId());
        }
        param.setFec_pt(98);
        if (LiveManager.isDebugEnabled())   Logger2.d(TAG, "audio ssrc : " + session.getAudioStreamId() + "  video ssrc : " + session.getVideoStreamId() +
                "  fec ssrc : " + session.getFecStreamId());
        setVsipPortParams(param, session.getTransports());
        return param;
    }

    /**
     * Each attachment marker is -1 when not attached, and it is reset to -1 after detaching. A
     * second call therefore issues no further detach for that media.
     */
    private void detachSession(BaseStreamCallback session) {
        if (session instanceof RtmpPublisher) {
            RtmpPublisher s = (RtmpPublisher) session;
            if (s.getCodeValue() != -1) {
                avSession.RtmpSessionDettach(s.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                s.setCodeValue(-1);
            }
            if (s.getFlagValue() != -1) {
                avSession.RtmpSessionDettach(s.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                s.setFlagValue(-1);
            }
        } else if (session instanceof RtspPublisher) {
            RtspPublisher s = (RtspPublisher) session;
            // RTSP publishing is stopped before its tracks are detached, and the session is
            // deleted only after both detaches.
            avSession.RtspsStopPublish();
            if (s.getCodeValue() != -1) {
                avSession.RtspsDettachVideo();
                s.setCodeValue(-1);
            }
            if (s.getFlagValue() != -1) {
                avSession.RtspsDettachAudio();
                s.setFlagValue(-1);
            }
            avSession.RtspsSessionDelete();
        } else if (session instanceof RtpGroupSender) {
            RtpGroupSender s = (RtpGroupSender) session;
            // Sending stops before the group session's media is detached.
            s.stopSending();
            if (s.getCodeValue() != -1) {
                // For RtpGroupSender, codeValue marks the audio attachment and flagValue the video
                // one. This is the reverse of the RTMP and MLP branches.
                avSession.RTPGroupSessionDettach(s.getSessionHandle(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                s.setCodeValue(-1);
            }
            if (s.getFlagValue() != -1) {
                avSession.RTPGroupSessionDettach(s.getSessionHandle(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                s.setFlagValue(-1);
            }
        } else if (session instanceof StreamPublisher) {
            StreamPublisher s = (StreamPublisher) session;
            if (s.getCodeValue() != -1) {
                avSession.MLPClientEndpointDettach(s.getEndpointId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                s.setCodeValue(-1);
            }
            if (s.getFlagValue() != -1) {
                avSession.MLPClientEndpointDettach(s.getEndpointId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                s.setFlagValue(-1);
            }
        }
    }

    /**
     * True if any capture in the list is a BlankVideoCapture; false for an empty list.
     */
    private boolean containsRecordSource(ArrayList<BaseCapture> ss) {
        for (BaseCapture s : ss) {
            if (s instanceof BlankVideoCapture) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any capture reports MediaAudio, and false for an empty list.
     */
    public static boolean hasAudioSource() {
        boolean hasAu = false;
        for (BaseCapture dsc : allCaptures) {
            if (dsc.getStreamInfo() == DeviceType.MediaAudio) {
                hasAu = true;
                break;
            }
        }
        return hasAu;
    }

    public static boolean hasMobileSource() {
        boolean ret = false;
        for (BaseCapture dsc : allCaptures) {
            if (dsc.getStreamInfo() == DeviceType.MobilePhone || dsc.getStreamInfo() == DeviceType.RemoteSubmixAudio) {
                ret = true;
                break;
            }
        }
        // An active phone audio capture counts as a mobile source even when no matching capture is
        // in allCaptures.
        if (phoneAudioCapture != null) {
            ret = true;
        }
        return ret;
    }

    private void initMixerAndRenderer(MosaicType mosaicType) {
        if (videoMixerId == -1) {
            // Record config is applied before the main video mixer and renderer are created, on
            // the first call only.
            LiveManager.getInstance(context).applyRecordConfig();
            videoMixerId = avSession.VideoMixerCreate(MediaConfig.makeUniqueName("main_video_mixer"));
            videoRenderer = new MainVideoRenderer(context, config.getEncodeWidth(), config.getEncodeHeight());
        }

        if (audioMixerId == -1) {
            audioMixerId = avSession.AudioMixerCreate(MediaConfig.makeUniqueName("main_audio_mixer"), audioConfig.getSampleRate());
            audioRenderer = new MainAudioRenderer();
        }
        if (LiveManager.isDebugEnabled())
            Logger2.d(TAG, "initAVMixerAndRenderer mMainVideoMixerId id : " + videoMixerId + "  mMainAudioMixerId id : " + audioMixerId);
        // The mosaic, ports, codecs, renderers and border are created only once and only when a
        // mosaicType is given. A call with null leaves the mixers without ports, and a later call
        // with a type completes the setup.
        if (mosaicId == -1) {
            if (mosaicType != null) {
                Libavengine.setGlobalOptionInt("audio_encoder_disable", 0);
                mosaicId = avSession.VideoMixerMosaicCreate(videoMixerId, Mosaic_Type.swigToEnum(mosaicType.getValue()).swigValue(),
                        config.getEncodeWidth(), config.getEncodeHeight(), VideoType.kNV12.swigValue());
                EncoderConfig.CodecType codecType = config.getCodec();
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "mVideoPars.getOutBitrateK="+config.getBitrateKb()+", codec="+codecType.toString());
                videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("mix_vi_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
                if(config.isTwoPass())
                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, codecType.getValue(),
                        config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin(),90);
                else
                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, codecType.getValue(),
                        config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin()       );
                // The renderers are attached to the mixer ports after the codecs are set on them.
                avSession.VideoMixerPortSetVideoRender(videoMixerId, videoPortId, videoRenderer);
                audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getBitsPerSample(),
                        audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());
                avSession.AudioMixerPortSetAudioRender(audioMixerId, audioPortId, audioRenderer);
                avSession.VideoMixerMosaicSetBoarder(videoMixerId, mosaicId, borderStyle.getValue());
                // The background overlay is added last, after the mosaic and its border exist.
                if (backgroundImage != null) {
                    createBackgroundOverlay(backgroundImage);
                }
            }
        }
    }

    private void initAvSession() {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "initAvSession");
        // A new session replaces the previous one in avSession. The codec factories are static, so
        // each call also replaces the ones shared by all instances.
        avSession = Libavengine.avSessionCreateNew();
        avSession.SetAndroidJvm(null);
        Libavengine.avSetGolbalUserAgent(LiveManager.getHardwareName());
        initOpenCL();
        int ret = avSession.Init();
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "initAvSession : " + ret);
        // The cache log path is applied only when one has been set beforehand.
        if (cacheLogPath != null) {
            Libavengine.avSessionSetCashLogPath(cacheLogPath);
        }
        videoCodecFactory = new VideoCodecFactory();
        audioCodecFactory = new AudioCodecFactory();
        avSession.SetVideoCodecFactory(videoCodecFactory);
        avSession.SetAudioCodecFactory(audioCodecFactory);
        avSession.SetLogLevel(logLevel);
        Libavengine.avGlobalAVCallbackMediaDataSwitch(false);
        if (LiveManager.isDebugEnabled())  Logger2.d(TAG, "avengine version : " +  Libavengine.get_version() + " flag : " +  Libavengine.get_ver_flag());
    }

    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The URL lookup and notification are posted to handler, so they run on its thread
            // rather than inside onReceive.
            StreamManager.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    String url = getServerUrl();
                    ListenerRegistry.getInstance().notifyClearText(url);
                }
            });
        }
    }

    /**
     * Applies a custom layout of two full-width boxes, one above the other.
     */
    private void applyCrossCustomLayout() {
        // Percent values are fractions of the canvas: the first box covers the top half (0 to 0.5)
        // and the second the bottom half (0.5 to 1).
        ArrayList<CustomBoxRecord> items = new ArrayList<>();
        CustomBoxRecord item = new CustomBoxRecord();
        item.setLeftPercent(0);
        item.setTopPercent(0);
        item.setWidthPercent(1);
        item.setHeightPercent(0.5f);
        items.add(item);
        item = new CustomBoxRecord();
        item.setLeftPercent(0);
        item.setTopPercent(0.5f);
        item.setWidthPercent(1);
        item.setHeightPercent(0.5f);
        items.add(item);
        setCustomBoxes(MosaicType.mosaicCrossCustom, items);
    }

}
