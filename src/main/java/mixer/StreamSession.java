package mixer;

import app.media.BitmapUtil;
import media.FileUtils2;
import app.media.Logger2;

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
import app.camera.CaptureBase;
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
import app.media.DeviceInfo2;
import app.util3.GifDecoder;
import app.media.MediaConfig;
import app.audio.type.AspectRatioMode;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import app.stream.StreamSettings;
import app.stream2.CameraHelper;
import app.stream2.ConferenceRoom;
import camera.publish.CameraMediaRecorderPublish;
import org.almenex.api.AUDIO_CODEC_TYPE;
import org.almenex.api.MEDIA_DIRECTION;
import org.almenex.api.VIDEO_CODEC_TYPE;
import app.render.GlRenderThread2;

public class StreamSession extends StreamManager implements MixerCallback {

    private static final String TAG = "StreamSession";
    private List<StreamTarget> sourceList = new ArrayList<>();
    private static DnsResolver dnsResolver;
    private static PhoneAudioCapture2 audioCapture;
    private static List<CaptureBase> audioSources;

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
            avSession.AudioMixerPortDettach(audioMixerId, item.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId, item.getSourceId());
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

    private CaptureBase createCapture(SourceRecord info) {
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
            for (CaptureBase info : sourceList) {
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
    /**
     * Mixer and mosaic ids stay -1 until created. The JNI calls below take them as handles.
     */
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int mosaicId2 = -1;
    private EncodeCaptureRecord engine;
    private ArrayList<Integer> sourceIds = new ArrayList<>();
    private boolean audioEnabled2 = true;
    private SourceRequest pendingConfig = null;
    private boolean isPublishing = false;
    private boolean busy2 = false;
    private boolean enabled = true;
    private ConferenceRoom audioCallback;
    private MosaicType dialogHandler;
    private List<BaseStreamCallback> extraRequests = new ArrayList<>();
    private static ArrayList<OverlayItem> logoList;
    private static List<BaseStreamCallback> activeSessions;
    CameraMediaRecorderPublish audioFocus = null;
    private int audioMixerHandle = -1;
    private GlRenderThread2 compositor = null;
    private VideoRenderThread coverListener = null;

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
    private void releaseMixerPort(CaptureBase capture) {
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
            MixerJni.VideoMixerPortDettach(videoMixerId2, capture.getHostId());
            MixerJni.VideoMixerPortDelete(videoMixerId2, capture.getHostId());
            capture.setVideoPortId(-1);
        }

        if (capture.getSourceId() != -1) {
            MixerJni.AudioMixerPortDettach(audioMixerId3, capture.getSourceId());
            MixerJni.AudioMixerPortDelete(audioMixerId3, capture.getSourceId());
            capture.setAudioPortId(-1);
        }

        if (capture.getSecondAudioPortId() != -1) {
            // The second audio port belongs to the mixer behind audioMixerHandle, not
            // audioMixerId3. Detaching it from the wrong handle would leave the port in place.
            MixerJni.AudioMixerPortDettach(audioMixerHandle, capture.getSecondAudioPortId());
            MixerJni.AudioMixerPortDelete(audioMixerHandle, capture.getSecondAudioPortId());
            capture.setSecondAudioPortId(-1);
        }
    }

    /**
     * Connects a capture to the mixers and returns its video port id, or -1 when the type is null
     * or no video port exists or could be made. A stored id of 0 or less counts as "no port yet",
     * so only a positive id is reused. New ids are stored on the capture only when they are not
     * -1, so a failed create leaves the capture as it was.
     */
    private int attachCaptureToMixer(CaptureBase capture, boolean enableScaling, AspectRatioMode resizeMode) {
        if (capture.getType() == null)
            return -1;

        int videoPortId = -1;
        int audioPortId = -1;
        // Only Sip, Rtp and UDT create a video port here. Every other type keeps videoPortId at
        // -1.
        if (capture.getHostId() <= 0) {
            switch (capture.getType()) {
                case Sip: {
                    videoPortId = MixerJni.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("sip_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate(), config.getFps());
                    MixerJni.VideoMixerPortAttachRTPGroup(videoMixerId2, videoPortId, capture.getVideoCaptureId());
                    break;
                }
                case Rtp: {
                    videoPortId = MixerJni.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("rtp_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate(), config.getFps());
                    MixerJni.VideoMixerPortAttachRtp(videoMixerId2, videoPortId, capture.getVideoCaptureId());
                    break;
                }
                case UDT: {
                    videoPortId = MixerJni.VideoMixerPortCreate(videoMixerId2, mosaicId2, MediaConfig.makeUniqueName("udt_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.VideoMixerPortSetCodec(videoMixerId2, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getWidth(), config.getHeight(), config.getFps(), config.getBitrate(), config.getFps());
                    MixerJni.VideoMixerPortAttachUDT(videoMixerId2, videoPortId, capture.getVideoCaptureId());
                    break;
                }

                default:
                    break;
            }
        } else {
            videoPortId = capture.getHostId();
            // An interlaced camera always gets Fill, whatever resizeMode the caller passed.
            if (capture.getType() == InputType.Camera && CameraHelper.isInterlaced()) {
                resizeMode = AspectRatioMode.Fill;
            }
            // The aspect ratio is applied only on this reuse path; newly created Sip, Rtp and UDT
            // ports keep the mixer's default.
            if (resizeMode == null) {
                MixerJni.VideoMixerPortSetKeepAspectRatio(videoMixerId2, videoPortId, capture.getSettings().getAspectRatio().getValue());
            } else {
                MixerJni.VideoMixerPortSetKeepAspectRatio(videoMixerId2, videoPortId, resizeMode.getValue());
            }
        }

        // Audio ports are created only when enableScaling is true. Otherwise the capture's current
        // audio port id is passed on unchanged, even when it is -1 or 0.
        if (capture.getSourceId() <= 0 && enableScaling) {
            // the cases are ordinals of the capture's InputType
            switch (capture.getType().ordinal()) {
                case 2:
                case 4:
                case 5:
                case 21:
                case 22:
                case 25: {
                    if (capture.getSettings().getUrl() != null && capture.getSettings().getUrl().toLowerCase().startsWith("hrsp://")) {
                        audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                        MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                        MixerJni.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    } else {
                        audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                        MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                        MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    }
                    break;
                }
                // All created audio ports are receive-only AAC and use the session's audioConfig
                // values.
                case 9: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("sip_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachRTPGroup(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 3: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("rtp_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachRtp(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 16:
                case 17: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("fonference_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 14: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 1: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("usb_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }
                case 15: {
                    audioPortId = MixerJni.AudioMixerPortCreate(audioMixerId3, MediaConfig.makeUniqueName("airplay_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    MixerJni.AudioMixerPortSetCodec(audioMixerId3, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                    MixerJni.AudioMixerPortAttachCapturer(audioMixerId3, audioPortId, capture.getAudioCaptureId());
                    break;
                }

                default:
                    break;
            }

        } else
            audioPortId = capture.getSourceId();

        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "videoMixerPortAttachCapture  type : " + capture.getType().name() + "   videoPortId : " + videoPortId
                    + "  audioPortId : " + audioPortId + "  Video capture Id : " + capture.getVideoCaptureId() + "  Audio capture id : " + capture.getAudioCaptureId());

        // This runs for new and reused ports alike, so every attach reapplies the capture's stored
        // volume.
        if (MediaConfig.isNonCameraSource(capture.getType()) && capture.getSettings() != null) {
            MixerJni.AudioMixerPortSetRxVolume(audioMixerId3, audioPortId, capture.getSettings().getAudio().getVolume());
        }
        if (audioPortId != -1)
            capture.setAudioPortId(audioPortId);
        if (videoPortId != -1)
            capture.setVideoPortId(videoPortId);
        return videoPortId;
    }

    /**
     * For a 1920x1080 output and showId "a" this gives "logo_cache_1920x1080_a.png", so each
     * output size caches separately.
     */
    private String getLogoPngName(String showId) {
        return new StringBuffer().append("logo_cache_").append(config.getWidth() + "x" + config.getHeight() + "_").append(showId).append(".png").toString();
    }

    /**
     * Sizes the logo to the output frame and hands it to the compositor. Disabled or null records,
     * an output size of -1, a missing GIF path, an unreadable file or a decode error all return
     * without adding anything.
     */
    private void createLogo2(OverlayItem record) {
        if (record == null || !record.isEnabled())
            return;
        record.setSrcX(config.getWidth());
        record.setSrcY(config.getHeight());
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
                record.setGifDecoder(gifDecoder);
                bitmap = gifDecoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            bitmap = BitmapUtil.createLogoBitmap(context, record, record.getSrcX(), record.getSrcY());

        if (LiveManager.isDebugEnabled()) {
            // A negative percentage gives an offset from the edge, for example srcX 1920 and per
            // -0.1 give 192. A positive one gives 0.
            int xPos = record.getSrcWidthPer() < 0 ? (int) Math.abs(record.getSrcX() * record.getSrcWidthPer()) : 0;
            int yPos = record.getSrcHeightPer() < 0 ? (int) Math.abs(record.getSrcY() * record.getSrcHeightPer()) : 0;
            Logger2.debug(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " + (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFps());
            Logger2.debug(TAG, " logo srcX : " + xPos + "  srcY : " + yPos);
        }
        // Current and source bitmaps start as the same object.
        record.setBitmap(bitmap);
        record.setSourceBitmap(bitmap);
        record.refresh();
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
        record.setSrcX(config.getWidth());
        record.setSrcY(config.getHeight());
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
                record.setGifDecoder(gifDecoder);
                bitmap = gifDecoder.getFrame(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            bitmap = BitmapUtil.createLogoBitmap(context, record, record.getSrcX(), record.getSrcY());

        if (LiveManager.isDebugEnabled()) {
            int xPos = record.getSrcWidthPer() < 0 ? (int) Math.abs(record.getSrcX() * record.getSrcWidthPer()) : 0;
            int yPos = record.getSrcHeightPer() < 0 ? (int) Math.abs(record.getSrcY() * record.getSrcHeightPer()) : 0;
            Logger2.debug(TAG, " logo xpos per: " + record.getSrcWidthPer() + "  ypos per : " + record.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : " + (int) (record.getSrcWidthPer() * record.getSrcX()) + "  ypos : " + (int) (record.getSrcHeightPer() * record.getSrcY()) + "  fps : " + config.getFps());
            Logger2.debug(TAG, " logo srcX : " + xPos + "  srcY : " + yPos);
        }
        record.setBitmap(bitmap);
        record.setSourceBitmap(bitmap);
        record.refresh();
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
            Logger2.debug(TAG, "reloadLogo logo xpos : " + (int) (record.getSrcHeightPer() * config.getWidth()) + "  ypos : " + (int) (record.getSrcHeightPer() * config.getHeight()) + "  fps : " + config.getFps());
        }
        // The old bitmap is recycled only after the renderer has been given the new one, so it is
        // never handed a recycled bitmap.
        Bitmap recycleBitmap = record.getBitmap();
        record.setBitmap(bitmap);
        record.setSourceBitmap(bitmap);
        record.refresh();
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
        scheduleLogoHide(record.getId(), record.getShowTime());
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
                    updateLogo(box);
                }
            }
        }
    }

    /**
     * A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
     * result has the pattern yyyyMMdd_HHmmss in the default time zone.
     */
    private String formatTimestamp() {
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
                decode.stop();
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
}
