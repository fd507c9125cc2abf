package app.mixer;

import applog.Logger2;
import app.stream2.StreamManager;
import android.media.projection.MediaProjection;
import android.os.Message;
import app.camera.ScreenCapturer;
import app.camera.BaseCapture;
import app.camera.AudioInputCapture;
import app.camera.UsbAudioCapture;
import app.camera.DocumentVideoCapture;
import app.camera.PlayerSession;
import app.camera.FileAudioSource;
import app.camera.ImageSlidePlayer;
import app.camera.PhoneAudioCapture2;
import app.capture.LocalPlayerSource;
import app.capture.EncodeCaptureRecord;
import app.audio.type.MosaicType;
import app.audio.type.Constants2;
import app.audio.type.Rotation;
import app.audio.type.InputType;
import app.audio.type.AspectRatioMode;
import app.base.LiveManager;

import media.capture.CallManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stream.AudioSourceInfo;
import com.sn.stream.model.conference.ConferenceInfo;
import app.stream.SourceRecord;
import app.stream.StreamTarget;

import app.render.GlRenderThread;
import app.render.MessageDisplay;
import app.render.RenderManager;
import app.render.SurfaceManager;

import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.stream2.RtmpServerManager;

import app.dispatch.ListenerRegistry;

import camera.publish.BaseStreamCallback;
import camera.publish.StreamController;
import camera.publish.StreamPublisher;
import camera.publish.RtpGroupSender;
import camera.publish.RtmpPublisher;
import camera.publish.RtspPublisher;

import org.almenex.api.Libavengine;
import org.almenex.api.MEDIA_TYPE;

import app.dispatch.MixerCallback;

/**
 * Session over the shared capture source lists and the engine's video and audio mixers. Every
 * mixer, port and session id uses -1 for "not created", and teardown resets an id to -1 once it is
 * deleted.
 */
public class StreamSession extends StreamManager implements MixerCallback {
    private static final String TAG38;
    /**
     * These source lists are static, so every instance of this class reads and changes the same
     * lists.
     */
    private static List<BaseCapture> activeSources3; //素材源列表
    private static List<BaseCapture> pendingSources; //素材源列表
    private static List<BaseStreamCallback> activeSessions;
    private static PhoneAudioCapture2 audioCapture; //音频采集实例管理
    private static List<BaseCapture> baseCaptures; //素材源列表
    private static List<BaseCapture> auxStreams; //素材源列表

    private CallManager channelManager;
    private EncodeCaptureRecord engine;
    private ConferenceManager conferenceManager;
    private ConferenceRoom conferenceRoom;
    private MosaicType previousLayout;
    private MosaicType curMosaicType = null;
    private Object sessionLock = new Object();
    private boolean isStarted = false;
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int outputPortId = -1;
    private MosaicType lastLayout = null;
    private String logPath = null;
    private GlRenderThread backgroundRenderer = null;
    private SurfaceManager slotListener = null;
    private ArrayList<Integer> pendingPortIds = new ArrayList<>();
    private SourceRequest pendingRequest = null;
    private boolean autoStart = true;
    /**
     * Counted down by onInitFinished. The ready notice fires only on the call that brings it to
     * exactly zero.
     */
    private int cacheLoadCount = 0;
    private RtspPublisher currentInfo = null;
    private List<RtpGroupSender> mListeners = new ArrayList<>();
    private StreamTarget currentSource = null;
    private boolean isScreenCapturing = false;
    private MediaProjection mediaProjection2 = null;
    private int playMode = 1;
    private HashMap<Integer, String> slotNames = new HashMap<>();
    private long reportInterval = 500L;
    private List<BaseStreamCallback> extraRequests = new ArrayList<>();
    private ScreenCapturer mTimeoutInfo = null;
    private int audioMixerPort = -1;
    private int audioMixerId2 = -1;
    private int mVideoPortA = -1;
    private int videoPortId2 = -1;
    private int audioMixerB = -1;
    private boolean detachPending = false;
    private boolean mixerEnabled = true;
    private RtmpServerManager rtmpServerManager = null;
    StreamController streamController = null;
    private Map<String, SourceRecord> devices = new HashMap<>();
    private MosaicType savedLayout = null;
    private int auxAudioMixerId = -1;
    private RenderManager renderManager = null;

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

    /**
     * Returns the path of the first player or file audio source, checking pending sources before
     * aux streams. Other capture types are passed over, and null means none was found.
     */
    @Override
    public String getSourceName() {
        for (BaseCapture capture : pendingSources) {
            if (capture instanceof PlayerSession) {
                return ((PlayerSession) capture).getCurrentFilePath();
            } else if (capture instanceof FileAudioSource) {
                return ((FileAudioSource) capture).getFilePath();
            }
        }
        for (BaseCapture capture : auxStreams) {
            if (capture instanceof PlayerSession) {
                return ((PlayerSession) capture).getCurrentFilePath();
            } else if (capture instanceof FileAudioSource) {
                return ((FileAudioSource) capture).getFilePath();
            }
        }
        return null;
    }

    @Override
    public void startStreams(MosaicType mosaic, ArrayList<String> tags, boolean pipEnabled) {
        if (tags == null) {
            return;
        }
        ArrayList<String> audioTags = new ArrayList<>();
        synchronized (lock) {
            for (BaseCapture source : activeSources3) {
                if (tags.contains(source.getDeviceInfo().getTag())) {
                    AudioSourceInfo info = source.getDeviceInfo().getAudioInfo();
                    if (info != null && info.getId() != null) {
                        audioTags.add(info.getId());
                    }
                }
            }
        }
        changePlayMode(mosaic, tags, audioTags, pipEnabled);
    }

    @Override
    public void release2() {
        // Publishing stops before detaching, and release comes after. The field is nulled so a
        // second call skips this. The mute refresh and reset notice run either way.
        if (currentInfo != null) {
            currentInfo.stopPublish();

            detachSession(currentInfo);
            currentInfo.release();
            currentInfo = null;
        }
        updateAudioMute();

        ListenerRegistry.getInstance().notifyReset();
    }

    public void clearCameras() {
        devices.clear();
    }

    @Override
    public MosaicType getLayout() {
        return curMosaicType;
    }

    @Override
    public void onInitFinished() {
        // A call after the count reaches zero takes it negative, so the ready notice is not sent
        // again.
        cacheLoadCount--;
        if (cacheLoadCount == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG38, "notifyInitLiveSuccess");
            }
            ListenerRegistry.getInstance().notifyReady();
        }
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        updateEncoderSettings(bitrate, true);
    }

    @Override
    public void stopAll() {
        // Runs only once per armed teardown: the flag is cleared first, so a repeated call returns
        // at once.
        if (!detachPending) {
            return;
        }
        detachPending = false;

        // Publishing is stopped before the engine side is detached, and the session is released
        // last. A session whose id is still -1 was never attached and is skipped, but the list is
        // cleared below anyway.
        for (BaseStreamCallback session : extraRequests) {
            if (session instanceof RtmpPublisher) {
                RtmpPublisher publisher2 = (RtmpPublisher)session;
                if (publisher2.getSessionId() != -1) { //Close publishing
                    publisher2.stopPublish();

                    // Video and audio are attached separately, so each is detached on its own
                    // before the RTMP session is deleted.
                    avSession.RtmpSessionDettach(publisher2.getSessionId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.RtmpSessionDettach(publisher2.getSessionId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());
                    avSession.RtmpSessionDelete(publisher2.getSessionId());

                    session.release();
                }
            }
            else if (session instanceof StreamPublisher) {
                StreamPublisher publisher = (StreamPublisher)session;

                if (publisher.getEndpointId() != -1) { //Turn off publishing
                    publisher.stopPublish();

                    avSession.MLPClientEndpointDettach(publisher.getEndpointId(), MEDIA_TYPE.MEDIA_VIDEO.swigValue());
                    avSession.MLPClientEndpointDettach(publisher.getEndpointId(), MEDIA_TYPE.MEDIA_AUDIO.swigValue());

                    session.release();
                }
            }
        }

        channelManager.hangupAllCalls();
        currentSource = null;
        extraRequests.clear();

        // If a ScreenCapturer is still among the active sources, the field is only dropped, and
        // the capture is not stopped or released here. Otherwise it is stopped, released and the
        // projection reference let go.
        ScreenCapturer captureThread = null;
        for (BaseCapture capture : activeSources3) {
            if (capture instanceof ScreenCapturer) {
                captureThread = ((ScreenCapturer) capture);
                break;
            }
        }

        if (captureThread == null && mTimeoutInfo != null) {
            mTimeoutInfo.stopCapture();
            mTimeoutInfo.release();
            mTimeoutInfo = null;
            mediaProjection2 = null;
        }
        else{
            mTimeoutInfo = null;
        }

        // The port must leave audioMixerId2 before that mixer is deleted further down. Setting the
        // source id to -1 keeps a later pass from deleting it twice.
        if (audioCapture != null && audioCapture.getSourceId() != -1) {
            avSession.AudioMixerPortDettach(audioMixerId2, audioCapture.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId2, audioCapture.getSourceId());
            audioCapture.setSourceId(-1);
        }

        // Same rule as the screen capture: if a PhoneAudioCapture2 is still a pending source, the
        // static reference is dropped without stopping the capture.
        PhoneAudioCapture2 audioCapture2 = null;
        for (BaseCapture capture : pendingSources) {
            if (capture instanceof PhoneAudioCapture2) {
                audioCapture2 = ((PhoneAudioCapture2) capture);
                break;
            }
        }

        if (audioCapture2 == null && audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture.release();
            audioCapture = null;
        }
        else{
            audioCapture = null;
        }

        // The mosaic goes first, then ports, then the mixer. audioMixerPort is the video mixer id
        // in these calls.
        if (mVideoPortA != -1) {
            avSession.VideoMixerMosaicDelete(audioMixerPort, mVideoPortA);
            mVideoPortA = -1;
        }

        //Stop tiling
        if (audioMixerPort != -1) {

            // A port is detached before it is deleted, and every port is gone before its mixer is
            // deleted.
            if (videoPortId2 != -1) {
                avSession.VideoMixerPortDettach(audioMixerPort, videoPortId2);
                avSession.VideoMixerPortDelete(audioMixerPort, videoPortId2);
                videoPortId2 = -1;
            }

            avSession.VideoMixerDelete(audioMixerPort); //Delete mixer objects
            audioMixerPort = -1;
        }

        //Turn off audio mixing
        if (audioMixerId2 != -1) {
            // Same order for audio: detach the port, delete the port, then delete the mixer.
            if (audioMixerB != -1) {

                avSession.AudioMixerPortDettach(audioMixerId2, audioMixerB);
                avSession.AudioMixerPortDelete(audioMixerId2, audioMixerB);
                audioMixerB = -1;
            }

            avSession.AudioMixerDelete(audioMixerId2); //Delete mixer objects
            audioMixerId2 = -1;
        }
    }

    /**
     * The tag is compared with the audio info id, not the device tag. Every aux stream is expected
     * to carry audio info with an id. Mute state is refreshed even when nothing matched.
     */
    public void removeSource(String tag) {
        if (tag == null) {
            return;
        }
        BaseCapture task = null;
        for (BaseCapture capture : auxStreams) {
            if (capture.getDeviceInfo().getAudioInfo().getId().equals(tag)) {
                task = capture;
                break;
            }
        }
        if (task != null) {
            releaseSourceCapture(task);
            auxStreams.remove(task);
        }
        updateAudioMute();
    }

    @Override
    public String getSourceUrl(String tag) {
        // A null tag matches the first player found. Lists are searched as active, then pending;
        // the standby and aux lists only when isFlagJ holds.
        synchronized (lock) {
            for (BaseCapture device : activeSources3) {
                if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                    if (device instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource)device).getCurrentUrl();
                    }
                }
            }

            for (BaseCapture device : pendingSources) {
                if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                    if (device instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource)device).getCurrentUrl();
                    }
                }
            }

            if (LiveManager.isFlagJ()) {
                for (BaseCapture device : baseCaptures) {
                    if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                        if (device instanceof LocalPlayerSource) {
                            return ((LocalPlayerSource)device).getCurrentUrl();
                        }
                    }
                }

                for (BaseCapture device : auxStreams) {
                    if (tag == null || device.getDeviceInfo().getTag().equals(tag)) {
                        if (device instanceof LocalPlayerSource) {
                            return ((LocalPlayerSource)device).getCurrentUrl();
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void updateEncoderSettings(int bitrate, boolean save) {
        // Only a positive bitrate is saved to config. Any value, zero or negative included, still
        // goes to the renderer and to the first StreamPublisher. Later publishers are not
        // adjusted.
        if (save) {
            if (bitrate > 0) {
                config.setBitrate(bitrate);
            }
        }

        if (backgroundRenderer != null) {
            backgroundRenderer.setEffectIndex(bitrate);
        }

        synchronized (sessionLock) {
            for (BaseStreamCallback session : activeSessions) {
                if (session instanceof StreamPublisher) {
                    ((StreamPublisher)session).adjustBitrate(bitrate);
                    break;
                }
            }
        }
    }

    @Override
    public void stopMixing() {
        isScreenCapturing = false;
        unregisterNetworkReceiver();

        // Only calls whose sender has a fixed bitrate are hung up, keyed by the sender's priority
        // value.
        for (RtpGroupSender session : mListeners) {
            if (session.isFixedBitrate()) {
                channelManager.hangupCall(session.getPriority());
            }
        }
        ListenerRegistry.getInstance().notifyClear();
    }

    /**
     * If the id already exists, its info and volume are updated and the existing capture is
     * returned without starting it. The layout switch runs in both cases.
     */
    public BaseCapture addAudioSource(AudioSourceInfo info) {
        if (info == null) {
            return null;
        }
        switchLayout(null);
        for (BaseCapture capture : auxStreams) {
            if (capture.getDeviceInfo().getAudioInfo().getId().equals(info.getId())) {
                capture.getDeviceInfo().setAudioInfo(info);
                avSession.AudioMixerPortSetRxVolume(auxAudioMixerId, capture.getSourceId(), info.getVolume());
                return capture;
            }
        }
        SourceRecord record = new SourceRecord();
        record.setAudioInfo(info);
        BaseCapture capture = createCapture(record);
        // The volume is set on the port id just returned, so attaching must come first. A new
        // capture starts here only if the session is already started.
        int portId = attachAudioPort(capture);
        avSession.AudioMixerPortSetRxVolume(auxAudioMixerId, portId, info.getVolume());
        auxStreams.add(capture);
        if (isStarted) {
            capture.start();
        }
        updateAudioMute();
        return capture;
    }

    public void sendMessage(String text, boolean flag) {
        // Receiver and monitor modes send through the room with the flag. Otherwise the conference
        // manager gets the text, and the flag is ignored. The field is read once, so the null
        // check and the call use the same object.
        if (!LiveManager.isReceiverMode() && !LiveManager.isMonitorMode()) {
            ConferenceManager manager = conferenceManager;
            if (manager != null) {
                manager.sendMessage(text);
            }
        } else {
            ConferenceRoom room = conferenceRoom;
            if (room != null) {
                room.sendMessage(text, flag);
            }
        }
    }

    @Override
    public float getPlayerVolume(String tag) {
        synchronized (lock) {
            // The first source with this tag decides; only a non-player match falls back to the standby list.
            for (BaseCapture capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        return ((LocalPlayerSource) capture).getVolume();
                    }
                    break;
                }
            }
            float volume = 0.0F;
            for (BaseCapture capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        volume = ((LocalPlayerSource) capture).getVolume();
                    }
                    break;
                }
            }
            return volume;
        }
    }

    @Override
    public void setReportInterval(long interval) {
        reportInterval = interval;
        StreamController controller = this.streamController;
        if (controller != null) {
            controller.setInterval(interval);
        }
    }

    @Override
    public void setOverlayText(String text) {
        GlRenderThread renderer = this.backgroundRenderer;
        if (renderer != null) {
            renderer.setOverlayText(text);
        }
    }

    public void showMessage(String text) {
        MessageDisplay.getInstance(context).show(text);
    }

    @Override
    public void setPlayerVolume(String tag, float volume) {
        synchronized (lock) {
            // The first source with this tag ends the search even when it is not a player, so a
            // non-player active match leaves a standby player untouched.
            for (BaseCapture capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).setVolume(volume);
                    }
                    return;
                }
            }
            for (BaseCapture capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).setVolume(volume);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void reloadSource(String tag) {
        synchronized (lock) {
            // Only DocumentVideoCapture sources match. An active match wins over a standby one.
            for (BaseCapture capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag) && capture instanceof DocumentVideoCapture) {
                    ((DocumentVideoCapture) capture).reload();
                    return;
                }
            }
            for (BaseCapture capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag) && capture instanceof DocumentVideoCapture) {
                    ((DocumentVideoCapture) capture).reload();
                    break;
                }
            }
        }
    }

    /**
     * The record is marked unselected even when it is rejected as a duplicate. Only the first
     * record for a tag is kept.
     */
    public void addStandbySource(int slot, SourceRecord record) {
        if (record == null) {
            return;
        }
        record.setSelected(false);
        if (devices.containsKey(record.getTag())) {
            return;
        }
        if (record.getInputType() == InputType.Camera) {
            if (Constants2.rotateCamera && LiveManager.isNewCaptureEnabled()) {
                applyCameraRotation(record);
            } else if (config.getVideoWidth() < config.getVideoHeight()) {
                record.setRotation(Rotation.Rotation_90);
            }
        }
        devices.put(record.getTag(), record);
        synchronized (lock) {
            if (slot != -1) {
                assignSlot(slot, record.getTag());
            }
            switchLayout(MosaicType.mosaic1x1);
            String tag = record.getTag();
            boolean exists = false;
            for (BaseCapture capture : baseCaptures) {
                if (tag.equals(capture.getDeviceInfo().getTag())) {
                    exists = true;
                    break;
                }
            }
            // A second guard, this time against the capture list. If createCapture returns null,
            // nothing is attached, yet the record stays in devices and is still reported.
            if (!exists) {
                BaseCapture capture = createCapture(record);
                if (capture != null) {
                    baseCaptures.add(capture);
                    attachVideoPort(capture, false);
                    capture.start();
                }
            }
        }
        notifySourceAdded(record);
    }

    /**
     * The render manager drops the tag before the lock is taken. The list is changed inside the
     * loop, so the method must return right after the remove, or the iteration would fail.
     */
    public void removeStandbySource(int slot, String tag) {
        if (tag == null) {
            return;
        }
        RenderManager manager = this.renderManager;
        if (manager != null) {
            manager.removeSource(tag);
        }
        synchronized (lock) {
            if (devices.containsKey(tag)) {
                devices.remove(tag);
                for (BaseCapture capture : baseCaptures) {
                    if (tag.equals(capture.getDeviceInfo().getTag())) {
                        releaseSourceCapture(capture);
                        baseCaptures.remove(capture);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    @Override
    public void setLogPath(String path) {
        // Only a path that exists on disk is accepted. It is stored even when there is no engine
        // session yet, and the engine is told only if avSession is set.
        if (path != null && new File(path).exists()) {
            this.logPath = path;
            if (avSession != null) {
                Libavengine.avSessionSetCashLogPath(path);
            }
        }
    }

    public void addSources(List<SourceRecord> records) {
        if (records == null) {
            return;
        }
        for (SourceRecord record : records) {
            // Every record is added with slot -1.
            addSource(-1, record);
        }
    }

    public void switchAudioInput() {
        // The capture type searched for depends on the new-capture flag. Only the first match
        // switches input.
        if (LiveManager.isNewCaptureEnabled()) {
            synchronized (lock) {
                for (BaseCapture capture : pendingSources) {
                    if (capture instanceof UsbAudioCapture) {
                        ((UsbAudioCapture) capture).switchInput();
                        break;
                    }
                }
            }
            return;
        }
        synchronized (lock) {
            for (BaseCapture capture : pendingSources) {
                if (capture instanceof AudioInputCapture) {
                    ((AudioInputCapture) capture).switchInput();
                    break;
                }
            }
        }
    }

    @Override
    public void onRemoteStreamReady(String peerId, String streamName) {
        if (LiveManager.isReceiverMode() || LiveManager.isMonitorMode()) {
            // Playback is unmuted only in receiver or monitor mode.
            player.setMute(false);
        }
    }

    @Override
    public int getPlayerPosition(String tag) {
        synchronized (lock) {
            // Returns 0 when no source has the tag or the matching source is not a player.
            for (BaseCapture capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    int position = 0;
                    if (capture instanceof LocalPlayerSource) {
                        position = ((LocalPlayerSource) capture).getPosition();
                    }
                    return position;
                }
            }
            int position = 0;
            for (BaseCapture capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    if (capture instanceof LocalPlayerSource) {
                        position = ((LocalPlayerSource) capture).getPosition();
                    }
                    break;
                }
            }
            return position;
        }
    }

    @Override
    public void setAspectMode(String tag, AspectRatioMode mode) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            // Only active sources take the mode. A tag found elsewhere is ignored.
            for (BaseCapture capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(tag)) {
                    capture.getDeviceInfo().setAspectMode(mode);
                    break;
                }
            }
        }
    }

    public void leaveConference() {
        ConferenceManager manager = conferenceManager;
        if (manager != null) {
            manager.leave();
        }
    }

    @Override
    public void handleMessage(Message message) {}

    @Override
    public ImageSlidePlayer.PlayState getPlayState(String tag) {
        // Any exception is printed and answered with null, the same as when no slide player has
        // the tag.
        try {
            synchronized (lock) {
                for (BaseCapture capture : activeSources3) {
                    if (capture instanceof ImageSlidePlayer && capture.getDeviceInfo().getTag().equals(tag)) {
                        return ((ImageSlidePlayer) capture).getPlayState();
                    }
                }
                for (BaseCapture capture : baseCaptures) {
                    if (capture instanceof ImageSlidePlayer && capture.getDeviceInfo().getTag().equals(tag)) {
                        return ((ImageSlidePlayer) capture).getPlayState();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void setSourceDelay(String tag, int videoDelay, int audioDelay) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (BaseCapture capture : activeSources3) {
                if (!tag.equals(capture.getDeviceInfo().getTag())) {
                    continue;
                }
                // Delays are stored on the capture even when -1. For active sources, -1 means the
                // value is not pushed to the mixer. The mixer is updated only when both mixer and
                // port exist.
                capture.setVideoDelay(videoDelay);
                capture.setAudioDelay(audioDelay);
                if (videoMixerId != -1 && capture.getVideoPortId() != -1 && videoDelay != -1) {
                    avSession.VideoMixerPortSetDelayTime(videoMixerId, capture.getVideoPortId(), capture.getVideoDelay());
                }
                if (audioMixerId != -1 && capture.getSourceId() != -1 && audioDelay != -1) {
                    avSession.AudioMixerPortSetDelayTime(audioMixerId, capture.getSourceId(), capture.getAudioDelay());
                }
                break;
            }
            for (BaseCapture capture : pendingSources) {
                if (!tag.equals(capture.getDeviceInfo().getTag())) {
                    continue;
                }
                // Pending sources take only the audio delay to the mixer.
                capture.setVideoDelay(videoDelay);
                capture.setAudioDelay(audioDelay);
                if (audioMixerId != -1 && capture.getSourceId() != -1) {
                    avSession.AudioMixerPortSetDelayTime(audioMixerId, capture.getSourceId(), capture.getAudioDelay());
                }
                break;
            }
        }
    }

    public void requestConference(String target, ConferenceInfo.Role role) {
        ConferenceManager manager = conferenceManager;
        if (manager != null) {
            manager.request(target, role);
        }
    }

    @Override
    public void setSlotName(int slot, String name) {
        synchronized (slotNames) {
            // A name occupies one slot only: clear the slot that held it before.
            if (name != null) {
                for (Map.Entry<Integer, String> entry : slotNames.entrySet()) {
                    if (name.equals(entry.getValue())) {
                        slotNames.put(entry.getKey(), "");
                        break;
                    }
                }
            }
            slotNames.put(slot, name);
            onSlotChanged(name);
            SurfaceManager listener = this.slotListener;
            if (listener != null) {
                listener.updateSlotNames(slotNames);
            }
        }
    }
}
