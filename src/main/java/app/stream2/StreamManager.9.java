package app.stream2;

import android.media.projection.MediaProjection;
import android.os.Message;
import audio.AudioCodec;
import app.base.LiveManager;
import app.camera.BaseCapture;
import app.camera.CameraCapturer;
import app.camera.CameraCapturer2;
import app.camera.DocumentVideoCapture;
import app.camera.ImageSlidePlayer;
import app.camera.ScreenCapturer;
import app.camera.StreamPlayer;
import app.camera.UvcCaptureSource;
import com.sn.stream.renderer.MainVideoRenderer;
import filter.FilterType;
import handler.Callback;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.dispatch.CaptureListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.VideoViewListener;
import media.capture.CallManager;
import media.capture.HlsCapture;
import org.almenex.api.AVSession;
import org.almenex.api.Libavengine;
import org.almenex.api.VideoType;
import camera.publish.RtpGroupSender;
import stream.AudioParam;
import app.stream.ConnectionOptions;
import app.stream.EncoderConfig;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.TransportRecord;
import app.stream.VideoFilterRecord;
import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.MosaicType;
import app.media.BitmapUtil;
import applog.Logger2;
import app.media.MediaConfig;

/**
 * Connects capture sources to the AVSession video and audio mixers, and manages their ports,
 * chroma-key filters, mosaic slots and foreground overlays. A value of -1 in a mixer, port or
 * filter id means it has not been created, and mixer calls are skipped while it is -1.
 */
public class StreamManager implements CaptureListener, Callback, VideoViewListener {

    private final static String TAG = StreamManager.class.getSimpleName();
    protected EncoderConfig config;
    protected AVSession avSession;//音视频会话对象
    /**
     * Static, so every StreamManager instance shares this list and activePorts.
     */
    private static List<BaseCapture> activeSources;//保存动态创建的视频源对象
    private static List<BaseCapture> activePorts;//保存动态创建的音频源对象
    protected ConnectionOptions recorder;
    private  CallManager cameraMonitor;
    // Serialize mixer/port operations across SDK callbacks and UI actions.
    protected Object lock = new Object();
    private Map<String, SourceRecord> endpointsByName = new HashMap<>();
    private MosaicType currentLayout = null;//布局类型
    /**
     * Stays -1 until the mixer exists. Port, delay and filter updates check this before calling
     * the session.
     */
    private int videoMixerId = -1;//视频混合器的下标
    private int audioMixerId = -1;//音频混合器的下标
    private int mosaicId = -1;//拼接布局的下标
    private String cacheLogPath = null;//缓存日志路径
    private ArrayList<String> pendingNames = new ArrayList<>();  //布局槽位中的视频源名称
    private ArrayList<String> excludedTags = null;
    private OverlayItem currentRecord = null;  //主前景对象
    private OverlayItem pendingRecord = null;  //次前景对象
    private Object logoLock = new Object();
    private List<RtpGroupSender> getCameraConfig = new ArrayList<>();   //保存 publish 对象
    private ArrayList<TransportRecord> getPreviewUrl = new ArrayList<>();  //保存 ROI 对象
    private boolean audioActive = false;
    private List<VideoFilterRecord> filterList = new ArrayList<>();   //保存视频抠色滤镜对象
    private MediaProjection mediaProjection = null;   //截屏对象
    private int displayId = 1;
    /**
     * An empty string marks a window whose source has been moved to another window. The entry is
     * kept rather than removed.
     */
    private HashMap<Integer, String> bgCacheNames = new HashMap<>();    //根据窗口ID保存视频源名称
    private AudioCodec recorder2 = null;
    private HlsCapture delayPublishManager = null;
    private long capacityAlarmMb = 500;
    private ScreenCapturer screenCapture = null;    //截屏源对象
    private int lastPortId = -1;

    public void stopMixing() {

        audioActive = false;
        unregisterNetworkReceiver();
        // Only fixed-bitrate senders are stopped here, each identified by its priority.
        for (RtpGroupSender rtpGroupSender : getCameraConfig) {
            if (rtpGroupSender.isFixedBitrate()) {
                cameraMonitor.stopPublisher(rtpGroupSender.getPriority());
            }
        }
        ListenerRegistry.getInstance().notifyClear();
    }


    /**
     * Returns 0 if no source has this tag or if the matching source is not a StreamPlayer. The
     * first tag match ends the search.
     */
    public float getSourceFloat(String tag) {
        for (BaseCapture source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag)) {
                if (wrapper instanceof StreamPlayer) {
                    float value = ((StreamPlayer) wrapper).getProgress();
                    return value;
                }
                break;
            }
        }
        return 0f;
    }

    public void setDelayMillis(long millis) {
        // The value is stored in capacityAlarmMb exactly as given, with no unit conversion.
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

        BaseCapture source = null;
        for (BaseCapture capture : activeSources) {
            if (capture.getDeviceInfo().getTag().equals(tag)) {
                source = capture;
                break;
            }
        }

        // This only stops the filter. The filter id and its mixer port stay in place, so a later
        // applyVideoFilter with isStart set restarts it without creating a new one.
        if (existingFilter.getFilterId() != -1) {
            avSession.VideoFilterStop(existingFilter.getFilterId());
            existingFilter.setStart(false);
        }
    }

    public void setSourceFloat(String tag, float param) {
        for (BaseCapture source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag)) {
                if (wrapper instanceof StreamPlayer) {
                    ((StreamPlayer) wrapper).setPlaybackSpeed(param);
                }
                break;
            }
        }
    }

    public void restartSource(String tag) {
        for (BaseCapture source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag) && wrapper instanceof DocumentVideoCapture) {
                ((DocumentVideoCapture) wrapper).enableThrottledRate();
                break;
            }
        }
    }

    public int getOutputFormat() {
        return displayId;
    }

    /**
     * A null or nonexistent path is ignored. A valid path is always stored, but it reaches the
     * engine only when a session already exists.
     */
    public void setCacheLogPath(String path) {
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
     * Returns 0 when the tag is not found or the source is not a StreamPlayer.
     */
    public int getSourceInt(String tag) {
        for (BaseCapture source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag)) {
                if (wrapper instanceof StreamPlayer) {
                    int value = ((StreamPlayer) wrapper).getDuration();
                    return value;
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


    public void updateSourceScaling(String tag, AspectRatioMode mode) {
        if (tag == null) {
            return;
        }
        synchronized (lock) {
            for (BaseCapture source : activeSources) {
                if (source.getDeviceInfo().getTag().equals(tag)) {
                    // With no mixer, or with the source not yet attached as a port, nothing
                    // changes. This includes the stored aspect mode.
                    if (videoMixerId == -1 || source.getHostId() == -1) {
                        break;
                    }

                    source.getDeviceInfo().setAspectRatioMode(mode);

                    //V66 机型下的 Camera 源
                    if (LiveManager.isV66Family() && source.getDeviceInfo().getInputType() == InputType.Camera) {
                        //如果属于hdmi2视频源
                        if (source.getDeviceInfo().getPortIndex() == 1) {
                            if (HdmiInputState.isHdmi2Interlaced()) {
                                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), AspectRatioMode.Fill.getSwigValue());
                                return;
                            }
                        }
                        //如果属于hdmi1视频源
                        else if (source.getDeviceInfo().getPortIndex() == 0) {
                            if (VolumeLockDialog.isHdmi1Interlaced()) {
                                avSession.VideoMixerPortSetKeepAspectRatio(videoMixerId, source.getHostId(), AspectRatioMode.Fill.getSwigValue());
                                return;
                            }
                        }

                    }

                    // The slot is the tag's position in pendingNames. In 1r31 layouts slot 1 is
                    // always cropped. In PIP3, list position 1 maps to mixer slot 3.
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
     * 消息到达处理
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {

    }


    /**
     * 根据视频源名称返回图片播放器对象
     *
     * @param tag
     * @return
     */
    public ImageSlidePlayer.ImageListController getImageListController(String tag) {
        try {
            for (BaseCapture source : activeSources) {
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
     * update the audio/video delay of a source
     *
     * @param tag 源名称
     * @param videoDelayMs
     * @param audioDelayMs
     */
    public void setSourceDelay(String tag, int videoDelayMs, int audioDelayMs) {
        if (tag == null) {
            return;
        }
        // Both lists are searched, so a tag present as a video source and as an audio port updates
        // both.
        synchronized (lock) {
            for (BaseCapture source : activeSources) {
                if (tag.equals(source.getDeviceInfo().getTag())) {
                    source.setVideoDelayMs(videoDelayMs);
                    source.setAudioDelayMs(audioDelayMs);

                    // A delay of -1 is stored on the source but not pushed to the mixer.
                    if (videoMixerId != -1 && source.getHostId() != -1 && videoDelayMs != -1) {
                        avSession.VideoMixerPortSetDelayTime(videoMixerId, source.getHostId(), source.getVideoDelayMs());
                    }

                    if (audioMixerId != -1 && source.getSourceId() != -1 && audioDelayMs != -1) {
                        avSession.AudioMixerPortSetDelayTime(audioMixerId, source.getSourceId(), source.getAudioDelayMs());
                    }
                    break;
                }
            }

            for (BaseCapture source : activePorts) {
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
    public void setHolderName(int holderId, String tag) {
        // A tag is shown in at most one window. Only the first window already holding it is
        // cleared. A null tag skips this step and is stored as is.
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
        // Overlays for this window are released before those for the new tag are refreshed.
        releaseLogosOfPort(holderId);
        refreshLogosByName(tag);
    }

    public int getAudioLevel() {
        AudioParam mainParam = getAudioConfig();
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
        if (tag == null) {
            return;
        }
        for (BaseCapture source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag) && wrapper instanceof StreamPlayer) {
                ((StreamPlayer) wrapper).setGain(gainDb);
                break;
            }
        }
    }


    /**
     * recreate the audio port of a source
     *
     * @param source
     */
    public void refreshAudioPort(BaseCapture source) {
        if (source == null) {
            return;
        }
        if (LiveManager.isDebugLog())

            Logger2.debug(TAG, "updateBackedAudio audioport : " + source.getSourceId());

        // The old port is detached before it is deleted, and the id is reset to -1 so it cannot be
        // reused. The volume is then applied to the id returned by createAudioPort.
        if (source.getSourceId() != -1) {
            //将已经创建的音频源从音频混音器中删除
            avSession.AudioMixerPortDettach(audioMixerId, source.getSourceId());
            avSession.AudioMixerPortDelete(audioMixerId, source.getSourceId());
            source.setSourceId(-1);
        }
        //创建音频源
        int backedAudio = createAudioPort(source);
        //设置音频资源的 rx 音量
        avSession.AudioMixerPortSetRxVolume(audioMixerId, backedAudio, source.getDeviceInfo().getAudioInfo().getVolume());
    }

    /**
     * updates the secondary foreground object
     *
     * @param newMask
     */
    public void setSecondaryListener(OverlayItem newMask) {
        pendingRecord = newMask;
    }

    /**
     * Acts only when a filter record exists for the tag. Without one, the source and its port are
     * left untouched.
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
        BaseCapture source = null;
        for (BaseCapture capture : activeSources) {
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

        // The filter is stopped only if it was started, then deleted. The record stays in
        // filterList with id -1, so a later apply creates a fresh filter.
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

    public void setRoiList(List<TransportRecord> roiLayers) {
        // Locks on the list itself. A null input leaves the current list unchanged. Each layer is
        // stored as a new TransportRecord, not as the caller's object.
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
        // The field is read once into a local so that a concurrent setSecondaryListener(null)
        // cannot clear it between the check and the call.
        OverlayItem target = pendingRecord;
        if (target != null) {
            target.setUseLogo(visible);
        }
    }

    public android.media.projection.MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public void clearFilters() {
        endpointsByName.clear();
    }


    /**
     * controls the visibility of the primary foreground object
     * @param useVisible
     */
    public void setPrimaryVisible(boolean useVisible) {
        OverlayItem target = currentRecord;
        if (target != null) {
            target.setUseLogo(useVisible);
        }
    }

    public void refreshUsbAudio(BaseCapture source) {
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
        avSession.AudioMixerPortSetRxVolume(audioMixerId, backedAudio, source.getDeviceInfo().getAudioInfo().getVolume());
    }

    public String getSourceId() {
        String id = null;
        if (recorder != null) {
            id = recorder.getAddress();
        }
        return id;
    }


    /**
     * Audio ports are matched by their audio info name, not by the device tag. updateAudioMute
     * runs even when nothing matched.
     */
    public void removeAudioSource(String tag) {
        if (tag == null) {
            return;
        }
        BaseCapture source = null;
        for (BaseCapture capture : activePorts) {
            if (capture.getDeviceInfo().getAudioInfo().getName().equals(tag)) {
                source = capture;
                break;
            }
        }
        if (source != null) {
            // The capture is released before it is dropped from activePorts.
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
        if (filter == null) {
            return;
        }

        // The tag is written into the caller's object. A new record is kept by reference (see
        // filterList.add below), so later edits to that object change the stored one.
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
        BaseCapture source = null;
        for (BaseCapture capture : activeSources) {
            if (capture.getDeviceInfo().getTag().equals(existingFilter.getVideoTag())) {
                source = capture;
                break;
            }
        }

        // The configuration is kept in filterList even when the source or mixer is missing. No
        // session call is made in that case.
        if (source == null || videoMixerId == -1) {
            return;
        }

        //第4步：假如filterId == -1，说明之前没有对source添加filter
        if (existingFilter.getFilterId() == -1) {
            final int newFilterId = avSession.VideoFilterCreate(MediaConfig.makeUniqueName("Filter"));
            existingFilter.setFilterId(newFilterId);

            source.setHostId(attachCaptureToMixer(source, false, null));
            source.setMirrored(true);

            avSession.VideoMixerPortAddFilter(videoMixerId, source.getHostId(), newFilterId);
            // The filter works on NV12, which is why every ROI value below is forced to an even
            // number.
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
        // While the renderer is shown, its original frame size replaces the stored size and is
        // saved back into the record.
        if (mainVideoRenderer.isShow()) {
            videoWidth = mainVideoRenderer.getOrginWidth();
            videoHeight = mainVideoRenderer.getOrginHeight();
            existingFilter.setVideoWidth(videoWidth);
            existingFilter.setVideoHeight(videoHeight);
        }

        // If the size is still unknown (-1), no ROI, mosaic or chroma-key settings are sent.
        if (videoWidth == -1 || videoHeight == -1) {
            if (LiveManager.isDebugLog()) {
                Logger2.debug(TAG, "setVideoFilter videoWidth == -1 || videoHeight == -1");
            }
            return;
        }

        // Percentages become source pixels. For example, topPercent 0.25 of a 1080-line frame
        // gives 270.
        int topROI = (int) (existingFilter.getTopPercent() * videoHeight);
        int leftROI = (int) (existingFilter.getLeftPercent() * videoWidth);
        int widthROI = (int) (existingFilter.getWidthPercent() * videoWidth);
        int heightROI = (int) (existingFilter.getHeightPercent() * videoHeight);
        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "Original topROI=" + topROI + ", leftROI=" + leftROI + ", widthROI=" + widthROI + ", heightROI=" + heightROI + "  " + videoWidth + "x" + videoHeight + ", widthPer=" + existingFilter.getWidthPercent() + ", heightPer=" + existingFilter.getHeightPercent());
        }

        // A negative top shrinks the height by the overshoot. For example, top -54 with height 300
        // becomes top 0 with height 246.
        if (topROI < 0) {
            heightROI += topROI;
            topROI = 0;
        }

        // Clips the bottom edge to the frame. The left and right edges are handled the same way
        // below.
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

        // The mosaic rectangle is measured in encoder output pixels, not source pixels.
        int topMosaicROI = (int) (existingFilter.getMosaicTopPercent() * config.getEncodeHeight());
        int leftMosaicROI = (int) (existingFilter.getMosaicLeftPercent() * config.getEncodeWidth());
        int widthMosaicROI = (int) (existingFilter.getMosaicWidthPercent() * config.getEncodeWidth());
        int heightMosaicROI = (int) (existingFilter.getMosaicHeightPercent() * config.getEncodeHeight());

        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "Original MosaicROI topMosaicROI : " + topMosaicROI + "  leftMosaicROI : " + leftMosaicROI + "  widthMosaicROI : " + widthMosaicROI + "  heightMosaicROI : " + heightMosaicROI);
        }

        if (topMosaicROI < 0) {
            heightMosaicROI += topMosaicROI;
            topROI -= (int) (existingFilter.getMosaicTopPercent()) * heightROI;
            heightROI += (int) (existingFilter.getMosaicTopPercent()) * heightROI;
            topMosaicROI = 0;
        }

        // The source height shrinks by the same fraction that the mosaic loses past the bottom.
        // For example, encode height 1080, mosaic top 900 and height 360 give 180 over, which is
        // half, so a 400-line source ROI becomes 200 and the mosaic height becomes 180.
        if (topMosaicROI + heightMosaicROI > config.getEncodeHeight()) {
            heightROI = (int) ((1.0F - (float) (topMosaicROI + heightMosaicROI - config.getEncodeHeight()) / heightMosaicROI) * heightROI);
            heightMosaicROI = config.getEncodeHeight() - topMosaicROI;
        }

        if (leftMosaicROI < 0) {
            widthMosaicROI += leftMosaicROI;
            leftROI -= (int) (existingFilter.getMosaicLeftPercent()) * widthROI;
            widthROI += (int) (existingFilter.getMosaicLeftPercent()) * widthROI;
            leftMosaicROI = 0;
        }

        // Same proportional trim as above, applied to width when the mosaic runs past the right
        // edge.
        if (leftMosaicROI + widthMosaicROI > config.getEncodeWidth()) {
            widthROI = (int) ((1.0F - (float) (leftMosaicROI + widthMosaicROI - config.getEncodeWidth()) / widthMosaicROI) * widthROI);
            widthMosaicROI = config.getEncodeWidth() - leftMosaicROI;
        }

        // Rounds each value to an even number for NV12 2x2 chroma, for example 271 becomes 270.
        // Negative values round toward zero, so -3 becomes -2.
        topROI = topROI - topROI % 2;
        leftROI = leftROI - leftROI % 2;
        widthROI = widthROI - widthROI % 2;
        heightROI = heightROI - heightROI % 2;

        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "set final topROI : " + topROI + "  leftROI : " + leftROI + "  widthROI : " + widthROI + "  heightROI : " + heightROI + "  " + videoWidth + "x" + videoHeight);
        }

        // For an interlaced HDMI input, the left offset and width are doubled after rounding. Top
        // and height are not changed.
        if(source instanceof CameraCapturer2 && VolumeLockDialog.isHdmi1Interlaced()){
            leftROI = leftROI *2;
            widthROI = widthROI *2;

            if (LiveManager.isDebugLog()) {
                Logger2.debug(TAG, "set final HDMI1 I topROI : " + topROI + "  leftROI : " + leftROI + "  widthROI : " + widthROI + "  heightROI : " + heightROI + "  " + videoWidth + "x" + videoHeight);
            }
        }
        else if(source instanceof CameraCapturer && HdmiInputState.isHdmi2Interlaced()){
            leftROI = leftROI *2;
            widthROI = widthROI *2;
            if (LiveManager.isDebugLog()) {
                Logger2.debug(TAG, "final HDMI2 I topROI : " + topROI + "  leftROI : " + leftROI + "  widthROI : " + widthROI + "  heightROI : " + heightROI + "  " + videoWidth + "x" + videoHeight);
            }
        }

        // A running filter is stopped before its ROI and chroma-key values change, and is started
        // again at the end.
        if(filter.isStart()){
            avSession.VideoFilterStop(filter.getFilterId());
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

        // Only the U and V components, indices 1 and 2, are used for the chroma key.
        short[] uv = BitmapUtil.colorToYuv(existingFilter.getColor());
        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "setVideoFilter u=" + Integer.toHexString((uv[1] & 0xff)) + ", v=" + Integer.toHexString((uv[2] & 0xff)) + ", similarity=" + existingFilter.getSimilarity() + ", blend=" + existingFilter.getBlend());
        }

        avSession.VideoFilterSetChromakey(existingFilter.getFilterId(), existingFilter.isEnabled(), uv[1], uv[2], existingFilter.getSimilarity(), existingFilter.getBlend());
        if (LiveManager.isDebugLog()) {
            Logger2.debug(TAG, "setVideoFilter end, isStart : " + filter.isStart());
        }
        if(filter.isStart()){
            avSession.VideoFilterStart(filter.getFilterId());
        }

    }

    public void updateCameraCapabilities() {
    }

    public void setSourceCallback(String tag,FilterType previous) {
        for (BaseCapture source : activeSources) {
            UvcCaptureSource wrapper = source;
            if (wrapper.getDeviceInfo().getTag().equals(tag) && wrapper instanceof CameraCapturer2) {
                ((CameraCapturer2) wrapper).setCaptureMode(previous);
                break;
            }
        }
    }


}
