package app.stream2;

import callback.Callback;
import app.camera.BaseCapture;
import app.camera.PhoneAudioCapture2;
import media.capture.HlsCapture;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import app.base.LiveManager;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.FileRecord;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.StreamSettings;
import app.stream.StreamTarget;
import camera.publish.BaseStreamCallback;
import camera.publish.CameraMediaRecorderPublish;
import camera.publish.RtpGroupSender;
import camera.publish.RtspPublisher;
import app.media.BitmapUtil;
import app.media.DeviceInfo2;
import applog.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import com.sn.stream.renderer.MainAudioRenderer;
import com.sn.stream.renderer.MainVideoRenderer;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.hm.hrsp.vsip_group_param;
import org.almenex.api.AVSession;
import org.almenex.api.VideoMoveEffect;

public class StreamManager implements CaptureListener, Callback, VideoViewListener {

    private static final String TAG;
    private static PhoneAudioCapture2 audioInputCapture;
    protected Handler handler;
    protected Context context;

    protected EncoderConfig config;
    protected StreamSettings audioConfig;

    private static StreamManager instance = null;
    protected MainVideoRenderer videoRenderer;
    protected MainAudioRenderer audioRenderer;

    protected AVSession avSession;
    private List<OverlayItem> logos = new ArrayList<>();
    private Timer logoTimer;
    private List<StreamTarget> inputStreams = new ArrayList<>();
    private static List<BaseCapture> portSources;
    /**
     * 视频源队列
     */
    private static List<BaseCapture> activeSources;
    /**
     * 解码线程队列
     */
    private static List<BaseStreamCallback> outputSessions;

    private Object outputLock = new Object();
    /**
     * 视频mix id
     */
    private int videoMixerId = -1;
    private int audioMixerId = -1;
    private int auxPortId = -1;
    private int mosaicId = -1;
    private int videoPortId = -1;
    private int audioPortId = -1;
    private String cacheLogPath = null;
    private ArrayList<String> pendingNames = new ArrayList<>();
    private ArrayList<String> activeNames = null;
    private boolean busy;
    //Logo OverLay Id 为Key
    private HashMap<Integer, TimerTask> logoTimers = new HashMap<>();
    private int changeCount = 0;
    private RtspPublisher activeScreenSession = null;
    private List<RtpGroupSender> getCameraConfig = new ArrayList<>();
    private StreamTarget activeTask = null;
    private int captureFlags = 0;
    private HlsCapture delayPublishManager = null;

    protected ConnectionOptions recorder;
    private String cacheDir = null;
    private long capacityAlarmMb = 500;
    private List<BaseStreamCallback> activePublishers = new ArrayList<>();
    private int lastPortId = -1;
    private int audioOutputPortId = -1;
    private int audioPortB = -1;

    private boolean autoStart = true;

    private CaptureBase activeSource = null;
    CameraMediaRecorderPublish outputHelper = null;


    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Posted to the handler, so the URL lookup and the notification run on the handler
            // thread, not in the broadcast callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String msg = getServerUrl();
                    ListenerRegistry.getInstance()
                            .notifyClearText(msg);
                }
            });
        }
    }

    private class LogoTimerTask extends TimerTask {

        private String logoName;
        private int overlayId;

        public LogoTimerTask(String logoName, int logoOverLayId) {
            this.logoName = logoName;
            overlayId = logoOverLayId;
        }

        @Override
        public void run() {
            // Runs on the timer thread once showTime has elapsed. It removes the logo and then
            // notifies listeners with its name.
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "updateLogoShowTimer1 LogoTimerTask logoOverLayId=" + overlayId);
            }
            logoTimers.remove(this);
            removeLogo(logoName);
            ListenerRegistry.getInstance()
                    .notifyTextOnly(logoName);
        }
    }

    private void updateAudioMute() {
        // On the V66 family every phone audio capture's ready state is the inverse of autoStart.
        // The main renderer plays only when there is no audio source.
        if (LiveManager.isV66Family()) {
            for (BaseCapture base : activeSources) {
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
            // While busy, phone captures follow autoStart inverted, and the main renderer is
            // always allowed to play.
            if (busy) {
                for (BaseCapture base : activeSources) {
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
                // With no mobile source the main renderer always plays. With a mobile source it
                // plays only while nothing is outputting: no recorder, decoder session, screen
                // session, active task or publisher. For example, one publisher plus a mobile
                // source gives canPlay false.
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
                for (BaseCapture base : activeSources) {
                    if (base instanceof PhoneAudioCapture2) {
                        PhoneAudioCapture2 capture = (PhoneAudioCapture2) base;
                        // Muted phone captures are skipped, so their ready state and renderer mute
                        // are left as they were.
                        if (capture.isMuted()) {
                            continue;
                        }
                        // When autoStart is off, the capture is always marked ready, whatever
                        // canPlay is.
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

    private void releaseLogo(OverlayItem logo) {
        releaseLogoOverlay(logo, true);
    }

    private void mergeOverlayConfig(StreamTarget st) {
        // Every entry with the same URL is copied in turn, so the last match wins.
        for (StreamTarget item : inputStreams) {
            if (st.getUrl()
                    .equals(item.getUrl())) {
                st.copyFrom(item);
            }
        }
    }

    public static StreamManager getInstance(Context context) {
        // Created on the first call. Contexts passed on later calls are ignored.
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
    private void releaseLogoOverlay(OverlayItem photo, boolean deleteOverlay) {
        // getStartX holds the overlay id on the mixer; -1 means the logo is not placed. Nothing is
        // done without a mixer or a placed logo.
        if (videoMixerId == -1 || photo == null || photo.getStartX() == -1) {
            return;
        }
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseLogo : " + photo.getStartX());
        }
        // Any pending auto-hide task for this overlay id is cancelled first, so it cannot fire
        // after the overlay is gone.
        cancelSlotTimer(photo.getStartX());
        int portId = photo.getLayerIndex();
        // A layer index of -1 falls back to the main video port.
        if (portId == -1) {
            portId = videoPortId;
        }

        if (videoPortId != -1) {
            if (deleteOverlay) {
                // Resetting the base size to -1 marks the logo as needing a new size from
                // resolveLogoPort.
                photo.setSrcX(-1);
                photo.setSrcY(-1);
                // Arrangement 1 is a mixer-wide overlay, 3 is a port watermark, and 2 or any other
                // value is a port overlay.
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

                int sx = 0, sy = 0;
                // Offsets are only taken for negative percentages, as the absolute product. For
                // example, srcX 1920 with per -0.1 gives x -192 and sx 192. Positive percentages
                // leave sx and sy at 0.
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
        // The overlay id is cleared even when videoPortId is -1 and no mixer call was made.
        photo.setStartX(-1);
    }

    private void applyAudioRouting() {
        if (LiveManager.isV66Family()) {
            // All device commands run on the handler thread. Nothing happens outside the V66
            // family.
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
                        // USB input sets all three audio properties to 1; every other source,
                        // including the analog and HDMI ones, sets them to 0.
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

                    // The field is read once into a local, so a concurrent reset cannot null it
                    // between the check and the call.
                    CameraMediaRecorderPublish tmp = outputHelper;
                    if (tmp != null) {
                        tmp.updateAudioPath();
                    }
                    resetFirstSource();
                }
            });
        }
    }


    private void releaseMixerPort(BaseCapture base) {

        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "releaseMixerPort " + " videoport : " + base.getHostId() + "   audioport : " + base.getSourceId());
        }
        // Renderers are released before their mixer ports are removed.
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

        // Each port is detached before it is deleted. Ids are reset to -1, so a second call for
        // the same capture does nothing.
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


    private String getLogoPngName(String logoSrc) {
        // For example, a 1920x1080 encode and source logo1 give logo_cache_1920x1080_logo1.png.
        String cachePath = "logo_cache_" + (config.getEncodeWidth() + "x" + config.getEncodeHeight() + "_") + logoSrc
                + ".png";
        return cachePath;
    }

    private void releaseLogosOfPort(int portId) {
        // Port 0 (main output) and -1 are skipped.
        if (portId == -1 || portId == 0) {
            return;
        }
        // A copy is iterated, so changes to logos during release cannot break the loop.
        List<OverlayItem> removed = new ArrayList<>();
        removed.addAll(logos);
        for (OverlayItem logo : removed) {
            if (logo.getVideoPort() == portId) {
                releaseLogo(logo);
            }
        }
    }


    private void scheduleLogoShow(String logoShowName, int logoOverLayId, int showTime) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "updateLogoShowTimer logoOverLayId=" + logoOverLayId + ", delayMs=" + showTime);
        }
        // The Timer is created lazily and reused. Its tasks run on the timer thread, not on the
        // handler.
        if (logoTimer == null) {
            logoTimer = new Timer();
        }
        // A new schedule replaces any pending hide for the same overlay id.
        cancelSlotTimer(logoOverLayId);

        // With id -1 or a non-positive showTime no hide is scheduled, and the logo stays up.
        // showTime is a delay in milliseconds.
        if (logoOverLayId != -1 && showTime > 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "updateLogoShowTimer1 logoOverLayId=" + logoOverLayId + ", delayMs=" + showTime);
            }
            TimerTask task = new LogoTimerTask(logoShowName, logoOverLayId);
            // Only one task is kept per overlay id, because scheduleLogoShow cancels the previous
            // one before storing a new one.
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
        // videoPortId. Other ports are matched by tag name in portSources.
        if (logo.getVideoPort() == 0) {
            logo.setSrcX(config.getEncodeWidth());
            logo.setSrcY(config.getEncodeHeight());
            return videoPortId;
        } else {
            String txt = getPortName(logo.getVideoPort());
            if (txt != null) {

                for (BaseCapture base : portSources) {
                    if (txt.equals(base.getSource()
                            .getTag())) {
                        logo.setSrcX(base.getRotation());
                        logo.setSrcY(base.getAudioId());
                        return base.getHostId();
                    }
                }
            }
        }
        // -1 when the port has no name or no source carries that tag.
        return -1;
    }

    private void reloadLogo(OverlayItem photo) {

        if (videoMixerId == -1 || photo.getStartX() == -1) {
            return;
        }
        if (videoPortId == -1 || videoPortId == -1) {
            return;
        }
        // Only logos that use an image are reloaded, and only when the mixer, the main port and
        // the overlay id all exist.
        if (!photo.isUseLogo()) {
            return;
        }
        File file = new File(context.getCacheDir(), "logo" + File.separator + BitmapUtil.getLogoCacheName(photo));
        file = BitmapUtil.prepareLogoFile(context, photo, config.getEncodeWidth(), config.getEncodeHeight(), file);
        // Stops when no logo file could be prepared.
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
                videoPortId,
                photo.getStartX(),
                file.getPath());

        // Reloading also restarts the logo's hide timer with its showTime.
        photo.setSortKey(mosaicId);
        scheduleLogoShow(photo.getName(), photo.getStartX(), photo.getShowTime());
    }

    private void refreshLogosByName(String source) {
        int currentPort = findPortId(source);
        // Port 0 and -1 are skipped, as in releaseLogosOfPort.
        if (currentPort == -1 || currentPort == 0) {
            return;
        }
        // Iterating a copy guards the loop against updateLogo changing logos.
        List<OverlayItem> cloned = new ArrayList<>();
        cloned.addAll(logos);
        for (OverlayItem logo : cloned) {
            if (logo.getVideoPort() == currentPort) {
                updateLogo(logo);
            }
        }
    }

    private String formatTimestamp() {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long timemilli = System.currentTimeMillis();
        Date d2 = new Date(timemilli);
        return sdf.format(d2);
    }

    /**
     * 关闭解码
     *
     * @param url
     */
    private void removeDecoder(String url) {
        BaseStreamCallback remoItem = null;
        // Only the first session with this URL is closed, in the order stop, detach, release. It
        // is removed after the loop so the iteration is not disturbed.
        for (BaseStreamCallback item : outputSessions) {
            if (url.equals(item.getUrl())) {
                remoItem = item;
                remoItem.stop();
                detachSession(item);
                remoItem.release();
                break;
            }
        }
        if (remoItem != null) {
            outputSessions.remove(remoItem);
        }
    }

    private void removeOverlayConfig(String url) {
        StreamTarget found = null;
        // Without a break, the last entry with this URL is the one removed.
        for (StreamTarget overlayItem : inputStreams) {
            if (url.equals(overlayItem.getUrl())) {
                found = overlayItem;
            }
        }
        if (found != null) {
            inputStreams.remove(found);
        }
    }

    private int releasePort(BaseCapture base, final boolean audio) {
        return attachCaptureToMixer(base, audio, null);
    }

    /**
     * 找一条空闲的推流
     */
    private RtpGroupSender findFreePipeline() {
        // Returns the first sender without a fixed bitrate, or null when every sender has one.
        for (RtpGroupSender rsp : getCameraConfig) {
            if (!rsp.isFixedBitrate()) {
                return rsp;
            }
        }
        return null;
    }

    private void setVsipPortParams(vsip_group_param param, final List<FileRecord> deviceList) {
        // Only the first four entries map to card ports. Extra entries are logged but not set, and
        // with fewer entries the remaining ports keep their values.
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

}
