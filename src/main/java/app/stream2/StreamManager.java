/*
 * Runs a live-production pipeline on one native AV session. Sources registered by tag become
 * CaptureBase objects through createCapture and get ports on one video mixer, which holds a
 * mosaic, and on one audio mixer; the mixers' send-only output ports feed RTMP, RTSP, MLP and
 * RTP-group publishers, an MP4 recorder and logo overlays. Mosaic sources sit in the static
 * activeSources list and audio-only ones in activePorts, mostly under lock, while publishers sit
 * in outputSessions under outputLock. initialize must run first, initMixerAndRenderer builds the
 * mixers lazily before any port, startPreview starts every capture, and stopPreview releases
 * outputs, captures, ports and mixers in that order.
 */
package app.stream2;

import app.media.FileUtils2;
import app.media.Logger2;
import app.media.MediaConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import app.camera.AudioCaptureSession;
import app.camera.CaptureBase;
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
import provider.IStorageProvider;
import app.dispatch.CaptureListener;
import app.dispatch.DeviceEventBus;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import android.graphics.Bitmap;
import android.util.Base64;
import app.media.BitmapUtil;
import app.camera.BlankVideoCapture;
import app.audio.type.DeviceType;
import camera.publish.RtmpPublisher;
import camera.publish.StreamPublisher;
import com.sn.stream.model.vsip.Account;
import org.hm.hrsp.call_param;
import org.hm.hrsp.vapi;
import org.hm.hrsp.vsip_group_param;
import org.almenex.api.Libavengine;
import org.almenex.api.MEDIA_TYPE;
import org.almenex.api.Mosaic_Type;
import org.almenex.api.VideoMoveEffect;
import org.almenex.api.VideoType;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import app.base.StringResourceIds;
import app.camera.AirplaySession;
import app.camera.BluetoothAudioCapturer;
import app.camera.CameraCapturer;
import app.camera.CameraCapturer2;
import app.camera.DeviceAudioCapture;
import app.camera.DocumentVideoCapture;
import app.camera.FileAudioSource;
import app.camera.ImageSlidePlayer;
import app.camera.PhoneAudioCapture;
import app.camera.PhoneAudioCapture3;
import app.camera.Pipeline;
import app.camera.PlayerSession;
import app.camera.RtpSession;
import app.camera.ScreenCapturer;
import app.camera.UdtCapture;
import app.camera.UsbCameraCapture;
import app.camera.UsbVideoCapture;
import app.camera.UvcCameraCapture;
import app.camera.VsipGroupCall;
import java.util.Arrays;
import java.util.Iterator;
import app.audio.type.InputType;
import codec.AudioCodec;
import app.stream.FileRecord;
import app.media.DeviceInfo2;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.graphics.BitmapFactory;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import app.audio.type.AspectRatioMode;
import org.almenex.api.VIDEO_CODEC_TYPE;
import app.dispatch.MixerEventListener;
import app.dispatch.SourceEventListener;
import app.audio.type.StreamProtocol;
import app.camera.UvcCameraController;
import app.dispatch.BlockNotifier;
import app.media.TextMeasure;
import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.media.ContextHolder;
import app.audio.type.SourceType;
import camera.publish.StreamController;
import filter.FilterType;
import app.gl.GlCapability;
import yuv.Bootstrap;
import android.view.SurfaceView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import android.os.Message;
import app.camera.Camera2Source;
import java.util.Random;
import android.os.Build;
import app.stream.SessionInfo;
import app.stream.Version;
import app.listener.ActiveSourceCallback;

/**
 * Implements five listener interfaces so that the registries it joins in the constructor can call
 * back into it. The overriding callbacks in this class include onSurfaceCreated, onSurfaceChanged,
 * onSurfaceError, onMessageHandled and handleMessage.
 */
public class StreamManager implements CaptureListener, VideoViewListener, ActiveSourceCallback,
        MixerEventListener, SourceEventListener {
    private static final String TAG = "md.c";

    /**
     * Holds the manager made by getInstance. The constructor is protected, so subclasses can also
     * create instances that this field does not hold.
     */
    private static StreamManager instance = null;

    /**
     * Created in every initAvSession call and registered with the native session through
     * SetVideoCodecFactory and SetAudioCodecFactory. Because they are static, every instance
     * shares them.
     */
    private static VideoCodecFactory videoCodecFactory = null;
    private static AudioCodecFactory audioCodecFactory = null;

    /**
     * Captures placed in the video mosaic. addInput and applyPlayMode fill it and stopPreview
     * empties it. Because it is static, every StreamManager instance shares it. Both adders check
     * tags first, so one capture is kept per tag, and tag lookups take the first match.
     */
    private static List<CaptureBase> activeSources = new ArrayList();
    /**
     * Audio-only captures created by addSource and matched by their audio record id. They never
     * get a video port, and stopPreview releases them before the mosaic sources.
     */
    private static List<CaptureBase> activePorts = new ArrayList();
    /**
     * Publishers created by startPublish and startMlpPublish, one per URL. Publishing the same URL
     * again reuses the entry. removeDecoder or releaseOutputs stop, detach and release them, and
     * both do so under outputLock.
     */
    private static List<BaseStreamCallback> outputSessions = new ArrayList();

    /**
     * The layout exactly as last passed to applyPlayMode, stored before a null value is replaced
     * by mosaic1x1.
     */
    private MosaicType layout;
    /**
     * Guards activeSources, activePorts and endpointsByName in most methods. Blocks holding it
     * call into the native session, so it is held across native calls.
     */
    protected Object lock = new Object();

    protected Handler handler;

    /**
     * Source descriptions keyed by tag. addInput ignores a tag already present, getBaseCaptures
     * skips tags missing here, and stopPreview and clearFilters empty it.
     */
    private Map<String, SourceRecord> endpointsByName = new HashMap<>();

    protected Context context;

    /**
     * The layout actually set on the mosaic by applyPlayMode, after mosaic1p1A, mosaic1p1B and
     * mosaic1p3A have been turned into mosaicCrossCustom. It is null after stopPreview.
     * setAspectMode reads it to pick crop mode and slot numbers.
     */
    private MosaicType currentLayout = null;

    /**
     * Logo records in the order they were added. Structural changes happen under logoLock2. A
     * record's overlay id (startX) is -1 while it is not on screen.
     */
    private List<OverlayItem> logos = new ArrayList<>();

    private Object logoLock2 = new Object();

    /**
     * A StreamTarget for each publisher created. A republish of the same URL copies its stored
     * settings back through mergeOverlayConfig; removeOverlayConfig and releaseOutputs drop
     * entries.
     */
    private List<StreamTarget> inputStreams = new ArrayList<>();

    private Object outputLock = new Object();

    /**
     * True between startPreview and stopPreview, and both check it first, so repeated calls do
     * nothing. While it is true, applyPlayMode and addSource start new captures at once, and
     * showLogos stops drawing as soon as it turns false.
     */
    private boolean started = false;

    /**
     * Native id of the main video mixer. It is -1 until initMixerAndRenderer creates the mixer and
     * again after stopPreview deletes it.
     */
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int lastPortId2 = -1;
    /**
     * Mosaic of the main video mixer. It exists only after initMixerAndRenderer was called with a
     * non-null layout, so addSource alone never creates it.
     */
    private int mosaicId = -1;
    /**
     * Send-only encoder port of the mosaic. This is the main video output that publishers, the
     * recorder, the delay buffer and port-0 logos attach to. attachCaptureToMixer declares a local
     * of the same name for each source's own port.
     */
    private int videoPortId = -1;

    /**
     * Send-only AAC port of the main audio mixer, the audio output paired with videoPortId.
     */
    private int audioPortId = -1;

    /**
     * Log directory saved by setLogPath. If it was set before the session existed, initAvSession
     * applies it after Init.
     */
    private String cacheLogPath = null;

    /**
     * Every video port that applyPlayMode added to the mosaic, in order of addition; stopPreview
     * clears it.
     */
    private ArrayList<Integer> mixerPortIds = new ArrayList<Integer>();

    /**
     * Tags of the last applyPlayMode call, in slot order. setAspectMode turns a tag's index here
     * into a slot number, and setBorderStyle binds slot 0 again to the first entry.
     */
    private ArrayList<String> pendingNames = new ArrayList<>();

    static {
        // Picks the native engine build by device model. For common and the n8 models a load
        // failure throws out of the class initializer, so the class cannot be used. For other
        // models the Error is only printed and class loading goes on.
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

    /**
     * Layout of the last create=true applyPlayMode call. Repeating the same layout suppresses the
     * transition, except for 1x1, 1c1A, 1c2A and mosaicCustom.
     */
    private MosaicType displayLayout = null;
    /**
     * True until the first composition after a start; while it is true, applyPlayMode uses no
     * transition. stopPreview sets it back, so the first layout after a restart also appears
     * without animation.
     */
    private boolean autoRetry = true;

    /**
     * Holds the names list from the last applyPlayMode call; the ids list goes into the next
     * field. Both are only written here.
     */
    private ArrayList<String> excludedTags = null;
    private ArrayList<String> activeNames = null;

    /**
     * Set while the mosaicPIP1 layout is active, so its custom box is applied only on the first
     * switch into that layout. Any other layout clears it.
     */
    private boolean overlayShown = false;

    /**
     * Set by setRefreshing. While true, updateAudioMute keeps main playback on, and on N8 devices
     * USB cameras are built and attached as generic UVC captures instead of through the N8 path.
     */
    private boolean busy = false;

    // Recorded size in MB at which free space is checked next
    private int recordedCount = 0;


    /**
     * Reverse lookup in the slot-to-tag map. It returns the first slot key whose tag equals url,
     * in HashMap order, or -1 for null or no match. setSlotName blanks an older slot before
     * reusing a tag, so normally at most one slot matches.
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

    private static IStorageProvider dnsResolver = null;

    /**
     * Phone audio capture shared with the screen pipeline. While it is set, releaseCapture leaves
     * PhoneAudioCapture2 instances running, and stopAll either releases it or just forgets it.
     */
    private static PhoneAudioCapture2 audioInputCapture = null;

    /**
     * Starts an MLP publish for stream. It follows startPublish but first requires the URL to
     * split into MLP parts, and it connects with getHostUrl instead of the full URL.
     */
    private void startMlpPublish(StreamTarget stream) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "MLP startMLPPublish");
        }
        // A null parts array means the URL could not be split, so listeners get an error for that
        // URL and nothing is created.
        if (stream.getMlpParts() == null) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "startMLPPublish url error url=" + stream.getUrl());
            }
            ListenerRegistry.getInstance().notifyError(stream.getUrl());
            return;
        }
        synchronized (outputLock) {
            // A publisher with the same URL is restarted with the new target instead of being
            // duplicated, and earlier stored settings for that URL are copied back into stream.
            for (BaseStreamCallback session : outputSessions) {
                if (stream.getUrl().equals(session.getStreamUrl())) {
                    session.setStreamInfo(stream);
                    session.startPublish(stream.getHostUrl(), stream.getUser(), stream.getPassword());
                    mergeOverlayConfig(stream);
                    return;
                }
            }

            // createPublisher attaches the new publisher to the mixer output or the delay player
            // before startPublish. It returns null only when stream or its protocol is null, and
            // then nothing is recorded in either list.
            BaseStreamCallback ctrl = createPublisher(stream);
            if (ctrl != null) {
                inputStreams.add(stream);
                outputSessions.add(ctrl);
                ctrl.startPublish(stream.getHostUrl(), stream.getUser(), stream.getPassword());
            }
        }
        // updateAudioMute runs after every output change because it decides local playback from
        // whether any output exists.
        updateAudioMute();
    }

    private String getPortName(int portId) {
        return bgCacheNames.get(portId);
    }

    /**
     * Sets the sound file on an effect capture, stores value as the level of its audio record, and
     * sends the record's priority to the mixer as the port's receive volume. When the capture has
     * no audio record, only the file is changed.
     */
    private void applyAudioVolume(String sound, int value, AudioCaptureSession audioCapturer) {
        audioCapturer.setSoundFile(sound);
        StreamSession tone = audioCapturer.getDeviceInfo().getAudioSrcRecord();

        if (tone != null) {
            tone.setLevel(value);
            avSession.AudioMixerPortSetRxVolume(this.audioMixerId, audioCapturer.getSourceId(), tone.getPriority());
        }
    }

    /**
     * Creates the receive-only audio mixer port for a capture and returns its id. When getSourceId
     * is not -1 the existing id is returned at once, so repeated calls give the same port. Callers
     * that need a fresh port, such as updateBackedAudio and refreshUsbAudio, delete the old one
     * and set -1 first. The device info must carry an audio record, because the volume step below
     * reads it without a null check.
     */
    private int createAudioPort(CaptureBase capturer) {
        int portId = -1;
        if (capturer.getSourceId() != -1) {
            return capturer.getSourceId();
        }

        // Branches on the capture's DeviceType. Each branch names the port with a unique prefix,
        // mostly sets AAC with audioConfig's rate, channels, bits and bitrate, and then binds the
        // port to the capture's native id in the way that source type delivers audio.
        switch (capturer.getStreamInfo()) {
            case File:
            case Rtsp:
            case Rtmp:
            case Rtp:
            case Null:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                // hrsp:// sources are fed through an RTP group instead of a player
                if (capturer.getDeviceInfo().getUrl() != null && capturer.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://")) {
                    avSession.AudioMixerPortAttachRTPGroup(audioMixerId, portId, capturer.getCameraId());
                } else {
                    avSession.AudioMixerPortAttachPlayer(audioMixerId, portId, capturer.getCameraId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());
                }
                break;
            // SIP calls always deliver audio through an RTP group bound to the capture id.
            case Sip:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachRTPGroup(audioMixerId, portId, capturer.getCameraId());
                break;
            // Background music is a player on N8-family devices and a capturer elsewhere, matching
            // the classes createCapture builds for that type. No codec is set in this case.
            case Background:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("backeg_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                if (LiveManager.isN8Family()) {
                    avSession.AudioMixerPortAttachPlayer(audioMixerId, portId, capturer.getCameraId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());
                } else {
                    avSession.AudioMixerPortAttachCapturer(audioMixerId, portId, capturer.getCameraId());
                }
                break;
            // Audio pulled from the local RTMP service is bound by URL and gets no codec call.
            case LocalRtmpService:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("rtmpservice_au"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortAttachRTMPURL(audioMixerId, portId, capturer.getCameraId());
                break; 
            // Device-side inputs all deliver raw audio from a capturer: submix, HDMI, line-in,
            // Bluetooth, USB device, effects, media, AirPlay and phone.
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
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachCapturer(audioMixerId, portId, capturer.getCameraId());
                break;
            // USB audio cards are read through ALSA.
            case USBAudio:
                portId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("usb_dev_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, portId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getSampleRate(), audioConfig.getChannels(), audioConfig.getBitsPerSample(), audioConfig.getBitrate());
                avSession.AudioMixerPortAttachAlsaAudio(audioMixerId, portId, capturer.getCameraId());
                break;
            default:
                break;
        }
        // The id is stored even when the switch left -1 for an unlisted type, so a later call
        // tries the creation again.
        capturer.setSourceId(portId);

        // A local monitor renderer is added only when all four hold: monitoring is on, the source
        // has an audio record, it has no renderer yet, and it is not a PhoneAudioCapture2. Phone
        // captures never get a monitor here.
        if (audioConfig.isLocalMonitor()) {
            if (capturer.getDeviceInfo().getAudioSrcRecord() != null) {
                if (capturer.getAudioRenderer() == null && !(capturer instanceof PhoneAudioCapture2)) {
                    MainAudioRenderer renderer = new MainAudioRenderer(capturer.getDeviceInfo());
                    capturer.setAudioRenderer(renderer);
                    avSession.AudioMixerPortSetAudioRender(audioMixerId, portId, renderer);
                }
            }
        }

        StreamSession tone = capturer.getDeviceInfo().getAudioSrcRecord();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "setAudioVolume audioPortId:" + capturer.getSourceId() + "  value : " + tone.getPriority());
        }

        // Apply the source's volume to its mixer port
        avSession.AudioMixerPortSetRxVolume(audioMixerId, capturer.getSourceId(), tone.getPriority());
        MainAudioRenderer renderer = capturer.getAudioRenderer();

        // The monitor follows the record: a paused record mutes it and the level sets its playback
        // volume.
        if (renderer != null) {
            renderer.setMute(tone.isPaused());
            renderer.setAudioVolume(tone.getLevel());
        }

        return portId;
    }

    /**
     * Ids of the separate screen pipeline, built by startMixer and deleted by stopAll. lastPortId
     * is its video mixer, audioPortA its mosaic, audioPortB its send-only video port,
     * audioOutputPortId its audio mixer and encodeState that mixer's send port. All are -1 while
     * the pipeline is down.
     */
    private int lastPortId = -1;
    private int audioOutputPortId = -1;
    private int audioPortA = -1;
    private int audioPortB = -1;

    private int encodeState = -1;


    /**
     * Cancels and forgets the hide timer of an overlay. The key is the overlay id that
     * scheduleLogoShow used.
     */
    private void cancelSlotTimer(int slotIndex) {
        if (logoTimers.containsKey(slotIndex)) {
            logoTimers.get(slotIndex).cancel();
            logoTimers.remove(slotIndex);
        }
    }

    /**
     * Puts the cached background picture on the main mosaic. It does nothing until the mixer and
     * mosaic exist and the label holds the path of an existing file. initMixerAndRenderer calls it
     * again once the mosaic is made, so a background chosen earlier appears then.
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
        // An overlay that already exists is reloaded with the new file in place, keeping its id
        // and position.
        if (backgroundImage.getStartIndex() != -1) {
            avSession.VideoMixerMosaicReloadOverlay(videoMixerId, mosaicId, record.getStartIndex(), record.getLabel());
        } else {
            int overlayId = avSession.VideoMixerMosaicCreateOverlay(videoMixerId, mosaicId, MediaConfig.makeUniqueName("overlay_vi"), record.getLabel());
            record.setStartIndex(overlayId);
            // Centers the picture, using endIndex and matchCount as the cached width and height
            // set by setBackgroundImage. Example: at 1920x1080, a 1280x720 picture gives left 320
            // and top 180. A picture larger than the frame is clamped to 0.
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
     * Publishes to stream's full URL. Under outputLock it either restarts the publisher with the
     * same URL or creates, records and starts a new one; updateAudioMute runs afterwards, outside
     * the lock.
     */
    protected void startPublish(StreamTarget stream) {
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
        // A layer of -1 makes the helper use the native call that takes no layer argument.
        return createCustomSlotWithLayer(customBox, i, -1);
    }

    // 創建自訂義的插槽加了 層級
    private int createCustomSlotWithLayer(CustomBoxRecord customBox, int i, int customLayer) {
        // Turns a box given as fractions of the encode size into a pixel rectangle, clips it to
        // the frame, makes every value even, and registers it as custom slot i. It returns the
        // native result, or -1 when the box lies fully outside the frame.
        int width;
        int height;
        int top;
        int left;
        int id = -1;

        // A top or left fraction of 1 or more starts the box at or past the far edge, so it is
        // rejected before any pixels are computed.
        if (customBox.getTopPercent() >= 1 || customBox.getLeftPercent() >= 1) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.warn(TAG, "createCustomSlot record.getSrcTopPer() >= 1 || record.getSrcLeftPer() >= 1");
            }
            return -1;
        }

        int encWidth = config.getEncodeWidth();
        int encHeight = config.getEncodeHeight();
        // Example at 1920x1080: left 0.7, top 0.75, width 0.2 and height 0.2 give width 384,
        // height 216, top 810 and left 1344. The casts truncate toward zero.
        width = (int) (customBox.getWidthPercent() * encWidth);
        height = (int) (customBox.getHeightPercent() * encHeight);
        top = (int) (customBox.getTopPercent() * encHeight);
        left = (int) (customBox.getLeftPercent() * encWidth);

        // A box starting left of the frame loses the hidden part: at 1920 wide, left -0.1 with
        // width 0.3 becomes left 0 with width 384. A box running past the right edge is cut to end
        // at encWidth. The top and bottom are handled the same way below.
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

        // Odd values are rounded up by one. For example, a height of 215 becomes 216 and a top of
        // 405 becomes 406. The mosaic frame is NV12, whose chroma planes are subsampled by two in
        // each direction.
        width += width % 2;
        height += height % 2;
        top += top % 2;
        left += left % 2;

        // A non-negative layer selects the overload that also sets stacking order. mosaicCustom
        // and mosaicCrossCustom pass each box's priority here.
        if (customLayer >= 0) {
            id = avSession.VideoMixerSetCustomBox(videoMixerId, i, width, height, top, left, customLayer);
        } else {
            id = avSession.VideoMixerSetCustomBox(videoMixerId, i, width, height, top, left);
        }
        return id;
    }


    /**
     * Copies each capture's device info into a new SourceRecord, so listeners receive snapshots
     * rather than the live records.
     */
    protected List<SourceRecord> toSlotInfos(ArrayList<CaptureBase> sources) {
        List<SourceRecord> infos = new ArrayList<>();
        for (CaptureBase source : sources) {
            UvcCaptureSource ucs = source;
            SourceRecord si = new SourceRecord().copyFrom(ucs.getDeviceInfo());
            infos.add(si);
        }
        return infos;
    }

    /**
     * Receives recorder file-size updates through the AvCallbackForwarder set by startRecording
     * and startVideoRecord. It checks free space every stepMb megabytes written, and it splits or
     * restarts the recording on size or space limits. Restarts are posted to the work handler.
     */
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

            // recordedCount is the next checkpoint in MB. Starting from 0, the first update of at
            // least 1 MB moves it to 50. The next check comes once the file passes 50 MB, then
            // 100, and so on. stopRecorder and both start methods reset it to 0 for each new file.
            if (fileSize / 1024 / 1024 > recordedCount) {
                recordedCount += stepMb;
                long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "capacity freeSpace : " + freeSpace / 1024 + "M, mRecordAlarmCapacityMb=" + capacityAlarmMb);
                }

                // The capacity alarm fires once when free space drops below capacityAlarmMb and
                // then stays off until stopPreview arms it again. Example: with a threshold of 500
                // and 480 MB free, listeners are notified with 480.
                if (capacityAlarmArmed) {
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

        // Posts the split to the work handler, which stops the native recorder, resets the
        // counter, and calls the start method matching the current mode again. Because recorder is
        // still set, that call only opens a new timestamped file on the same native recorder.
        private void stopRecorder(long bytes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // stopRecording may have released the recorder between the post and its run,
                    // so the task checks again.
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

    /**
     * Set by initMixerConfig and cleared by stopMixing. isInitialized reports it, and
     * hasActiveOutput counts it as an active output.
     */
    private boolean audioActive = false;
    /**
     * Forwarder handed to the native recorder as its callback object and pointed at avCallback.
     * stopRecording detaches and drops it.
     */
    private AvCallbackForwarder boxState = null;
    /**
     * True when the current recording was started by startVideoRecord and false for
     * startRecording. The size callback uses it to restart in the same mode after a split.
     */
    private boolean paused = false;

    private MediaProjection mMediaProjection = null;
    private int mediaProjectionId = 1;

    /**
     * Primary foreground overlay set by setPendingLogo. refreshLogos and releaseAllOverlays always
     * treat it as arrangement 3, a watermark on its port.
     */
    private OverlayItem currentRecord = null;

    /**
     * Secondary foreground overlay set by setSecondaryListener, handled the same way as
     * currentRecord.
     */
    private OverlayItem pendingRecord = null;

    private Timer timer;

    /**
     * Pending hide tasks keyed by overlay id. There is at most one per overlay, because
     * scheduleLogoShow cancels the old task first.
     */
    private HashMap<Integer, TimerTask> logoTimers = new HashMap<>();

    private HashMap<String, OverlayItem> overlayRecords = new HashMap<String, OverlayItem>();


    /**
     * Maps a mosaic slot index to the tag of the source shown there, or to an empty string once
     * the tag has moved away. setSlotName writes it; findPortId and getPortName read it.
     */
    private HashMap<Integer, String> bgCacheNames = new HashMap<>();

    /**
     * Serialises writing logo PNG files in createLogo and saveLogos, so two threads do not write
     * the same cache file.
     */
    private Object logoLock = new Object();

    /**
     * Count of background preparation jobs in flight. onInitStarted raises it, and onInitFinished
     * lowers it and reports readiness at zero. onSurfaceCreated reports readiness only if it is
     * zero two seconds after the surface appears.
     */
    private int changeCount = 0;

    /**
     * Native log level. It is stored even without a session and applied by initAvSession and
     * setLogLevel.
     */
    private int logLevel = 0;

    private AudioCodec audioCodec = null;

    protected EncoderConfig config;
    protected StreamSettings audioConfig;
    /**
     * State of the main MP4 recorder, null while not recording. bufferSize is the native recorder
     * id, address the current file, token the save root, interval the requested division and port
     * the effective division in MB. message is the folder name, timeout and delay are the attached
     * video and audio ports, and enabled says whether the file is media-scanned on stop.
     */
    protected ConnectionOptions recorder;

    /**
     * Delay length read from the encode config's rotation field by startDelayPublishIfNeeded; 0
     * turns delayed publishing off.
     */
    private int captureFlags = 0;

    /**
     * Buffers the main mixer output for delayed publishing. While its player id is set,
     * createPublisher attaches RTMP and MLP publishers to that player instead of to the mixer
     * ports.
     */
    private HlsCapture delayPublishManager = null;

    /**
     * Storage root for the delay buffer, set by setStreamUrl, by copyFrom or from the storage
     * provider. getVideoCacheDir falls back to the app cache when this root is missing.
     */
    private String cacheDir = null;

    /**
     * Current background picture. label is the cached PNG path, startIndex the mosaic overlay id
     * or -1, and endIndex and matchCount the cached width and height.
     */
    private SelectableItem backgroundImage = null;

    private Object bgCacheLock = new Object();

    /**
     * Free-space threshold in MB for the one-shot capacity alarm, set by setReportInterval.
     */
    private long capacityAlarmMb = 500L;

    private boolean capacityAlarmArmed = true;

    /**
     * Set by setMuted. When true, applyPlayMode pauses file players that are not part of the new
     * layout.
     */
    private boolean muted = false;

    /**
     * Call manager for SIP registration and calls, set by initialize, setStreamConfig or copyFrom.
     * initMixerConfig, releaseOutputs, stopAll and getServerUrl use it without a null check.
     */
    private CallManager cameraMonitor;

    /**
     * Border style applied to the mosaic when it is created and by setBorderStyle.
     */
    private MosaicBoard borderStyle = MosaicBoard.none;


    /**
     * The single RTSP publisher created by prepareOutput. While it is set, prepareOutput makes no
     * other; release2 stops and clears it.
     */
    private RtspPublisher activeScreenSession = null;

    private List<RtpGroupSender> groupSenders = new ArrayList<>();
    /**
     * The last task given to startSipPublish. handleMessage publishes it again, and releaseOutputs
     * and stopAll clear it.
     */
    private StreamTarget activeTask = null;
    /**
     * Destinations handed to each new RTP group sender in startSipPublish. They are read under the
     * list's own monitor.
     */
    private ArrayList<TransportRecord> transportRecords = new ArrayList<>();

    /**
     * Screen capturer used by the startMixer pipeline. It may be the same object as a
     * ScreenCapturer in activeSources, in which case stopAll leaves it running.
     */
    private ScreenCapturer screenCapture = null;

    /**
     * Publishers of the screen pipeline plus RTP group senders queued by startSipPublish. stopAll
     * stops the RTMP and MLP ones and clears the list, and a non-empty list counts as an active
     * output.
     */
    private List<BaseStreamCallback> activePublishers = new ArrayList<>();

    protected AVSession avSession;
    protected MainVideoRenderer videoRenderer;

    protected MainAudioRenderer audioRenderer;

    /**
     * Reacts to connectivity broadcasts by posting to the work handler, where listeners are sent
     * the current hrsp server URL.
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

    private StatusReceiver networkReceiver;

    private boolean captureActive = false;
    /**
     * Set by setDisplayActive. In updateAudioMute it decides whether phone audio captures follow
     * the output state or are simply marked ready.
     */
    private boolean autoStart = true;
    /**
     * Local RTMP server manager started by initRenderHelper. stopPreview stops and drops it;
     * stopPublishSession only stops it.
     */
    private RtmpServerManager activeSource = null;

    /**
     * Chroma-key settings keyed by video tag, kept across source restarts. A filterId of -1 means
     * no native filter exists yet.
     */
    private List<VideoFilterRecord> filterList = new ArrayList<>();

    CameraMediaRecorderPublish outputHelper = null;


    /**
     * Takes LiveManager's work handler for all posted work and registers with both event
     * registries, so callbacks can arrive as soon as the object exists.
     */
    protected StreamManager(Context context) {
        this.context = context;
        handler = LiveManager.getWorkHandler();
        ListenerRegistry.getInstance().register(this);
        DeviceEventBus.getInstance().register(this);
    }
    private static List<CaptureBase> baseCaptures;
    private static List<BaseStreamCallback> publishCallbacks;
    private static PhoneAudioCapture2 phoneAudioCapture;
    private CallManager callManager;
    private int subMixerId = -1;
    private boolean enabled = true;
    /**
     * Screen-capture projection and display id, set by setScreenProjection or copyFrom. They are
     * handed to each new ScreenCapturer and PhoneAudioCapture3 and cleared on stopPreview.
     */
    private MediaProjection mediaProjection = null;
    private long delayMillis = 500L;
    CameraMediaRecorderPublish cameraRecorder = null;

    /**
     * Draws one logo. It resolves the port and base size, prepares a cached image file, creates or
     * reuses the native overlay for the logo's arrangement and positions it, then stores the
     * overlay id in startX and arms the hide timer.
     */
    protected void createLogo(OverlayItem record) {
        // Each guard returns silently: when there is no mixer, when the logo is already on screen,
        // when there is no main output port or the logo is disabled, when its port cannot be
        // found, or when its base size is still unknown after resolveLogoPort.
        if (videoMixerId == -1)   return;
        if (record.getStartX() != -1) return;
        if (videoPortId == -1)  return;
        if (!record.isUseLogo()) return;
        int logoTracker = resolveLogoPort(record);
        if (logoTracker == -1) return;
        if ((record.getSrcX() == -1) || (record.getSrcY() == -1)) return;
        // The port is kept in layerIndex so that releaseLogo later deletes the overlay from the
        // same port.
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
            // Sizes the animated logo by its limiting side. A base narrower than 16:9 takes the
            // width from widthPer and the height from the bitmap's aspect; otherwise the height
            // comes from heightPer. Example: a 1280x1024 base with widthPer 0.2 gives width 256,
            // and a 400x200 bitmap then gives height 128.
            if (record.getSrcX() * 1.0 / record.getSrcY() < 16.0 / 9) {
                imageWidth = (record.getSrcX() * record.getWidthPer());
                imageWidth = imageWidth - imageWidth % 2; // make it divisible by 2
                imageHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
            } else {
                imageHeight = record.getSrcY() * record.getHeightPer();
                imageWidth = imageHeight * bitmap.getWidth() / bitmap.getHeight();
                imageWidth = imageWidth - imageWidth % 2;
            }
            maxWidth = (int) imageWidth;
            maxHeight = (int) imageHeight;

            // The cache name carries size and alpha. A changed size or transparency therefore
            // converts the GIF again, while an unchanged one reuses the .pics file.
            File logoCacheFile = new File(context.getCacheDir(), "logo" + File.separator + buildPicsCacheName(record, maxWidth, maxHeight));
            logoPath = logoCacheFile.getPath();
            if ((logoCacheFile.exists() == false) || (logoCacheFile.isFile() == false)) {
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, " createLogo record.getTransparency() :" + record.getAlpha());
                Libavengine.avGIFSwitchToPICS(logoFile.getPath(), logoPath, maxWidth, maxHeight, record.getAlpha());
            }
        } else {
            // Static logos are cached as a PNG named by media id and encode size and rendered at
            // the base size. A file that exists and is non-empty is used as it is, including one
            // written earlier by saveLogos.
            File logoCacheFile = new File(context.getCacheDir(), "logo" + File.separator + getLogoPngName(record.getMediaId()));
            if ((logoCacheFile.exists())
                    && (logoCacheFile.length() > 0) && (logoCacheFile.isFile())) {
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, " logo logoCacheFile exists scene");
            } else {
                synchronized (logoLock) {
                    logoCacheFile = record.saveBitmap(context, record.getSrcX(), record.getSrcY(), logoCacheFile);
                }
            }
            // saveBitmap returns null on failure, and the logo is then left undrawn.
            if (logoCacheFile == null) {
                return;
            }
            logoPath = logoCacheFile.getPath();
        }

        // Only negative position fractions give non-zero extra values, with their magnitude scaled
        // by the base size. Example: -0.1 of width 1920 gives 192, while the position argument
        // itself becomes -192.
        int w = 0;
        int h = 0;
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
        // sortKey records which mosaic the overlay was made for.
        record.setSortKey(mosaicId);
        int logoId = -1;
        // A media id present in logoById reuses that record's overlay id, so no second native
        // overlay is created.
        if (logoById.containsKey(record.getMediaId())) {
            logoId = logoById.get(record.getMediaId()).getStartX();
        }
        // 1: overlay on the whole mixer, 3: watermark on the port, others: overlay on the port
        switch (record.getArrangement()) {
            case 1:
                if (logoId == -1) {
                    logoId = avSession.VideoMixerCreateOverlay(videoMixerId, MediaConfig.makeUniqueName("overlay_vi"), logoPath, maxWidth, maxHeight);
                }
                // Arrangement 1 overlays the whole mixer output rather than one port. Movement is
                // sent only when roll is set; otherwise the unknown-effect value is sent.
                avSession.VideoMixerSetOverlay(videoMixerId, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getCode() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h, record.getTransition().getCode(), record.getDuration());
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
                avSession.VideoMixerPortSetOverlay(videoMixerId, logoTracker, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getCode() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h, record.getTransition().getCode(), record.getDuration());
                break;

            // Watermarks take no size, transition or duration, unlike the overlay calls.
            case 3:
                if (logoId == -1) {
                    logoId = avSession.VideoMixerPortCreateWatermark(videoMixerId, logoTracker, MediaConfig.makeUniqueName("overlay_vi"), logoPath);
                }
                avSession.VideoMixerPortSetWatermark(videoMixerId, logoTracker, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getCode() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h);
                break;

            default:
                if (logoId == -1) {
                    logoId = avSession.VideoMixerPortCreateOverlay(videoMixerId, logoTracker, MediaConfig.makeUniqueName("overlay_vi"), logoPath, maxWidth, maxHeight);
                }
                avSession.VideoMixerPortSetOverlay(videoMixerId, logoTracker, logoId, record.getExtra(), (record.getRoll()) ? record.getMoveEffect().getCode() : VideoMoveEffect.SE_UNKNOW.swigValue(),
                        (int) (record.getSrcWidthPer() * record.getSrcX()), (int) (record.getSrcHeightPer() * record.getSrcY()),
                        15, w, h, record.getTransition().getCode(), record.getDuration());
                break;
        }
        // The overlay id is stored before the timer is armed, because the timer and releaseLogo
        // both key on it.
        record.setStartX(logoId);
        scheduleLogoShow(record.getMediaId(), record.getStartX(), record.getShowTime());
    }

    /**
     * Builds an RTP group sender over the given destinations, sharing the session and both
     * configs, and tags it with the task.
     */
    private RtpGroupSender createGroupSession(StreamTarget record, List<TransportRecord> DestRecords, boolean lnserver) {
        RtpGroupSender groupSession = new RtpGroupSender(context, avSession, config, audioConfig, lnserver, DestRecords);
        groupSession.setStreamInfo(record);
        return groupSession;
    }

    /**
     * SIP registration request from LiveManager (message 12327): the account is recorded on the
     * call manager, where startSipPublish looks it up by server.
     */
    public void requestVsipReg(String regServer, String name, String pwd) {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "requestVsipReg regServer=" + regServer);
        if (cameraMonitor != null) {
            cameraMonitor.addAccount(regServer, name, pwd);
        }
    }

    /**
     * LiveManager message 12328 with true. The vsip bindings in this source have no service start
     * call; calls are placed per publish (startSipPublish), so nothing else is started here.
     */
    public void startSipService() {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "startSipService");
    }

    /** LiveManager message 12328 with false: every SIP call of the call manager is hung up. */
    public void stopSipService() {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "stopSipService");
        if (cameraMonitor != null) {
            cameraMonitor.hangupAllCalls();
        }
    }

    /**
     * Places an outgoing SIP call that carries the mixed output through an RTP group sender. The
     * MLP URL parts give the host, the user and the resource id. A free or new sender supplies the
     * stream ids and transports, and the call manager dials with them.
     */
    private void startSipPublish(StreamTarget streamTask) {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "MLP startSipPublish");
        String[] pairs = streamTask.getMlpParts();
        if (pairs == null) {
            if (LiveManager.isDebugEnabled())  Logger2.e(TAG, "startSipPublish url error");
            ListenerRegistry.getInstance().notifyError(streamTask.getUrl());
            return;
        }
        String sipUrl = pairs[0];
        if (streamTask.getHost() != null)
            sipUrl = streamTask.getHost();
        // A host without a port gets 2558, so "host" becomes "host:2558". Any colon, including one
        // inside an IPv6 literal, skips this.
        if (sipUrl.indexOf(":") == -1) sipUrl += ":" + 2558;
        String userStr = pairs[1];
        String resId = pairs[2];

        RtpGroupSender s = null;

        activeTask = streamTask;
        // A sender in getCameraConfig whose isFixedBitrate is false is reused. Otherwise a new one
        // is built over transportRecords and queued in activePublishers.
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

        // Video and audio parameters are set on the call manager (cameraMonitor) before the call
        // is placed.
        cameraMonitor.setVideoParams(config.getEncodeWidth(),config.getEncodeHeight(),
                                config.getFrameRateMin(),config.getBitrateKb());
        cameraMonitor.configureAudioCodec(audioConfig.getSampleRate(),audioConfig.getChannels());
        // Looks up a registered account by the task's host, then by a fixed default server name.
        // With neither, acc_id is -1.
        Account account = cameraMonitor.findAccount(streamTask.getHost());

        if(account==null)
            account = cameraMonitor.findAccount("u.sipserver.example");
        String dest = "sip:" + userStr + "@" + sipUrl;
        call_param param = new call_param();
        vapi.vsip_call_default_param(param);
        int acc_id = account != null ? account.accountId : -1;
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "Vsip makecall dest : " + dest + "  Resid : " + resId + " acc_id : " + acc_id+" ");
        param.setAcc_id(acc_id);
        param.setDest(dest);
        param.setIdentity(null);
        // The resource id is sent Base64-encoded without line breaks, using the platform's default
        // charset for its bytes.
        param.setResid(Base64.encodeToString(resId.getBytes(), Base64.NO_WRAP));
        param.setUser_name(streamTask.getUser());
        param.setPasswd(streamTask.getPassword());
        param.setOptions(1);
        param.setKa_interval(15);
        vsip_group_param groupParam = buildGroupParam(s);
        cameraMonitor.makeCall(param, groupParam);
    }

    /**
     * Deletes the bg and logo cache folders on a new thread and empties the logo list, so the next
     * logo or background request rebuilds its files. Failures are only printed.
     */
    protected void clearCache() {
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

    /**
     * Fills SIP group parameters from a sender: audio, video and FEC stream ids, FEC payload type
     * 98, and up to four card ports taken from its transports.
     */
    private vsip_group_param buildGroupParam(RtpGroupSender session) {
        vsip_group_param param = new vsip_group_param();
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
     * Undoes the attachments made by createPublisher, by publisher type. codeValue and flagValue
     * hold the attached ids; each side is detached once and set to -1, so a second call skips it.
     * For RTSP the shared RTSP session is always stopped and deleted.
     */
    protected void detachSession(BaseStreamCallback session) {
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
            s.stopSending();
            if (s.getCodeValue() != -1) {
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
     * True when any capture is a BlankVideoCapture; applyPlayMode then uses no transition.
     */
    protected boolean containsRecordSource(ArrayList<CaptureBase> ss) {
        for (CaptureBase s : ss) {
            if (s instanceof BlankVideoCapture) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any mosaic source reports MediaAudio. On V66 devices updateAudioMute then turns
     * off playback on the main audio renderer.
     */
    public static boolean hasAudioSource() {
        boolean hasAu = false;
        for (CaptureBase dsc : activeSources) {
            if (dsc.getStreamInfo() == DeviceType.MediaAudio) {
                hasAu = true;
                break;
            }
        }
        return hasAu;
    }

    /**
     * Counts phone and remote-submix sources as mobile, and any stored phoneAudioCapture as well.
     */
    public static boolean hasMobileSource() {
        boolean ret = false;
        for (CaptureBase dsc : activeSources) {
            if (dsc.getStreamInfo() == DeviceType.MobilePhone || dsc.getStreamInfo() == DeviceType.RemoteSubmixAudio) {
                ret = true;
                break;
            }
        }
        // An active phone audio capture counts as a mobile source even when no matching capture is
        // in activeSources.
        if (phoneAudioCapture != null) {
            ret = true;
        }
        return ret;
    }

    /**
     * Creates the main mixers, renderers, mosaic and output ports once each. Every step checks its
     * -1 id, so repeated calls only fill in what is missing. The mosaic and output ports need a
     * non-null layout, so applyPlayMode and addInput create them but addSource, which passes null,
     * does not.
     */
    protected void initMixerAndRenderer(MosaicType mosaicType) {
        if (videoMixerId == -1) {
            // Record settings are applied before the video mixer is created.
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
        if (mosaicId == -1) {
            if (mosaicType != null) {
                Libavengine.setGlobalOptionInt("audio_encoder_disable", 0);
                mosaicId = avSession.VideoMixerMosaicCreate(videoMixerId, Mosaic_Type.swigToEnum(mosaicType.getValue()).swigValue(),
                        config.getEncodeWidth(), config.getEncodeHeight(), VideoType.kNV12.swigValue());
                EncoderConfig.CodecType codecType = config.getCodec();
                if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "mVideoPars.getOutBitrateK="+config.getBitrateKb()+", codec="+codecType.toString());
                videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("mix_vi_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
                // Two-pass encoding uses the overload with an extra argument of 90. Both calls set
                // config's codec with the encode size, frame rate and bitrate.
                if(config.isTwoPass())
                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, codecType.getValue(),
                        config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin(),90);
                else
                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, codecType.getValue(),
                        config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin()       );
                avSession.VideoMixerPortSetVideoRender(videoMixerId, videoPortId, videoRenderer);
                audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
                avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), audioConfig.getBitsPerSample(),
                        audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());
                avSession.AudioMixerPortSetAudioRender(audioMixerId, audioPortId, audioRenderer);
                avSession.VideoMixerMosaicSetBoarder(videoMixerId, mosaicId, borderStyle.getValue());
                // A background chosen before the mosaic existed is drawn now.
                if (backgroundImage != null) {
                    createBackgroundOverlay(backgroundImage);
                }
            }
        }
    }

    /**
     * Creates and initialises the native session. The user agent is set globally, OpenCL kernels
     * are copied before Init, and then the codec factories and log level are applied. This must
     * run before any mixer call.
     */
    protected void initAvSession() {
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "initAvSession");
        avSession = Libavengine.avSessionCreateNew();
        avSession.SetAndroidJvm(null);
        Libavengine.avSetGolbalUserAgent(LiveManager.getHardwareName());
        initOpenCL();
        int ret = avSession.Init();
        if (LiveManager.isDebugEnabled()) Logger2.d(TAG, "initAvSession : " + ret);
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

    /**
     * Applies a custom layout of two full-width boxes, one above the other.
     */
    private void applyCrossCustomLayout() {
        // Example at 1920x1080: two 1920x540 boxes, one at top 0 and one at top 540.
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
	private HashMap<String, OverlayItem> overlayByName = new HashMap<>();
	private SelectableItem selectedItem = null;
	private int displayId = 1;
	private static IStorageProvider mainMixer;

    /**
     * Timer task that hides a logo when its show time ends. It runs on the Timer thread rather
     * than the work handler, removes the logo by name and notifies listeners.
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

        public LogoTimerTask(String logoName, int overlayId) {
            this.logoName = logoName;
            this.overlayId = overlayId;
        }
    }

	/**
	 * 释放当前资源
	 */
	protected void releaseCapture(CaptureBase capture) {
		// Frees one capture. A mirrored source first loses its filter port. A VSIP call is stopped
		// before its ports go, while other captures lose their ports first. While the screen
		// pipeline holds a screen or phone capture, captures of that class are left running, and
		// removing a Screen source in that state clears the projection.
		if (capture.isMirrored()) {
			removeVideoSource(capture.getDeviceInfo().getTag());
		}

		if (capture instanceof VsipGroupCall) {
			capture.stopCapture();
			releaseMixerPort(capture);
			capture.release();
		} else {
			releaseMixerPort(capture);

			if ((capture instanceof ScreenCapturer) && screenCapture != null) {
				// do nothing
			} else if (capture instanceof PhoneAudioCapture2 && audioInputCapture != null) {
				// do nothing
			} else {
				capture.stopCapture();
				capture.release();
			}
		}

		if (capture.getDevice() == InputType.Screen && screenCapture != null) {
			mediaProjection = null;
		}
	}

	/**
	 * 根据tag加载已存在的视源，用列表返回
	 */
	protected ArrayList<CaptureBase> getBaseCaptures(ArrayList<String> tags) {
		// Returns captures for tags in order, reusing those in activeSources and creating the
		// rest; tags missing from endpointsByName are skipped. New captures are not added to
		// activeSources here; applyPlayMode adds them, and this list's order becomes the slot
		// order.
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "getBaseCaptures tags : " + Arrays.toString(tags.toArray()));
			Logger2.debug(TAG, "getBaseCaptures mSourceMap tags : " + Arrays.toString(endpointsByName.keySet().toArray()));
		}

		ArrayList<CaptureBase> list = new ArrayList<CaptureBase>();
		synchronized (lock) {

			CaptureBase source;
			for (String tag : tags) {
				if (!endpointsByName.containsKey(tag)) {
					continue;
				}

				int i = 0;
				// The index stays at size only when no capture matched, which triggers creation
				// below.
				for (i = 0; i < activeSources.size(); i++) {
					source = activeSources.get(i);
					if (tag.equals(source.getDeviceInfo().getTag())) {
						list.add(source);
						break;
					}
				}
				if (i >= activeSources.size()) {
					source = createCapture(endpointsByName.get(tag));
					if (null != source) {
						list.add(source);
					}
				}
			}

			if (LiveManager.isDebugEnabled()) {
				StringBuffer buffer = new StringBuffer();
				for (CaptureBase b : list) {
					buffer.append(b.getDeviceInfo().getVideoSource().name());
					buffer.append("  ");
				}
				Logger2.debug(TAG, "getBaseCaptures CaptureBase sources : "
						+ buffer.toString());
			}

			return list;
		}
	}

	/**
	 * 拷贝 OpenCL 内核文件并开启 OpenCL
	 */
	private void initOpenCL() {
		// Copies the chroma-key and RGBA-to-YUV kernel sources from assets into the files dir and
		// enables OpenCL with that dir. initAvSession calls it before Init.
		String dir = context.getFilesDir().getPath();
		String chromaKey = dir + File.separator + "chroma.cl";
		FileUtils2.copyAsset(context, "chroma.cl", chromaKey);

		String rgba2yuv = dir + File.separator + "rgba2yuv.cl";
		FileUtils2.copyAsset(context, "rgba2yuv.cl", rgba2yuv);

		boolean openCLCpuEnable = true;
		int ret = avSession.OpenCLEnable(openCLCpuEnable, dir);
		if (LiveManager.isDebugEnabled()) {
			Logger2.debug(TAG, "OpenCLEnable : " + ret);
		}
	}

	/**
	 * 混屏模式为分屏二
	 */
	private void applyMosaicCrossTwo() {
		// Example at 1920x1080: two 960x540 boxes at top 270, one at left 0 and one at left 960.
		ArrayList<CustomBoxRecord> customBoxes = new ArrayList<CustomBoxRecord>();

		CustomBoxRecord box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(1f / 4);
		box.setWidthPercent(1f / 2);
		box.setHeightPercent(1f / 2);
		customBoxes.add(box);

		box = new CustomBoxRecord();
		box.setLeftPercent(1f / 2);
		box.setTopPercent(1f / 4);
		box.setWidthPercent(1f / 2);
		box.setHeightPercent(1f / 2);
		customBoxes.add(box);

		setCustomBoxes(MosaicType.mosaicCrossCustom, customBoxes);
	}

	public static IStorageProvider getStorageProvider() {
		return mainMixer;
	}

	/**
	 * 视频摄相机延迟推使能
	 */
	public void startDelayPublishIfNeeded() {
		// Sets up delayed publishing once, when the configured delay is above zero and a cache
		// folder exists with enough space. With too little space, the delay is turned off in
		// config and listeners are told.
		captureFlags = getEncodeConfig().getRotation();
		if (captureFlags > 0 && delayPublishManager == null) {
			if (cacheDir == null || !new File(cacheDir).exists()) {
				if (mainMixer != null) {
					cacheDir = mainMixer.getStoragePath();
				}
			}
			if (cacheDir != null && new File(cacheDir).exists()) {
				long availableSpace = FileUtils2.getAvailableSizeKb(cacheDir);
				// Needed KB is the delay times bitrate/8, times 4, plus 200 MB. Example: a delay
				// of 10 at 4000 kbit/s gives 10×4000/8×4 = 20000, plus 204800, so 224800 KB must
				// be free.
				long ll = captureFlags * getEncodeConfig().getBitrateKb() / 8 * 4 + 200 * 1024;
				if (ll > availableSpace) {
					getEncodeConfig().setRotation(0);
					captureFlags = 0;
					ListenerRegistry.getInstance().notifyAction(
							context.getString(StringResourceIds.delay_publish_space_insufficient));
				} else {
					// The buffer taps the main mixers' output ports.
					delayPublishManager = new HlsCapture(
							avSession, context, captureFlags,
							config.getIpRatio(), videoMixerId, audioMixerId,
							videoPortId, audioPortId);
					delayPublishManager.setPublishEnabled(true);
					delayPublishManager.setSavePath(getVideoCacheDir());
				}
			}
		}
	}

	/**
	 * 画面切割成三个
	 */
	private void applyMosaicCrossThree() {
		// Three full-width strips of about a third each. At 1080 high the heights are 360 and the
		// tops 0, 360 and 720.
		ArrayList<CustomBoxRecord> customBoxes = new ArrayList<CustomBoxRecord>();

		CustomBoxRecord box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(0);
		box.setWidthPercent(1);
		box.setHeightPercent(0.3334f);
		customBoxes.add(box);

		box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(0.3334f);
		box.setWidthPercent(1);
		box.setHeightPercent(0.3334f);
		customBoxes.add(box);

		box = new CustomBoxRecord();
		box.setLeftPercent(0);
		box.setTopPercent(0.66667f);
		box.setWidthPercent(1);
		box.setHeightPercent(0.3334f);
		customBoxes.add(box);

		setCustomBoxes(MosaicType.mosaicCrossCustom, customBoxes);
	}

	/**
	 * 停止延迟推流
	 */
	protected void stopDelayPublish() {
		if (delayPublishManager != null) {
			delayPublishManager.stopCapture();
			delayPublishManager.release();
			delayPublishManager = null;
		}
	}

	/**
	 * 根据协议类型开始推流
	 */
	private BaseStreamCallback createPublisher(StreamTarget streamTarget) {
		// Makes a publisher for the target's protocol and attaches it. RTMP and MLP go to the
		// delay player when one is running and otherwise to the main output ports; RTSP always
		// goes to the output ports. codeValue and flagValue record the attached ids for
		// detachSession. Only RTMP, RTSP and MLP are handled.
		BaseStreamCallback publisher = null;
		if (streamTarget == null || streamTarget.getProtocol() == null) {
			return publisher;
		}
		switch (streamTarget.getProtocol()) {
			case Rtmp:
				final RtmpPublisher rtmpPublisher = new RtmpPublisher(context, avSession, config);
				publisher = rtmpPublisher;
				rtmpPublisher.createSession(streamTarget);
				if (LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "RtmpPublish mDelayPublishManager==null : "
							+ (delayPublishManager == null) + " getPlayerId : "
							+ (delayPublishManager == null ? -1 : delayPublishManager.getPlayerId()));
				}
				if (delayPublishManager != null
						&& delayPublishManager.getPlayerId() != -1) {
					int playerId = delayPublishManager.getPlayerId();
					publisher.setCodeValue(playerId);
					avSession.RtmpSessionAttachToPlayer(
							rtmpPublisher.getSessionId(), playerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
					publisher.setFlagValue(playerId);
					avSession.RtmpSessionAttachToPlayer(
							rtmpPublisher.getSessionId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
				} else {
					publisher.setCodeValue(videoPortId);
					int result = avSession.RtmpSessionAttachVideoMixerPort(
							rtmpPublisher.getSessionId(), videoMixerId, videoPortId);
					if (LiveManager.isDebugEnabled()) {
						Logger2.debug(TAG, "mAvSession.RtmpSessionAttachVideoMixerPort : " + result);
					}
					publisher.setFlagValue(audioPortId);
					avSession.RtmpSessionAttachAudioMixerPort(
							rtmpPublisher.getSessionId(), audioMixerId, audioPortId);
				}
				break;

			case Rtsp:
				final RtspPublisher rtspPublisher = new RtspPublisher(context, avSession, config);
				publisher = rtspPublisher;
				rtspPublisher.configure(streamTarget);
				publisher.setCodeValue(videoPortId);
				avSession.RtspsAttachVideoMixerPort(videoMixerId, videoPortId);
				publisher.setFlagValue(audioPortId);
				avSession.RtspsAttachAudioMixerPort(audioMixerId, audioPortId);
				break;

			case Mlp:
				final StreamPublisher mlpPublisher =
						new StreamPublisher(context, avSession, config, mainMixer);
				publisher = mlpPublisher;
				mlpPublisher.init(streamTarget);
				if (LiveManager.isDebugEnabled()) {
					Logger2.debug(TAG, "mlpPublish mDelayPublishManager==null : "
							+ (delayPublishManager == null) + " getPlayerId : "
							+ (delayPublishManager == null ? -1 : delayPublishManager.getPlayerId()));
				}
				if (delayPublishManager != null
						&& delayPublishManager.getPlayerId() != -1) {
					int playerId = delayPublishManager.getPlayerId();
					publisher.setCodeValue(playerId);
					avSession.MLPClientEndpointAttachToPlayer(
							mlpPublisher.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_VIDEO.swigValue());
					publisher.setFlagValue(playerId);
					avSession.MLPClientEndpointAttachToPlayer(mlpPublisher.getEndpointId(), playerId, MEDIA_TYPE.MEDIA_AUDIO.swigValue());
				} else {
					publisher.setCodeValue(videoPortId);
					avSession.MLPClientEndpointAttachToVideoMixerPort(
							mlpPublisher.getEndpointId(), videoMixerId, videoPortId);
					publisher.setFlagValue(audioPortId);
					avSession.MLPClientEndpointAttachToAudioMixerPort(
							mlpPublisher.getEndpointId(), audioMixerId, audioPortId);
				}
				break;
		}
		publisher.setStreamInfo(streamTarget);
		return publisher;
	}

	/**
	 * 根据视频源索引生成相应的缓存文件名
	 *
	 * @param index    the index
	 * @param cacheKey the cache key
	 * @return the string
	 */
	protected String buildBgCacheName(int index, String cacheKey) {
		// Names a cached background. At 1920x1080, index 5 gives "bg_cache_1920x1080_5.png". With
		// index -1 and key "/x/y/b.jpg", the slashes become underscores and the last extension is
		// dropped, giving "bg_cache_1920x1080_x_y_b.png". With index -1 the key must not be null.
		StringBuffer b = new StringBuffer();
		b.append("bg_cache_");
		b.append(config.getEncodeWidth() + "x" + config.getEncodeHeight());
		if (index != -1) {
			b.append("_");
			b.append(index);
			b.append(".png");
		} else {
			cacheKey = cacheKey == null ? null : cacheKey.replace("/", "_");
			int n = cacheKey.lastIndexOf(".");
			b.append(n > 0 ? cacheKey.substring(0, n) : cacheKey);
			b.append(".png");
		}

		return b.toString();
	}

	/**
	 * 混屏模式为 mosaic1c1A，右下方一个小窗
	 */
	private void applyMosaic1c1A() {
		// Example at 1920x1080: one 384x216 box at left 1344 and top 810, registered as slot 1.
		ArrayList<CustomBoxRecord> customBoxes = new ArrayList<CustomBoxRecord>();

		CustomBoxRecord box = new CustomBoxRecord();
		box.setLeftPercent(.7f);
		box.setTopPercent(.75f);
		box.setWidthPercent(.2f);
		box.setHeightPercent(.2f);
		customBoxes.add(box);

		setCustomBoxes(MosaicType.mosaic1c1A, customBoxes);
	}

	/**
	 * 根据不同的设备类型创建媒体端口
	 */
	protected CaptureBase createCapture(SourceRecord record) {
		// Builds the capture object for a source description. The video switch runs when a real
		// video source is set, or when there is no usable audio record; otherwise the audio switch
		// runs. Types not listed give null, and nothing is started or attached here.
		if (record == null) {
			return null;
		}

		CaptureBase capture = null;
		if (record.getVideoSource() != null
				&& record.getVideoSource() != InputType.Null
				|| record.getAudioSrcRecord() == null
				|| record.getAudioSrcRecord().getType() == DeviceType.Null) {
			switch (record.getVideoSource()) {
				case Camera:// 开启相机
					// Port 1 uses CameraCapturer and every other port uses CameraCapturer2,
					// matching the interlace checks keyed on port in attachCaptureToMixer.
					if (record.getPort() == 1) {
						capture = new CameraCapturer(context, record, avSession, config);
					} else if (record.getPort() == 0) {
						capture = new CameraCapturer2(context, record, avSession, config);
					} else {
						capture = new CameraCapturer2(context, record, avSession, config);
					}
					break;

				case USB_Device:
					capture = new UsbVideoCapture(context, record, avSession, config);
					break;

				case USB_Camera:
					// Same condition as the UVC attach in attachCaptureToMixer, so the object type
					// and the attach path agree.
					if (LiveManager.isN8() && !busy) {
						UsbCameraCapture usbCapture = new UsbCameraCapture(context, record, avSession, config);
						capture = usbCapture;
						usbCapture.setMixerPort(videoMixerId);
					} else {
						capture = new UvcCameraCapture(context, record, avSession, config);
					}

					break;

				case Screen:// 录屏
					capture = new ScreenCapturer(context, record, avSession, config);
					((ScreenCapturer) capture).setProjection(mediaProjection, displayId);
					break;

				case Sip:
					capture = new VsipGroupCall(context, record, avSession, config);
					break;

				case File:
				case Rtsp:
				case Rtmp:
					if (record.getUrl() != null && record.getUrl().toLowerCase().startsWith("hrsp://")) {
						capture = new VsipGroupCall(context, record, avSession, config);
					} else {
						capture = new PlayerSession(context, record, avSession);
					}
					break;

				case Null:
					capture = new BlankVideoCapture(context, record, avSession, config);
					break;

				case Word:
					capture = new DocumentVideoCapture(context, record, avSession, config);
					break;

				case Image:
					capture = new ImageSlidePlayer(context, record, avSession, config);
					break;

				case Rtp:
					capture = new RtpSession(context, record, avSession);
					break;
				case LocalRtmpService:
					capture = new DeviceAudioCapture(context, record, avSession);
					break;
				case AirPlay:
					capture = new AirplaySession(context, record, avSession, config);
					break;
				case UDT:
					capture = new UdtCapture(context, record, avSession);
					break;
			}
		} else {
			switch (record.getAudioSrcRecord().getType()) {
				case MobilePhone:
				case AuidoIn:
					// Phone microphone and line-in start unmuted. HDMI_IN uses the same class but
					// starts muted, and updateAudioMute skips muted captures.
					PhoneAudioCapture2 phoneAudio = new PhoneAudioCapture2(context, record, avSession);
					capture = phoneAudio;
					phoneAudio.setMuted(false);
					break;

				case RemoteSubmixAudio:
					PhoneAudioCapture3 submixAudio = new PhoneAudioCapture3(context, record, avSession);
					capture = submixAudio;
					submixAudio.setMediaProjection(mediaProjection, displayId);
					break;

				case HDMI_IN:
					PhoneAudioCapture2 hdmiAudio = new PhoneAudioCapture2(context, record, avSession);
					capture = hdmiAudio;
					hdmiAudio.setMuted(true);
					break;

				case SoundEffect:// 特效音
					capture = new AudioCaptureSession(context, record, avSession);
					break;

				case Bluetooth:// 蓝牙语音
					capture = new BluetoothAudioCapturer(context, record, avSession);
					break;

				case MediaAudio: // 开启媒体音频
					capture = new PhoneAudioCapture(context, record, avSession);
					break;

				case USBAudio:
					capture = new Pipeline(context, record, avSession);
					break;

				case Background:
					// Same device split as the Background case in createAudioPort.
					if (LiveManager.isN8Family()) {
						capture = new PlayerSession(context, record, avSession);
					} else {
						capture = new FileAudioSource(context, record, avSession);
					}
					break;
				case File:  // 播放音乐
					capture = new PlayerSession(context, record, avSession);
					break;
			}
		}
		return capture;
	}

	private void notifyListChanged(List<SourceRecord> slots, List<SourceRecord> active) {
		ListenerRegistry.getInstance().notifyLists(slots, active);
	}

	/**
	 * 释放不用的文件源
	 */
	private void releaseUnusedFileCaptures(ArrayList<String> tags) {
		// Pauses the file players whose tag is not in the new layout.
		synchronized (lock) {
			for (CaptureBase port : activeSources) {
				if (!tags.contains(port.getDeviceInfo().getTag()) && port instanceof PlayerSession && port.getDevice() == InputType.File) {
					port.pause();
				}
			}
		}
	}

	protected void onInitStarted() {
		changeCount++;
	}

	/**
	 * Listens for connectivity, Wi-Fi state and hotspot state changes. initMixerConfig registers
	 * it and stopMixing removes it.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		networkReceiver = new StatusReceiver();
		context.registerReceiver(networkReceiver, filter);
	}

	/**
	 * 延迟推流的视频缓存目录
	 */
	private String getVideoCacheDir() {
		// Returns the "video" folder under cacheDir when that root exists, or under the app cache
		// otherwise, creating the folder if needed.
		File file = null;
		if (cacheDir != null) {
			File cacheDirFile = new File(cacheDir);
			if (cacheDirFile.exists()) {
				file = new File(cacheDir, "video");
			}
		}

		if (file == null) {
			file = new File(context.getCacheDir(), "video");
		}
		if (!file.exists()) {
			file.mkdir();
		}
		return file.getPath();
	}

	/**
	 * 释放所有的布局
	 */
	private void releaseAllOverlays() {
		// Takes every overlay off screen. The logo list is released and emptied under logoLock2,
		// named overlays are deleted but kept in their map, the foreground overlays are deleted as
		// watermarks, and the mosaic's own overlays are reset. stopPreview calls it while the
		// mixer ids are still valid.
		synchronized (logoLock2) {
			for (Iterator<OverlayItem> it = logos.iterator(); it.hasNext(); ) {
				OverlayItem item = it.next();
				releaseLogo(item);
				it.remove();
			}
		}
		for (OverlayItem obj : overlayByName.values()) {
			releaseLogo(obj);
		}
		if (currentRecord != null) {
			currentRecord.setArrangement(3);
			releaseLogo(currentRecord);
		}
		if (pendingRecord != null) {
			pendingRecord.setArrangement(3);
			releaseLogo(pendingRecord);
		}
		avSession.VideoMixerMosaicResetOverlay(videoMixerId, mosaicId);
	}

	// 根据音视频混屏ID查找的所有音视频捕获端口
	private List<SourceRecord> detachAndCollectSources(ArrayList<String> selectedVideoId) {
		// Keeps audio only for sources whose audio record id is in selectedVideoId; those get a
		// port, created if missing, and are reported. The others lose their monitor and mixer
		// port. Every audio-only port is then appended, so the result lists all mixed audio.
		List<SourceRecord> listData = new ArrayList<SourceRecord>();

		synchronized (lock) {
			for (CaptureBase port : activeSources) {
				StreamSession session = port.getDeviceInfo().getAudioSrcRecord();
				if (session != null && selectedVideoId != null && selectedVideoId.contains(session.getId())) {
					createAudioPort(port);
					SourceRecord record = new SourceRecord();
					record.copyFrom(port.getDeviceInfo());
					listData.add(record);
				} else {
					if (port.getSourceId() != -1) {
						if (port.getAudioRenderer() != null) {
							port.getAudioRenderer().release();
							port.setAudioRenderer(null);
						}
						avSession.AudioMixerPortDettach(audioMixerId, port.getSourceId());
						avSession.AudioMixerPortDelete(audioMixerId, port.getSourceId());
						port.setSourceId(-1);
					}
				}
			}

			for (CaptureBase record : activePorts) {
				listData.add(record.getDeviceInfo());
			}
		}
		return listData;
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException on Android;
	 * that and any other exception is swallowed here.
	 */
	private void unregisterNetworkReceiver() {
		try {
			if (networkReceiver != null) {
				context.unregisterReceiver(networkReceiver);
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * 删除布局
	 */
	protected void removeLogoOverlay() {
		// Deletes selectedItem's mosaic overlay if one exists and marks it -1.
		if (selectedItem != null && selectedItem.getStartIndex() != -1) {

			avSession.VideoMixerMosaicDeleteOverlay(videoMixerId, mosaicId, selectedItem.getStartIndex());
			selectedItem.setStartIndex(-1);
		}
	}
    /**
     * One Timer thread serves all logo hide tasks; it is made on first use.
     */
    private Timer logoTimer;
    private int auxPortId = -1;
    /**
     * RTP group senders searched by findFreePipeline; stopMixing hangs up the calls of the
     * fixed-bitrate ones.
     */
    private List<RtpGroupSender> getCameraConfig = new ArrayList<>();

    /**
     * Decides local audio playback and phone-capture readiness. On V66 devices, phone monitors are
     * unmuted and the main mix plays unless a MediaAudio source exists. While busy, the main mix
     * always plays. Otherwise canPlay is true when any output exists, inverted when a mobile
     * source is present, and forced to true when none is.
     */
    private void updateAudioMute() {
        if (LiveManager.isV66Family()) {
            for (CaptureBase base : activeSources) {
                if (base instanceof PhoneAudioCapture2) {
                    ((PhoneAudioCapture2) base).setReady(!autoStart);
                    MainAudioRenderer renderer = base.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(false);
                    }
                }
            }
            if (audioInputCapture != null) {
                audioInputCapture.setReady(!autoStart);
            }
            if (audioRenderer != null) {
                audioRenderer.setCanPlayAudio(!hasAudioSource());
            }

        } else {
            if (busy) {
                for (CaptureBase base : activeSources) {
                    if (base instanceof PhoneAudioCapture2) {
                        ((PhoneAudioCapture2) base).setReady(!autoStart);
                        MainAudioRenderer renderer = base.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(false);
                        }
                    }
                }
                if (audioRenderer != null) {
                    audioRenderer.setCanPlayAudio(true);
                }
                if (audioInputCapture != null) {
                    audioInputCapture.setReady(!autoStart);
                }
            } else {
                // Example: a recording with a phone source gives canPlay false. The main renderer
                // is then silent and, with autoStart, the phone capture is not ready while its own
                // monitor is unmuted. Without outputs, all of these flip.
                boolean canPlay = ((recorder != null || !outputSessions
                        .isEmpty() || activeScreenSession != null || activeTask != null || !activePublishers
                        .isEmpty()));
                if (hasMobileSource()) {
                    canPlay = !canPlay;
                } else {
                    canPlay = true;
                }
                if (audioRenderer != null) {
                    audioRenderer.setCanPlayAudio(canPlay);
                }
                for (CaptureBase base : activeSources) {
                    if (base instanceof PhoneAudioCapture2) {
                        PhoneAudioCapture2 capture = (PhoneAudioCapture2) base;
                        // Captures built muted, such as HDMI_IN, are left alone.
                        if (capture.isMuted()) {
                            continue;
                        }
                        if (autoStart) {
                            capture.setReady(canPlay);
                        } else {
                            capture.setReady(true);
                        }
                        MainAudioRenderer renderer = base.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(canPlay);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shorthand for releasing a logo and deleting its overlay.
     */
    private void releaseLogo(OverlayItem logo) {
        releaseLogo(logo, true);
    }

    /**
     * Copies stored settings from earlier targets with the same URL into st; if several match, the
     * last one wins.
     */
    protected void mergeOverlayConfig(StreamTarget st) {
        for (StreamTarget item : inputStreams) {
            if (st.getUrl()
                    .equals(item.getUrl())) {
                st.copyFrom(item);
            }
        }
    }

    /**
     * Synchronized lazy singleton; the context passed in later calls is ignored.
     */
    public static synchronized StreamManager getInstance(Context context) {
        if (instance == null) {
            instance = new StreamManager(context);
        }
        return instance;
    }

    /**
     * deleteOverlay=true : remove the overlay; deleteOverlay=false : keep the overlay but do not display it
     *
     * @param photo
     * @param deleteOverlay
     */
    private void releaseLogo(OverlayItem photo, boolean deleteOverlay) {
        // Does nothing for a logo that is not on screen, so a second release has no effect.
        if (videoMixerId == -1 || photo == null || photo.getStartX() == -1) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseLogo : " + photo.getStartX());
        }
        cancelSlotTimer(photo.getStartX());
        // layerIndex is the port createLogo drew on; -1 falls back to the main output.
        int portId = photo.getLayerIndex();
        if (portId == -1) {
            portId = videoPortId;
        }

        if (videoPortId != -1) {
            // Deleting also resets srcX and srcY to -1, so the next createLogo computes the base
            // size again.
            if (deleteOverlay) {
                photo.setSrcX(-1);
                photo.setSrcY(-1);
                switch (photo.getArrangement()) {
                    case 1:
                        avSession.VideoMixerDeleteOverlay(videoMixerId, photo.getStartX());
                        break;
                    case 2:
                        avSession.VideoMixerPortDeleteOverlay(videoMixerId, portId, photo.getStartX());
                        break;
                    case 3:
                        avSession.VideoMixerPortDeleteWatermark(videoMixerId, portId, photo.getStartX());
                        break;
                    default:
                        avSession.VideoMixerPortDeleteOverlay(videoMixerId, portId, photo.getStartX());
                        break;
                }
            } else {

                // Hiding keeps the native overlay. It is set again at the same position with the
                // DontDisplay transition and duration 0, so a logo in logoById can reuse the id
                // later.
                int sx = 0, sy = 0;
                if (photo.getSrcWidthPer() < 0) {
                    sx = (int) Math.abs((photo.getSrcX() * photo.getSrcWidthPer()));
                }
                if (photo.getSrcHeightPer() < 0) {
                    sy = (int) Math.abs((photo.getSrcY() * photo.getSrcHeightPer()));
                }

                switch (photo.getArrangement()) {
                    case 1:
                        avSession.VideoMixerSetOverlay(videoMixerId,
                                photo.getStartX(),
                                photo.getExtra(),
                                photo.getRoll() ? photo.getMoveEffect()
                                        .getCode()
                                        : VideoMoveEffect.SE_UNKNOW.swigValue(),
                                (int) (photo.getSrcWidthPer() * photo.getSrcX()),
                                (int) (photo.getSrcHeightPer() * photo.getSrcY()),
                                15,
                                sx,
                                sy,
                                OverlayItem.Transition.DontDisplay.getCode(),
                                0);
                        break;
                    case 2:
                        avSession.VideoMixerPortSetOverlay(videoMixerId,
                                portId,
                                photo.getStartX(),
                                photo.getExtra(),
                                photo.getRoll() ? photo.getMoveEffect()
                                        .getCode()
                                        : VideoMoveEffect.SE_UNKNOW.swigValue(),
                                (int) (photo.getSrcWidthPer() * photo.getSrcX()),
                                (int) (photo.getSrcHeightPer() * photo.getSrcY()),
                                15,
                                sx,
                                sy,
                                OverlayItem.Transition.DontDisplay.getCode(),
                                0);
                        break;
                    case 3:
                        avSession.VideoMixerPortSetWatermark(videoMixerId,
                                portId,
                                photo.getStartX(),
                                photo.getExtra(),
                                photo.getRoll() ? photo.getMoveEffect()
                                        .getCode()
                                        : VideoMoveEffect.SE_UNKNOW.swigValue(),
                                (int) (photo.getSrcWidthPer() * photo.getSrcX()),
                                (int) (photo.getSrcHeightPer() * photo.getSrcY()),
                                15);
                        break;
                    default:
                        avSession.VideoMixerPortSetOverlay(videoMixerId,
                                portId,
                                photo.getStartX(),
                                photo.getExtra(),
                                photo.getRoll() ? photo.getMoveEffect()
                                        .getCode()
                                        : VideoMoveEffect.SE_UNKNOW.swigValue(),
                                (int) (photo.getSrcWidthPer() * photo.getSrcX()),
                                (int) (photo.getSrcHeightPer() * photo.getSrcY()),
                                15,
                                sx,
                                sy,
                                OverlayItem.Transition.DontDisplay.getCode(),
                                0);
                        break;
                }
            }
        }
        // Both paths mark the record as not on screen.
        photo.setStartX(-1);
    }

    /**
     * On V66 devices only, routes the hardware audio input chosen in the audio settings. On the
     * work handler it writes channel selections for the analog or either HDMI input through shell
     * commands and enables USB audio only for the USB source. It then updates the recorder-publish
     * audio path and restarts the first phone audio capture.
     */
    private void applyAudioRouting() {
        if (LiveManager.isV66Family()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    StreamSettings st = LiveManager.getInstance(context)
                            .getAudioParams();
                    if (st != null) {
                        if (st.getSource() == StreamSettings.InputSource.Analog) {
                            DeviceInfo2.sendCommand(context,
                                    "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "echo 0 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            }
                        } else if (st.getSource() == StreamSettings.InputSource.HDMI1) {
                            DeviceInfo2.sendCommand(context,
                                    "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            DeviceInfo2.sendCommand(context,
                                    "echo 0 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            }
                        } else if (st.getSource() == StreamSettings.InputSource.HDMI2) {
                            DeviceInfo2.sendCommand(context,
                                    "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            DeviceInfo2.sendCommand(context,
                                    "echo 1 > /sys/class/fyl_gpios/fyl_gpios/hdmi_i_i2s_ch");
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "echo 1 > /sys/class/fyl_gpios/fyl_gpios/audio_record_ch");
                            }
                        }
                        if (st.getSource() == StreamSettings.InputSource.USB) {
                            DeviceInfo2.sendCommand(context, "setprop vendor.audio.usb.enable 1");
                            DeviceInfo2.sendCommand(context, "settings put system vendor.audio.usb.enable 1");
                            DeviceInfo2.sendCommand(context, "settings put system audio_policy 1");
                        } else {
                            DeviceInfo2.sendCommand(context, "setprop vendor.audio.usb.enable 0");
                            DeviceInfo2.sendCommand(context, "settings put system vendor.audio.usb.enable 0");
                            DeviceInfo2.sendCommand(context, "settings put system audio_policy 0");
                        }
                    }

                    CameraMediaRecorderPublish tmp = outputHelper;
                    if (tmp != null) {
                        tmp.updateAudioPath();
                    }
                    resetFirstSource();
                }
            });
        }
    }


    /**
     * Frees a capture's renderers and mixer ports. Renderers go first, then each port is detached
     * before it is deleted, and the ids are set to -1 so a repeated call does nothing. The mixer
     * ids must still be valid.
     */
    protected void releaseMixerPort(CaptureBase base) {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseMixerPort " + " videoport : " + base.getHostId() + "   audioport : " + base.getSourceId());
        }
        if (base.getVideoRenderer() != null) {
            base.getVideoRenderer()
                    .release();
            base.setVideoRenderer(null);
        }
        if (base.getAudioRenderer() != null) {
            base.getAudioRenderer()
                    .release();
            base.setAudioRenderer(null);
        }

        if (base.getHostId() != -1) {
            avSession.VideoMixerPortDettach(videoMixerId, base.getHostId());
            avSession.VideoMixerPortDelete(videoMixerId, base.getHostId());
            base.setHostId(-1);
        }
        if (base.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId, base.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId, base.getSourceId());
            base.setSourceId(-1);
        }
    }


    /**
     * Example at 1920x1080 with source "logoA": "logo_cache_1920x1080_logoA.png".
     */
    private String getLogoPngName(String logoSrc) {
        String cachePath = "logo_cache_" + (config.getEncodeWidth() + "x" + config.getEncodeHeight() + "_") + logoSrc
                + ".png";
        return cachePath;
    }

    /**
     * Releases the logos bound to a slot number. Slot 0 is the main output and -1 is no slot, so
     * both are skipped. The list is copied before the loop.
     */
    private void releaseLogosOfPort(int portId) {
        if (portId == -1 || portId == 0) {
            return;
        }
        List<OverlayItem> removed = new ArrayList<>();
        removed.addAll(logos);
        for (OverlayItem logo : removed) {
            if (logo.getVideoPort() == portId) {
                releaseLogo(logo);
            }
        }
    }


    /**
     * Arms auto-hide. Any old task for the overlay is cancelled, and a new one is scheduled only
     * when the overlay exists and showTime is positive. Example: 5000 hides the logo 5 seconds
     * later through removeLogo.
     */
    private void scheduleLogoShow(String logoShowName, int logoOverLayId, int showTime) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateLogoShowTimer logoOverLayId=" + logoOverLayId + ", delayMs=" + showTime);
        }
        if (logoTimer == null) {
            logoTimer = new Timer();
        }
        cancelSlotTimer(logoOverLayId);

        if (logoOverLayId != -1 && showTime > 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "updateLogoShowTimer1 logoOverLayId=" + logoOverLayId + ", delayMs=" + showTime);
            }
            TimerTask task = new LogoTimerTask(logoShowName, logoOverLayId);
            logoTimers.put(logoOverLayId, task);
            logoTimer.schedule(task, showTime);
        }
    }

    /**
     * 构建预热文件名
     *
     * @param photo
     * @return String
     */
    private String buildPicsCacheName(OverlayItem photo, int w, int h) {
        String logoSrc = null;
        if (photo.getMediaId()
                .startsWith("raw://")) {
            logoSrc = photo.getMediaId()
                    .replace("raw://", "");
        } else {
            File pf = new File(photo.getMediaId());
            int dotIndex = pf.getName()
                    .indexOf(".");
            if (dotIndex > 0) {
                logoSrc = pf.getName()
                        .substring(0, dotIndex);
            } else {
                logoSrc = pf.getName();
            }
        }
        String cachePath = "logo_cache_" + logoSrc + "_" + w + "_" + h + "_" + photo.getAlpha() + ".pics";
        return cachePath;
    }

    /**
     * Applies again the logos bound to the slot that now shows this source.
     */
    private void refreshLogosFor(SourceRecord source) {
        refreshLogosByName(source.getTag());
    }

    /**
     * Finds the mixer video port of the logo's source and sets the logo's base size from it
     *
     * @return
     */
    private int resolveLogoPort(OverlayItem logo) {
        if (logo == null) {
            return -1;
        }
        // Port 0 means the main output. Its base size is the encode size and it maps to
        // videoPortId. Other ports are matched by tag name in activeSources.
        if (logo.getVideoPort() == 0) {
            logo.setSrcX(config.getEncodeWidth());
            logo.setSrcY(config.getEncodeHeight());
            return videoPortId;
        } else {
            // For a slot, srcX and srcY come from the capture's rotation and audioId fields, which
            // onSurfaceChanged fills with the preview surface's width and height.
            String txt = getPortName(logo.getVideoPort());
            if (txt != null) {

                for (CaptureBase base : activeSources) {
                    if (txt.equals(base.getDeviceInfo()
                            .getTag())) {
                        logo.setSrcX(base.getRotation());
                        logo.setSrcY(base.getAudioId());
                        return base.getHostId();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the image of an overlay already on screen, keeping its id and position. The PNG is
     * rendered again at the port's size, reloaded, and the hide timer is armed again under the
     * logo's name.
     */
    private void reloadLogo(OverlayItem photo) {

        if (videoMixerId == -1 || photo.getStartX() == -1) {
            return;
        }
        // Only the main output port needs to exist here; the overlay's own port is resolved below.
        if (videoPortId == -1 || videoPortId == -1) {
            return;
        }
        if (!photo.isUseLogo()) {
            return;
        }
        // The overlay is redrawn for the port it lives on and at that port's size, as createLogo
        // placed it.
        int portId = resolveLogoPort(photo);
        if (portId == -1) {
            return;
        }
        File file = new File(context.getCacheDir(), "logo" + File.separator + getLogoPngName(photo.getMediaId()));
        file = photo.saveBitmap(context, photo.getSrcX(), photo.getSrcY(), file);
        if (file == null) {
            return;
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, " logo xpos per: " + photo.getSrcHeightPer() + "  ypos per : " + photo.getSrcHeightPer());
            Logger2.debug(TAG, " logo xpos : "
                    + (int) (photo.getSrcHeightPer() * config.getEncodeWidth())
                    + "  ypos : "
                    + (int) (photo.getSrcHeightPer() * config.getEncodeHeight())
                    + "  fps : " + config.getFrameRateMin()
            );
        }

        avSession.VideoMixerPortReloadOverlay(videoMixerId,
                portId,
                photo.getStartX(),
                file.getPath());

        photo.setSortKey(mosaicId);
        scheduleLogoShow(photo.getName(), photo.getStartX(), photo.getShowTime());
    }

    /**
     * After a source moves into a slot, every logo bound to that slot number is drawn again
     * through addOrUpdateLogo. The main output slot and unknown tags are skipped.
     */
    private void refreshLogosByName(String source) {
        int currentPort = findPortId(source);
        if (currentPort == -1 || currentPort == 0) {
            return;
        }
        List<OverlayItem> cloned = new ArrayList<>();
        cloned.addAll(logos);
        for (OverlayItem logo : cloned) {
            if (logo.getVideoPort() == currentPort) {
                addOrUpdateLogo(logo);
            }
        }
    }

    /**
     * Formats the current time as yyyyMMdd_HHmmss, fifteen characters that sort in time order; the
     * start methods use it for file and folder names.
     */
    protected String formatTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long timemilli = System.currentTimeMillis();
        return sdf.format(new Date(timemilli));
    }

    /**
     * 关闭解码
     *
     * @param url
     */
    private void removeDecoder(String url) {
        // Stops, detaches and releases the first publisher for the URL. It is removed after the
        // loop so the list is not changed while being iterated.
        BaseStreamCallback remoItem = null;
        for (BaseStreamCallback item : outputSessions) {
            if (url.equals(item.getStreamUrl())) {
                remoItem = item;
                remoItem.stopPublish();
                detachSession(item);
                remoItem.release();
                break;
            }
        }
        if (remoItem != null) {
            outputSessions.remove(remoItem);
        }
    }

    /**
     * Removes the last stored target with this URL.
     */
    private void removeOverlayConfig(String url) {
        StreamTarget found = null;
        for (StreamTarget overlayItem : inputStreams) {
            if (url.equals(overlayItem.getUrl())) {
                found = overlayItem;
            }
        }
        if (found != null) {
            inputStreams.remove(found);
        }
    }

    /**
     * The boolean becomes attachCaptureToMixer's attachVideo flag, which decides whether an audio
     * port is created. addInput passes false.
     */
    protected int releasePort(CaptureBase base, final boolean audio) {
        return attachCaptureToMixer(base, audio, null);
    }

    /**
     * 找一条空闲的推流
     */
    private RtpGroupSender findFreePipeline() {
        // Returns the first sender not marked fixed-bitrate, or null.
        for (RtpGroupSender rsp : getCameraConfig) {
            if (!rsp.isFixedBitrate()) {
                return rsp;
            }
        }
        return null;
    }

    /**
     * Copies the track index of up to four transports into card ports 1 to 4; further entries are
     * ignored.
     */
    private void setVsipPortParams(vsip_group_param param, final List<FileRecord> deviceList) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " Vsip setVsipGroupPortParam i : " + i + " port : " + deviceList
                        .get(i)
                        .getTrackIndex());
            }
            switch (i) {
                case 0:
                    param.setCard_port1(deviceList.get(i)
                            .getTrackIndex());
                    break;
                case 1:
                    param.setCard_port2(deviceList.get(i)
                            .getTrackIndex());
                    break;
                case 2:
                    param.setCard_port3(deviceList.get(i)
                            .getTrackIndex());
                    break;
                case 3:
                    param.setCard_port4(deviceList.get(i)
                            .getTrackIndex());
                    break;
            }
        }
    }


    /**
     * Creates or refreshes a capture's mixer ports and returns its video port or -1. The locals
     * videoPortId and audioPortId hide the fields of the same name: here they are this capture's
     * ports, not the main output.
     */
    private int attachCaptureToMixer(CaptureBase capture,boolean attachVideo, AspectRatioMode defaultKeepRatio) {

        int videoPortId = -1;
        int audioPortId = -1;

        if(capture.getDevice() == null)
            return -1;

        // A host id of 0 or less means no port yet. Otherwise the existing port is kept and only
        // the aspect mode is applied again below.
        if(capture.getHostId() <= 0){

            switch (capture.getDevice()){
                case Camera:

                    // Each input port is receive-only on the mosaic and set to H.264 at the encode
                    // size, rate and bitrate. It is then bound to the capture's native handle in
                    // the way its type provides frames.
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("video_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case USB_Camera:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("usb_camera_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    // On N8 devices outside refresh mode the handle is a UVC camera, bound only
                    // when it is valid; otherwise it is bound as a plain capturer.
                    if(LiveManager.isN8() && !busy){
                        if(capture.getCaptureHandle() != -1)
                            avSession.VideoMixerPortAttachUVCCamera(videoMixerId, videoPortId, capture.getCaptureHandle());
                    }else{
                        avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());
                    }
                    break;

                case USB_Device:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("usb_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                            config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;


                case Rtsp:
                case Rtmp:
                case File:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("file_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    if(capture.getDeviceInfo().getUrl() != null && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://"))
                        avSession.VideoMixerPortAttachRTPGroup(videoMixerId, videoPortId, capture.getCaptureHandle());
                    else
                        avSession.VideoMixerPortAttachPlayer(videoMixerId, videoPortId, capture.getCaptureHandle(), VIDEO_CODEC_TYPE.VIDEO_H264.swigValue());
                    break;

                case UDT:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("udt_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachUDT(videoMixerId, videoPortId, capture.getCaptureHandle());
                    break;


                case Rtp:
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("rtp_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachRtp(videoMixerId, videoPortId, capture.getCaptureHandle());
                    break;

                case Word:
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("word"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Image:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("image"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Screen:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("video_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;


                case AirPlay:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("airplay_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                // The local RTMP service port is bound by URL and gets no codec call.
                case LocalRtmpService:
                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("rtmpservice"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortAttachRTMPURL(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Sip:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("sip_vi_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachRTPGroup(videoMixerId, videoPortId, capture.getCaptureHandle());

                    break;

                case Null:

                    videoPortId = avSession.VideoMixerPortCreate(videoMixerId, mosaicId, MediaConfig.makeUniqueName("empty_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(),
                            config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(),
                            config.getBitrateKb(), config.getFrameRateMin());

                    avSession.VideoMixerPortAttachCapturer(videoMixerId, videoPortId, capture.getCaptureHandle());
                    break;

                default:
                    break;
            }

            // Interlaced HDMI inputs are always filled: port 1 checks CameraHelper2 and port 0
            // checks CameraHelper. Other sources use the caller's mode, and a null mode lets the
            // source's own aspect type apply.
            AspectRatioMode keepRatio = null;

            if(capture.getDevice() == InputType.Camera){
                if(capture.getDeviceInfo().getPort() == 1 && CameraHelper2.isInterlacedMode())
                    keepRatio = AspectRatioMode.Fill;
                else if(capture.getDeviceInfo().getPort() == 0 && CameraHelper.isInterlaced())
                    keepRatio = AspectRatioMode.Fill;
                else
                    keepRatio = defaultKeepRatio;

            }else{
                keepRatio = defaultKeepRatio;
            }


            if(keepRatio == null)
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, capture.getDeviceInfo().getAspectRatioType().getSwigValue());
            else
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, keepRatio.getSwigValue());

            // ownerId records the mosaic this port belongs to.
            capture.setOwnerId(mosaicId);

            // Blank sources get no preview renderer. The preview interval is 1000 divided by the
            // frame rate, in ms: 30 fps gives 33 ms and 25 fps gives 40 ms.
            if(capture.getDevice() != InputType.Null && capture.getVideoRenderer() == null){

                MainVideoRenderer renderer = new MainVideoRenderer(context, capture.getDeviceInfo(), config.getEncodeWidth(), config.getEncodeHeight());

                capture.setVideoRenderer(renderer);

                avSession.VideoMixerPortSetVideoRender(videoMixerId, videoPortId, renderer);

                int previewInterval = 1000 / config.getFrameRate();

                avSession.VideoMixerPortSetPreviewIntervalTime(videoMixerId, videoPortId,previewInterval);

                if(LiveManager.isDebugEnabled()) Logger2.debug(TAG,"preview fps=" + config.getFrameRate() + ", intervalTime=" + previewInterval);
            }

        }else{
            videoPortId = capture.getHostId();

            AspectRatioMode keepRatio = null;

            if(capture.getDevice() == InputType.Camera){
                if(capture.getDeviceInfo().getPort() == 1 && CameraHelper2.isInterlacedMode())
                    keepRatio = AspectRatioMode.Fill;
                else if(capture.getDeviceInfo().getPort() == 0 && CameraHelper.isInterlaced())
                    keepRatio = AspectRatioMode.Fill;
                else
                    keepRatio = defaultKeepRatio;

            }else{
                keepRatio = defaultKeepRatio;
            }


            if(keepRatio == null)
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, capture.getDeviceInfo().getAspectRatioType().getSwigValue());
            else
                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, videoPortId, keepRatio.getSwigValue());

        }

        // An audio port is made only when attachVideo is true and the capture has none; a source
        // id of 0 counts as none.
        if(capture.getSourceId() <= 0 && attachVideo){

            // audio ports are chosen by the input type's ordinal
            switch (capture.getDevice().ordinal()){
                // The case labels are InputType ordinals, so reordering that enum changes which
                // branch runs. Unlisted ordinals get no audio port.
                case 1:
                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("usb_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(),
                            audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachCapturer(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 2:
                case 4:
                case 5:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("file_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    if(capture.getDeviceInfo().getUrl() != null && capture.getDeviceInfo().getUrl().toLowerCase().startsWith("hrsp://"))
                        avSession.AudioMixerPortAttachRTPGroup(audioMixerId, audioPortId, capture.getAudioId());
                    else
                        avSession.AudioMixerPortAttachPlayer(audioMixerId, audioPortId, capture.getAudioId(), AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue());

                    break;

                case 9:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("sip_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachRTPGroup(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 3:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("rtp_au_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachRtp(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 15:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("airplay_av_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortSetCodec(audioMixerId, audioPortId, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(),
                            audioConfig.getBitsPerSample(),
                            audioConfig.getChannels(), audioConfig.getSampleRate(), audioConfig.getBitrateKb());

                    avSession.AudioMixerPortAttachCapturer(audioMixerId, audioPortId, capture.getAudioId());

                    break;

                case 14:

                    audioPortId = avSession.AudioMixerPortCreate(audioMixerId, MediaConfig.makeUniqueName("rtmpservice_au"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());

                    avSession.AudioMixerPortAttachRTMPURL(audioMixerId, audioPortId, capture.getAudioId());
                    break;

            }

        }else{
            audioPortId = capture.getSourceId();
        }

        if(LiveManager.isDebugEnabled()) Logger2.debug(TAG,"videoMixerPortAttachCapture  type : " + capture.getDevice().name() + "   videoPortId : " + videoPortId + "  audioPortId : " + audioPortId + "  Video capture Id : " + capture.getCaptureHandle() + "  Audio capture id : " + capture.getAudioId());

        // Non-camera sources get their record's priority as receive volume; their device info
        // needs an audio record.
        if(MediaConfig.isNonCameraSource(capture.getDevice()) && capture.getDeviceInfo() != null)
        {
            avSession.AudioMixerPortSetRxVolume(audioMixerId, audioPortId, capture.getDeviceInfo().getAudioSrcRecord().getPriority());
        }

        // Only real ids overwrite the stored ones.
        if(audioPortId != -1)
            capture.setSourceId(audioPortId);

        if(videoPortId != -1)
            capture.setHostId(videoPortId);

        return videoPortId;
    }

    /**
     * Draws every stored logo, stopping early if preview ends during the loop.
     */
    private void showLogos(){

        if(LiveManager.isDebugEnabled()) Logger2.debug(TAG,"showLogos mLogoList : " + logos.size());

        for(OverlayItem lItem : logos){
            if(!started)
                break;

            createLogo(lItem);
        }
    }

    /**
     * Appends a name and CRLF to ".index.txt" in path, creating the file first. I/O errors are
     * only printed.
     */
    private void appendIndexFile(File path, String item) {

        File appendFile = new File(path, ".index.txt");

        try{

            if(!appendFile.exists()) {
                appendFile.createNewFile();
            }

            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(appendFile, true)));
            bw.write(item + "\r\n");

            bw.flush();
            bw.close();

        }catch (IOException e){
            e.printStackTrace();
        }

    }

    /**
     * Draws both foreground overlays again as watermarks.
     */
    private void refreshLogos(){
        if(currentRecord != null){
            currentRecord.setArrangement(3);
            createLogo(currentRecord);
        }

        if(pendingRecord != null){
            pendingRecord.setArrangement(3);
            createLogo(pendingRecord);
        }
    }

    /**
     * Decodes a resource (resId not -1) or a file with downsampling. The bounds are read first.
     * The factor is the width over 1280 for landscape, or the height over 720 otherwise. Example:
     * 4000x3000 gives 3, and 1080x2400 also gives 3. Returns null if decoding fails.
     */
    private android.graphics.Bitmap loadLogoBitmap(int resId, String filePath) {

        android.graphics.Bitmap logoBmp = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;

        if(resId != -1)
            BitmapFactory.decodeResource(context.getResources(), resId, opts);
        else
            BitmapFactory.decodeFile(filePath, opts);

        int bWidth = opts.outWidth;
        int bHeight = opts.outHeight;

        opts.inSampleSize = 1;

        if (bWidth > bHeight)
        {
            if (bWidth > 1280)
            {
                opts.inSampleSize = bWidth / 1280;
            }
        } else
        {
            if (bHeight > 720)
            {
                opts.inSampleSize = bHeight / 720;
            }
        }

        opts.inJustDecodeBounds = false;

        if(resId != -1)
            logoBmp = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        else
            logoBmp = BitmapFactory.decodeFile(filePath, opts);

        return logoBmp;
    }

    /**
     * Synchronized on the manager itself, unlike the other lists here.
     */
    private synchronized void addPendingItem(RtpGroupSender item) {
        activePublishers.add(item);
    }

    /**
     * Plays a sound effect. The first effect capture in activePorts gets the file and volume; if
     * there is none, one is created through addSource with level 6 first. Other types are ignored.
     */
    public void playSoundEffect(DeviceType type,String fn, int volume)
    {
        switch (type)
        {
            case SoundEffect:
                AudioCaptureSession capture = null;
                for(CaptureBase item : activePorts)
                {
                    if(item instanceof AudioCaptureSession){
                        capture = (AudioCaptureSession) item;
                        break;
                    }
                }

                if(capture == null)
                {
                    StreamSession session = new StreamSession(DeviceType.SoundEffect);
                    session.setLevel(6);
                    capture = (AudioCaptureSession) addSource(session);

                    if(capture != null)
                        applyAudioVolume(fn, volume, capture);
                }
                else
                {
                    applyAudioVolume(fn, volume, capture);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The first capture whose name matches decides the result. It is true only if that capture is
     * a seekable PlayerSession. A null name, or no match, gives false.
     */
    public boolean isSourceActive(String name)
    {
        for(CaptureBase capture : activeSources) {

            if (capture.getDeviceInfo().getName2().equals(name)) {

                if(capture instanceof PlayerSession) {
                    return ((PlayerSession) capture).isSeekable();
                }
                return false;
            }
        }

        return false;
    }

    /**
     * Under lock, restarts the first capture whose name matches; null does nothing.
     */
    public void stopSource(String name)
    {
        if(name == null)
            return;

        synchronized (lock) {
            for(CaptureBase capture : activeSources){
                if(capture.getDeviceInfo().getName2().equals(name)){
                    capture.restart();
                    break;
                }
            }
        }
    }

    public void startScreenPreview(int width, int height)
    {
        if(videoRenderer != null) {
            videoRenderer.startExtScreenPreview();
        }
    }
    /**
     * Transport list for group calls, set by setRoiList and copied out by getOverlays, guarded by
     * its own monitor. addInput chooses transports from it for each VSIP source.
     */
    private ArrayList<TransportRecord> getPreviewUrl = new ArrayList<>();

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

        // The record is stored before the lock is taken, so a repeat call with the same tag
        // returns early even if creation below fails.
        endpointsByName.put(endpoint.getTag(), endpoint);
        synchronized (lock) {
            if (slotIndex != -1) {
                setSlotName(slotIndex, endpoint.getTag());
            }
            // Makes sure the mixers and a 1x1 mosaic exist before the port is made.
            initMixerAndRenderer(MosaicType.mosaic1x1);

            // Is there already an output created with the same name?
            String name = endpoint.getTag();
            int index = 0;
            // The index reaches size only when no capture has this tag.
            while ((index < activeSources.size() && !name.equals(activeSources.get(index).getDeviceInfo().getTag()))) {
                index++;
            }
            if (index >= activeSources.size()) {
                CaptureBase dest = createCapture(endpoint);
                if (dest != null) {
                    activeSources.add(dest);
                    // Creates the video port only; no audio port is made here.
                    releasePort(dest, false);
                    if (dest instanceof VsipGroupCall) {
                        synchronized (getPreviewUrl) {
                            List<TransportRecord> previewUrl = new ArrayList<>();
                            if (getPreviewUrl != null && !getPreviewUrl.isEmpty()) {
                                String ip = dest.getDeviceInfo().getIpFromUrl();
                                int lastIndex = -1;
                                if (ip != null) {
                                    lastIndex = ip.lastIndexOf(".");
                                }
                                TransportRecord sourceData = null;
                                // Prefer a transport in the same subnet as the source
                                if (lastIndex != -1) {
                                    // Example: a source at A.B.C.D matches transports whose IP
                                    // starts with A.B.C, and the first match is copied with
                                    // bitrate 100. Without a match, every transport is used.
                                    String ipSegment = ip.substring(0, lastIndex);
                                    for (TransportRecord transportRecord : getPreviewUrl) {
                                        if (transportRecord.getIp().startsWith(ipSegment)) {
                                            sourceData = new TransportRecord();
                                            sourceData.copyFrom(transportRecord);
                                            sourceData.setBitrate(100);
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
                    // Started at once, whether or not preview is running.
                    dest.startCapture();
                }
            }
        }
        // Draws the logos bound to the slot that shows this tag again.
        refreshLogosFor(endpoint);

    }

    /**
     * Stores the device name and saves the device info.
     */
    public void applyText(String name) {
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

    /**
     * Replaces the audio settings. On V66 devices a changed input is rerouted once and the changed
     * flag is cleared.
     */
    public void setEncodeConfig(StreamSettings settings) {
        if (settings == null) {
            return;
        }
        audioConfig = settings;
        if (LiveManager.isV66Family() && audioConfig.isChanged()) {
            audioConfig.setChanged(false);
            applyAudioRouting();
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

    /**
     * Sets mute and level on the first source, or else the first port, whose audio record id
     * matches. The mixer gets the record's priority, and the monitor gets the mute state and
     * level.
     */
    public void setPortVolume(String streamName, boolean mute, int value) {
        synchronized (lock) {
            for (CaptureBase input : activeSources) {
                StreamSession audioCtrl = input.getDeviceInfo().getAudioSrcRecord();
                if (audioCtrl != null) {
                    if (audioCtrl.getId().equals(streamName)) {
                        audioCtrl.setPaused(mute);
                        audioCtrl.setLevel(value);
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "setAudioVolume " + "audioPortId:" + input.getSourceId() + "  value : " + audioCtrl.getLevel());
                        }
                        avSession.AudioMixerPortSetRxVolume(audioMixerId, input.getSourceId(), audioCtrl.getPriority());
                        MainAudioRenderer renderer = input.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(audioCtrl.isPaused());
                            renderer.setAudioVolume(value);
                        }
                        return;
                    }
                }
            }
            for (CaptureBase input : activePorts) {
                StreamSession audioCtrl = input.getDeviceInfo().getAudioSrcRecord();
                if (audioCtrl != null) {
                    if (audioCtrl.getId().equals(streamName)) {
                        audioCtrl.setPaused(mute);
                        audioCtrl.setLevel(value);

                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "setAudioVolume " + "audioPortId:" + input.getSourceId() + "  value : " + audioCtrl.getLevel());
                        }
                        avSession.AudioMixerPortSetRxVolume(audioMixerId, input.getSourceId(), audioCtrl.getPriority());
                        MainAudioRenderer renderer = input.getAudioRenderer();
                        if (renderer != null) {
                            renderer.setMute(audioCtrl.isPaused());
                            renderer.setAudioVolume(value);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Order: the renderer, then every capture, then the foreground overlays and logos, then the
     * delay buffer.
     */
    public void startPreview() {
        // Avoid running the code below multiple times
        if (started) {
            return;
        }
        started = true;

        if (videoRenderer != null) {
            videoRenderer.setStartPreview(true);
        }

        synchronized (lock)//Capture start
        {
            for (CaptureBase input : activeSources) {
                input.startCapture();
            }

            for (CaptureBase input : activePorts) {
                input.startCapture();
            }
        }

        refreshLogos();
        showLogos();

        if (delayPublishManager != null) {
            delayPublishManager.startCapture();
        }
    }

    /**
     * Seeks every file audio source in activePorts to param.
     */
    public void setVideoEffect(int param) {
        synchronized (lock)//Capture seek jump
        {
            for (CaptureBase input : activePorts) {
                if (input instanceof FileAudioSource) {
                    FileAudioSource fileCapture = (FileAudioSource) input;
                    fileCapture.seekTo(param);
                }
            }
        }
    }

    public void publishAll(List<StreamTarget> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        for (StreamTarget param : params) {
            publish(param);
        }
    }

    /**
     * Empties the slot-to-tag map, so no logo is bound to a slot until setSlotName runs again.
     */
    public void clearMosaicNames() {
        bgCacheNames.clear();
    }


    public float getZoomLevel(String tag) {
        if (tag == null) {
            return 1.0f;
        }
        // Only a PlayerSession with this tag reports a speed. Any other source, or no match, gives
        // 1.0f.
        for (CaptureBase input : activeSources) {
            if (input.getDeviceInfo().getTag().equals(tag) && input instanceof PlayerSession) {
                PlayerSession fileCapture = (PlayerSession) input;
                return fileCapture.getSpeed();
            }
        }
        return 1.0f;
    }


    /**
     * Sets repeat on every file audio source in activePorts.
     */
    public void setVideoFlag(boolean enable) {
        synchronized (lock) {
            for (CaptureBase input : activePorts) {
                if (input instanceof FileAudioSource) {
                    FileAudioSource fileCapture = (FileAudioSource) input;
                    fileCapture.setRepeat(enable);
                }
            }
        }
    }

    /**
     * Publishes one target. A ContextHolder counter of 123 blocks publishing. With delay on, the
     * buffer is started; until it holds the full delay, the publish is retried after the remaining
     * time and listeners get a -1 rectangle. After that, MLP targets go to startMlpPublish and all
     * others to startPublish.
     */
    public void publish(StreamTarget url) {
        if (url == null || url.getUrl() == null)
            return;

        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().notifyBlocked();
            return;
        }
        startDelayPublishIfNeeded();


        if (delayPublishManager != null) {
            delayPublishManager.startCapture();
            if (!delayPublishManager.isDurationElapsed()) {
                final StreamTarget pending = url;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "Delay publish time Arrive.");
                        }
                        // The retry runs only if preview is still on and the buffer is still
                        // capturing.
                        if (started && delayPublishManager != null && delayPublishManager.isCapturing()) {
                            if (pending != null) {
                                publish(pending);
                            }
                        }
                    }
                }, delayPublishManager.remainingTime());
                ListenerRegistry.getInstance().notifyRect(url.getUrl(), -1, -1, 0, 0);
                return;
            }
        }

        if (url.getProtocol() == StreamProtocol.Mlp) {
            startMlpPublish(url);
        } else {
            startPublish(url);
        }
        updateAudioMute();
    }

    /**
     * Copies the session, configuration and device manager from another manager.
     */
    public void copyFrom(StreamManager other) {
        // Takes the other manager's session, configs and call manager by reference, so both
        // managers then use the same objects.
        avSession = other.getAvSession();
        config = other.getEncodeConfig();
        audioConfig = other.getAudioConfig();
        cameraMonitor = other.getDeviceManager();
        // Call-state events now come to this manager.
        if (cameraMonitor != null) {
            cameraMonitor.setCallStateListener(this);
        }
        Libavengine.avGlobalAVCallbackMediaDataSwitch(false);
        if (getStorageProvider() != null) {
            mainMixer = getStorageProvider();
        }
        if (other.getCacheRoot() != null) {
            cacheDir = other.getCacheRoot();
        }
        mediaProjection = other.getMediaProjection();
        displayId = other.getPlayMode();
    }

    /**
     * Returns copies, so callers cannot change the stored list.
     */
    public List<TransportRecord> getOverlays() {
        List<TransportRecord> urls = new ArrayList<>();
        synchronized (getPreviewUrl) {
            for (TransportRecord url : getPreviewUrl) {
                urls.add(new TransportRecord().copyFrom(url));
            }
        }
        return urls;
    }

    /**
     * Sets the mosaic background from a resource id or a file path. With id -1 and a missing file,
     * the current background is removed. Otherwise the bitmap is decoded, scaled to the encode
     * size by fitting or stretching, cached as an even-sized PNG, and drawn.
     */
    public void setBackgroundImage(int id, String name, boolean isFit) {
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
        File mLocalDir = new File(context.getCacheDir(), "bg");
        if (!mLocalDir.exists()) {
            mLocalDir.mkdir();
        }
        String cacheName = buildBgCacheName(id, name);
        File cacheFile = new File(mLocalDir, cacheName);
        synchronized (bgCacheLock) {
            if (!cacheFile.exists() || !cacheFile.isFile() || cacheFile.length() <= 0) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "setBackgroundImage bg width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight());
                }
                // Example: 1279x721 is cropped to 1278x720.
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

        // A size change deletes the old overlay, so createBackgroundOverlay makes and centers a
        // new one; an equal size is reloaded in place.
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
        // The overlay reads the cached file, so the bitmap can be freed.
        bitmap.recycle();
    }

    /**
     * Starts or continues MP4 recording of the main output into a timestamped file under savePath,
     * with a file division chosen from interval and free space. The first call creates and
     * attaches the native recorder; later calls only switch it to a new file.
     */
    public void startRecording(String savePath, int interval) {
        paused = false;
        recordedCount = 0;
        if (savePath == null) {
            return;
        }
        String dir;
        //Pick the video storage directory name
        if (recorder != null && recorder.getMessage() != null) {
            // The folder name is reused after a split, so every part lands in the same folder.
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
        // Example: an interval of 1024 needs more than 1,355,776 KB free to stay at 1024. With 800
        // MB (819200 KB) free the division becomes (819200 - 307200) / 1024 = 500 MB. With 302 MB
        // (309248 KB) or less, recording is refused.
        if ((interval + 300) * 1024 < freeSpace) {
            mFileMaxSize = interval;
        } else {
            if (309248L >= freeSpace) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.warn(TAG, "freeSpace=" + freeSpace / 1024L + "M, fileDivisionSize=" + interval + "M");
                }
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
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
            recorder = new ConnectionOptions();
            // Files recorded through this path are not media-scanned on stop.
            recorder.setEnabled(false);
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
            recorder.setInterval(interval);
            recorder.setPort(mFileMaxSize);
            recorder.setMessage(dir);

            //  Start recording
            avSession.RecorderRecord(mNum, filename);
            if (boxState == null) {
                boxState = new AvCallbackForwarder();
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

        // Each new file is listed in its folder's index.
        appendIndexFile(recordDir, new File(filename).getName());

        updateAudioMute();
    }

    /**
     * Parameters of the first UVC camera with this tag, or null.
     */
    public UvcCameraController.ParamSettings findSourceOutput(String url) {
        if (url == null) {
            return null;
        }
        UvcCameraController.ParamSettings output = null;
        for (CaptureBase input : activeSources) {
            if (input instanceof UvcCameraController && url.equals(input.getDeviceInfo().getTag())) {
                output = ((UvcCameraController) input).getParamSettings();
                break;
            }
        }
        return output;
    }

    /**
     * Sets the storage provider and routes camera frames to it through the call manager.
     */
    public void setStreamConfig(IStorageProvider dns) {
        mainMixer = dns;
        cameraMonitor = CallManager.getInstance(context);
        cameraMonitor.setFrameListener(dns);
    }

    /**
     * Records straight into savePath as Video_<time>.mp4 with a fixed 2048 MB division. These
     * files are media-scanned on stop, and no index is written.
     */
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
        // 2404352 KB is (2048 + 300) × 1024. Below that, the division shrinks as in
        // startRecording: 1 GB free (1048576 KB) gives 724 MB.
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
                boxState = new AvCallbackForwarder();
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
        // onInitStarted is paired with onInitFinished at the end of the thread. That call
        // runs even after an exception, since every Exception is caught before it.
        onInitStarted();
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
                                    // Default images are decoded from resources, scaled to fit,
                                    // trimmed to even size and saved once per encode size.
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                                    // Scale to the encode size
                                    bitmap = BitmapUtil.scaleToFit(bitmap, config.getEncodeWidth(), config.getEncodeHeight());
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
                                    // User files are keyed by path. A file that cannot be decoded
                                    // ends the loop through the catch below.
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
                onInitFinished();
            }
        }).start();

    }

    /**
     * Logo records whose overlays are hidden instead of deleted on removal, and whose overlay id
     * createLogo reuses.
     */
    private HashMap<String, OverlayItem> logoById = new HashMap<>();
    /**
     * Segmented recorder used by the three-argument startRecording, startDotRecording and
     * releaseRecorder.
     */
    private AudioCodec recorder2 = null;

    /**
     * True while the startMixer screen pipeline runs; it stops a second start and lets stopAll run
     * only once.
     */
    private boolean audioEnabled = false;

    /**
     * Returns a copy of the first filter setting for the tag, or null.
     */
    public VideoFilterRecord getVideoFilterRecord(String tag) {
        for (VideoFilterRecord record : filterList) {
            if (record.getVideoTag() != null && record.getVideoTag().equals(tag)) {
                VideoFilterRecord copy = new VideoFilterRecord();
                copy.copyFrom(record);
                return copy;
            }
        }
        return null;
    }

    /**
     * Blacks out the main renderer and the first source that has a renderer.
     */
    public void setBlackScreen(boolean blackScreen) {
        if (videoRenderer != null)
            videoRenderer.setBlackScreen(blackScreen);
        synchronized (this.lock) {
            for (CaptureBase capture : activeSources)
                if (capture.getVideoRenderer() != null) {
                    capture.getVideoRenderer().setBlackScreen(blackScreen);
                    return;
                }
        }
    }

    @Override
    public void onSurfaceCreated(final MosaicType mosaicType, SurfaceView surfaceView, int w, int h) {
        // After two seconds, reports readiness if no preparation job is running; otherwise
        // onInitFinished reports it later.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, "notifyInitLiveSuccess mLoadCacheCnt=" + changeCount);
                if (changeCount == 0)
                    ListenerRegistry.getInstance().notifyReady();
            }
        }, 2000L);
    }

    /**
     * Filter type of the first CameraCapturer2 with this tag, or NONE.
     */
    public FilterType getVideoMagicFilterType(String tag) {
        FilterType captureMode = FilterType.NONE;
        for (CaptureBase capture : activeSources) {
            if (capture.getDeviceInfo().getTag().equals(tag) && capture instanceof CameraCapturer2) {
                captureMode = ((CameraCapturer2)capture).getCaptureMode();
                break;
            }
        }
        return captureMode;
    }

    /**
     * Stores the style for mosaics made later and applies it now if one exists. Slot 0 is then
     * bound again to the port of the first pending tag, if that source has one.
     */
    public void setBorderStyle(MosaicBoard style) {
        if (style == null)
            style = MosaicBoard.none;
        this.borderStyle = style;
        if (this.videoMixerId != -1 && this.mosaicId != -1) {
            this.avSession.VideoMixerMosaicSetBoarder(this.videoMixerId, this.mosaicId, style.getValue());
            if (this.pendingNames.size() > 0) {
                String name = this.pendingNames.get(0);
                for (CaptureBase capture : activeSources) {
                    if (capture.getDeviceInfo().getTag().equals(name) && capture.getHostId() != -1) {
                        this.avSession.VideoMixerMosaicSetSlot(this.videoMixerId,this.mosaicId, 0, capture.getHostId());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts the local RTMP server on this session. The main output is attached to it only when
     * preview is enabled in LiveManager.
     */
    public void initRenderHelper() {
        if (activeSource == null)
            activeSource = RtmpServerManager.getInstance(this.context);
        activeSource.start(avSession);
        if (LiveManager.isPreviewEnabled())
            activeSource.attachMixerOutput(videoMixerId, audioMixerId, videoPortId, audioPortId);
    }

    /**
     * Sets cacheDir, the storage root for the delay buffer.
     */
    public void setStreamUrl(String url) {
        this.cacheDir = url;
    }

    /**
     * Starts the single RTSP output with null URL and credentials. Later calls return while one
     * exists, and a non-RTSP task yields no session.
     */
    public void prepareOutput(StreamTarget task) {
        if (task == null)
            return;
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().showBlocked();
            return;
        }
        if (this.activeScreenSession != null)
            return;
        StreamController publisher = createPublisher(task);
        if (publisher != null &&
                publisher instanceof RtspPublisher) {
            this.activeScreenSession = (RtspPublisher)publisher;
            publisher.startPublish(null, null, null);
        }
        updateAudioMute();
    }

    /**
     * Creates a default config on first use.
     */
    public EncoderConfig getEncodeConfig() {
        if (config == null)
            config = new EncoderConfig();
        return config;
    }

    /**
     * Registers custom boxes for the layouts that take them; other layouts are ignored. mosaic1c1A
     * uses slot 1, and mosaic1c2A numbers its boxes from 1 and empties slot 2 when there is only
     * one. The custom types use slots from 0 with each box's priority as layer and empty the
     * unused slots up to 3; for example, three boxes clear slot 3.
     */
    public void setCustomBoxes(MosaicType mosaicType, ArrayList<CustomBoxRecord> boxes) {
        if (mosaicType == null || boxes == null || boxes.isEmpty())
            return;
        int index;
        int i = 0;
        switch (mosaicType) {
            case mosaic1c1A:
                createCustomSlot(boxes.get(0), 1);
                return;
            case mosaic1c2A:
                index = 0;
                for (CustomBoxRecord box : boxes)
                    createCustomSlot(box, ++index);
                if (boxes.size() == 1)
                    this.avSession.VideoMixerSetCustomBox(this.videoMixerId, 2, 0, 0, 0, 0);
                return;
            case mosaicCustom:
                for (i = 0; i < boxes.size(); i++)
                    createCustomSlotWithLayer(boxes.get(i), i, boxes.get(i).getPriority());
                for (i = boxes.size(); i < 4; i++)
                    this.avSession.VideoMixerSetCustomBox(this.videoMixerId, i, 0, 0, 0, 0);
                return;
            case mosaicCrossCustom:
                for (i = 0; i < boxes.size(); i++) {
                    CustomBoxRecord box = boxes.get(i);
                    createCustomSlotWithLayer(box, i, box.getPriority());
                }
                for (i = boxes.size(); i < 4; i++)
                    this.avSession.VideoMixerSetCustomBox(this.videoMixerId, i, 0, 0, 0, 0);
                return;
        }
    }

    /**
     * Builds the separate screen pipeline: its own video mixer, 1x1 mosaic and send port, its own
     * audio mixer and send port, and a screen capture in slot 0. It then publishes each task.
     * MLP-protocol tasks go to startMlpPublish and URLs starting with MLP to startSipPublish; all
     * others become RTMP publishers on the screen video port with the main audio port.
     */
    public void startMixer(List<StreamTarget> tasks) {
        if (this.audioEnabled)
            return;
        if (tasks == null || tasks.isEmpty())
            return;
        if (ContextHolder.getCounter() == 123) {
            BlockNotifier.getInstance().showBlocked();
            return;
        }
        this.audioEnabled = true;

        int i = this.avSession.VideoMixerCreate(MediaConfig.makeUniqueName("screen_video_mixer"));
        this.lastPortId = i;
        this.audioPortA = this.avSession.VideoMixerMosaicCreate(i, Mosaic_Type.mosaic1x1.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), VideoType.kNV12.swigValue());
        this.avSession.VideoMixerMosaicSetBoarder(this.lastPortId, this.audioPortA, MosaicBoard.none.getValue());
        this.audioPortB = this.avSession.VideoMixerPortCreate(this.lastPortId, this.audioPortA, MediaConfig.makeUniqueName("screen_mix_vi_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
        this.avSession.VideoMixerPortSetCodec(this.lastPortId, this.audioPortB, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), this.config.getFrameRateMin(), this.config.getBitrateKb(), this.config.getFrameRateMin());

        this.audioOutputPortId = this.avSession.AudioMixerCreate(MediaConfig.makeUniqueName("screen_audio_mixer"), this.audioConfig.getSampleRate());
        this.encodeState = this.avSession.AudioMixerPortCreate(this.audioOutputPortId, MediaConfig.makeUniqueName("screen_mix_au_port"), MEDIA_DIRECTION.MEDIA_SENDONLY.swigValue());
        this.avSession.AudioMixerPortSetCodec(this.audioOutputPortId, this.encodeState, AUDIO_CODEC_TYPE.AUDIO_AAC.swigValue(), this.audioConfig.getBitsPerSample(), this.audioConfig.getChannels(), this.audioConfig.getSampleRate(), this.audioConfig.getBitrateKb());


        // A ScreenCapturer already in the mosaic is shared; otherwise one is made with the stored
        // projection.
        for ( final CaptureBase capture : activeSources) {
            if (capture instanceof ScreenCapturer) {
                this.screenCapture = (ScreenCapturer)capture;
                break;
            }
        }
        if (this.screenCapture == null) {
            SourceRecord record = new SourceRecord();
            record.setDevType(SourceType.Screen);
            record.setVideoSource(InputType.Screen);
            this.screenCapture = new ScreenCapturer(this.context, record, this.avSession, this.config);
            this.screenCapture.setProjection(this.mediaProjection, this.displayId);
        }
        int j = this.avSession.VideoMixerPortCreate(this.lastPortId, this.audioPortA, MediaConfig.makeUniqueName("screen_video_port"), MEDIA_DIRECTION.MEDIA_RECVONLY.swigValue());
        this.avSession.VideoMixerPortSetCodec(this.lastPortId, j, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), this.config.getFrameRateMin(), this.config.getBitrateKb(), this.config.getFrameRateMin());
        this.avSession.VideoMixerPortAttachCapturer(this.lastPortId, j, this.screenCapture.getCaptureHandle());
        this.screenCapture.setOwnerId(this.audioPortA);

        this.avSession.VideoMixerMosaicSetCompositionType(this.lastPortId, this.audioPortA, Mosaic_Type.mosaic1x1.swigValue(), this.config.getEncodeWidth(), this.config.getEncodeHeight(), EncoderConfig.TransitionType.None.getNativeValue(), this.config.getTransitionDuration(EncoderConfig.TransitionType.None));

        this.avSession.VideoMixerMosaicAddPort(this.lastPortId, this.audioPortA, j);
        this.avSession.VideoMixerMosaicSetSlot(this.lastPortId, this.audioPortA, 0, j);


        this.screenCapture.startCapture();

        for (StreamTarget task : tasks) {
            if (task.getProtocol() == StreamProtocol.Mlp) {
                startMlpPublish(task);
            } else {
                if (task.getUrl().toUpperCase().startsWith("MLP")) {
                    startSipPublish(task);
                } else {
                    RtmpPublisher p = new RtmpPublisher(this.context, this.avSession, this.config);
                    p.createSession(task);
                    this.avSession.RtmpSessionAttachVideoMixerPort(p.getSessionId(), this.lastPortId, this.audioPortB);
                    p.setCodeValue(this.audioPortB);
                    this.avSession.RtmpSessionAttachAudioMixerPort(p.getSessionId(), this.audioMixerId, this.audioPortId);
                    p.setFlagValue(this.audioPortId);
                    p.startPublish(task.getUrl(), task.getUser(), task.getPassword());
                    this.activePublishers.add(p);
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(final SourceRecord port, SurfaceView surfaceView, int w, int h) {
        // Stores the surface size in the capture's rotation and audioId fields, which
        // resolveLogoPort uses as the base size for slot logos, and then draws the logos again on
        // the work handler.
        synchronized (this.lock) {
            for (CaptureBase capture : activeSources) {
                if (capture.getDeviceInfo().getTag().equals(port.getTag())) {
                    capture.setRotation(w);
                    capture.setAudioId(h);
                    break;
                }
            }
        }
        this.handler.post(new Runnable() {
            public void run() {
                refreshLogosFor(port);
            }
        });
    }

    /**
     * Paused state of the first capture with this tag; null or no match gives false.
     */
    public boolean isSourcePaused(String tag) {
        if (tag == null)
            return false;
        synchronized (this.lock) {
            for (CaptureBase capture : activeSources) {
                if (capture.getDeviceInfo().getTag().equals(tag))
                    return capture.isPaused();
            }
            return false;
        }
    }

    /**
     * Updates busy and recomputes audio playback.
     */
    public void setRefreshing(boolean refreshing) {
        this.busy = refreshing;
        updateAudioMute();
    }

    public void setMuted(boolean mute) {
        this.muted = mute;
    }

    /**
     * Marks the manager initialised, starts listening for network changes, gives the encode and
     * audio settings to the call manager, and sends listeners the server URL. The call manager
     * must already be set.
     */
    public void initMixerConfig() {
        this.audioActive = true;
        registerNetworkReceiver();
        this.cameraMonitor.setVideoParams(this.config.getEncodeWidth(), this.config.getEncodeHeight(), this.config.getFrameRateMin(), this.config.getBitrateKb());
        this.cameraMonitor.configureAudioCodec(this.audioConfig.getSampleRate(), this.audioConfig.getChannels());
        ListenerRegistry.getInstance().notifyClearText(getServerUrl());
    }

    /**
     * Removes the logo with this media id from the list. Its overlay is hidden if the id is in
     * logoById and deleted otherwise.
     */
    public void removeLogo(String id) {
        synchronized (this.logoLock2) {
            OverlayItem record = null;
            for (OverlayItem logo : this.logos) {
                if (LiveManager.isDebugEnabled())
                    Logger2.debug(TAG, "delLogo  for id : " + logo.getMediaId() + "  del id : " + id);
                if (logo.getMediaId().equals(id)) {
                    record = logo;
                    break;
                }
            }
            if (record != null) {
                releaseLogo(record, !this.logoById.containsKey(record.getMediaId()));
                this.logos.remove(record);
            }
            return;
        }
    }

    public CallManager getDeviceManager() {
        return this.cameraMonitor;
    }

    public void setAudioVolume(int volume) {
        // The value is stored as latency and applied to the port as a delay.
        getAudioConfig().setLatency(volume);
        // Only the first audio port is updated.
        Iterator<CaptureBase> iterator = activePorts.iterator();
        if (iterator.hasNext()) {
            CaptureBase capture = iterator.next();
            if (capture instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2)capture).setDelayMs(volume);
            } else if (capture instanceof BluetoothAudioCapturer) {
                ((BluetoothAudioCapturer)capture).setDelay(volume);
            } else if (capture instanceof PhoneAudioCapture) {
                PhoneAudioCapture cap = (PhoneAudioCapture)capture;
                cap.setAudioDelay(volume);
            }
        }
    }

    /**
     * Starts the native filter for the tag once. A record that is already started, or that has no
     * filter id, is left alone.
     */
    public void startVideoFilter(String tag) {
        VideoFilterRecord record = null;
        for (VideoFilterRecord r : filterList) {
            if (r.getVideoTag() != null && r.getVideoTag().equals(tag)) {
                record = r;
                break;
            }
        }
        if (record != null && record.getFilterId() != -1) {
            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "VideoFilterStart : " + record.getFilterId());
            if (!record.isStart()) {
                this.avSession.VideoFilterStart(record.getFilterId());
                record.setStart(true);
            }
        } else if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "startVideoFilter videoFilterRecrod == null || videoFilterRecrod.getFilterId() == -1");
        }
    }

    /**
     * Sets autoStart. For each audio-source port it recomputes playback and notifies listeners
     * with flag 0; every port needs an audio record.
     */
    public void setDisplayActive(boolean active) {
        this.autoStart = active;
        for (CaptureBase port : activePorts) {
            if (MediaConfig.isAudioSource(port.getDeviceInfo().getAudioSrcRecord().getType())) {
                updateAudioMute();
                ListenerRegistry.getInstance().notifyItemFlag(port.getDeviceInfo(), 0);
            }
        }
    }

    /**
     * Switches the first document capture with this tag to full rate.
     */
    public void pauseSource(String tag) {
        for (CaptureBase source : activeSources) {
            if (source.getDeviceInfo().getTag().equals(tag) && source instanceof DocumentVideoCapture) {
                DocumentVideoCapture dve = (DocumentVideoCapture)source;
                dve.enableFullRate();
                break;
            }
        }
    }

    /**
     * Starts the segmented recorder if it exists, its folder exists, and at least 122880 KB (120
     * MB) are free.
     */
    public void startDotRecording() {
        if (this.recorder2 != null) {
            String path = this.recorder2.getFilePath();
            if (path == null || !(new File(path)).exists()) {
                ListenerRegistry.getInstance().notifyDeviceText(this.context.getString(StringResourceIds.dot_video_dir_not_exist));
                return;
            }
            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "dotCacheRecorder spaceSize(kb) : " + 122880);
            if (!FileUtils2.hasEnoughSpace(path, 122880)) {
                ListenerRegistry.getInstance().notifyStatus(false, this.context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            this.recorder2.startRecording();
        }
    }

    /**
     * Always stored; applied now only when a session exists.
     */
    public void setLogLevel(int level) {
        this.logLevel = level;
        if (this.avSession != null) {
            if (LiveManager.isDebugEnabled())
                Logger2.debug(TAG, "setLogLevel : " + this.logLevel);
            this.avSession.SetLogLevel(this.logLevel);
        }
    }

    public void stopOutputHelper() {
        if (this.outputHelper != null) {
            this.outputHelper.stopPreview();
            this.outputHelper = null;
        }
    }

    public String getDeviceId() {
        return app.util2.DeviceInfo2.getDeviceId(this.context);
    }

    /**
     * Adds or updates a logo by media id. If position, port, roll and effect are unchanged, the
     * overlay exists and it is not a GIF, the new settings are copied in with the overlay id and
     * sort key kept, and the image is reloaded in place. Otherwise the new settings are drawn
     * first and the old overlay is released from a snapshot. An unknown id is appended and drawn.
     */
    public void addOrUpdateLogo(OverlayItem record) {
        if (record == null || record.getMediaId() == null)
            return;
        synchronized (this.logoLock2) {
            int i = 0;
            for (; i < this.logos.size(); i++) {
                OverlayItem s = this.logos.get(i);
                if (s.getMediaId().equals(record.getMediaId())) {
                    if (s.getSrcWidthPer() == record.getSrcWidthPer() &&
                            s.getSrcHeightPer() == record.getSrcHeightPer() && s.getStartX() != -1 &&
                            s.getVideoPort() == record.getVideoPort() &&
                            s.getLogoType() != OverlayItem.LogoType.gif &&
                            s.getRoll() == record.getRoll() &&
                            s.getMoveEffect() == record.getMoveEffect()) {
                        int status = s.getStartX();
                        int sk = s.getSortKey();
                        s.copyFrom(record);
                        s.setStartX(status);
                        s.setSortKey(sk);
                        reloadLogo(s);
                    } else {
                        OverlayItem oldRecord = new OverlayItem();
                        oldRecord.copyFrom(s);
                        s.copyFrom(record);
                        createLogo(s);
                        releaseLogo(oldRecord, !this.logoById.containsKey(s.getMediaId()));
                    }
                    break;
                }
            }
            if (i >= this.logos.size()) {
                this.logos.add(record);
                createLogo(record);
            }
            return;
        }
    }

    public void pauseOutputHelper() {
        if (this.outputHelper != null) {
            this.outputHelper.stopPublish();
        }
    }

    public StreamSettings getAudioConfig() {
        if (this.audioConfig == null)
            this.audioConfig = new StreamSettings();
        return this.audioConfig;
    }

    /**
     * Loads helpers, makes fresh configs, creates the session, connects the call manager with this
     * manager as call-state listener, and constructs an IjkMediaPlayer. Always returns 0.
     */
    public int initialize() {
        Bootstrap.init();
        this.config = new EncoderConfig();
        this.audioConfig = new StreamSettings();
        initAvSession();
        if (LiveManager.isDebugEnabled()) {
            boolean supportOpenGLES2 = GlCapability.isSupported(this.context);
            Logger2.debug(TAG, "isSupportOpenGLE : " + supportOpenGLES2);
        }

        this.cameraMonitor = CallManager.getInstance(this.context);
        this.cameraMonitor.isAvailable();
        this.cameraMonitor.setCallStateListener(this);

        new IjkMediaPlayer();
        return 0;
    }

    /**
     * Releases the current logos, hiding those in logoById and deleting the others, then replaces
     * the list. The new logos are drawn now if preview runs; otherwise startPreview draws them.
     */
    public void setLogos(List<OverlayItem> logos) {
        synchronized (this.logoLock2) {
            for (OverlayItem s : this.logos)
                releaseLogo(s, !this.logoById.containsKey(s.getMediaId()));
            this.logos.clear();
            if (logos != null)
                this.logos.addAll(logos);
            if (!this.started)
                return;
            showLogos();
            return;
        }
    }

    public void resumeOutputHelper() {
        if (this.outputHelper != null) {
            this.outputHelper.stopRecord();
        }
    }

    /**
     * Collects, under lock, the audio records of non-camera mosaic sources and of every audio-only
     * port.
     */
    public List<StreamSession> getAudioSourceList() {
        List<StreamSession> sessions = new ArrayList<>();
        synchronized (this.lock) {
            for (CaptureBase source : activeSources) {
                if (MediaConfig.isNonCameraSource(source.getDevice()))
                    sessions.add(source.getDeviceInfo().getAudioSrcRecord());
            }
            for (CaptureBase port : activePorts) {
                sessions.add(port.getDeviceInfo().getAudioSrcRecord());
            }
        }
        if (LiveManager.isDebugEnabled())
            Logger2.debug(TAG, "getAudioSourceList size :" + sessions.size());
        return sessions;
    }

    /**
     * Stores the projection for future captures and pushes it to existing screen sources and
     * remote-submix ports. Every Screen source must be a ScreenCapturer and every submix port a
     * PhoneAudioCapture3.
     */
    public void setScreenProjection(MediaProjection projection, int displayId) {
        this.mediaProjection = projection;
        this.displayId = displayId;
        for (CaptureBase source : activeSources) {
            if (source.getDevice() == InputType.Screen) {
                ScreenCapturer screenCapturer = (ScreenCapturer)source;
                screenCapturer.setProjection(this.mediaProjection, displayId);
            }
        }
        for (CaptureBase port : activePorts) {
            if (port.getStreamInfo() == DeviceType.RemoteSubmixAudio) {
                PhoneAudioCapture3 audioCapture = (PhoneAudioCapture3)port;
                audioCapture.setMediaProjection(this.mediaProjection, displayId);
            }
        }
    }

    public AVSession getAvSession() {
        return this.avSession;
    }

    /**
     * Stops, detaches and releases every URL publisher under outputLock. It then hangs up SIP
     * calls, recomputes playback, sends the bitrate to the encoder and RTP senders again, and
     * stops the delay buffer.
     */
    public void releaseOutputs() {
        synchronized (this.outputLock) {
            inputStreams.clear();
            for (BaseStreamCallback output : outputSessions) {
                output.stopPublish();
                detachSession(output);
                output.release();
            }
            outputSessions.clear();
        }
        this.cameraMonitor.hangupAllCalls();
        this.activeTask = null;
        updateAudioMute();
        setVideoBitrate(this.config.getBitrate());
        stopDelayPublish();
    }

    /**
     * Stops and releases the segmented recorder, if one exists.
     */
    public void releaseRecorder() {
        if (this.recorder2 != null) {
            this.recorder2.stopRecording();
            this.recorder2.release();
            this.recorder2 = null;
        }
    }

    public boolean isInitialized() {
        return this.audioActive;
    }

    public boolean isPreviewing() {
        return started;
    }

    public void setPendingLogo(OverlayItem logo) {
        this.currentRecord = logo;
    }

    public void stopScreenPreview() {
        if (this.videoRenderer != null)
            this.videoRenderer.stopExtScreenPreview();
    }

    @Override
    public void onSurfaceError(SourceRecord source, String error) {}
    private List<RtpGroupSender> rtpSenders = new ArrayList<>();

    /**
     * Tears everything down in dependency order: publishers and recorders first, then overlays and
     * captures while the mixer ids are still valid, then renderers, mosaic, output ports and
     * mixers, and finally native memory and the caches. Calling it when not started does nothing.
     */
    public void stopPreview() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview");
        }
        if (!started) return;
        started = false;

        clearMosaicNames();
        endpointsByName.clear();
        stopMixing();

        releaseRecorder();
        notifyListChanged(new ArrayList<>(), new ArrayList<>());
        autoRetry = true;
        mixerPortIds.clear();
        stopRecording();
        releaseOutputs();
        stopDelayPublish();

        release2();
        if (activeSource != null) {
            activeSource.stop();
            activeSource = null;
        }
        currentLayout = null;
        releaseAllOverlays();
        removeLogoOverlay();


        // Audio-only ports are released before the mosaic sources.
        synchronized (lock) {
            for (CaptureBase capture : activePorts) {
                releaseCapture(capture);
            }
            activePorts.clear();

            for (CaptureBase capture : activeSources) {
                releaseCapture(capture);
            }
            activeSources.clear();
        }
        if (lastPortId2 != -1) {
            avSession.VideoRenderDettach(lastPortId2);
            avSession.VideoRenderStop(lastPortId2);
            avSession.VideoRenderDelete(lastPortId2);
            lastPortId2 = -1;
            if (videoRenderer != null) {
                videoRenderer.release();
                videoRenderer = null;
            }
        }
        if (audioRenderer != null) {
            audioRenderer.release();
            audioRenderer = null;
        }
        if (mosaicId != -1) {
            avSession.VideoMixerMosaicDelete(videoMixerId, mosaicId);
            mosaicId = -1;
        }
        //删除视频镜类总混的端口和视频混音器
        if (videoMixerId != -1) {
            if (videoPortId != -1) {
                avSession.VideoMixerPortDettach(videoMixerId, videoPortId);
                avSession.VideoMixerPortDelete(videoMixerId, videoPortId);
                videoPortId = -1;
            }
            avSession.VideoMixerDelete(videoMixerId);
            videoMixerId = -1;
        }
        if (audioMixerId != -1) {
            if (audioPortId != -1) {
                avSession.AudioMixerPortDettach(audioMixerId, audioPortId);
                avSession.AudioMixerPortDelete(audioMixerId, audioPortId);
                audioPortId = -1;
            }
            avSession.AudioMixerDelete(audioMixerId);
            audioMixerId = -1;
        }
        // AVMemReset runs only after every native object above has been deleted.
        avSession.AVMemReset();
        //释放cache内容
        clearCache();
        // Arms the capacity alarm again for the next session.
        capacityAlarmArmed = true;
        mediaProjection = null;
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stopPreview end");
        }
        ListenerRegistry.getInstance().notifyFinish();
    }

    public String getCacheRoot() {
        return cacheDir;
    }

    /**
     * True when any publisher, SIP task, recording, RTSP session, screen publisher or initialised
     * state is active, or when the local RTMP server runs.
     */
    public boolean hasActiveOutput() {
        boolean result = !outputSessions.isEmpty() || activeTask != null || recorder != null || activeScreenSession != null || !activePublishers.isEmpty() || audioActive;
        if (!result && activeSource != null) {
            result = activeSource.isStarted();
        }
        return result;
    }

    /**
     * isplay true pauses the capture; false starts it.
     */
    public void setSourcePaused(String tag, boolean isplay) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (CaptureBase capture : activeSources) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    {
                        if (isplay)
                            capture.pause();
                        else
                            capture.startCapture();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stops and removes the publisher and stored settings for URL s. For an MLP URL, every SIP
     * call is hung up as well.
     */
    public void setPublishUrl(String s) {
        if (s == null) {
            return;
        }
        synchronized (outputLock) {
            removeOverlayConfig(s);
            removeDecoder(s);
        }
        if (s.toUpperCase().startsWith("MLP")) {
            cameraMonitor.hangupAllCalls();
        }
        updateAudioMute();

    }


    /**
     * 消息到达处理
     *
     * @param msg
     */
    @Override
    public void onMessageHandled(Message msg) {

    }

    @Override
    public void handleMessage(Message message) {
        // For message 1537, when a SIP task exists and there are no URL publishers, the task is
        // torn down and published again.
        if (message.what == 1537 && activeTask != null) {
            if (!hasMixerSessions()) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "restart mlp publish.");
                }
                StreamTarget target = activeTask;
                setPublishUrl(target.getUrl());
                publish(target);
            }
        }
    }

    /**
     * Camera controller of the first camera source of a supported class, or null.
     */
    public CameraCapturer2.CameraControl getCameraInfo() {
        synchronized (lock) {
            for (CaptureBase camera : activeSources) {
                if (camera.getDevice() == InputType.Camera) {
                    if (camera instanceof CameraCapturer2) {
                        return ((CameraCapturer2) camera).getController();
                    } else if (camera instanceof Camera2Source) {
                        return ((Camera2Source) camera).getController();
                    }
                }
            }
            return null;
        }
    }

    public boolean hasMixerSessions() {
        return outputSessions != null && outputSessions.size() > 0;
    }

    /**
     * Same as applyPlayMode with transitions allowed.
     */
    public void changePlayMode(MosaicType type, ArrayList<String> names, ArrayList<String> ids, boolean create) {
        applyPlayMode(type, names, ids, create, true);
    }

    /**
     * Stops the main recorder: stop, detach video and audio, clear the callback, delete, then
     * media-scan files from startVideoRecord. Listeners are told only when a native recorder
     * existed.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        if (recorder.getBufferSize() != -1) {
            avSession.RecorderStop(recorder.getBufferSize());
            avSession.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
            avSession.RecorderDettach(recorder.getBufferSize(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
            avSession.RecorderSetCallback(recorder.getBufferSize(), null);
            boxState.setCallback(null);
            boxState = null;
            avSession.RecorderDelete(recorder.getBufferSize());
            if (recorder.isEnabled()) {
                if (recorder.getAddress() != null) {
                    File file = new File(recorder.getAddress());
                    FileUtils2.scanMedia(context, file);
                }
            }
            recorder = null;
            ListenerRegistry.getInstance().notifyStatus(false, null);
        }
        updateAudioMute();
    }

    /**
     * Arranges the mosaic. It collects captures for names, builds the mixers, keeps audio only for
     * ids, tells listeners, sets up custom boxes, picks a transition, attaches each capture and
     * assigns slots, and finally merges new captures into activeSources. With create false, the
     * slots and transition are left unchanged.
     */
    public void applyPlayMode(MosaicType type, ArrayList<String> names, ArrayList<String> ids, boolean create, boolean useTransition) {
        if (names == null) {
            return;
        }
        layout = type;
        excludedTags = names;
        activeNames = ids;
        if (type == null) {
            type = MosaicType.mosaic1x1;
        }
        // pendingNames keeps the slot order for setAspectMode and setBorderStyle.
        pendingNames.clear();
        pendingNames.addAll(names);
        ArrayList<CaptureBase> bases = getBaseCaptures(names);
        initMixerAndRenderer(type);
        List<SourceRecord> active = detachAndCollectSources(ids);
        notifyListChanged(toSlotInfos(bases), active);
        MosaicType layoutAdded = type;
        // mosaicPIP1 is shown as the mosaic1c1A layout with a small box.
        if (type == MosaicType.mosaicPIP1) {
            if (!overlayShown) {
                applyMosaic1c1A();
            }
            layoutAdded = MosaicType.mosaic1c1A;
            overlayShown = true;
        } else {
            overlayShown = false;
        }
        //转成预览时的页面展示。
        if (type == MosaicType.mosaic1p1B) {
            // These three layouts are shown as mosaicCrossCustom boxes. type changes too, so the
            // slot switch below uses the cross-custom case.
            applyMosaicCrossTwo();
            layoutAdded = MosaicType.mosaicCrossCustom;
            type = layoutAdded;
        } else if (type == MosaicType.mosaic1p1A) {
            applyCrossCustomLayout();
            layoutAdded = MosaicType.mosaicCrossCustom;
            type = layoutAdded;
        } else if (type == MosaicType.mosaic1p3A) {
            applyMosaicCrossThree();
            layoutAdded = MosaicType.mosaicCrossCustom;
            type = layoutAdded;
        }
        if (create) {
            // A default transition is used once and then cleared.
            EncoderConfig.TransitionType tran = config.getTransitionType();
            if (config.getDefaultTransition() != null) {
                tran = config.getDefaultTransition();
                config.setDefaultTransition(null);
            }
            // 默认无动画
            if (autoRetry) {
                tran = EncoderConfig.TransitionType.None;
            } else {
                // Repeating the current layout gives no transition, unless that layout is 1x1,
                // 1c1A, 1c2A or custom.
                if (displayLayout != MosaicType.mosaic1x1 && displayLayout == layoutAdded && displayLayout != MosaicType.mosaic1c1A && displayLayout != MosaicType.mosaic1c2A && displayLayout != MosaicType.mosaicCustom) {
                    tran = EncoderConfig.TransitionType.None;
                }
            }
            //有录制源则默认无动画
            if (containsRecordSource(bases)) {
                //有录像设备
                tran = EncoderConfig.TransitionType.None;
            }
            this.displayLayout = layoutAdded;
            if (!useTransition) {
                tran = EncoderConfig.TransitionType.None;
            }
            //随机模式获取一个新的随机值作为转场
            if (tran == EncoderConfig.TransitionType.Random) {
                // Random draws an id from 2 up to the number of types minus one, leaving out ids 0
                // and 1. Example: 10 types give nextInt(8) + 2, so 2 to 9.
                int random_numbers = new Random().nextInt(EncoderConfig.TransitionType.values().length - 2) + 2;
                tran = EncoderConfig.TransitionType.fromId(random_numbers);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "rendomIndex : " + random_numbers + "  transitionType : " + tran.name());
                }
            }
            // 设置转场
            avSession.VideoMixerMosaicSetCompositionType(videoMixerId, mosaicId, Mosaic_Type.swigToEnum(layoutAdded.getValue()).swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), tran.getNativeValue(), config.getTransitionDuration(tran));
            autoRetry = false;
            // Captures are attached in name order, and i is the slot index. Sources beyond the
            // layout's capacity still get ports in the mosaic but no slot.
            for (int i = 0; i < bases.size(); i++) {
                CaptureBase base = bases.get(i);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, " Mosaic source " + i + " type : " + base.getDevice().name());
                }

                if (started) {
                    base.startCapture();
                }
                AspectRatioMode mode = null;
                // The second source in the 1r31 layouts is cropped.
                if ((type == MosaicType.mosaic1r31 || type == MosaicType.mosaic1r31A) && i == 1) {
                    mode = AspectRatioMode.Crop;
                }
                int port = attachCaptureToMixer(base, false, mode);
                if (port != -1) {
                    avSession.VideoMixerMosaicAddPort(videoMixerId, mosaicId, port);
                    mixerPortIds.add(port);
                    base.setHostId(port);
                    switch (type) {
                        case mosaic1x1:
                            if (i == 0) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 0, port);
                            }
                            break;
                        case mosaicPIP1:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaicPIP3:
                            // In mosaicPIP3 the second source goes to slot 3.
                            if (i == 0) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 0, port);
                            }
                            if (i == 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 3, port);
                            }
                            break;
                        case mosaic2x2:
                            if (i <= 3) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1p2:
                        case mosaic1p2A:
                            if (i <= 2) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1p1:
                        case mosaic1p1A:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1r31:
                        case mosaic1r31A:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1c1A:
                            if (i <= 1) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaic1c2A:
                            if (i <= 2) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaicCustom:
                            if (i <= 3) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        case mosaicCrossCustom:
                            if (i <= 3) {
                                avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, i, port);
                            }
                            break;
                        default:
                            avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, 0, port);
                            break;
                    }
                }
            }
        }
        // The converted layout, which setAspectMode reads.
        currentLayout = type;
        if (muted) {
            releaseUnusedFileCaptures(names);
        }
        // A new capture is added only if no listed capture has the same tag.
        synchronized (lock) {
            if (activeSources.isEmpty()) {
                activeSources.addAll(bases);
            } else {
                for (CaptureBase capture : bases) {

                    int j;
                    for (j = 0; j < activeSources.size(); j++) {
                        if (activeSources.get(j).getDeviceInfo().getTag().equals(capture.getDeviceInfo().getTag())) {
                            break;
                        }
                    }
                    if (j >= activeSources.size()) {
                        activeSources.add(capture);
                    }
                }
            }
        }
    }

    /**
     * Stops the local RTMP server without dropping it.
     */
    public void stopPublishSession() {
        if (activeSource != null) {
            activeSource.stop();
        }
    }

    /**
     * File path of the first file player or file audio source in activePorts, or null.
     */
    public String getSourceName() {
        for (CaptureBase capture : activePorts) {
            if (capture instanceof PlayerSession) {
                return ((PlayerSession) capture).getCurrentFilePath();
            } else if (capture instanceof FileAudioSource) {
                return ((FileAudioSource) capture).getFilePath();
            }
        }
        return null;
    }


    /**
     * Applies a layout that keeps audio for the named sources: their audio record ids are
     * collected and passed as the ids whose audio stays mixed.
     */
    public void startStreams(MosaicType type, ArrayList<String> names, boolean create) {
        if (names == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        synchronized (lock) {
            for (CaptureBase source : activeSources) {
                if (names.contains(source.getDeviceInfo().getTag())) {
                    StreamSession target = source.getDeviceInfo().getAudioSrcRecord();
                    {
                        if (target != null && target.getId() != null) {
                            ids.add(target.getId());
                        }
                    }
                }
            }
        }
        changePlayMode(type, names, ids, create);
    }

    /**
     * Stops the RTSP output, recomputes playback and notifies listeners of the reset.
     */
    public void release2() {
        if (activeScreenSession != null) {
            activeScreenSession.stopPublish();
            detachSession(activeScreenSession);
            activeScreenSession.release();
            activeScreenSession = null;
        }
        updateAudioMute();
        ListenerRegistry.getInstance().notifyReset();
    }

    public MosaicType getLayout() {
        return currentLayout;
    }



    /**
     * Decrements the job counter and reports readiness when it reaches zero.
     */
    public void onInitFinished() {
        changeCount--;
        if (changeCount == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "notifyInitLiveSuccess");
            }
            ListenerRegistry.getInstance().notifyReady();
        }
    }

    public void setVideoBitrate(int bitrateKbps) {
        updateEncoderSettings(bitrateKbps, true);
    }

    /**
     * Tears down the startMixer pipeline once. Publishers are stopped and detached and SIP calls
     * are hung up. Shared captures are kept if the mosaic still uses them. The screen mosaic,
     * ports and mixers are then deleted.
     */
    public void stopAll() {
        if (!audioEnabled) {
            return;
        }
        audioEnabled = false;
        for (StreamController publisher : activePublishers) {
            if (publisher instanceof RtmpPublisher) {
                RtmpPublisher rtmpPublisher = (RtmpPublisher) publisher;
                int portId = rtmpPublisher.getSessionId();
                if (portId != -1) {
                    rtmpPublisher.stopPublish();
                    avSession.RtmpSessionDettach(rtmpPublisher.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.RtmpSessionDettach(rtmpPublisher.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    avSession.RtmpSessionDelete(rtmpPublisher.getSessionId());
                    publisher.release();
                }
            } else if (publisher instanceof StreamPublisher) {
                StreamPublisher mlpPublisher = (StreamPublisher) publisher;
                int endpointId = mlpPublisher.getEndpointId();
                if (endpointId != -1) {
                    mlpPublisher.stopPublish();
                    avSession.MLPClientEndpointDettach(mlpPublisher.getEndpointId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.MLPClientEndpointDettach(mlpPublisher.getEndpointId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    publisher.release();
                }
            }
        }
        cameraMonitor.hangupAllCalls();
        activeTask = null;
        activePublishers.clear();

        ScreenCapturer screen = null;
        for (CaptureBase capture : activeSources) {
            if (capture instanceof ScreenCapturer) {
                screen = (ScreenCapturer) capture;
                break;
            }
        }
        if (screen == null) {
            if (screenCapture != null) {
                screenCapture.stopCapture();
                screenCapture.release();
                screenCapture = null;
                mediaProjection = null;
            }
        } else {
            screenCapture = null;
        }
        // The phone capture's port lives on the screen audio mixer, so it is removed there.
        if (audioInputCapture != null && audioInputCapture.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioOutputPortId, audioInputCapture.getSourceId());
            avSession.AudioMixerPortDelete(audioOutputPortId, audioInputCapture.getSourceId());
            audioInputCapture.setSourceId(-1);
        }
        PhoneAudioCapture2 inputCapture = null;
        for (CaptureBase capture : activePorts) {

            if (capture instanceof PhoneAudioCapture2) {
                inputCapture = (PhoneAudioCapture2) capture;
                break;
            }
        }
        if (inputCapture == null) {
            if (audioInputCapture != null) {
                audioInputCapture.stopCapture();
                audioInputCapture.release();
                audioInputCapture = null;
            }
        } else {
            audioInputCapture = null;
        }

        if (audioPortA != -1) {
            avSession.VideoMixerMosaicDelete(lastPortId, audioPortA);
            audioPortA = -1;
        }
        if (lastPortId != -1) {
            if (audioPortB != -1) {
                avSession.VideoMixerPortDettach(lastPortId, audioPortB);
                avSession.VideoMixerPortDelete(lastPortId, audioPortB);
                audioPortB = -1;
            }
            avSession.VideoMixerDelete(lastPortId);
            lastPortId = -1;
        }
        //音频混音端口
        if (audioOutputPortId != -1) {
            if (encodeState != -1) {
                avSession.AudioMixerPortDettach(audioOutputPortId, encodeState);
                avSession.AudioMixerPortDelete(audioOutputPortId, encodeState);
                encodeState = -1;
            }
            avSession.AudioMixerDelete(audioOutputPortId);
            audioOutputPortId = -1;
        }
    }

    /**
     * File path of the first player whose tag matches, with null matching any tag; sources are
     * searched before ports.
     */
    public String getSourceUrl(String tag) {
        synchronized (lock) {
            for (CaptureBase source : activeSources) {

                if (tag == null || source.getDeviceInfo().getTag().equals(tag)) {
                    if (source instanceof PlayerSession) {
                        return ((PlayerSession) source).getFilePath();
                    }
                }
            }
            for (CaptureBase source : activePorts) {
                if (tag == null || source.getDeviceInfo().getTag().equals(tag)) {
                    if (source instanceof PlayerSession) {
                        return ((PlayerSession) source).getFilePath();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Stores a new bitrate when forced and positive. It then applies the codec to the main output
     * again, using the two-pass overload when set, attaches the renderer again and updates every
     * RTP sender; sender errors are only printed.
     */
    public void updateEncoderSettings(int bitrate, boolean force) {
        if (force && bitrate > 0) {
            config.setBitrate(bitrate);
        }

        //修改所有匹配的码率和宽
        if (videoMixerId != -1 && videoPortId != -1) {
            if (config.isTwoPass()) {
                avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin(), 90);
            } else {
                avSession.VideoMixerPortSetCodec(videoMixerId, videoPortId, VIDEO_CODEC_TYPE.VIDEO_H264.swigValue(), config.getEncodeWidth(), config.getEncodeHeight(), config.getFrameRateMin(), config.getBitrateKb(), config.getFrameRateMin());
            }
            //设置视频渲染
            if (videoRenderer != null) {
                avSession.VideoMixerPortSetVideoRender(videoMixerId, videoPortId, videoRenderer);
            }
            if (rtpSenders != null && !rtpSenders.isEmpty()) {
                try {
                    for (RtpGroupSender rtpSender : rtpSenders) {
                        rtpSender.updateBitrate(config.getBitrateKb());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the initialised flag, stops network listening, hangs up the calls of fixed-bitrate
     * senders using each sender's priority value as the call id, and notifies listeners.
     */
    public void stopMixing() {

        audioActive = false;
        unregisterNetworkReceiver();
        for (RtpGroupSender rtpGroupSender : getCameraConfig) {
            if (rtpGroupSender.isFixedBitrate()) {
                cameraMonitor.hangupCall(rtpGroupSender.getPriority());
            }
        }
        ListenerRegistry.getInstance().notifyClear();
    }


    /**
     * Returns 0 if no source has this tag or if the matching source is not a PlayerSession. The
     * first tag match ends the search.
     */
    public float getPlayerProgress(String tag) {
        for (CaptureBase source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag)) {
                if (wrapper instanceof PlayerSession) {
                    return ((PlayerSession) wrapper).getProgress();
                }
                break;
            }
        }
        return 0f;
    }

    /**
     * Sets the capacity alarm threshold in MB.
     */
    public void setReportInterval(long millis) {
        capacityAlarmMb = millis;
    }



    /**
     * 停止一条视频添色
     *
     * @param tag
     */
    public void stopVideoFilter(String tag) {
        VideoFilterRecord existingFilter = null;
        for (VideoFilterRecord MediaStreamFilter : filterList) {
            if (MediaStreamFilter.getVideoTag() == null) {
                continue;
            }
            if (MediaStreamFilter.getVideoTag().equals(tag)) {
                existingFilter = MediaStreamFilter;
                break;
            }
        }
        if (existingFilter == null) {
            return;
        }

        CaptureBase source = null;
        for (CaptureBase capture : activeSources) {
            if (capture.getDeviceInfo().getTag().equals(tag)) {
                source = capture;
                break;
            }
        }

        // The filter stays allocated and attached; only its running state changes.
        if (existingFilter.getFilterId() != -1) {
            avSession.VideoFilterStop(existingFilter.getFilterId());
            existingFilter.setStart(false);
        }
    }

    /**
     * Sets the playback speed of the first source with this tag if it is a player.
     */
    public void setPlayerVolume(String tag, float param) {
        for (CaptureBase source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag)) {
                if (wrapper instanceof PlayerSession) {
                    ((PlayerSession) wrapper).setPlaybackSpeed(param);
                }
                break;
            }
        }
    }

    /**
     * Switches the first document capture with this tag to throttled rate.
     */
    public void reloadSource(String tag) {
        for (CaptureBase source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag) && wrapper instanceof DocumentVideoCapture) {
                ((DocumentVideoCapture) wrapper).enableThrottledRate();
                break;
            }
        }
    }

    /**
     * Display id stored with the projection.
     */
    public int getPlayMode() {
        return displayId;
    }

    /**
     * Ignores paths that do not exist. The path is stored for later sessions and applied now if a
     * session exists.
     */
    public void setLogPath(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        cacheLogPath = path;
        if (avSession == null) {
            return;
        }
        Libavengine.avSessionSetCashLogPath(path);
    }

    /**
     * Returns 0 when the tag is not found or the source is not a PlayerSession.
     */
    public int getPlayerDuration(String tag) {
        for (CaptureBase source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag)) {
                if (wrapper instanceof PlayerSession) {
                    return ((PlayerSession) wrapper).getDuration();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * update the aspect ratio of a video source
     *
     * @param tag。用户自己设置的视频对象的属性标签
     * @param mode
     */


    public void setAspectMode(String tag, AspectRatioMode mode) {
        // Sets a source's aspect mode and binds its slot again; nothing happens without a mixer or
        // a port. On V66 devices an interlaced HDMI camera is forced to Fill and the method
        // returns early. A tag in pendingNames gets its slot again, cropped in the second slot of
        // 1r31, with PIP3 mapping index 1 to slot 3.
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (CaptureBase source : activeSources) {
                if (source.getDeviceInfo().getTag().equals(tag)) {
                    if (videoMixerId == -1 || source.getHostId() == -1) {
                        break;
                    }

                    source.getDeviceInfo().setAspectRatioType(mode);

                    //V66 机型下的 Camera 源
                    if (LiveManager.isV66Family() && source.getDeviceInfo().getVideoSource() == InputType.Camera) {
                        //如果属于hdmi2视频源
                        if (source.getDeviceInfo().getPort() == 1) {
                            if (CameraHelper2.isInterlacedMode()) {
                                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), AspectRatioMode.Fill.getSwigValue());
                                return;
                            }
                        }
                        //如果属于hdmi1视频源
                        else if (source.getDeviceInfo().getPort() == 0) {
                            if (CameraHelper.isInterlaced()) {
                                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), AspectRatioMode.Fill.getSwigValue());
                                return;
                            }
                        }

                    }

                    int portIndex = pendingNames.indexOf(tag);
                    if (portIndex >= 0) {
                        if ((currentLayout == MosaicType.mosaic1r31 || currentLayout == MosaicType.mosaic1r31A)
                                && portIndex == 1) {
                            // 1r31 布局中第 1 个槽位使用裁剪模式
                            avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), AspectRatioMode.Crop.getSwigValue());
                        } else {
                            avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), mode.getSwigValue());
                        }
                        if (portIndex == 1 && currentLayout == MosaicType.mosaicPIP3) {
                            portIndex = 3;
                        }
                        if (portIndex >= 0 && mosaicId != -1) {
                            avSession.VideoMixerMosaicSetSlot(videoMixerId, mosaicId, portIndex, source.getHostId());
                        }
                    } else {
                        avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), mode.getSwigValue());
                    }
                    break;
                }
            }
        }
    }


    /**
     * 根据视频源名称返回图片播放器对象
     *
     * @param tag
     * @return
     */
    public ImageSlidePlayer.ImageListController getPlayState(String tag) {
        try {
            for (CaptureBase source : activeSources) {
                UvcCaptureSource wrapper = source;
                if (wrapper instanceof ImageSlidePlayer && wrapper.getDeviceInfo().getTag().equals(tag))
                    return ((ImageSlidePlayer) wrapper).getController();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates only the video delay of a source (LiveManager's two-argument setSourceDelay), as the
     * video part of setSourceDelay(tag, video, audio): the audio delay stays as it is.
     */
    public void setSourceDelay(String tag, int videoDelayMs) {
        // Stores the video delay and applies it when the mixer and port exist. A value of -1 is
        // stored but not sent.
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (CaptureBase source : activeSources) {
                if (tag.equals(source.getDeviceInfo().getTag())) {
                    source.setVideoDelayMs(videoDelayMs);
                    if (videoMixerId != -1 && source.getHostId() != -1 && videoDelayMs != -1) {
                        avSession.VideoMixerPortSetDelayTime(videoMixerId, source.getHostId(), source.getVideoDelayMs());
                    }
                    break;
                }
            }
        }
    }

    /**
     * update the audio/video delay of a source
     *
     * @param tag 源名称
     * @param videoDelayMs
     * @param audioDelayMs
     */
    public void setSourceDelay(String tag, int videoDelayMs, int audioDelayMs) {
        // Like the two-argument form, but for audio as well. Audio-only ports apply the audio
        // delay even when it is -1.
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (CaptureBase source : activeSources) {
                if (tag.equals(source.getDeviceInfo().getTag())) {
                    source.setVideoDelayMs(videoDelayMs);
                    source.setAudioDelayMs(audioDelayMs);

                    if (videoMixerId != -1 && source.getHostId() != -1 && videoDelayMs != -1) {
                        avSession.VideoMixerPortSetDelayTime(videoMixerId, source.getHostId(), source.getVideoDelayMs());
                    }

                    if (audioMixerId != -1 && source.getSourceId() != -1 && audioDelayMs != -1) {
                        avSession.AudioMixerPortSetDelayTime(audioMixerId, source.getSourceId(), source.getAudioDelayMs());
                    }
                    break;
                }
            }

            for (CaptureBase source : activePorts) {
                if (tag.equals(source.getDeviceInfo().getTag())) {
                    source.setVideoDelayMs(videoDelayMs);
                    source.setAudioDelayMs(audioDelayMs);

                    if (audioMixerId != -1 && source.getSourceId() != -1) {
                        avSession.AudioMixerPortSetDelayTime(audioMixerId, source.getSourceId(), source.getAudioDelayMs());
                    }
                    break;
                }
            }
        }
    }


    /**
     * 保存当前视频窗口的视频源名称
     *
     * @param holderId
     * @param tag
     */
    public void setSlotName(int holderId, String tag) {
        // Binds a tag to a slot, moving it away from any earlier slot. Example: with "cam" in slot
        // 1, setSlotName(2, "cam") blanks slot 1, releases the logos bound to slot 2 and draws the
        // logos of "cam" on slot 2.
        if (tag != null) {
            //假如当前的视频源名称已经显示到某个窗口上，就将他清除
            for (Map.Entry<Integer, String> entry : bgCacheNames.entrySet()) {
                if (tag.equals(entry.getValue())) {
                    bgCacheNames.put(entry.getKey(), "");
                    break;
                }
            }
        }
        bgCacheNames.put(holderId, tag);
        releaseLogosOfPort(holderId);
        refreshLogosByName(tag);
    }

    /**
     * Returns the latency value stored by setAudioVolume.
     */
    public int getAudioLevel() {
        StreamSettings mainParam = getAudioConfig();
        int latency = mainParam.getLatency();
        return latency;
    }


    /**
     * update the gain of a source
     *
     * @param tag
     * @param gainDb
     */
    public void setSourceGain(final String tag, final float gainDb) {
        // Passes gainDb to setPlaybackSpeed of the first player with this tag.
        if (tag == null) {
            return;
        }
        for (CaptureBase source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag) && wrapper instanceof PlayerSession) {
                ((PlayerSession) wrapper).setPlaybackSpeed(gainDb);
                break;
            }
        }
    }


    /**
     * recreate the audio port of a source
     *
     * @param source
     */
    public void updateBackedAudio(CaptureBase source) {
        // Builds a new audio port for a source. The old one is removed first because
        // createAudioPort reuses any id that is set; then a new one is made and its receive volume
        // is set again.
        if (source == null) {
            return;
        }
        if (LiveManager.isDebugLog())

            Logger2.debug(TAG, "updateBackedAudio audioport : " + source.getSourceId());

        if (source.getSourceId() != -1) {
            //将已经创建的音频源从音频混音器中删除
            avSession.AudioMixerPortDettach(audioMixerId, source.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId, source.getSourceId());
            source.setSourceId(-1);
        }
        //创建音频源
        int backedAudio = createAudioPort(source);
        //设置音频资源的 rx 音量
        avSession.AudioMixerPortSetRxVolume(audioMixerId, backedAudio, source.getDeviceInfo().getAudioSrcRecord().getPriority());
    }

    /**
     * updates the secondary foreground object
     *
     * @param newMask
     */
    public void setSecondaryListener(OverlayItem newMask) {
        // Stores the secondary foreground overlay, drawn by refreshLogos.
        pendingRecord = newMask;
    }

    /**
     * Removes the filter for a tag. A mirrored source's filter port is deleted, then the filter is
     * stopped if running and deleted. Nothing happens when no filter is stored for the tag.
     */
    public void removeVideoSource(String tag){

        VideoFilterRecord videoStreamFilter = null;
        for (VideoFilterRecord MediaStreamFilter : filterList) {
            if (MediaStreamFilter.getVideoTag() == null) {
                continue;
            }
            if (MediaStreamFilter.getVideoTag().equals(tag)) {
                videoStreamFilter = MediaStreamFilter;
                break;
            }
        }
        if (videoStreamFilter == null) {
            return;
        }
        CaptureBase source = null;
        for (CaptureBase capture : activeSources) {
            if (capture.getDeviceInfo().getTag().equals(tag)) {
                source = capture;
                break;
            }
        }

        // remove from video mixer
        if (videoMixerId != -1 && source != null && source.isMirrored() && source.getHostId() != -1) {
            avSession.VideoMixerPortDettach(videoMixerId, source.getHostId());
            avSession.VideoMixerPortDelete(videoMixerId, source.getHostId());
            source.setHostId(-1);
        }

        if (videoStreamFilter.getFilterId() == -1) {
            return;
        }
        if (videoStreamFilter.isStart()) {
            avSession.VideoFilterStop(videoStreamFilter.getFilterId());
        }
        videoStreamFilter.setStart(false);
        avSession.VideoFilterDelete(videoStreamFilter.getFilterId());
        videoStreamFilter.setFilterId(-1);
    }

    /**
     * Replaces the transport list with copies; null leaves it unchanged.
     */
    public void setRoiList(List<TransportRecord> roiLayers) {
        synchronized (getPreviewUrl) {
            if (roiLayers == null) {
                return;
            }
            getPreviewUrl.clear();
            for (TransportRecord layer : roiLayers) {
                getPreviewUrl.add(new TransportRecord().copyFrom(layer));
            }
        }
    }

    /**
     * controls the visibility of the secondary foreground object
     *
     * @param visible
     */
    public void setSecondaryVisible(boolean visible) {
        // Sets whether the secondary foreground overlay is drawn on its next createLogo.
        OverlayItem target = pendingRecord;
        if (target != null) {
            target.setUseLogo(visible);
        }
    }

    public android.media.projection.MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    /**
     * Forgets every registered source description, so getBaseCaptures creates nothing until
     * addInput runs again.
     */
    public void clearFilters() {
        endpointsByName.clear();
    }


    /**
     * controls the visibility of the primary foreground object
     * @param useVisible
     */
    public void setPrimaryVisible(boolean useVisible) {
        // Same as setSecondaryVisible, for the primary overlay.
        OverlayItem target = currentRecord;
        if (target != null) {
            target.setUseLogo(useVisible);
        }
    }

    /**
     * Like updateBackedAudio, but also frees the monitor so that createAudioPort builds a new one.
     */
    public void refreshUsbAudio(CaptureBase source) {
        if (source == null) {
            return;
        }
        if (LiveManager.isDebugLog())
            Logger2.debug(TAG, "updateUSBDevAudio audioport : " + source.getSourceId());

        //释放当前的usb音频设备资源
        if (source.getAudioRenderer() != null) {
            source.getAudioRenderer().release();
            source.setAudioRenderer(null);
        }

        if (source.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId, source.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId, source.getSourceId());
            source.setSourceId(-1);
        }

        //创建音频源
        int backedAudio = createAudioPort(source);
        //设置音频资源的 rx 音量
        avSession.AudioMixerPortSetRxVolume(audioMixerId, backedAudio, source.getDeviceInfo().getAudioSrcRecord().getPriority());
    }

    /**
     * Path of the file being recorded, or null.
     */
    public String getSourceId() {
        String id = null;
        if (recorder != null) {
            id = recorder.getAddress();
        }
        return id;
    }


    /**
     * Releases and removes the first audio-only port whose audio record id matches, then
     * recomputes playback.
     */
    public void removeAudioSource(String tag) {
        if (tag == null) {
            return;
        }
        CaptureBase source = null;
        for (CaptureBase capture : activePorts) {
            if (capture.getDeviceInfo().getAudioSrcRecord().getId().equals(tag)) {
                source = capture;
                break;
            }
        }
        if (source != null) {
            releaseCapture(source);
            activePorts.remove(source);
        }
        updateAudioMute();
    }

    /**
     * applies a video filter configuration to a source
     *
     * @param tag
     * @param filter
     */
    public void applyVideoFilter(String tag, VideoFilterRecord filter) {
        // Stores chroma-key settings for a tag and applies them. A new filter is created and
        // attached through a fresh port, which marks the source mirrored. Source and destination
        // rectangles are computed from fractions, clipped, scaled together when the destination
        // overflows, and made even before they are sent along with the key color. Without a mixer
        // or a matching source the settings are only stored.
        if (filter == null) {
            return;
        }

        filter.setVideoTag(tag);

        //第1步：查找该视频源是否已有抠色配置
        VideoFilterRecord existingFilter = null;
        for (VideoFilterRecord MediaStreamFilter : filterList) {
            if (MediaStreamFilter.getVideoTag() == null) {
                continue;
            }
            if (MediaStreamFilter.getVideoTag().equals(filter.getVideoTag())) {
                existingFilter = MediaStreamFilter;
                //有相同的配置，就将原来的配置更新一下就可以了
                existingFilter.copyFrom(filter);
                break;
            }
        }
        //第2步：当前是全新的配置
        if (existingFilter == null) {
            filterList.add(filter);
            existingFilter = filter;
        }

        //第3步：找到当前要抠色的视频源
        CaptureBase source = null;
        for (CaptureBase capture : activeSources) {
            if (capture.getDeviceInfo().getTag().equals(existingFilter.getVideoTag())) {
                source = capture;
                break;
            }
        }

        if (source == null || videoMixerId == -1) {
            return;
        }

        //第4步：假如filterId == -1，说明之前没有对source添加filter
        if (existingFilter.getFilterId() == -1) {
            final int newFilterId = avSession.VideoFilterCreate(MediaConfig.makeUniqueName("Filter"));
            existingFilter.setFilterId(newFilterId);

            // Marking the source mirrored makes releaseCapture and removeVideoSource remove the
            // filter port later.
            source.setHostId(attachCaptureToMixer(source, false, null));
            source.setMirrored(true);

            avSession.VideoMixerPortAddFilter(videoMixerId, source.getHostId(), newFilterId);
            avSession.VideoFilterSetFromat(newFilterId, VideoType.kNV12.swigValue());
        }

        if (existingFilter.getVideoTag() == null) {
            return;
        }

        MainVideoRenderer mainVideoRenderer = source.getVideoRenderer();
        if (mainVideoRenderer == null) {
            return;
        }

        int videoWidth = existingFilter.getVideoWidth();
        int videoHeight = existingFilter.getVideoHeight();
        // While the renderer is shown, its real frame size is used and stored; otherwise the last
        // stored size is used.
        if (mainVideoRenderer.isShow()) {
            videoWidth = mainVideoRenderer.getOrginWidth();
            videoHeight = mainVideoRenderer.getOrginHeight();
            existingFilter.setVideoWidth(videoWidth);
            existingFilter.setVideoHeight(videoHeight);
        }

        if (videoWidth == -1 || videoHeight == -1) {
            if (LiveManager.isDebugLog()) {
                Logger2.debug(TAG, "setVideoFilter videoWidth == -1 || videoHeight == -1");
            }
            return;
        }

        int topROI = (int) (existingFilter.getSrcTopPer() * videoHeight);
        int leftROI = (int) (existingFilter.getSrcLeftPer() * videoWidth);
        int widthROI = (int) (existingFilter.getSrcWidthPer() * videoWidth);
        int heightROI = (int) (existingFilter.getSrcHeightPer() * videoHeight);
        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "Original topROI=" + topROI + ", leftROI=" + leftROI + ", widthROI=" + widthROI + ", heightROI=" + heightROI + "  " + videoWidth + "x" + videoHeight + ", widthPer=" + existingFilter.getSrcWidthPer() + ", heightPer=" + existingFilter.getSrcHeightPer());
        }

        // Source clipping example: at 720 high, top -0.1 with height 0.5 gives top -72 and height
        // 360, which become top 0 and height 288.
        if (topROI < 0) {
            heightROI += topROI;
            topROI = 0;
        }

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

        int topMosaicROI = (int) (existingFilter.getDstTopPer() * config.getEncodeHeight());
        int leftMosaicROI = (int) (existingFilter.getDstLeftPer() * config.getEncodeWidth());
        int widthMosaicROI = (int) (existingFilter.getDstWidthPer() * config.getEncodeWidth());
        int heightMosaicROI = (int) (existingFilter.getDstHeightPer() * config.getEncodeHeight());

        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "Original MosaicROI topMosaicROI : " + topMosaicROI + "  leftMosaicROI : " + leftMosaicROI + "  widthMosaicROI : " + widthMosaicROI + "  heightMosaicROI : " + heightMosaicROI);
        }

        if (topMosaicROI < 0) {
            heightMosaicROI += topMosaicROI;
            topROI -= (int) (existingFilter.getDstTopPer()) * heightROI;
            heightROI += (int) (existingFilter.getDstTopPer()) * heightROI;
            topMosaicROI = 0;
        }

        // A destination overflowing the bottom shrinks the source by the same share. Example at
        // 1080 high: top 0.8 and height 0.4 give 864 and 432, overflowing by 216, so the source
        // height is halved and the destination height becomes 216.
        if (topMosaicROI + heightMosaicROI > config.getEncodeHeight()) {
            heightROI = (int) ((1.0F - (float) (topMosaicROI + heightMosaicROI - config.getEncodeHeight()) / heightMosaicROI) * heightROI);
            heightMosaicROI = config.getEncodeHeight() - topMosaicROI;
        }

        if (leftMosaicROI < 0) {
            widthMosaicROI += leftMosaicROI;
            leftROI -= (int) (existingFilter.getDstLeftPer()) * widthROI;
            widthROI += (int) (existingFilter.getDstLeftPer()) * widthROI;
            leftMosaicROI = 0;
        }

        if (leftMosaicROI + widthMosaicROI > config.getEncodeWidth()) {
            widthROI = (int) ((1.0F - (float) (leftMosaicROI + widthMosaicROI - config.getEncodeWidth()) / widthMosaicROI) * widthROI);
            widthMosaicROI = config.getEncodeWidth() - leftMosaicROI;
        }

        // Values are rounded down to even.
        topROI = topROI - topROI % 2;
        leftROI = leftROI - leftROI % 2;
        widthROI = widthROI - widthROI % 2;
        heightROI = heightROI - heightROI % 2;

        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "set final topROI : " + topROI + "  leftROI : " + leftROI + "  widthROI : " + widthROI + "  heightROI : " + heightROI + "  " + videoWidth + "x" + videoHeight);
        }

        // Interlaced HDMI inputs double the horizontal values.
        if(source instanceof CameraCapturer2 && CameraHelper.isInterlaced()){
            leftROI = leftROI *2;
            widthROI = widthROI *2;

            if (LiveManager.isDebugLog()) {
                Logger2.debug(TAG, "set final HDMI1 I topROI : " + topROI + "  leftROI : " + leftROI + "  widthROI : " + widthROI + "  heightROI : " + heightROI + "  " + videoWidth + "x" + videoHeight);
            }
        }
        else if(source instanceof CameraCapturer && CameraHelper2.isInterlacedMode()){
            leftROI = leftROI *2;
            widthROI = widthROI *2;
            if (LiveManager.isDebugLog()) {
                Logger2.debug(TAG, "final HDMI2 I topROI : " + topROI + "  leftROI : " + leftROI + "  widthROI : " + widthROI + "  heightROI : " + heightROI + "  " + videoWidth + "x" + videoHeight);
            }
        }

        // A running filter is stopped while its settings change and started again at the end.
        if(filter.isStart()){
            avSession.VideoFilterStop(existingFilter.getFilterId());
        }

        avSession.VideoFilterSetROI(existingFilter.getFilterId(), topROI, leftROI, widthROI, heightROI);

        topMosaicROI = topMosaicROI - topMosaicROI % 2;
        leftMosaicROI = leftMosaicROI - leftMosaicROI % 2;
        widthMosaicROI = widthMosaicROI - widthMosaicROI % 2;
        heightMosaicROI = heightMosaicROI - heightMosaicROI % 2;

        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "final MosaicROI topMosaicROI : " + topMosaicROI + "  leftMosaicROI : " + leftMosaicROI + "  widthMosaicROI : " + widthMosaicROI + "  heightMosaicROI : " + heightMosaicROI);
        }
        avSession.VideoFilterSetMosaicROI(existingFilter.getFilterId(), topMosaicROI, leftMosaicROI, widthMosaicROI, heightMosaicROI);

        // colorToYuv returns Y, U and V; elements 1 and 2 are the key's U and V.
        short[] uv = BitmapUtil.colorToYuv(existingFilter.getColor());
        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "setVideoFilter u=" + Integer.toHexString((uv[1] & 0xff)) + ", v=" + Integer.toHexString((uv[2] & 0xff)) + ", similarity=" + existingFilter.getSimilarity() + ", blend=" + existingFilter.getBlend());
        }

        avSession.VideoFilterSetChromakey(existingFilter.getFilterId(), existingFilter.isEnabled(), uv[1], uv[2], existingFilter.getSimilarity(), existingFilter.getBlend());
        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "setVideoFilter end, isStart : " + filter.isStart());
        }
        if(filter.isStart()){
            avSession.VideoFilterStart(existingFilter.getFilterId());
        }

    }

    public void onSessionIdle() {
    }

    /**
     * Sets the capture mode of the first CameraCapturer2 with this tag.
     */
    public void updateRenderParams(String tag,FilterType previous) {
        for (CaptureBase source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag) && wrapper instanceof CameraCapturer2) {
                ((CameraCapturer2) wrapper).setCaptureMode(previous);
                break;
            }
        }
    }
    /**
     * Overlays made by createLogoOverlays, keyed by name.
     */
    private HashMap<String, OverlayItem> overlayItems = new HashMap<>();
    CameraMediaRecorderPublish cameraPublish = null;

    /**
     * Recomputes only the source rectangle of an existing filter for the tag, with the same
     * clipping and scaling as the two-argument form. A source with this tag must be in
     * activeSources.
     */
    public void applyVideoFilter(String tag) {
        List<VideoFilterRecord> list = this.filterList;
        if (list != null && !list.isEmpty()) {
            Iterator<VideoFilterRecord> it = this.filterList.iterator();
            VideoFilterRecord record = null;
            while (true) {
                if (it.hasNext()) {
                    VideoFilterRecord filterRecord = it.next();
                    if (filterRecord.getVideoTag() != null && filterRecord.getVideoTag().equals(tag)) {
                        record = filterRecord;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (record != null && record.getFilterId() != -1) {
                CaptureBase cap = null;
                Iterator<CaptureBase> it2 = activeSources.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        CaptureBase capture = it2.next();
                        if (capture.getDeviceInfo().getTag().equals(record.getVideoTag())) {
                            cap = capture;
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
                if (mainVideoRenderer.isShow()) {
                    videoWidth = mainVideoRenderer.getOrginWidth();
                    videoHeight = mainVideoRenderer.getOrginHeight();
                    record.setVideoWidth(videoWidth);
                    record.setVideoHeight(videoHeight);
                }
                if (videoWidth == -1 || videoHeight == -1) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "setVideoFilter videoWidth == -1 || videoHeight == -1");
                        return;
                    }
                    return;
                }
                int topROI = (int) (record.getSrcTopPer() * ((float) videoHeight));
                int leftROI = (int) (record.getSrcLeftPer() * ((float) videoWidth));
                int widthROI = (int) (record.getSrcWidthPer() * ((float) videoWidth));
                int heightROI = (int) (record.getSrcHeightPer() * ((float) videoHeight));
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "Original topROI=" + topROI + ", leftROI=" + leftROI + ", widthROI=" + widthROI + ", heightROI=" + heightROI + "  " + videoWidth + "x" + videoHeight + ", widthPer=" + record.getSrcWidthPer() + ", heightPer=" + record.getSrcHeightPer());
                }
                if (topROI < 0) {
                    heightROI += topROI;
                    topROI = 0;
                }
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
                int topMosaicROI = (int) (((float) this.config.getEncodeHeight()) * record.getDstTopPer());
                int leftMosaicROI = (int) (((float) this.config.getEncodeWidth()) * record.getDstLeftPer());
                int widthMosaicROI = (int) (((float) this.config.getEncodeWidth()) * record.getDstWidthPer());
                int heightMosaicROI = (int) (((float) this.config.getEncodeHeight()) * record.getDstHeightPer());
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "Original MosaicROI topMosaicROI : " + topMosaicROI + "  leftMosaicROI : " + leftMosaicROI + "  widthMosaicROI : " + widthMosaicROI + "  heightMosaicROI : " + heightMosaicROI);
                }
                if (topMosaicROI < 0) {
                    heightMosaicROI += topMosaicROI;
                    topROI -= ((int) record.getDstTopPer()) * heightROI;
                    heightROI += ((int) record.getDstTopPer()) * heightROI;
                    topMosaicROI = 0;
                }
                if (topMosaicROI + heightMosaicROI > this.config.getEncodeHeight()) {
                    heightROI = (int) ((1.0f - (((float) ((topMosaicROI + heightMosaicROI) - this.config.getEncodeHeight())) / ((float) heightMosaicROI))) * ((float) heightROI));
                    this.config.getEncodeHeight();
                }
                if (leftMosaicROI < 0) {
                    widthMosaicROI += leftMosaicROI;
                    leftROI -= ((int) record.getDstLeftPer()) * widthROI;
                    widthROI += ((int) record.getDstLeftPer()) * widthROI;
                    leftMosaicROI = 0;
                }
                if (leftMosaicROI + widthMosaicROI > this.config.getEncodeWidth()) {
                    widthROI = (int) ((1.0f - (((float) ((leftMosaicROI + widthMosaicROI) - this.config.getEncodeWidth())) / ((float) widthMosaicROI))) * ((float) widthROI));
                    this.config.getEncodeWidth();
                }
                int topROI2 = topROI - (topROI % 2);
                int leftROI2 = leftROI - (leftROI % 2);
                int widthROI2 = widthROI - (widthROI % 2);
                int heightROI2 = heightROI - (heightROI % 2);
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "final topROI : " + topROI2 + "  leftROI : " + leftROI2 + "  widthROI : " + widthROI2 + "  heightROI : " + heightROI2 + "  " + videoWidth + "x" + videoHeight);
                }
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

    /**
     * Main stream info of the local RTMP server, or null.
     */
    public SessionInfo getSourceInfo() {
        RtmpServerManager rtmpServerManager = this.activeSource;
        if (rtmpServerManager != null) {
            return rtmpServerManager.getMainStream();
        }
        return null;
    }

    /**
     * Installs the config only if it is valid, and returns whether it was.
     */
    public boolean applyEncoderConfig(EncoderConfig encoderConfig) {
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
     * channel are released even when the name was not registered.
     */
    public void removeVideoChannel(int channel, String tag) {
        if (tag != null) {
            synchronized (this.lock) {
                if (this.endpointsByName.containsKey(tag)) {
                    this.endpointsByName.remove(tag);
                    Iterator<CaptureBase> it = activeSources.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        CaptureBase capture = it.next();
                        if (tag.equals(capture.getDeviceInfo().getTag())) {
                            releaseCapture(capture);
                            activeSources.remove(capture);
                            break;
                        }
                    }
                }
            }
            releaseLogosOfPort(channel);
        }
    }

    /**
     * Channel streams of the local server, or an empty list.
     */
    public ArrayList<SessionInfo> getStreamList() {
        RtmpServerManager rtmpServerManager = this.activeSource;
        if (rtmpServerManager != null) {
            return rtmpServerManager.getChannelStreams();
        }
        return new ArrayList<>();
    }

    public void takeScreenshot(String tag) {
        takeScreenshot(tag, null);
    }

    public String getRtspPlayUrl() {
        RtspPublisher rtspPublisher = this.activeScreenSession;
        if (rtspPublisher != null) {
            return rtspPublisher.getPlayUrl();
        }
        return null;
    }

    /**
     * Requests a screenshot from a source's renderer, resuming the source first if it is paused,
     * or from the main output when tag is null. A source without a renderer gives no screenshot.
     */
    public void takeScreenshot(String tag, String filePath) {
        if (tag != null) {
            Iterator<CaptureBase> it = activeSources.iterator();
            while (true) {
                if (it.hasNext()) {
                    CaptureBase capture = it.next();
                    if (capture.getDeviceInfo().getTag().equals(tag)) {
                        if (capture.getVideoRenderer() != null) {
                            if (capture.isPaused()) {
                                capture.startCapture();
                            }
                            capture.getVideoRenderer().requestScreenshot(filePath);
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
                mainVideoRenderer.requestScreenshot(filePath);
            }
        }
    }

    /**
     * Adds or updates an audio-only source. USB audio needs a product version newer than the one
     * given in the code, and remote submix needs Android 10 or later. The mixers are created if
     * needed, without a mosaic. A port with the same id gets the new record and volume; otherwise
     * a capture tagged with the id is made, given a port, listed, and started if preview runs.
     */
    public CaptureBase addSource(StreamSession streamSession) {
        if (streamSession == null) {
            return null;
        }
        if (streamSession.getType() == DeviceType.USBAudio) {
            if (!new Version(DeviceInfo2.getProductVersion()).isNewerThan("1.1.4.4")) {
                ListenerRegistry.getInstance().notifyAction(this.context.getString(StringResourceIds.update_n8_version));
                return null;
            }
        } else if (streamSession.getType() == DeviceType.RemoteSubmixAudio && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        initMixerAndRenderer(null);
        Iterator<CaptureBase> it = activePorts.iterator();
        while (true) {
            if (it.hasNext()) {
                CaptureBase port = it.next();
                if (port.getDeviceInfo().getAudioSrcRecord().getId().equals(streamSession.getId())) {
                    port.getDeviceInfo().setAudioSrcRecord(streamSession);
                    this.avSession.AudioMixerPortSetRxVolume(this.audioMixerId, port.getSourceId(), streamSession.getPriority());
                    return port;
                }
            } else {
                SourceRecord sourceRecord = new SourceRecord();
                sourceRecord.setAudioSrcRecord(streamSession);
                sourceRecord.setTag(streamSession.getId());
                CaptureBase createCapture = createCapture(sourceRecord);
                if (createCapture == null) {
                    return null;
                }
                int createAudioPort = createAudioPort(createCapture);
                this.avSession.AudioMixerPortSetRxVolume(this.audioMixerId, createAudioPort, streamSession.getPriority());
                activePorts.add(createCapture);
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

    public void notifyStatus(String userId, String status, String message) {
    }

    /**
     * Creates the camera record-publish helper on first use and starts its preview.
     */
    public void startSessionController() {
        if (this.cameraPublish == null) {
            this.cameraPublish = new CameraMediaRecorderPublish(this.context, this.avSession, this.config, this.audioConfig);
        }
        this.cameraPublish.startPreview();
    }

    /**
     * On a new thread, renders each item's PNG at the encode size and creates an overlay for it:
     * arrangement 1 on the mixer, any other on the main output port. The ids go into startX and
     * the items into overlayItems. This counts as a preparation job.
     */
    public void createLogoOverlays(final List<OverlayItem> list) {
        onInitStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File logoDir = new File(StreamManager.this.context.getCacheDir(), "logo");
                if (!logoDir.exists()) {
                    logoDir.mkdir();
                }
                for (OverlayItem overlayItem : list) {
                    File logoFile = new File(logoDir, StreamManager.this.getLogoPngName(overlayItem.getName()));
                    overlayItem.saveBitmap(StreamManager.this.context, StreamManager.this.config.getEncodeWidth(), StreamManager.this.config.getEncodeHeight(), logoFile);
                    if (!logoFile.exists()) {
                        continue;
                    }
                    Bitmap bitmap = overlayItem.createBitmap(StreamManager.this.context);
                    double width;
                    double height;
                    // Size the logo by its limiting side, keeping the bitmap's aspect ratio and an even width
                    if (overlayItem.getSrcX() * 1.0d / overlayItem.getSrcY() < 1.7777777777777777d) {
                        double scaledWidth = overlayItem.getSrcX() * overlayItem.getWidthPer();
                        width = scaledWidth - scaledWidth % 2.0d;
                        height = bitmap.getHeight() * width / bitmap.getWidth();
                    } else {
                        height = overlayItem.getSrcY() * overlayItem.getHeightPer();
                        double scaledWidth = bitmap.getWidth() * height / bitmap.getHeight();
                        width = scaledWidth - scaledWidth % 2.0d;
                    }
                    int overlayWidth = (int) width;
                    int overlayHeight = (int) height;
                    int arrangement = overlayItem.getArrangement();
                    int overlayId;
                    if (arrangement != 1) {
                        if (arrangement != 2) {
                            overlayId = StreamManager.this.avSession.VideoMixerPortCreateOverlay(StreamManager.this.videoMixerId, StreamManager.this.videoPortId, MediaConfig.makeUniqueName("overlay_vi"), logoFile.getPath(), overlayWidth, overlayHeight);
                        } else {
                            overlayId = StreamManager.this.avSession.VideoMixerPortCreateOverlay(StreamManager.this.videoMixerId, StreamManager.this.videoPortId, MediaConfig.makeUniqueName("overlay_vi"), logoFile.getPath(), overlayWidth, overlayHeight);
                        }
                    } else {
                        overlayId = StreamManager.this.avSession.VideoMixerCreateOverlay(StreamManager.this.videoMixerId, MediaConfig.makeUniqueName("overlay_vi"), logoFile.getPath(), overlayWidth, overlayHeight);
                    }
                    overlayItem.setStartX(overlayId);
                    StreamManager.this.overlayItems.put(overlayItem.getName(), overlayItem);
                }
                StreamManager.this.onInitFinished();
            }
        }).start();
    }

    public void resetAudioBuffer() {
        MainAudioRenderer mainAudioRenderer = this.audioRenderer;
        if (mainAudioRenderer != null) {
            mainAudioRenderer.restart();
        }
    }

    /**
     * Starts a 4K publish through the camera helper. The same counter check as publish blocks it.
     */
    public void forwardEvent(StreamTarget streamTarget) {
        if (streamTarget != null && streamTarget.getUrl() != null) {
            if (ContextHolder.getCounter() == 123) {
                BlockNotifier.getInstance().notifyBlocked();
                return;
            }
            CameraMediaRecorderPublish cameraMediaRecorderPublish = this.cameraPublish;
            if (cameraMediaRecorderPublish != null) {
                cameraMediaRecorderPublish.start4KPublish(streamTarget);
            }
        }
    }

    /**
     * Renders logo PNGs ahead of time at the encode size under logoLock, named by media id as
     * createLogo expects, so createLogo finds them already cached.
     */
    public void saveLogos(final List<OverlayItem> list) {
        onInitStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(StreamManager.this.context.getCacheDir(), "logo");
                if (!file.exists()) {
                    file.mkdir();
                }
                synchronized (StreamManager.this.logoLock) {
                    for (OverlayItem overlayItem : list) {
                        overlayItem.saveBitmap(StreamManager.this.context, StreamManager.this.config.getEncodeWidth(), StreamManager.this.config.getEncodeHeight(), new File(file, getLogoPngName(overlayItem.getMediaId())));
                    }
                }
                StreamManager.this.onInitFinished();
            }
        }).start();
    }

    /**
     * Returns the audio delay of the first match, checking sources before ports, or 0 when none
     * matches. tag must not be null.
     */
    public int getSourceDelayMsAudio(String tag) {
        synchronized (this.lock) {
            Iterator<CaptureBase> it = activeSources.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CaptureBase capture = it.next();
                if (tag.equals(capture.getDeviceInfo().getTag())) {
                    return capture.getAudioDelayMs();
                }
            }
            for (CaptureBase baseCapture : activePorts) {
                if (tag.equals(baseCapture.getDeviceInfo().getTag())) {
                    return baseCapture.getAudioDelayMs();
                }
            }
            return 0;
        }
    }

    public void restartCameraPreview() {
        CameraMediaRecorderPublish cameraMediaRecorderPublish = this.cameraPublish;
        if (cameraMediaRecorderPublish != null) {
            cameraMediaRecorderPublish.restartPreview();
        }
    }

    public void startCameraRecord(String fileLocation, int fileDivisionSize) {
        CameraMediaRecorderPublish cameraMediaRecorderPublish = this.cameraPublish;
        if (cameraMediaRecorderPublish != null) {
            cameraMediaRecorderPublish.startRecord(fileLocation, fileDivisionSize);
        }
    }

    /**
     * Video delay of the first source with this tag; failing that, the audio delay of the first
     * matching port; 0 without a match. tag must not be null.
     */
    public int getSourceDelayMsVideo(String tag) {
        synchronized (this.lock) {
            Iterator<CaptureBase> it = activeSources.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CaptureBase capture = it.next();
                if (tag.equals(capture.getDeviceInfo().getTag())) {
                    return capture.getVideoDelayMs();
                }
            }
            for (CaptureBase baseCapture : activePorts) {
                if (tag.equals(baseCapture.getDeviceInfo().getTag())) {
                    return baseCapture.getAudioDelayMs();
                }
            }
            return 0;
        }
    }

    /**
     * Restarts the first phone audio capture in activePorts.
     */
    public void resetFirstSource() {
        for (CaptureBase baseCapture : activePorts) {
            if (baseCapture instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) baseCapture).restart();
                return;
            }
        }
    }

    /**
     * With separateDirectories set, recording goes into a timestamped subfolder. A recorder is
     * built once, and only when all four mixer and port ids are set. An existing recorder is
     * reused without changing its output path.
     */
    public void startRecording(String recordDir, int segmentSeconds, boolean separateDirectories) {
        File file;
        if (separateDirectories) {
            file = new File(recordDir, formatTimestamp());
        } else {
            file = new File(recordDir);
        }
        if (!file.exists() && !file.mkdirs()) {
            ListenerRegistry.getInstance().notifyDeviceText(this.context.getString(StringResourceIds.dot_video_dir_not_exist));
            return;
        } else if (this.recorder2 == null && this.videoMixerId != -1 && this.videoPortId != -1 && this.audioMixerId != -1 && this.audioPortId != -1) {
            this.recorder2 = new AudioCodec(this.context, this.avSession);
            this.recorder2.setOutput(file.getPath(), segmentSeconds);
            this.recorder2.setMixerPorts(this.videoMixerId, this.videoPortId, this.audioMixerId, this.audioPortId);
        }
        if (this.recorder2 != null) {
            this.recorder2.startRecord();
        }
    }

    /** The camera index that LiveManager.setCameraIndex hands down (nothing in the engine reads it yet). */
    private int cameraIndex;

    public void setCameraIndex(int index) {
        this.cameraIndex = index;
    }
}
