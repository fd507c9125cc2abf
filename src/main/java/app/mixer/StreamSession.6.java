package app.mixer;

import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.base.LiveManager;
import app.base.StringResourceIds;
import app.camera.BaseCapture;
import app.camera.BluetoothAudioCapturer;
import app.camera.DocumentVideoCapture;
import app.camera.Pipeline;
import app.camera.PhoneAudioCapture;
import app.camera.PhoneAudioCapture2;
import app.camera.UsbAudioCapture;
import app.capture.EncodeCaptureRecord;
import app.capture.VideoCaptureSecondary;
import app.capture.VideoEncodeCapture;
import app.codec.AudioCodec;
import app.device.DeviceInfo2;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import app.profile.StreamProfile;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.LegacySurfaceManager;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
import app.settings.CameraSettings;
import app.device.model.AudioConfig;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.stream2.StreamManager;
import android.media.projection.MediaProjection;
import com.sn.stream.renderer.MainAudioRenderer;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import media.capture.CallManager;
import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;

public class StreamSession extends StreamManager implements MixerCallback {

    private static final String TAG = StreamSession.class.getSimpleName();

    private static StreamProfile streamProfile;

    private static List<BaseCapture> pendingSources;
    private static List<BaseCapture> activeSources3;

    private static ArrayList<OverlayItem> overlays;
    private static ArrayList<OverlayItem> logoList;

    private ConnectivityReceiver networkReceiver;

    private CallManager channelManager;

    private EncodeCaptureRecord captureRecord;

    /**
     * In this class, logoList is read and changed only under sourceLock.
     */
    private Object sourceLock = new Object();

    private boolean running = false;
    private int videoMixerId2 = -1;
    private int audioMixerId3 = -1;
    private int audioMixerPortId = -1;
    private MosaicType baseSource;
    private static List<BaseCapture> baseCaptures;
    private MosaicType activeSource2 = null;
    private static List<BaseCapture> auxStreams;
    private GlRenderThread backgroundRenderer = null;
    private RenderManager audioController = null;
    private ArrayList<Integer> sourceIds = new ArrayList<Integer>();
    private ArrayList<String> activeStreamNames = null;
    private ArrayList<String> audioTagList = null;

    /**
     * The Video source request.
     */
    public class SourceRequest {
        /**
         * The Layout.
         */
        public MosaicType layout;
        /**
         * The Video tags.
         */
        public ArrayList<String> names;
        /**
         * The Audio tags.
         */
        public ArrayList<String> audioTags;
        public boolean enabled;

        /**
         * Instantiates a new Video source request.
         *
         * @param layout     the layout
         * @param names      the names
         * @param audioTags  the audio tags
         * @param enabled the enabled
         */
        public SourceRequest(MosaicType layout, ArrayList<String> names, ArrayList<String> audioTags, boolean enabled) {
            // The lists are kept by reference, not copied.
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }
    }

    private SourceRequest pendingConfig = null;

    private boolean isPublishing = false;
    private boolean enabled = true;

    private HashMap<String, TimerTask> logoTimers2 = new HashMap<>();

    private HashMap<String, OverlayItem> devicesByName = new HashMap<>();

    private int logLevel2 = 0;

    private boolean isScreenCapturing = false;
    private MediaProjection mediaProjection2 = null;
    private int captureMode = 1;

    private AudioCodec mAudioSettings = null;

    private boolean audioAllowed = true;

    CameraMediaRecorderPublish audioFocus = null;

    private static List<BaseStreamCallback> activeSessions;

    private VideoRenderThread compositor = null;

    private SurfaceManager deviceListener = null;
    private GlRenderThread2 coverListener = null;

    private LegacySurfaceManager audioMixerHandle2 = null;

    private HashMap<Integer, String> idTags = new HashMap<>();
    private VideoCaptureSecondary localView = null;
    private VideoEncodeCapture audioSourceBase = null;
    private boolean captureActive = false;

    public void startConferenceSession(String conId) {

        // Both capture objects are created once and reused on later calls. The encode capture is
        // used only when flag T is off.
        if (localView == null) {
            localView = new VideoCaptureSecondary(context, null, avSession, streamConfig);
        }
        localView.startCapture();
        if (!LiveManager.isFlagT()) {
            if (audioSourceBase == null) {
                audioSourceBase = new VideoEncodeCapture(context, null, avSession, audioConfig, audioRenderer6);
            }
            audioSourceBase.startCapture();
        }

        Logger2.debug(TAG, "joinConference id=" + conId);
        // Flag T decides whether the join goes through the conference room or through the record
        // manager.
        if (LiveManager.isFlagT()) {
            if (audioCallback != null) {
                audioRenderer6.addAudioDataCallback(audioCallback);
                audioCallback.joinConference(conId);
            }
        } else {
            if (recordManager != null) {
                Logger2.debug(TAG, "joinConference 1111111 id=" + conId);
                recordManager.joinConference(conId);
            }
        }

    }

    public void updateLogos(List<OverlayItem> overlays) {
        // Nothing happens unless the speed feature is on and the session is running.
        if (!LiveManager.isSpeedEnabled()) {
            return;
        }

        if (!running) {
            return;
        }

        // Overlays are matched by media ID under lock2, and the reorder below runs after the lock
        // is released.
        synchronized (lock2) {

            if (overlays.isEmpty()) {//清空logo
                for (OverlayItem item : this.overlays) {
                    releaseLogoPre(item);
                }
            } else {
                // Current overlays whose media ID is absent from the new list are released and
                // removed. Then every item of the new list goes through addOverlay, including
                // items already present.
                Iterator<OverlayItem> it = this.overlays.iterator();
                while (it.hasNext()) {
                    OverlayItem first = it.next();

                    boolean find = false;
                    for (OverlayItem kvp : overlays) {
                        if (first.getMediaId().equals(kvp.getMediaId())) {
                            find = true;
                            break;
                        }
                    }

                    if (!find) {
                        releaseLogoPre(first);

                        it.remove();
                    }
                }

                for (OverlayItem kvp : overlays) {
                    addOverlay(kvp);
                }
            }
        }

        if (coverListener != null) {
            coverListener.reorderLogos(overlays);
        }
    }

    @Override
    public void removeLogo(String mediaId) {
        synchronized (sourceLock) {
            OverlayItem first = null;//实体对象
            // Only the first item with this media ID is removed.
            for (OverlayItem kvp : logoList) {

                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "delLogo  for id : " + kvp.getMediaId() + "  del id : " + mediaId);
                }

                if (kvp.getMediaId().equals(mediaId)) {
                    first = kvp;
                    break;
                }
            }

            if (first != null) {
                updateLogo(first, !this.devicesByName.containsKey(first.getMediaId()));

                logoList.remove(first);
            }
        }
    }

    @Override
    public CallManager getDeviceManager() {
        return channelManager;
    }

    @Override
    public void setAudioVolume(int volume) {
        getAudioConfig().setLatency(volume);

        // only the first source is updated
        Iterator<BaseCapture> it = pendingSources.iterator();
        if (it.hasNext()) {
            BaseCapture ds = it.next();
            // Each capture type takes the value through its own setter, and other types are left
            // unchanged.
            if (ds instanceof PhoneAudioCapture2) {
                ((PhoneAudioCapture2) ds).setDelayMs(volume);
            } else if (ds instanceof BluetoothAudioCapturer) {
                ((BluetoothAudioCapturer) ds).setDelay(volume);
            } else if (ds instanceof PhoneAudioCapture) {
                ((PhoneAudioCapture) ds).setAudioDelay(volume);
            }
        }
    }

    @Override
    public void startVideoFilter(String tag) {
        if (backgroundRenderer != null) {
            backgroundRenderer.startVideoFilter(tag);
        }
    }

    public void joinConference(String conId, String selectedTag, String videoTag) {
        if (!LiveManager.isConferenceSupported()) {
            return;
        }

        // The conference room is fetched once and kept.
        if (audioCallback == null) {
            audioCallback = ConferenceRoom.getInstance(context);
        }

        Logger2.debug(TAG, "joinConference id=" + conId + ", sourceTag=" + selectedTag);
        // Without audioRenderer6 no join is sent, yet captureActive is still set and the source is
        // still selected.
        if (audioRenderer6 != null) {
            audioRenderer6.addAudioDataCallback(audioCallback);
            // The local-conference flag is the inverse of isRemoteConference.
            if (LiveManager.isRemoteConference()) {
                audioRenderer6.setLocalConference(false);
            } else {
                audioRenderer6.setLocalConference(true);
            }
            audioCallback.joinConference(conId);
        }

        captureActive = true;

        audioController.selectSource(selectedTag);
        updateAudioMute();
    }

    private ArrayList<String> mTempNames = new ArrayList<>();
    private MosaicType currentLayout3 = null;
    private boolean firstLayout = true;

    public void updateVideoSources(MosaicType mosaicType, ArrayList<String> createlist) {
        if (!LiveManager.isSpeedEnabled()) {
            return;
        }
        if (createlist == null) {
            return;
        }

        Logger2.debug(TAG, "viedoSourceTagList=" + Arrays.toString(createlist.toArray()));


        if (mosaicType == null) {
            mosaicType = MosaicType.mosaic1x1;
        }
        mTempNames.clear();
        mTempNames.addAll(createlist);
        ArrayList<BaseCapture> tempList = getBaseCaptures(createlist);

        initRtcSession();

        EncoderConfig.TransitionType ttype = EncoderConfig.TransitionType.None;//默认不切换
        ttype = streamConfig.getTransitionType();
        // A default transition is used once. It overrides the stream's transition type and is
        // cleared at once, so the next call falls back to getTransitionType.
        if (streamConfig.getDefaultTransition() != null) {
            ttype = streamConfig.getDefaultTransition();
            streamConfig.setDefaultTransition(null);
        }

        // The very first layout is never animated.
        if (firstLayout) {
            firstLayout = false;
            ttype = EncoderConfig.TransitionType.None;
        } else {
            // After the first layout, the configured transition is kept only when the layout
            // changes or the previous layout was 1x1, 1c1A, 1c2A or custom. Re-applying any other
            // layout unchanged gets no transition.
            if (currentLayout3 == MosaicType.mosaic1x1
                    || currentLayout3 != mosaicType
                    || currentLayout3 == MosaicType.mosaic1c1A
                    || currentLayout3 == MosaicType.mosaic1c2A
                    || currentLayout3 == MosaicType.mosaicCustom) {

            } else {
                ttype = EncoderConfig.TransitionType.None;
            }

        }

        // Any recorded-video source in the new list disables the transition, and the random pick
        // below is then skipped.
        boolean isRecordVideo = containsRecordSource(tempList);
        if (isRecordVideo) {//检测是否包括录像资源
            ttype = EncoderConfig.TransitionType.None;
        }

        currentLayout3 = mosaicType;

        if (ttype == EncoderConfig.TransitionType.Random) {//随机切换

            // Draws an id from 2 to values().length - 1 and passes it to fromId, so ids 0 and 1
            // are never drawn; with 10 transition values the draw is 2 to 9. The enum needs at
            // least three values, or nextInt gets a bound of zero or less and throws.
            int rendomIndex = new Random().nextInt(EncoderConfig.TransitionType.values().length - 2) + 2;

            ttype = EncoderConfig.TransitionType.fromId(rendomIndex);//随机的过渡效果

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "rendomIndex : " + rendomIndex + "  transitionType : " + ttype.name());
            }
        }


        // Captures are started only while the session is running, and before the channels are
        // applied.
        for (int k = 0; k < tempList.size(); k++) {
            BaseCapture cameraIn = tempList.get(k);
            if (running) {
                cameraIn.startCapture();
            }
        }

        lastLayoutSet = mosaicType;

        if (coverListener != null && audioMixerHandle2 != null) {
            audioMixerHandle2.applyChannels(mosaicType, createlist, activeSources3, EncoderConfig.TransitionType.None);
        }

        // Merges by tag. A new source is appended only if no active source has the same tag, and
        // sources missing from the new list stay in activeSources3.
        synchronized (lock) {
            if (activeSources3.isEmpty()) {
                activeSources3.addAll(tempList);
            } else {
                for (BaseCapture cameraIn2 : tempList) {
                    int k = 0;
                    for (k = 0; k < activeSources3.size(); k++) {
                        if (activeSources3.get(k).getDeviceInfo().getTag().equals(cameraIn2.getDeviceInfo().getTag())) {
                            break;
                        }
                    }
                    if (k >= activeSources3.size()) {
                        activeSources3.add(cameraIn2);
                    }
                }
            }
        }
    }

    @Override
    public void setDisplayActive(boolean value) {
        audioAllowed = value;

        // updateAudioMute is called once for each audio source, and not at all when there is none.
        for (BaseCapture ds : pendingSources) {
            if (MediaConfig.isAudioSource(ds.getDeviceInfo().getId().getSource())) {
                updateAudioMute();

                //触发更新item
                ListenerRegistry.getInstance().notifyItemFlag(ds.getDeviceInfo(), 0);
            }
        }

        // auxStreams are included only under flag J.
        if (LiveManager.isFlagJ()) {
            for (BaseCapture ds : auxStreams) {
                if (MediaConfig.isAudioSource(ds.getDeviceInfo().getId().getSource())) {
                    updateAudioMute();

                    //触发更新item
                    ListenerRegistry.getInstance().notifyItemFlag(ds.getDeviceInfo(), 0);
                }
            }
        }

    }


    @Override
    public void pauseSource(String tag) {
        synchronized (lock) {
            boolean find = false;

            // Only a DocumentVideoCapture with the tag counts as found. Other source types with
            // the same tag are passed over, and the search goes on into baseCaptures.
            for (BaseCapture ds : activeSources3) {

                if (ds.getDeviceInfo().getTag().equals(tag)) {
                    if (ds instanceof DocumentVideoCapture) {
                        ((DocumentVideoCapture) ds).enableFullRate();
                        find = true;
                        break;
                    }
                }
            }

            if (find) {
                return;
            }

            for (BaseCapture ds : baseCaptures) {

                if (ds.getDeviceInfo().getTag().equals(tag)) {
                    if (ds instanceof DocumentVideoCapture) {
                        ((DocumentVideoCapture) ds).enableFullRate();
                        break;
                    }
                }
            }
        }
    }


    public void toggleMirror(String imgTag) {

        if (null == imgTag) {
            return;
        }

        // Every tag starting with SUB_HDMI_TAG_ is handled as SUB_HDMI_TAG_1.
        if (imgTag.startsWith("SUB_HDMI_TAG_")) {
            imgTag = "SUB_HDMI_TAG_1";
        }

        synchronized (lock) {
            boolean find = false;
            // Active sources are searched first, and only a match there notifies the renderers. A
            // match in baseCaptures only updates its record.
            for (BaseCapture ds : activeSources3) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                // Toggles between Default and LeftAndRight; any other mode goes to Default. The
                // texture coordinates are cleared on every change.
                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }

                if (backgroundRenderer != null) {
                    backgroundRenderer.updateVideoFilter(imgTag);
                }

                if (coverListener != null) {
                    coverListener.notifyVideoFilterUpdate(imgTag);
                }

                find = true;
                break;
            }

            if (find) {
                return;
            }

            for (BaseCapture ds : baseCaptures) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }

                break;
            }

        }
    }

    public void forwardStatus(String devId, CameraSettings camStatus) {

        if (backgroundRenderer != null) {
            backgroundRenderer.updateSourceFilter(devId, camStatus);
        }

        if (LiveManager.isSpeedEnabled()) {
            if (coverListener != null) {
                coverListener.updateSourceFilter(devId, camStatus);
            }
        }

        if (compositor != null) {
            compositor.setSourceFilter(devId, camStatus);
        }
    }


    @Override
    public void startDotRecording() {
        if (mAudioSettings != null) {

            String dirPath2 = mAudioSettings.getOutputPath();
            // A null or missing output directory stops the call with a message before any space
            // check.
            if (dirPath2 == null || !new File(dirPath2).exists()) {
                ListenerRegistry.getInstance().notifyDeviceText(context.getString(StringResourceIds.dot_video_dir_not_exist));
                return;
            }

            // 1024 * 120 = 122880, the value the log below reports in KB.
            int spaceSize = 1024 * 120;//至少需要120M
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "dotCacheRecorder spaceSize(kb) : " + spaceSize);
            }
            if (!FileUtils2.hasEnoughSpace(dirPath2, spaceSize)) {
                ListenerRegistry.getInstance().notifyStatus(false, context.getString(StringResourceIds.record_video_insufficient_space));
                return;
            }
            mAudioSettings.startRecording();
        }
    }

    @Override
    public void setLogLevel(int level) {
        // The level is stored even when avSession is null.
        logLevel2 = level;

        if (avSession != null) {

            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "setLogLevel : " + logLevel2);
            }

            avSession.SetLogLevel(logLevel2);
        }
    }

    @Override
    public void stopOutputHelper() {
        // audioFocus is dropped after stopPreview, so a second call only repeats the finish
        // notification.
        if (audioFocus != null) {
            audioFocus.stopPreview();
            audioFocus = null;
        }

        ListenerRegistry.getInstance().notifyFinish();
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "stop4KPreview notifyStopPreviewSuccess");
        }
    }

    public void setStreamMode(String imgTag, MirrorMode transform) {
        if (null == imgTag) {
            return;
        }

        if (imgTag.startsWith("SUB_HDMI_TAG_")) {
            imgTag = "SUB_HDMI_TAG_1";
        }

        synchronized (lock) {
            boolean find = false;
            for (BaseCapture ds : activeSources3) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();
                // The mode is applied as given, and the texture coordinates are cleared either
                // way.
                videoBlock.setMirrorAngle(transform);
                videoBlock.setSubAngleTextureCoords(null);

                if (backgroundRenderer != null) {
                    backgroundRenderer.updateVideoFilter(imgTag);
                }

                if (coverListener != null) {
                    coverListener.notifyVideoFilterUpdate(imgTag);
                }
                find = true;
                break;
            }

            if (find) {
                return;
            }

            for (BaseCapture ds : baseCaptures) {
                if (ds.getDeviceInfo().getTag().equals(imgTag)) {
                    SourceRecord videoBlock = ds.getDeviceInfo();
                    videoBlock.setSubAngleTextureCoords(null);
                    videoBlock.setMirrorAngle(transform);
                    break;
                }
            }
        }
    }


    // cycle through MirrorMode: Default, LeftAndRight, UpAndDown, LeftRightAndUpDown
    public void cycleStreamMode(String imgTag) {
        if (null == imgTag) {
            return;
        }

        if (imgTag.startsWith("SUB_HDMI_TAG_")) {
            imgTag = "SUB_HDMI_TAG_1";
        }

        synchronized (lock) {
            boolean find = false;
            for (BaseCapture ds : activeSources3) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                // A mode outside the four in the cycle resets to Default.
                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftAndRight) {
                    videoBlock.setMirrorAngle(MirrorMode.UpAndDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.UpAndDown) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftRightAndUpDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftRightAndUpDown) {
                    videoBlock.setMirrorAngle(MirrorMode.Default);

                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }

                if (backgroundRenderer != null) {
                    backgroundRenderer.updateVideoFilter(imgTag);
                }

                if (coverListener != null) {
                    coverListener.notifyVideoFilterUpdate(imgTag);
                }
                find = true;
                break;
            }

            if (find) {
                return;
            }

            for (BaseCapture ds : baseCaptures) {
                if (!ds.getDeviceInfo().getTag().equals(imgTag)) {
                    continue;
                }

                SourceRecord videoBlock = ds.getDeviceInfo();

                if (videoBlock.getMirrorAngle() == MirrorMode.Default) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftAndRight);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftAndRight) {
                    videoBlock.setMirrorAngle(MirrorMode.UpAndDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.UpAndDown) {
                    videoBlock.setMirrorAngle(MirrorMode.LeftRightAndUpDown);
                    videoBlock.setSubAngleTextureCoords(null);
                } else if (videoBlock.getMirrorAngle() == MirrorMode.LeftRightAndUpDown) {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                } else {
                    videoBlock.setMirrorAngle(MirrorMode.Default);
                    videoBlock.setSubAngleTextureCoords(null);
                }
                break;
            }

        }
    }

    public void setTransitionLevel(int sourceIndex) {
        // On the common model the first UsbAudioCapture selects a device; otherwise the first
        // Pipeline switches card. Only the first matching source is touched.
        if (LiveManager.isCommonModel()) {
            synchronized (lock) {
                for (BaseCapture ds : pendingSources) {
                    if (ds instanceof UsbAudioCapture) {
                        ((UsbAudioCapture) ds).selectDevice(sourceIndex);
                        break;
                    }
                }
            }
            return;
        }

        synchronized (lock) {
            for (BaseCapture ds : pendingSources) {
                if (ds instanceof Pipeline) {
                    ((Pipeline) ds).switchCard(sourceIndex);
                    break;
                }
            }
        }
    }

    public void putTag(int sourceId, String videoTag) {
        synchronized (idTags) {
            if (videoTag != null) {
                // A tag belongs to at most one source id. Its previous owner keeps its key but
                // gets an empty string. A null tag skips this scan and is stored as null.
                for (Map.Entry<Integer, String> entry : idTags.entrySet()) {
                    if (videoTag.equals(entry.getValue())) {
                        idTags.put(entry.getKey(), "");
                        break;
                    }
                }
            }
            idTags.put(sourceId, videoTag);

            refreshLogosByName(videoTag);

            // deviceListener gets the whole map while the idTags lock is still held.
            if (deviceListener != null) {
                deviceListener.setSourceOrder(idTags);
            }
        }
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo2.getInstance(context).getDeviceId();
    }

    @Override
    public void addOrUpdateLogo(OverlayItem other) {
        if (other == null) {
            return;
        }
        // The media ID is the matching key, and items without one are ignored.
        if (other.getMediaId() == null) {
            return;
        }
        synchronized (sourceLock) {
            int j = 0;
            for (j = 0; j < logoList.size(); j++) {
                OverlayItem first = logoList.get(j);
                if (first.getMediaId().equals(other.getMediaId())) {
                    boolean updateInfo = false;
                    if (first.getSrcWidthPer() == other.getSrcWidthPer()
                            && first.getSrcHeightPer() == other.getSrcHeightPer()
                            && first.getWidthPer() == other.getWidthPer()
                            && first.getHeightPer() == other.getHeightPer() &&
                            first.getLogoType() != OverlayItem.LogoType.gif)
                    {
                        if ((first.getLogoType() == OverlayItem.LogoType.pngs)) {
                            updateInfo = false;
                        }
                        else if (first.getRoll() != other.getRoll()
                                || first.getLogoAnimIn() != other.getLogoAnimIn()
                                || first.getLogoAnimOut() != other.getLogoAnimOut()
                                || first.getMoveEffect() != other.getMoveEffect()) {
                            updateInfo = false;
                        }
                        else {
                            updateInfo = true;
                        }
                    }
                    // An item is updated in place only when its geometry is unchanged, it is not
                    // gif or pngs, and roll, in/out animations and move effect all match. In that
                    // case the stored start X and sort key survive the copy.
                    if (updateInfo) {

                        int startX = first.getStartX();
                        int sortKey = first.getSortKey();
                        // If the in-animation already ended, the incoming item is marked End so
                        // that copyFrom keeps the finished state.
                        if (first.getInState() == OverlayItem.AnimState.End) {
                            other.setInState(OverlayItem.AnimState.End);
                        }

                        first.copyFrom(other);

                        first.setStartX(startX);//复制不复制起始点
                        first.setSortKey(sortKey);
                        reloadLogo(first);
                    } else {
                        // Otherwise the old settings are saved into first2 and pushed disabled
                        // through updateLogo. The stored object now holds the new settings and is
                        // created again, and the list keeps the same object.
                        OverlayItem first2 = new OverlayItem();
                        first2.copyFrom(first);
                        first.copyFrom(other);

                        first2.setEnabled(false);
                        updateLogo(first2, !this.devicesByName.containsKey(first.getMediaId()));
                        createLogo(first);
                    }
                    break;
                }
            }

            // No stored item has this media ID, so the incoming object itself is stored, not a
            // copy.
            if (j >= logoList.size()) {
                logoList.add(other);
                createLogo(other);
            }
        }
    }

    @Override
    public void pauseOutputHelper() {
        // Unlike stopOutputHelper, this keeps audioFocus.
        if (audioFocus != null) {
            audioFocus.stopPublish();
        }
    }

    @Override
    public AudioConfig getAudioConfig() {
        // Created on first use, so this never returns null.
        if (audioConfig == null) {
            audioConfig = new AudioConfig();
        }
        return audioConfig;
    }

    private Object lock2 = new Object();
    private MosaicType lastLayoutSet = null;
    protected MainAudioRenderer audioRenderer6;
    private ConferenceRoom audioCallback;
    private ConferenceManager recordManager;


}
