package mixer;

import app.media.BitmapUtil;
import media.FileUtils2;
import applog.Logger2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.projection.MediaProjection;
import android.os.Build;

import app.camera.AirplaySession;
import app.camera.AudioCaptureSession;
import app.camera.BackgroundAudioCapture;
import app.camera.BaseCapture;
import app.camera.BlankVideoCapture;
import app.camera.BluetoothAudioCapturer;
import app.camera.Camera2Capture;
import app.camera.Camera2Source;
import app.camera.CameraCapturer;
import app.camera.CameraCapturer2;
import app.camera.DmrPlayerRenderer;
import app.camera.DocumentVideoCapture;
import app.camera.FileAudioSource;
import app.camera.ImageSlidePlayer;
import camera.InnerAudioCapture;
import app.camera.LocalMixCapture;
import app.camera.PhoneAudioCapture;
import app.camera.PhoneAudioCapture2;
import app.camera.Pipeline;
import app.camera.PlayerSession;
import app.camera.RemoteAudioCapture;
import app.camera.RtpSession;
import app.camera.ScreenCapture;
import app.camera.ScreenCapturer;
import camera.SubHdmiCapture;
import app.camera.UdtCapture;
import app.camera.UsbAudioCapture;
import camera.UsbCameraSource;
import app.camera.UsbVideoCapture;
import app.camera.UvcCameraCapture;
import app.camera.VsipGroupCall;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.renderer.MainAudioRenderer;

import app.audio.type.Constants2;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.audio.type.Rotation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream2.StreamManager;
import org.almenex.api.MEDIA_TYPE;

import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;

import app.render.GlRenderThread;
import render.SurfaceTextureRenderer;
import app.render.VideoRenderThread;

import capture.CameraCapture;
import capture.ConferenceCapture;
import capture.ConferenceCapture2;
import app.capture.EncodeCaptureRecord;
import app.capture.LocalPlayerSource;
import app.capture.VideoCapture;

import camera.publish.BaseStreamCallback;
import publish.PublishCallback;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;
import camera.publish.StreamPublisher;

import app.base.LiveManager;
import app.base.StringResourceIds;
import media.capture.HlsCapture;
import net.DnsResolver;

public class StreamSession extends StreamManager implements MixerCallback {

    private static final String TAG = "StreamSession";
    /**
     * Static, so the source lists and the shared audio capture are common to every StreamSession.
     */
    private static List<BaseCapture> sourceList;
    private static DnsResolver dnsResolver;
    private static PhoneAudioCapture2 audioCapture;
    private static List<BaseCapture> audioSources;

    private VideoCapture audioSink;
    private CameraCapture audioSource;
    private EncodeCaptureRecord captureRecord;
    private MosaicType mosaicType;
    protected MainAudioRenderer audioRenderer6;

    private String cacheRoot = null;
    private List<StreamTarget> streamTargets = new ArrayList<>();
    /**
     * -1 means no mixer or port has been created yet.
     */
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int liveSession = -1;
    private int videoMixerPort = -1;

    private List<BaseStreamCallback> publishers = new ArrayList<>();
    private VideoRenderThread videoRenderThread = null;
    private SurfaceTextureRenderer surfaceTextureRenderer = null;
    private String cachePath = null;
    private GlRenderThread backgroundRenderer = null;
    private ArrayList<Integer> backgroundIds = new ArrayList<Integer>();
    private ArrayList<String> backgroundNames = new ArrayList<String>();
    private boolean videoMixerCreated = false;
    private boolean useUvcCamera = false;
    private boolean started2 = true;
    private OverlayItem currentDateTimeLogo = null;
    private OverlayItem currentFixedLogo = null;
    private Timer logoTimer;
    private HashMap<String, TimerTask> logoTimers = new HashMap<>();
    private int count = 0;
    private boolean isBlack = false;
    private MediaProjection mediaProjection = null;
    private int captureMode = 1;
    private int mSyncCount = 0;
    private HlsCapture delayPublishManager = null;
    private ScreenCapturer mTimeoutInfo = null;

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
            ListenerRegistry.getInstance().notifyLogoHidden(logoId);
        }
    }

    private void startDelayPublishIfNeeded() {
        // The encode config's rotation value is used as the delay amount; only a positive value
        // turns delayed publishing on.
        mSyncCount = getEncodeConfig().getRotation();

        // Runs at most once per manager; while delayPublishManager exists, later calls change
        // nothing.
        if (mSyncCount > 0 && delayPublishManager == null) {
            // The cache root is looked up again when unset or when its directory has gone; with no
            // dnsResolver it stays as it was.
            if (cacheRoot == null || !new File(cacheRoot).exists()) {
                if (dnsResolver != null) {
                    cacheRoot = dnsResolver.getCachePath();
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

    private void stopDelayPublish() {
        if (delayPublishManager != null) {
            delayPublishManager.stopCapture();
            delayPublishManager.release();
            delayPublishManager = null;
        }
    }

    private List<PublishCallback> mListeners = new ArrayList<>();

    /**
     * The item is marked released with startX -1 even when no render thread exists.
     */
    private void releaseLogo(OverlayItem item) {
        if (item == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseLogo : " + item.getStartX());
        }
        if (videoRenderThread != null) {
            videoRenderThread.removeLogo(item.getLogoName());
        }
        item.setStartX(-1);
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

                StreamPublisher mlpPublish = new StreamPublisher(context, avSession, config, dnsResolver);

                object = mlpPublish;
                mlpPublish.initEndpoint(info);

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
                    avSession.RtmpSessionAttachToPlayer(mlpPublish.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                } else {
                    if (audioSink == null) {

                        audioSink = new VideoCapture(context, null,
                                avSession, config);
                    }
                    if (audioSource == null) {
                        audioSource = new CameraCapture(context, null,
                                avSession, audioConfig, audioRenderer);
                    }
                    mlpPublish.startFileCapture(audioSink);
                    mlpPublish.startCameraCapture(audioSource);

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
     * Counterpart of releaseLogo for the surface texture renderer; it also resets startX to -1.
     */
    private void releaseLogoPre(OverlayItem item) {
        if (item == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseLogoPre : " + item.getStartX());
        }
        if (surfaceTextureRenderer != null) {
            surfaceTextureRenderer.removeRecordsByTag(item.getLogoName(), item.isEnabled());
        }
        item.setStartX(-1);
    }

    /**
     * With a 1280x720 encode and id 3 this gives "bg_cache_1280x720_3.png"; with id -1 and path
     * "/sdcard/bg/a.jpg" the slashes become underscores, giving
     * "bg_cache_1280x720_sdcard_bg_a.png".
     */
    private String buildBgCacheName(int nBgId, String bgPath) {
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

    private void releaseMixerPorts(BaseCapture item) {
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
            avSession.AudioMixerPortDettach(audioMixerId, item.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId, item.getSourceId());
            item.setSourceId(-1);
        }
    }

    private void releaseSourceCapture(BaseCapture info) {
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
            Bitmap logoBitmap = BitmapUtil.createLogoBitmap(context, logo, config.getEncodeWidth(), config.getEncodeHeight());
            if (logoBitmap == null) {
                return;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " logo xpos per: " + logo.getSrcHeightPer() + "  ypos per : " + logo.getSrcHeightPer());
                Logger2.debug(TAG, " logo xpos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeWidth())) + "  ypos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeHeight())) + "  fps : " + config.getFrameRateMin());
            }

            // The same bitmap serves as front and back, and the GL position is computed only after
            // the bitmap is set.
            logo.setBitmap(logoBitmap);
            logo.setBackBitmap(logoBitmap);
            logo.initGLLogoPosition();
            if (videoRenderThread != null) {
                videoRenderThread.updateLogo(logo);
            }
        }
    }

    private BaseCapture createCapture(SourceRecord info) {
        BaseCapture source = null;
        if (info == null) {
            return source;
        }
        // Taken only when there is no video source and the record carries a device type other than
        // Null; everything else goes through the video switch.
        if ((info.getVideoSource() == null
                || info.getVideoSource() == InputType.Null) && info.getId() != null
                && info.getId().getDeviceType() != DeviceType.Null) {
            // audio-only device, chosen by the device type's position in its enum
            int deviceOrdinal = info.getId().getDeviceType().ordinal();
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
                    InnerAudioCapture innerCapture = new InnerAudioCapture(context, info, avSession);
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
                    if (LiveManager.supportsUsbCamera() && !useUvcCamera) {
                        UsbCameraSource usbCamera = new UsbCameraSource(context, info, avSession, config);
                        source = usbCamera;
                        usbCamera.setMixerId(videoMixerId);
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

    public class SourceRequest {
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean logoDisvisable;

        /**
         * The lists are kept by reference, so later changes by the caller show through.
         */
        public SourceRequest(MosaicType mosaicLayout,
                             ArrayList<String> bindNames, ArrayList<String> audios,
                             boolean logo) {
            layout = mosaicLayout;
            names = bindNames;
            audioTags = audios;
            logoDisvisable = logo;
        }
    }

    /**
     * Counterpart of refreshLogo that pushes the logo to the surface texture renderer instead of
     * the render thread.
     */
    private void refreshLogoPre(OverlayItem logo) {
        if (logo == null) {
            return;
        }
        if (logo.isUseLogo()) {
            Bitmap logoBitmap = BitmapUtil.createLogoBitmap(context, logo, config.getEncodeWidth(), config.getEncodeHeight());
            if (logoBitmap == null) {
                return;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " logo xpos per: " + logo.getSrcHeightPer() + "  ypos per : " + logo.getSrcHeightPer());
                Logger2.debug(TAG, " logo xpos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeWidth())) + "  ypos : " + ((int) (logo.getSrcHeightPer() * config.getEncodeHeight())) + "  fps : " + config.getFrameRateMin());
            }

            logo.setBitmap(logoBitmap);
            logo.setBackBitmap(logoBitmap);
            logo.initGLLogoPosition();
            if (surfaceTextureRenderer != null) {
                surfaceTextureRenderer.replaceOrAddRecord(logo);
            }
        }
    }

    private void releaseUnusedFileCaptures(ArrayList<String> exceptList) {
        // Holds lock while walking the shared static source list.
        synchronized (lock) {
            for (BaseCapture info : sourceList) {
                // Only file-backed local players whose tag is not in exceptList are reset.
                if (!exceptList.contains(info.getDeviceInfo().getTag()) && info instanceof LocalPlayerSource
                        && info.getDevice() == InputType.File) {
                    if (isBlack) {
                        info.resetPlayback();
                    }

                    // A source may be reset twice when both isBlack and the seek-start flag are
                    // set; this one also seeks back to 0%.
                    if (info.getDeviceInfo().isFileNoPlaySeekStart()) {
                        info.resetPlayback();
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
}
