package app.mixer;

import app.base.LiveManager;
import app.base.StringResourceIds;
import app.media.FileUtils2;
import applog.Logger2;
import app.media.MediaConfig;
import android.media.projection.MediaProjection;
import app.camera.BaseCapture;
import app.camera.PhoneAudioCapture2;
import app.audio.type.MosaicType;
import app.audio.type.Rotation;
import com.sn.stream.media.AvCallbackForwarder;
import com.sn.stream.renderer.MainAudioRenderer;
import app.stream.AudioSourceInfo;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SessionInfo;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.stream2.RtmpServerManager;
import app.stream2.StreamManager;
import app.dispatch.ListenerRegistry;
import app.dispatch.MixerCallback;
import app.render.GlRenderThread;
import app.render.GlRenderThread2;
import app.render.LegacySurfaceManager;
import app.render.RenderManager;
import app.render.SurfaceManager;
import app.render.VideoRenderThread;
import app.capture.AudioCapture;
import app.capture.EncodeCapture;
import app.capture.EncodeCaptureRecord;
import app.capture.LocalPlayerSource;
import app.codec.AudioCodec;
import app.scene.RenderParams;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtmpPublisher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class StreamSession extends StreamManager implements MixerCallback {
    protected MainAudioRenderer audioRenderer;
    private ConferenceManager recordManager;
    private ConferenceRoom audioCallback;
    /**
     * Keyed by source tag. removeVideoChannel releases a capture only when its tag is present
     * here.
     */
    private Map<String, SourceRecord> mChannelMap = new HashMap<>();
    private Object sourceLock = new Object();
    private int audioMixerId = -1;
    private String cachePath = null;
    private GlRenderThread backgroundRenderer = null;
    private RenderManager audioController = null;
    private MosaicType baseSource;
    private ArrayList<Integer> sourceIds = new ArrayList<>();
    private String currentTag = null;

    /**
     * These source lists are static, so every StreamSession shares them.
     */
    private static List<BaseCapture> activeSources;
    private static List<BaseCapture> pendingSources;
    private static List<BaseCapture> baseCaptures;
    private static List<BaseCapture> auxStreams;

    private int defaultLevel = 7;
    private boolean flag = false;
    private EncodeCaptureRecord engine;
    private int count = 0;
    private static final String TAG;
    private AvCallbackForwarder callbackHolder = null;
    private OverlayItem activeDevice = null;
    private OverlayItem secondaryLogo = null;
    private HashMap<String, TimerTask> logoTimers = new HashMap<>();
    private static ArrayList<OverlayItem> overlays;
    private static ArrayList<OverlayItem> logos2;
    private ArrayList<TransportRecord> activeSourcesList = new ArrayList<>();
    private MediaProjection mediaProjection = null;
    private HashMap<Integer, String> errorMessages = new HashMap<>();
    private int audioMixerId2 = -1;
    private RtmpServerManager mSessionConfig = null;
    CameraMediaRecorderPublish audioFocus = null;
    private int audioMixerHandle = -1;
    private int audioPortHandle = -1;
    private VideoRenderThread compositor = null;
    private SurfaceManager deviceListener = null;
    private GlRenderThread2 coverListener = null;
    private static PhoneAudioCapture2 audioCapture;
    private LegacySurfaceManager legacySurfaceManager = null;
    private HashMap<Integer, String> idTags = new HashMap<>();
    private Object lock2 = new Object();
    private ArrayList<ChannelState> mChannelStates = new ArrayList<ChannelState>();

    public void ensureFreeSpace(String path) {
        if (LiveManager.FeatureFlags.isFeatureG()) {
            // This check only runs when feature G is on. For example, 819200 KB available is 800
            // MB, which is below 820 and starts deletion with a target of 800 MB.
            long minAvailableSizeMB = 820; //最小可用存储空间MB
            long Space = FileUtils2.getAvailableSizeKb(path) / 1024;
            if (minAvailableSizeMB > Space) {
                deleteOldRecords(path, 800); //销毁最早的录像
            }
        }
    }

    public void setRecorderInt(String name, int value) {
        if (recordManager != null) {
            recordManager.setAudioVolume(name, value);
        }
    }

    /**
     * Runs on a new thread and returns at once, so the caller is never blocked by the deletion.
     * Any exception ends the pass with only a stack trace, including a directory that cannot be
     * listed, where listFiles gives null and Arrays.asList throws.
     */
    public void deleteOldRecords(String dirPath, long minAvailableSizeMB) {
        // 检查剩余空间，如果不足则删除早期文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> delRecordFile = Arrays.asList(new File(dirPath).listFiles());
                    // A single top folder holding two entries or fewer counts as nothing to
                    // delete, so the pass ends before anything is removed.
                    if (delRecordFile.size() == 1 && delRecordFile.get(0).list().length <= 2) {
                        if (LiveManager.isDebugEnabled()) {
                            Logger2.debug(TAG, "checkDelRecord delRecordFile not file.");
                        }
                        return;
                    }

                    //按文件名称排序
                    Collections.sort(delRecordFile, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });

                    // Free space is read from the recorder's token path, not from dirPath. It is
                    // in KB and is divided by 1024 before being compared in MB.
                    long freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken()); //kb
                    for (File file : delRecordFile) {
                        List<File> roomList = Arrays.asList(file.listFiles());
                        // Entries inside each folder use the same name order.
                        Collections.sort(roomList, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });

                        for (File room : roomList) {
                            // The index file in each folder is never deleted here.
                            if (room.getName().equals(".index.txt")) {
                                continue; //保留文件
                            }
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "checkDelRecord del = " + room.getName());
                            }
                            FileUtils2.deleteRecursively(context, room.getPath());
                            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.record_video_insufficient_space_del, room.getName()));
                            freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                            // Deletion stops once free space is 50 MB above the target. With the
                            // 800 passed by ensureFreeSpace, it stops above 850 MB. The break only
                            // leaves the inner loop, and the check below then returns.
                            if (minAvailableSizeMB + 50 < freeSpace / 1024) {
                                break;
                            }
                            // With a single top folder that held three entries or fewer when
                            // listed, only the first deletable entry is removed and the pass ends.
                            // This leaves that folder's remaining content in place.
                            if (delRecordFile.size() == 1 && roomList.size() <= 3) {
                                if (LiveManager.isDebugEnabled()) {
                                    Logger2.debug(TAG, "checkDelRecord delRecordFile not file.." + freeSpace / 1024 + "M");
                                }
                                return;
                            }
                        }

                        // The top folder itself is removed only once at most one entry is left in
                        // it, for example just the kept index file.
                        if (file.list().length <= 1) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "checkDelRecord del =" + file.getName());
                            }
                            FileUtils2.deleteRecursively(context, file.getPath());
                            ListenerRegistry.getInstance().notifyAction(context.getString(StringResourceIds.record_video_insufficient_space_del, file.getName()));
                        }
                        freeSpace = FileUtils2.getAvailableSizeKb(recorder.getToken());
                        if (minAvailableSizeMB + 50 < freeSpace / 1024) {
                            if (LiveManager.isDebugEnabled()) {
                                Logger2.debug(TAG, "checkDelRecord freeSpace =" + freeSpace / 1024 + "M");
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void removeVideoSource(String videoId) {
        if (backgroundRenderer != null) {
            backgroundRenderer.removeVideoFilter(videoId);
        }
    }

    public void clearRecorderItem(String remotePacket) {
        if (recordManager != null) {
            recordManager.stopRemoteControl(remotePacket);
        }
    }

    public void setRecorderFlag(String name, int value) {
        if (recordManager != null) {
            recordManager.setVideoMode(name, value);
        }
    }

    public void setRecorderLevel(String name, int lv) {
        if (recordManager != null) {
            recordManager.setMainVideoMode(name, lv);
        }
    }

    public void setRecorderString(String recordPIP, String tall) {
        if (recordManager != null) {
            recordManager.sendControlAuth(recordPIP, tall);
        }
    }

    @Override
    public void updateBackedAudio(BaseCapture assetSpeaker) {
        if (assetSpeaker == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateBackedAudio audioport : " + assetSpeaker.getSourceId());
        }
        // A source id of -1 means no port. The port is detached before it is deleted, and the id
        // is reset so a repeat call does not delete it again.
        if (assetSpeaker.getSourceId() != -1) {
            mixerJni.AudioMixerPortDettach(audioMixerId, assetSpeaker.getSourceId());
            mixerJni.AudioMixerPortDelete(audioMixerId, assetSpeaker.getSourceId());
            assetSpeaker.setSourceId(-1);
        }

        // A fresh port is always created, even when none existed before, and its receive volume
        // comes from the source's priority.
        int php = createAudioPort(assetSpeaker);
        mixerJni.AudioMixerPortSetRxVolume(audioMixerId, php, assetSpeaker.getDeviceInfo().getId().getPriority());
    }

    @Override
    public void setSecondaryListener(OverlayItem mLogo) {
        secondaryLogo = mLogo;
    }

    @Override
    public void setSecondaryVisible(boolean isLogo) {
        if (secondaryLogo != null) {
            secondaryLogo.setUseLogo(isLogo);
        }
    }

    @Override
    public void setPrimaryVisible(boolean isLogo) {
        if (activeDevice != null) {
            activeDevice.setUseLogo(isLogo);
        }
    }

    public void removeLogo2(String deviceVidPid) {
        // Only the first logo whose id matches is released, and it is released before it leaves
        // the list, all under sourceLock.
        synchronized (sourceLock) {
            OverlayItem getLook2 = null;
            for (OverlayItem t : logos2) {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "delLogo2  for id : " + t.getLogoId() + "  del id : " + deviceVidPid);
                }
                if (t.getLogoId().equals(deviceVidPid)) {
                    getLook2 = t;
                    break;
                }
            }
            if (getLook2 != null) {
                releaseLogo(getLook2);
                logos2.remove(getLook2);
            }
        }
    }

    public void removePreview(String deviceVidPid) {
        audioController.switchSource(deviceVidPid);
    }

    public void removePreLogo(String deviceVidPid) {
        // This does nothing unless speed is enabled. Overlays are guarded by lock2, not by
        // sourceLock.
        if (LiveManager.isSpeedEnabled()) {
            synchronized (lock2) {
                OverlayItem getLook2 = null;
                for (OverlayItem t : overlays) {
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "delPreLogo  for id : " + t.getLogoId() + "  del id : " + deviceVidPid);
                    }
                    if (t.getLogoId().equals(deviceVidPid)) {
                        getLook2 = t;
                        break;
                    }
                }
                if (getLook2 != null) {
                    releaseLogoPre(getLook2);
                    overlays.remove(getLook2);
                }
            }
        }
    }

    public void clearSourceIds() {
        synchronized (idTags) {
            errorMessages.clear();
        }
    }

    @Override
    public void refreshUsbAudio(BaseCapture assetSpeaker) {
        if (assetSpeaker == null) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateUSBDevAudio audioport : " + assetSpeaker.getSourceId());
        }

        // The renderer is released first, then the port on audioMixerId, then the surface port on
        // audioMixerHandle. That last step runs only when that mixer exists.
        if (assetSpeaker.getAudioRenderer() != null) {
            assetSpeaker.getAudioRenderer().release();
            assetSpeaker.setAudioRenderer(null);
        }

        if (assetSpeaker.getSourceId() != -1) {
            mixerJni.AudioMixerPortDettach(audioMixerId, assetSpeaker.getSourceId());
            mixerJni.AudioMixerPortDelete(audioMixerId, assetSpeaker.getSourceId());
            assetSpeaker.setSourceId(-1);
        }

        if (assetSpeaker.getSurfaceId() != -1 && audioMixerHandle != -1) {
            mixerJni.AudioMixerPortDettach(audioMixerHandle, assetSpeaker.getSurfaceId());
            mixerJni.AudioMixerPortDelete(audioMixerHandle, assetSpeaker.getSurfaceId());
            assetSpeaker.setSurfaceId(-1);
        }

        // The new port is created on audioMixerId, not on audioMixerHandle.
        int php = createAudioPort(assetSpeaker);
        mixerJni.AudioMixerPortSetRxVolume(audioMixerId, php, assetSpeaker.getDeviceInfo().getId().getPriority());
    }

    @Override
    public String getRecordPath() {
        return recorder != null ? recorder.getRecordPath() : null;
    }

    /**
     * Stops the record, RTMP and local audio outputs bound to the source and starts them again
     * with their previous settings.
     */
    public void reapplyAudioSource(String deviceVidPid) {
        // The first state whose tag matches is used. Any other states with the same tag are left
        // alone.
        ChannelState mChannelState = null;
        synchronized (mChannelStates) {
            for (ChannelState t : mChannelStates) {
                if (t.info.getTag().equals(deviceVidPid)) {
                    mChannelState = t;
                    break;
                }
            }
        }
        if (mChannelState != null) {
            boolean recordFlag = false;
            boolean rtmpFlag = false;
            boolean audioFlag = false;
            ConnectionOptions connection = null;
            String rtmpUrl = null;
            RecordConfig audioParam = null;
            // Each output's settings are copied into locals before its remove call, and the
            // restart below uses only those locals.
            if (mChannelState.binding != null) {
                connection = mChannelState.binding;
                recordFlag = true;
                removeRecordSession(deviceVidPid);
            }
            if (mChannelState.audio != null) {
                rtmpUrl = mChannelState.audio.getStreamInfo().getStreamKey();
                rtmpFlag = true;
                removeRtmpSession(deviceVidPid);
            }

            // The local session is restarted only when both the processor and its saved config are
            // present.
            if (mChannelState.audioProcessor != null && mChannelState.channelSession != null) {
                audioFlag = true;
                audioParam = mChannelState.channelSession;
                removeLiveSession(deviceVidPid);
            }
            try {
                // Waits 100 ms between teardown and restart. An interrupt is logged and the
                // restart still goes ahead, with the thread's interrupt flag left cleared.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Outputs restart in the order record, RTMP, local, and only those that were running
            // before.
            if (recordFlag) {
                startRecordSegments(deviceVidPid, connection.getToken(), connection.getInterval());
            }
            if (rtmpFlag) {
                startRtmpStream(deviceVidPid, rtmpUrl);
            }
            if (audioFlag) {
                startLocalRecord(deviceVidPid, audioParam.audioId, audioParam.index, audioParam.enabled);
            }
        }
    }

    public void setAudioVolume(String id, boolean isMute, int volume) {
        synchronized (lock) {
            // baseCaptures is searched before auxStreams, and only the first source whose id
            // matches is updated.
            for (BaseCapture source : baseCaptures) {
                AudioSourceInfo info = source.getDeviceInfo().getId();
                if (info != null && info.getId().equals(id)) {
                    info.setMute(isMute);
                    info.setVolume(volume);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "setAudioVolume audioPortId:" + source.getSourceId() + "  value : " + info.getPriority());
                    }
                    // The receive volume is set on audioMixerHandle from getPriority(), which is
                    // read after the mute and volume have been stored on the info.
                    mixerJni.AudioMixerPortSetRxVolume(audioMixerHandle, source.getSourceId(), info.getPriority());
                    MainAudioRenderer renderer = source.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(isMute);
                        renderer.setAudioVolume(volume);
                    }
                    return;
                }
            }
            for (BaseCapture source : auxStreams) {
                AudioSourceInfo info = source.getDeviceInfo().getId();
                if (info != null && info.getId().equals(id)) {
                    info.setMute(isMute);
                    info.setVolume(volume);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "setAudioVolume audioPortId:" + source.getSourceId() + "  value : " + info.getPriority());
                    }
                    mixerJni.AudioMixerPortSetRxVolume(audioMixerHandle, source.getSourceId(), info.getPriority());
                    MainAudioRenderer renderer = source.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(isMute);
                        renderer.setAudioVolume(volume);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean applyEncoderConfig(EncoderConfig config) {
        if (config == null) {
            return false;
        }
        // An invalid config leaves the previous one in place.
        boolean result = config.isValid();
        if (result) {
            this.config = config;
        }
        return result;
    }

    @Override
    public void removeAudioSource(String deviceVidPid) {
        if (deviceVidPid == null) {
            return;
        }
        BaseCapture findPort = null;
        // Only pendingSources is searched. Mute state is updated even when nothing matched.
        for (BaseCapture temp : pendingSources) {
            if (temp.getDeviceInfo().getId().getId().equals(deviceVidPid)) {
                findPort = temp;
                break;
            }
        }
        if (findPort != null) {
            releaseCapture(findPort);
            pendingSources.remove(findPort);
        }
        updateAudioMute();
    }

    @Override
    public void applyVideoFilter(String channelId, VideoFilterRecord filter) {
        // A null filter is ignored. Otherwise the channel id is stamped on the filter before it is
        // handed to the renderer.
        if (filter == null) {
            return;
        }
        filter.setVideoTag(channelId);
        if (backgroundRenderer != null) {
            backgroundRenderer.addVideoFilter(channelId, filter);
        }
    }

    @Override
    public void onSessionIdle() {
    }

    @Override
    public void updateRenderParams(String tag, RenderParams params) {
        if (audioController != null) {
            audioController.applyParams(params);
        }
    }

    /**
     * Saved arguments for startLocalRecord, used when a local session is restarted.
     */
    public class RecordConfig {
        String audioId;
        int index;
        boolean enabled;
        String id;
    }

    public class SourceRequest {
        public boolean enabled;
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;

        public SourceRequest(MosaicType layout,
                             ArrayList<String> names,
                             ArrayList<String> audioTags,
                             boolean enabled) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }
    }

    @Override
    public void clearFilters() {
        mChannelMap.clear();
    }

    public void rotateSource(String videoID) {
        if (videoID == null) {
            return;
        }
        // Every tag starting with SUB_HDMI_TAG_ is treated as SUB_HDMI_TAG_1, so all of them
        // rotate that one source.
        if (videoID.startsWith("SUB_HDMI_TAG_")) {
            videoID = "SUB_HDMI_TAG_1";
        }
        synchronized (lock) {
            boolean find = false;
            for (BaseCapture source : activeSources) {
                if (source.getDeviceInfo().getTag().equals(videoID)) {
                    SourceRecord videoSource = source.getDeviceInfo();
                    // swap width and height and step the rotation back by 90 degrees
                    switch (videoSource.getRotationAngle()) {
                        case Rotation_0:
                            int mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_270);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_90:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_0);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_180:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_90);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_270:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_180);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                    }
                    // Only a match in activeSources restarts its outputs, and it does so while
                    // still holding lock, including the 100 ms wait. A match in baseCaptures is
                    // rotated without a restart.
                    reapplyAudioSource(videoID);
                    find = true;
                    break;
                }
            }
            if (find) {
                return;
            }
            for (BaseCapture source : baseCaptures) {
                if (source.getDeviceInfo().getTag().equals(videoID)) {
                    SourceRecord videoSource = source.getDeviceInfo();
                    switch (videoSource.getRotationAngle()) {
                        case Rotation_0:
                            int mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_270);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_90:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_0);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_180:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_90);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                        case Rotation_270:
                            mWidth = videoSource.getWidth();
                            videoSource.setWidth(videoSource.getHeight());
                            videoSource.setHeight(mWidth);
                            videoSource.setRotationAngle(Rotation.Rotation_180);
                            videoSource.setSubAngleTextureCoords(null);
                            ListenerRegistry.getInstance().notifyItemRange(videoSource, videoSource.getWidth(), videoSource.getHeight());
                            break;
                    }
                    break;
                }
            }
        }

    }

    public boolean isRecordingSource(String videoID) {
        // With flag T or U set, the conference room answers. Otherwise the record manager does,
        // and a missing one gives false.
        if (LiveManager.isFlagT() || LiveManager.isFlagU()) {
            return audioCallback != null ? audioCallback.isUserReady(videoID) : false;
        }
        return recordManager != null ? recordManager.getAudioMuteState(videoID) : false;
    }

    @Override
    public SessionInfo getSourceInfo() {
        return mSessionConfig != null ? mSessionConfig.getMainStream() : null;
    }

    public List<AudioSourceInfo> getAudioSources() {
        List<AudioSourceInfo> addSource2 = new ArrayList<>();
        synchronized (lock) {
            for (BaseCapture source : baseCaptures) {
                // Sources from baseCaptures are listed only when they are non-camera sources,
                // while every aux stream is listed. The result is a new list filled while holding
                // lock.
                if (!MediaConfig.isNonCameraSource(source.getDevice())) {
                    continue;
                }
                addSource2.add(source.getDeviceInfo().getId());
            }
            for (BaseCapture assetSpeaker : auxStreams) {
                addSource2.add(assetSpeaker.getDeviceInfo().getId());
            }
        }

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "getAudioSourceList size :" + addSource2.size());
        }
        return addSource2;
    }

    public void setRecordMute(String deviceTag, boolean isMute) {
        // Uses the same choice of target as isRecordingSource. A missing target makes this a
        // no-op.
        if (LiveManager.isFlagT() || LiveManager.isFlagU()) {
            if (audioCallback == null) {
                return;
            }
            audioCallback.setUserAudioMuted(deviceTag, isMute);
        } else {
            if (recordManager == null) {
                return;
            }
            recordManager.setAudioMute(deviceTag, isMute);
        }
    }

    @Override
    public void setSourceGain(String deviceTag, float speed) {
        if (deviceTag == null) {
            return;
        }
        boolean isFind = false;
        synchronized (lock) {
            for (BaseCapture source : activeSources) {
                // Only LocalPlayerSource takes a speed. A matching tag of another type does not
                // end the search.
                if (source.getDeviceInfo().getTag().equals(deviceTag)) {
                    if (source instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) source).setSpeed(speed);
                        isFind = true;
                        break;
                    }
                }
            }
            if (isFind) {
                return;
            }
            for (BaseCapture source : baseCaptures) {
                if (source.getDeviceInfo().getTag().equals(deviceTag)) {
                    if (source instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) source).setSpeed(speed);
                        isFind = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    @Override
    public void removeVideoChannel(int channel, String tag) {
        if (tag == null) {
            return;
        }
        // The render controller drops the tag even when mChannelMap does not hold it. The capture
        // is released only when it does.
        if (audioController != null) {
            audioController.removeChannel(tag);
        }
        synchronized (lock) {
            if (mChannelMap.containsKey(tag)) {
                mChannelMap.remove(tag);
                BaseCapture found = null;
                for (BaseCapture source : activeSources) {
                    if (tag.equals(source.getDeviceInfo().getTag())) {
                        found = source;
                        break;
                    }
                }
                if (found == null) {
                    return;
                }
                // With auto reset on, removing a source on port 0 flags the background renderer
                // for a reset.
                if (LiveManager.isAutoResetEnabled() && found.getDeviceInfo().getPort() == 0) {
                    if (backgroundRenderer != null) {
                        backgroundRenderer.setNeedsReset(true);
                    }
                }
                releaseCapture(found);
                activeSources.remove(found);
                SourceRecord info = found.getDeviceInfo();
                if (info != null) {
                    // Rotation is reset after release, so the same source info starts unrotated
                    // when it is added again.
                    info.setRotationAngle(Rotation.Rotation_0);
                    info.setSubAngleTextureCoords(null);
                }
            }
        }
    }

    @Override
    public void setRoiList(List<TransportRecord> list) {
        synchronized (activeSourcesList) {
            // A null list leaves the current list unchanged. Otherwise the list is replaced
            // wholesale while holding its own lock.
            if (list == null) {
                return;
            }
            activeSourcesList.clear();
            for (TransportRecord l : list) {
                activeSourcesList.add(new TransportRecord().copyFrom(l));
            }
        }
    }

    @Override
    public ArrayList<SessionInfo> getStreamList() {
        // Returns an empty list rather than null when there is no server manager.
        return mSessionConfig != null ? mSessionConfig.getChannelStreams() : new ArrayList<>();
    }

    @Override
    public int getAudioLevel() {
        return getMixer().getLatency();
    }

    public String getCurrentRoomId() {
        return recordManager != null ? recordManager.getCurrentRoomId() : null;
    }

    @Override
    public void resetCallbackHolder(String mediaType) {
        updateCallbackHolder(mediaType, null);
    }

    /**
     * Holds the outputs bound to one source. reapplyAudioSource reads binding, audio,
     * audioProcessor and channelSession to decide what to stop and restart.
     */
    public class ChannelState {
        public SourceRecord info;

        public RtmpPublisher audio;

        public ConnectionOptions binding;

        private EncodeCapture cameraCapture;

        private AudioCapture audioCapture;

        private AvCallbackForwarder callback;

        private AudioCodec audioProcessor;

        private RecordConfig channelSession;

        public boolean closed = false;
    }

}
