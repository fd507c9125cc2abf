package app.mixer;

import applog.Logger2;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.camera.VsipGroupCall;
import app.camera.AudioCaptureSession;
import app.camera.BaseCapture;
import app.camera.FileAudioSource;
import app.camera.PhoneAudioCapture2;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.stream.AudioPortConfig;
import app.stream.OverlayItem;
import app.stream.ClipItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.TransportRecord;
import app.stream.StreamTarget;
import app.stream2.StreamManager;
import app.stream2.CameraHelper;
import app.stream2.ConferenceManager;
import app.stream2.ConferenceRoom;
import app.audio.type.Constants2;
import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.LoopMode;
import app.audio.type.MirrorMode;
import app.audio.type.MosaicType;
import app.audio.type.Rotation;
import app.base.LiveManager;
import app.capture.EncodeCaptureRecord;
import app.capture.LocalPlayerSource;
import app.device.DeviceInfo2;
import camera.publish.CameraMediaRecorderPublish;
import app.render.GlRenderThread;
import app.settings.CameraSettings;
import app.dispatch.MixerCallback;

public class StreamSession extends StreamManager implements MixerCallback {

    private static final String TAG38 = "StreamSession";
    private Map<String, SourceRecord> mChannelMap = new HashMap();
    private Object sourceLock = new Object();
    private EncodeCaptureRecord engine;
    private boolean running = false;
    private int audioMixerId3 = -1;
    private int audioMixerPortId = -1;
    private static boolean debugEnabled;
    private MosaicType baseSource;
    private MosaicType activeSource2 = null;
    private GlRenderThread backgroundRenderer = null;
    private ArrayList<Integer> sourceIds = new ArrayList<>();
    private static boolean audioMixing = false;
    private ArrayList<String> activeStreamNames = null;
    private ArrayList<String> audioTagList = null;
    private SourceRequest pendingConfig = null;
    private boolean enabled = true;
    private ConferenceManager recordManager;
    private ConferenceRoom audioCallback;
    private OverlayItem activeDevice = null;
    private OverlayItem secondaryLogo = null;
    private HashMap<String, TimerTask> logoTimers2 = new HashMap<>();
    private HashMap<String, OverlayItem> devicesByName = new HashMap<>();
    private Object mTimerLock = new Object();
    private int cacheLoadCount = 0;
    private int logLevel2 = 0;
    private ArrayList<TransportRecord> activeSourcesList = new ArrayList<>();
    private HashMap<Integer, String> errorMessages = new HashMap<>();
    private Timer logoTimer2;
    private int audioMixerId2 = -1;
    CameraMediaRecorderPublish audioFocus = null;
    private Map<String, SourceRecord> mSourceMap = new HashMap<>();
    private MosaicType savedMosaicType = null;
    private int audioMixerHandle = -1;
    private int conferencePortId = -1;
    private HashMap<Integer, String> conferenceSlotNames = new HashMap<>();
    private boolean layoutEnabled = true;
    private ArrayList<String> pendingTags = new ArrayList<>();
    private boolean refreshNeeded = true;
    private MosaicType conferenceMosaic = null;
    private Object clipLock = new Object();
    private ArrayList<ClipItem> clipItems = new ArrayList<>();

    /**
     * These lists are static, so every StreamSession shares the same capture and logo lists.
     */
    private static List<BaseCapture> pendingSources;

    private static List<BaseCapture> activeSources3;

    private static List<BaseCapture> baseCaptures;
    private static ArrayList<OverlayItem> logoList;
    private static ArrayList<OverlayItem> logos2;
    private static List<BaseCapture> auxStreams;

    /**
     * Holds a layout request; the lists are stored by reference, not copied.
     */
    public class SourceRequest {
        public MosaicType layout;
        public ArrayList<String> names;
        public ArrayList<String> audioTags;
        public boolean enabled;

        public SourceRequest(MosaicType layout, ArrayList<String> names,
                             ArrayList<String> audioTags, boolean enabled) {
            this.layout = layout;
            this.names = names;
            this.audioTags = audioTags;
            this.enabled = enabled;
        }

    }

    private void showLogos() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG38, "showLogos mLogoList : " + logoList.size());
        }
        for (OverlayItem logo : logoList) {
            if (!running) {
                break;
            }
            createLogo(logo);
        }
    }

    private void appendIndexFile(File dir, String name) {
        File indexFile = new File(dir, ".index.txt");
        try {
            if (!indexFile.exists()) {
                indexFile.createNewFile();
            }
            // The file is opened in append mode, so each call adds one CRLF-terminated line. Write
            // errors are printed and not rethrown.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(indexFile, true)));
            out.write(name + "\r\n");
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refreshLogos() {
        // Both overlays get arrangement 3 before being recreated. Either may be null and is then
        // skipped.
        if (activeDevice != null) {
            activeDevice.setArrangement(3);
            createLogo(activeDevice);
        }
        if (secondaryLogo != null) {
            secondaryLogo.setArrangement(3);
            createLogo(secondaryLogo);
        }
    }

    /**
     * Tags missing from mSourceMap are skipped. An existing base capture with the tag is reused,
     * otherwise a new one is created, and a failed creation is left out. The result follows the
     * order of the tag list.
     */
    private ArrayList<BaseCapture> getBaseCaptures2(ArrayList<String> sourceTagList) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG38, "getBaseCaptures2 tags : " + Arrays.toString(sourceTagList.toArray()));
            Logger2.debug(TAG38, "getBaseCaptures2 mSourceMap tags : " + Arrays.toString(mSourceMap.keySet().toArray()));
        }

        ArrayList<BaseCapture> resultList = new ArrayList<>();

        synchronized (lock) {
            for (String tag : sourceTagList) {
                if (!mSourceMap.containsKey(tag)) {
                    continue;
                }
                int i;
                for (i = 0; i < baseCaptures.size(); i++) {
                    BaseCapture capture = baseCaptures.get(i);
                    if (tag.equals(capture.getDeviceInfo().getTag())) {
                        resultList.add(capture);
                        break;
                    }
                }

                // i equals size only when the loop found no capture with this tag.
                if (i >= baseCaptures.size()) {
                    BaseCapture capture = createCapture(mSourceMap.get(tag));
                    if (capture != null) {
                        resultList.add(capture);
                    }
                }
            }

            if (LiveManager.isDebugEnabled()) {
                StringBuffer sb = new StringBuffer();
                for (BaseCapture capture : resultList) {
                    sb.append(capture.getDeviceInfo().getVideoSource().name());
                    sb.append("  ");
                }
                Logger2.debug(TAG38, "getBaseCaptures BaseCapture sources : " + sb.toString());
            }
            return resultList;
        }
    }

    // Decodes the image scaled down so that it fits within 1920x1080.
    private Bitmap loadLogoBitmap(int resId, String filePath) {
        // The image is decoded twice: this first pass reads only its size, and the second decodes
        // pixels with a sample size taken from that size. A wide image is checked only against
        // 1920 and any other image only against 1080. For example, 4000x3000 gives 4000 / 1920 =
        // 2, and 1000x2500 gives 2500 / 1080 = 2. A square image takes the height branch. Integer
        // division means a side under twice the limit keeps a sample size of 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (resId != -1) {
            BitmapFactory.decodeResource(context.getResources(), resId, options);
        } else {
            BitmapFactory.decodeFile(filePath, options);
        }
        int i = options.outWidth;
        int j = options.outHeight;
        options.inSampleSize = 1;

        if (i > j) {
            if (i > 1920) {
                options.inSampleSize = i / 1920;
            }
        } else {
            if (j > 1080) {
                options.inSampleSize = j / 1080;
            }
        }

        // This must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        if (resId != -1) {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static void setAudioMixing(boolean enable) {
        audioMixing = enable;
    }
    
    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    @Override
    public void playSoundEffect(DeviceType deviceType, String path, int volume) {
        switch (deviceType) {
            case SoundEffect:
                AudioCaptureSession file = null;
                // The first audio capture session already pending is reused, so repeated effects
                // share one capture. Device types other than SoundEffect are ignored.
                for (BaseCapture item : pendingSources) {
                    if (item instanceof AudioCaptureSession) {
                        file = (AudioCaptureSession) item;
                        break;
                    }
                }
                if (file == null) {
                    AudioPortConfig source = new AudioPortConfig(deviceType);
                    source.setLevel(6);
                    // The cast relies on createAudioCapture returning an AudioCaptureSession for a
                    // SoundEffect config; a null result plays nothing.
                    file = (AudioCaptureSession) createAudioCapture(source);
                    if (file != null) {
                        applyAudioVolume(path, volume, file);
                    }
                } else {
                    applyAudioVolume(path, volume, file);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSourceActive(String sourceTag) {
        boolean hasLocalType = false;
        synchronized (lock) {
            for (BaseCapture source : activeSources3) {
                if (source.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (source instanceof LocalPlayerSource) {
                        hasLocalType = ((LocalPlayerSource) source).isFileSource();
                    }
                    return hasLocalType;
                }
            }

            for (BaseCapture capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (capture instanceof LocalPlayerSource) {
                        hasLocalType = ((LocalPlayerSource) capture).isFileSource();
                    }
                    break;
                }
            }
        }
        Logger2.debug(TAG38, "getSourceIsCanSeekable=" + hasLocalType);
        return hasLocalType;
    }

    @Override
    public void stopSource(String sourceTag) {
        if (sourceTag == null) {
            return;
        }
        // Every tag with this prefix is treated as the first sub-HDMI source.
        if (sourceTag.startsWith("SUB_HDMI_TAG_")) {
            sourceTag = "SUB_HDMI_TAG_1";
        }

        // Only the first capture with the tag is restarted. baseCaptures is searched only when no
        // active capture matched.
        synchronized (lock) {
            boolean hasActiveSource = false;
            for (BaseCapture item : activeSources3) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    item.restart();
                    hasActiveSource = true;
                    break;
                }
            }
            if (hasActiveSource) {
                return;
            }

            for (BaseCapture item : baseCaptures) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    item.restart();
                    break;
                }
            }
        }
    }

    @Override
    public void startScreenPreview(int width, int height) {
        if (backgroundRenderer != null) {
            backgroundRenderer.startExtScreenPreview(width, height);
        }
    }

    /**
     * Matches by audio session id, active captures first and then base captures; returns null when
     * none matches.
     */
    public LocalPlayerSource findVideoCaptureById(int sessionId) {
        for (BaseCapture item : activeSources3) {
            if (item instanceof LocalPlayerSource) {
                LocalPlayerSource local = (LocalPlayerSource) item;
                if (local.getAudioSessionId() == sessionId) {
                    return local;
                }
            }
        }
        for (BaseCapture capture : baseCaptures) {
            if (capture instanceof LocalPlayerSource) {
                LocalPlayerSource local = (LocalPlayerSource) capture;
                if (local.getAudioSessionId() == sessionId) {
                    return local;
                }
            }
        }
        return null;
    }

    public void setSourceParam(String sourceTag, int param) {
        if (sourceTag == null) {
            return;
        }

        synchronized (lock) {
            boolean hasActiveSource = false;
            // Only a LocalPlayerSource stops the search. A same-tagged capture of another type in
            // the active list lets the search go on into baseCaptures.
            for (BaseCapture item : activeSources3) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (item instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) item).selectIndex(param);
                        hasActiveSource = true;
                        break;
                    }
                }
            }
            if (hasActiveSource) {
                return;
            }

            for (BaseCapture item : baseCaptures) {
                if (item.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (item instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) item).selectIndex(param);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void addInput(int slot, SourceRecord source) {
        if (source == null) {
            return;
        }
        if (source.getVideoSource() == InputType.Camera) {
            if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                adjustCameraRotation(source);
            } else {
                if (videoConfig.getWidth() < videoConfig.getHeight()) {
                    if (LiveManager.isNewFamilyModel()) {
                        if (LiveManager.isV88pro() || LiveManager.isV88proAbroad()) {
                            source.setRotationAngle(Rotation.Rotation_90);
                        }
                    } else {
                        source.setRotationAngle(Rotation.Rotation_90);
                    }
                }
            }
            if (LiveManager.isProModel()) {
                if (source.getPort() == 0) {
                    if (CameraHelper.isHdmiInput()) {
                        if (backgroundRenderer != null) {
                            backgroundRenderer.setQueueEnabled(false);
                        }
                    }
                }
            }
            if (source.getPort() == 1) {
                if (LiveManager.isGoogleModel()) {
                    source.setMirrorAngle(MirrorMode.UpAndDown);
                }
            }
        } else if (source.getVideoSource() == InputType.DV_Camera) {
            if (Constants2.commonVersion && LiveManager.isCommonModel()) {
                adjustCameraRotation(source);
            }
        }

        // The first record with a given tag wins, and later calls with that tag return here. The
        // rotation and mirror changes above are still applied to the record passed in.
        if (mChannelMap.containsKey(source.getTag())) {
            return;
        }

        mChannelMap.put(source.getTag(), source);
        synchronized (lock) {
            // A slot of -1 registers the source without naming a slot; addInputs always passes -1.
            if (slot != -1) {
                setSlotName(slot, source.getTag());
            }

            initMixerAndRenderer(MosaicType.mosaic1x1);
            String tag = source.getTag();
            int i;
            for (i = 0; i < activeSources3.size(); i++) {
                if (tag.equals(activeSources3.get(i).getDeviceInfo().getTag())) {
                    break;
                }
            }

            // A capture is created only when no active capture has this tag. An existing one is
            // neither restarted nor given transports again.
            if (i >= activeSources3.size()) {
                BaseCapture capture = createCapture(source);
                if (capture != null) {
                    activeSources3.add(capture);
                    releasePort(capture, false);
                    if (capture instanceof VsipGroupCall) {
                        synchronized (activeSourcesList) {
                            List<TransportRecord> transports = new ArrayList<>();
                            if (activeSourcesList != null && !activeSourcesList.isEmpty()) {
                                String site = capture.getDeviceInfo().getIpAddress();
                                int index = -1;
                                if (site != null) {
                                    index = site.lastIndexOf(".");
                                }

                                // Prefer a transport whose address shares the capture's address prefix.
                                TransportRecord matched = null;
                                if (index != -1) {
                                    site = site.substring(0, index);
                                    for (TransportRecord record : activeSourcesList) {
                                        if (record.getIp().startsWith(site)) {
                                            matched = new TransportRecord();
                                            matched.copyFrom(record);
                                            matched.setBitrate(100);
                                            break;
                                        }
                                    }
                                }
                                if (matched != null) {
                                    transports.add(matched);
                                } else {
                                    transports.addAll(activeSourcesList);
                                }
                            }
                            ((VsipGroupCall) capture).addTransports(transports);
                        }
                    }
                    // Capture starts only after transports are attached, so a group call starts
                    // with them in place.
                    capture.startCapture();
                }
            }
        }
        refreshLogosFor(source);
        // On these models a conference input also enables the remote user's video and reapplies
        // the current play mode. audioTagList is created first so applyPlayMode never receives
        // null for it.
        if ((LiveManager.isSi200Trtc() || LiveManager.isFlagT())
                && source.getVideoSource() == InputType.Conference) {
            if (audioCallback != null) {
                audioCallback.enableUserVideo(source.getUrl());
            }

            if (audioTagList == null) {
                audioTagList = new ArrayList<>();
            }
            applyPlayMode(baseSource, activeStreamNames, audioTagList, true, false);
        }
    }

    @Override
    public void applyText(String text) {
        DeviceInfo2.setText(text);
        DeviceInfo2.save(context);
    }

    public void setSourceMode(String sourceTag, LoopMode mode) {
        if (sourceTag == null) {
            return;
        }

        synchronized (lock) {
            boolean hasActiveSource = false;
            // Same lookup rule as setSourceParam: only a LocalPlayerSource match ends the search
            // in the active list.
            for (BaseCapture capture : activeSources3) {
                if (capture.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).setLoopMode(mode);
                        hasActiveSource = true;
                        break;
                    }
                }
            }
            if (hasActiveSource) {
                return;
            }

            for (BaseCapture capture : baseCaptures) {
                if (capture.getDeviceInfo().getTag().equals(sourceTag)) {
                    if (capture instanceof LocalPlayerSource) {
                        ((LocalPlayerSource) capture).setLoopMode(mode);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void addInputs(List<SourceRecord> sources) {
        if (sources == null) {
            return;
        }

        for (SourceRecord source : sources) {
            addInput(-1, source);
        }
    }

    @Override
    public void setEncodeConfig(StreamSettings config) {
        if (config == null) {
            return;
        }

        // The config is stored on every call. Audio routing is reapplied only on this model family
        // and only once per change, because the changed flag is cleared first.
        audioConfig = config;
        if (LiveManager.isV66Family() && audioConfig.isChanged()) {
            audioConfig.setChanged(false);
            applyAudioRouting();
        }
    }

    public String getRecordPath() {
        if (recordManager != null) {
            return recordManager.getRemoteUserName();
        }
        return null;
    }

    public void setRecordMute(boolean mute) {
        if (LiveManager.isFlagT() || LiveManager.isSi200Trtc()) {
            // This has an effect only on these models and only once the conference room is set.
            if (audioCallback != null) {
                audioCallback.setLocalVideoMuted(mute);
            }
        }
    }

    @Override
    public SourceRecord getInput(String deviceId) {
        synchronized (lock) {
            // An unknown id yields null.
            if (mChannelMap.containsKey(deviceId)) {
                return mChannelMap.get(deviceId);
            }
            return null;
        }
    }

    @Override
    public void setPortVolume(String tag, boolean muted, int level) {
        // Muting forces the stored level to 0. Unmuting later needs an explicit level.
        if (muted) {
            level = 0;
        }
        // Active captures are searched before pending ones, and the first tag match ends the call.
        // setAudioVolume2 runs only when neither list holds the tag.
        synchronized (lock) {
            for (BaseCapture item : activeSources3) {
                AudioPortConfig config = item.getDeviceInfo().getAudioConfig();
                if (config != null && config.getAudioTag().equals(tag)) {
                    config.setMuted(muted);
                    config.setLevel(level);
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG38, "setAudioVolume audioPortId:" + item.getSourceId() + "  value : " + config.getPriority());
                    }
                    mixerJni.AudioMixerPortSetRxVolume(audioMixerId3, item.getSourceId(), config.getPriority());

                    if (LiveManager.isSi200Trtc() || LiveManager.isFlagT()) {
                        // -1 marks an unset mixer handle or surface, so the second mixer is
                        // touched only when both exist.
                        if (audioMixerHandle != -1 && item.getSurfaceId() != -1) {
                            mixerJni.AudioMixerPortSetRxVolume(audioMixerHandle, item.getSurfaceId(), config.getPriority());
                        }
                        if (config.getType() == DeviceType.LocalMix) {
                            if (audioCallback != null) {
                                // A level of 0 counts as muted for the local audio of the call.
                                audioCallback.setLocalAudioMuted(muted || level <= 0);
                            }
                        }
                    }
                    MainAudioRenderer renderer = item.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(muted);
                        renderer.setAudioVolume(level);
                    }
                    return;
                }
            }
            for (BaseCapture item : pendingSources) {
                AudioPortConfig config = item.getDeviceInfo().getAudioConfig();
                if (config != null && config.getAudioTag().equals(tag)) {
                    config.setMuted(muted);
                    config.setLevel(level);
                    // For a phone audio capture the ready flag follows the muted flag.
                    if (item instanceof PhoneAudioCapture2) {
                        item.setReady(muted);
                    }
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG38, "setAudioVolume audioPortId:" + item.getSourceId() + "  value : " + config.getPriority());
                    }
                    mixerJni.AudioMixerPortSetRxVolume(audioMixerId3, item.getSourceId(), config.getPriority());
                    MainAudioRenderer renderer = item.getAudioRenderer();
                    if (renderer != null) {
                        renderer.setMute(muted);
                        renderer.setAudioVolume(level);
                    }
                    return;
                }
            }
        }
        setAudioVolume2(tag, muted, level);
    }

    @Override
    public void startPreview() {
        // Repeated calls are ignored while running. The flag is set before the logo loops, which
        // stop as soon as it is false.
        if (running) {
            return;
        }
        running = true;
        MainVideoRenderer renderer = videoRenderer;
        if (renderer != null) {
            renderer.setStartPreview(true);
        }
        synchronized (lock) {
            for (BaseCapture item : activeSources3) {
                item.startCapture();
            }
            for (BaseCapture item : pendingSources) {
                item.startCapture();
            }
            // Base captures and auxiliary streams start with the preview only on this model.
            if (LiveManager.isFlagJ()) {
                for (BaseCapture item : baseCaptures) {
                    item.startCapture();
                }
                for (BaseCapture item : auxStreams) {
                    item.startCapture();
                }
            }
        }
        // The two fixed overlays are recreated before the logo list.
        refreshLogos();
        showLogos();
    }

    public CameraSettings getSourceStats(String tag) {
        SourceRecord source;
        // Only the lookup is done under the lock. Without a background renderer, an empty
        // CameraSettings is returned.
        synchronized (lock) {
            source = findSource(tag);
        }
        if (backgroundRenderer != null) {
            return this.backgroundRenderer.getSourceSettings(tag, source);
        }
        return new CameraSettings();
    }

    public void updateLogo2(OverlayItem logo) {
        if (logo == null || logo.getName() == null) {
            return;
        }

        synchronized (sourceLock) {
            int j;
            for (j = 0; j < logos2.size(); ) {
                OverlayItem item = logos2.get(j);
                if (item.getName().equals(logo.getName())) {
                    // The existing entry is updated in place, keeping its startX and sortKey, only
                    // when size, roll and move effect are unchanged and it is not a gif. Any other
                    // change replaces the entry's settings and releases the old overlay.
                    boolean needsReset = true;
                    if (item.getSrcWidthPer() == logo.getSrcWidthPer() && item.getSrcHeightPer() == logo.getSrcHeightPer()) {
                        if (item.getLogoType() != OverlayItem.LogoType.gif) {
                            if (item.getRoll() == logo.getRoll()) {
                                if (item.getMoveEffect() == logo.getMoveEffect()) {
                                    int startX = item.getStartX();
                                    int sortKey = item.getSortKey();
                                    item.copyFrom(logo);
                                    item.setStartX(startX);
                                    item.setSortKey(sortKey);
                                    needsReset = false;
                                    refreshLogo(item);
                                }
                            }
                        }
                    }
                    if (needsReset) {
                        // The copy is taken before overwriting so that releaseLogo acts on the
                        // previous settings, not the new ones.
                        OverlayItem oldLogo = new OverlayItem();
                        oldLogo.copyFrom(item);
                        item.copyFrom(logo);
                        releaseLogo(oldLogo);
                    }
                    createLogo2(item);
                    break;
                }
                // j only advances when no name matches. After a break it stays below size, so a
                // logo is appended only when no entry has its name.
                j++;
            }
            if (j >= logos2.size()) {
                logos2.add(logo);
                createLogo2(logo);
            }
        }
    }

    @Override
    public void onSourceRemoved(String tag) {
    }

    @Override
    public void setVideoEffect(int position) {
        synchronized (lock) {
            // Every pending file audio source is moved to the same position.
            for (BaseCapture item : pendingSources) {
                if (item instanceof FileAudioSource) {
                    ((FileAudioSource) item).seekTo(position);
                }
            }
        }
    }

    @Override
    public void publishAll(List<StreamTarget> targets) {
        // A null or empty list publishes nothing.
        if (targets == null || targets.size() == 0) {
            return;
        }

        for (StreamTarget target : targets) {
            publish(target);
        }
    }

    public void setLogoList(List<OverlayItem> logos) {
        // All current overlays are released before the list is replaced, and a null list leaves it
        // empty. The new list is kept even when not running, but overlays are created only while
        // running.
        synchronized (sourceLock) {
            for (OverlayItem logo : logos2) {
                releaseLogo(logo);
            }

            logos2.clear();
            if (logos != null) {
                logos2.addAll(logos);
            }

            if (!running) {
                return;
            }

            for (OverlayItem logo : logos2) {
                if (!running) {
                    break;
                }
                createLogo2(logo);
            }
        }
    }

    @Override
    public void clearMosaicNames() {
        synchronized (errorMessages) {
            errorMessages.clear();
        }
    }
}
