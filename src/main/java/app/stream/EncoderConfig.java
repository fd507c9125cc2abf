/*
 * Holds the video, audio and transition settings for encoding, mostly as plain fields with getters
 * and setters. Defaults come from field initializers and from resetDefaults, which the constructor
 * runs. Transition durations are the one persisted part: a map from TransitionType to milliseconds
 * is loaded from PrefsStore as a JSON object keyed by each type's native value. When nothing is
 * stored it is seeded from the enum's built-in durations, and it is written back in full whenever
 * setTransitionDuration accepts a change. setResolution also fills in device size and maximum
 * bitrate, and setFrameRate clamps its argument to 1..25.
 */
package app.stream;

import app.audio.type.MirrorMode;
import app.audio.type.VideoQuality;
import app.base.StringResourceIds;
import app.media.PrefsStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.almenex.api.AV_TransitionType;
import org.almenex.api.VIDEO_CODEC_TYPE;

public class EncoderConfig {

    /**
     * Device size and maxBitrate start at the same values the V_720P branch of setResolution
     * assigns, so a fresh config and one set to V_720P agree.
     */
    private int deviceWidth = 1280;
    private int deviceHeight = 720;
    /**
     * 2 * 1024 * 1024 = 2,097,152; getMaxBitrateKb turns this into 2048.
     */
    private int maxBitrate = 2 * 1024 * 1024;
    private int outputFps = 25;

    // video config
    private int inputWidth;
    /**
     * Like inputWidth, the video fields from here down to hdBitrate have no initializer and get
     * their values in resetDefaults, except sliceCount.
     */
    private int inputHeight;
    private int displayWidth;
    private int displayHeight;
    private int outputWidth;
    private int outputHeight;
    private int encodeWidth;// 编码宽度
    private int encodeHeight;// 编码高度
    private int bitrate;// 码流
    private int frameRateMin;
    private int qpMax;// 最大QP步长
    private int minQp; // 最小QP步长
    private int initQp;
    private int rcBufferSize;
    private int rcMaxRate;
    private int rcMaxPeak;
    private int frameRateMax;
    private int keyFrameInterval;// gop size
    private int bFrames;
    private int refFrames;
    private int threadCount;
    private int lookahead;
    /**
     * resetDefaults never assigns this, so it stays 0 until a setter changes it.
     */
    private int sliceCount;
    private int previewWidth;
    private int previewHeight;
    private int hdBitrate;//HD视频码流
    // audio config
    private boolean audioEnabled = true;
    private boolean stereoAudio = true;
    private int colorSpace = 1;
    private int audioBitrate = 128;

    // /////////////////////
    // transition

    private TransitionType transitionType = TransitionType.None;
    /**
     * Stays null until setDefaultTransition is called, so getDefaultTransition can return null.
     */
    private TransitionType defaultTransition = null;
    // key is TransitionType, value is duration time
    private HashMap<TransitionType, Integer> transitionDurations = null;

    /**
     * Each constant carries the native library's value, a small id from 0 to 9, a default duration
     * in milliseconds and a string resource id. None has only 60 ms; the others range from 500 to
     * 1000 ms.
     */
    public enum TransitionType {
        None(AV_TransitionType.AV_TypeNone.swigValue(), 0, 60, StringResourceIds.mode_switch_0),
        Random(AV_TransitionType.AV_TypeRandom.swigValue(), 1, 500, StringResourceIds.mode_switch_1),               // 随机
        ZoomAppear(AV_TransitionType.AV_TypeZoomAppear.swigValue(), 2, 500, StringResourceIds.mode_switch_2),       // 放大显示
        ZoomDissolve(AV_TransitionType.AV_TypeZoomDissolve.swigValue(), 3, 500, StringResourceIds.mode_switch_3),    // 放大消失
        ScaleAppear(AV_TransitionType.AV_TypeScaleAppear.swigValue(), 4, 500, StringResourceIds.mode_switch_4),     // 缩小显示
        ScaleDissolve(AV_TransitionType.AV_TypeScaleDissolve.swigValue(), 5, 500, StringResourceIds.mode_switch_5), // 缩小消失
        ScaleFromLeft(AV_TransitionType.AV_TypeScaleFromLeft.swigValue(), 6, 800, StringResourceIds.mode_switch_6), // 左侧缩小，显示
        SlideFromLeft(AV_TransitionType.AV_TypeSlideFromLeft.swigValue(), 7, 800, StringResourceIds.mode_switch_7), // 左侧推入
        CrossAppear(AV_TransitionType.AV_TypeCrossAppear.swigValue(), 8, 1000, StringResourceIds.mode_switch_8),    // 渐显
        CrossDissolve(AV_TransitionType.AV_TypeCrossDissolve.swigValue(), 9, 1000, StringResourceIds.mode_switch_9);// 渐隐

        /**
         * Used as the key, in decimal text, of the JSON map stored in preferences.
         */
        final int nativeValue;
        final int id;
        final int durationMs;
        final int modeSwitch;

        TransitionType(int nativeValue, int id, int durationMs, int modeSwitch) {
            this.nativeValue = nativeValue;
            this.id = id;
            this.durationMs = durationMs;
            this.modeSwitch = modeSwitch;
        }

        public int getNativeValue() {
            return nativeValue;
        }

        public int getDurationMs() {
            return durationMs;
        }

        public int getModeSwitch() {
            return modeSwitch;
        }

        public int getId() {
            return id;
        }

        /**
         * Does a linear search over the ids 0..9. Any other id, such as 10 or -1, returns null, so
         * callers must handle a null result.
         */
        public static TransitionType fromId(int id) {
            for (TransitionType transitionType : TransitionType.values()) {
                if (id == transitionType.getId()) {
                    return transitionType;
                }
            }

            return null;
        }
    }

    private int rotation = 0;

    private int ipRatio = 5;           // IP 帧比率
    private CodecType codec = CodecType.H264;            // 编码器
    private boolean hardwareEncode = true;     // 是否硬件编码
    private H264Profile profile = H264Profile.High;        // Baseline 或 High Profile。
    private BitrateMode rateControl = BitrateMode.VBR;    // 码流控制
    private int cropWidth = 1280;
    private int cropHeight = 720;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private int maxFileSize = 5 * 1024 * 1024; //单个切片的最大大小(byte)
    private int captureWidth = 1280;    // 采集区域或者最大捕获尺寸
    private int captureHeight = 720;
    private boolean twoPass = false;    // 是否双Pass编码
    private int frameRate = 1;          // 取值范围 1 ~ 25
    private CodecType fallbackCodec = CodecType.H264;   // 降级压缩算法
    private CodecType preferredCodec = CodecType.HEVC;  // 首选压缩算法
    private boolean lowLatency = false;         // 是否采用低延时编码
    private MirrorMode profileLevel = MirrorMode.Default;
    private VideoQuality resolution = VideoQuality.V_720P;       // 视频的分辨率
    private boolean interlaced = true;      // 是否开启隔行扫描
    private boolean hdrEnabled = false;     // 是否开启 HDR
    private int thumbWidth = 640;           // 缩略压缩图宽度
    private int thumbHeight = 480;          // 缩略压缩图高度
    private boolean deblock = false;        // 是否启用去方块效应
    private int idrIntervalSec = 30;        // 关键帧间隔，单位秒

    // 码流控制
    public enum BitrateMode {
        /**
         * The int passed on for each mode: 1 for VBR, 2 for CBR.
         */
        VBR(1),         // 动态码流
        CBR(2);         // 固定码流

        final int value;

        BitrateMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // H264 档次
    public enum H264Profile {
        High,
        Baseline
    }

    /**
     * 编码算法
     */
    public enum CodecType {
        /**
         * Each constant wraps the native library's codec value, so getValue can be handed straight
         * to that library and fromValue maps it back.
         */
        H264(VIDEO_CODEC_TYPE.VIDEO_H264.swigValue()),
        HEVC(VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue());

        final int value;

        CodecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unlike TransitionType.fromId, this never returns null: a value that matches neither
         * constant falls back to HEVC.
         */
        public static CodecType fromValue(int value) {
            for (CodecType codecType : CodecType.values()) {
                if (codecType.getValue() == value) {
                    return codecType;
                }
            }

            return HEVC;
        }
    }

    /**
     * resetDefaults must run here, because the video fields without initializers would otherwise
     * stay at zero and the transition map would stay null.
     */
    public EncoderConfig() {
        this.resetDefaults();
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Resets only the video fields listed here. Codec, frame rate, resolution, device size and the
     * other fields set by initializers keep their current values. Transition durations are loaded
     * only while the map is still null, so calling this again does not reread preferences.
     */
    public void resetDefaults() {
        this.inputWidth = 1920;
        this.inputHeight = 1080;
        this.displayWidth = 1920;
        this.displayHeight = 1080;
        this.outputWidth = 1280;
        this.outputHeight = 720;
        this.encodeWidth = 1280;
        this.encodeHeight = 720;

        this.qpMax = 127;
        this.minQp = 32;
        this.initQp = 32;
        this.bitrate = 2 * 1024 * 1024;
        this.rcBufferSize = 1 * 1024 * 1024;
        this.rcMaxRate = 1 * 1024 * 1024;
        // 1,048,576 + 524,288 = 1,572,864, one and a half times the buffer size; hdBitrate below
        // uses the same sum.
        this.rcMaxPeak = 1 * 1024 * 1024 + (1 * 1024 * 1024) / 2;
        this.frameRateMin = 25;
        this.frameRateMax = 25;
        this.keyFrameInterval = 30;
        this.bFrames = 0;
        this.refFrames = 0;
        this.threadCount = 1;
        this.lookahead = 10;
        this.previewWidth = 1280;
        // Copies outputHeight, which must already be set above (720). A later setOutputHeight does
        // not update the preview height.
        this.previewHeight = this.outputHeight;
        this.hdBitrate = 1 * 1024 * 1024 + (1 * 1024 * 1024) / 2;

        loadTransitionDurations();
    }

    /**
     * Reads the stored JSON once. When it is missing or empty, the map is seeded from each type's
     * getDurationMs and that seed is written back, so CrossAppear, for example, is stored as 1000
     * under its native value. Otherwise each type takes its stored duration or falls back to its
     * default. If the stored text cannot be parsed, the map stays empty and getTransitionDuration
     * answers 500 for every type.
     */
    private void loadTransitionDurations() {
        if (this.transitionDurations == null) {
            String mapString = PrefsStore.readStringForKey(PrefsStore.PrefKey.transitionSecMap.getKey(), null);
            this.transitionDurations = new HashMap<>();
            if (mapString == null || "".equals(mapString)) {
                JSONObject jObject = new JSONObject();
                TransitionType[] array = TransitionType.values();
                for (TransitionType item : array) {
                    transitionDurations.put(item, item.getDurationMs());
                    try {
                        jObject.put("" + item.getNativeValue(), item.getDurationMs());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PrefsStore.writeString(PrefsStore.PrefKey.transitionSecMap, jObject.toString());
            } else {
                try {
                    JSONObject jObject = new JSONObject(mapString);
                    TransitionType[] array = TransitionType.values();
                    for (TransitionType item : array) {
                        // optInt yields -1 both for a missing key and for a value that is not a
                        // number, and both cases fall back to the enum default. A stored -1 cannot
                        // occur because setTransitionDuration rejects negatives.
                        int duration = jObject.optInt("" + item.getNativeValue(), -1);
                        if (duration != -1) {
                            transitionDurations.put(item, duration);
                        } else {
                            transitionDurations.put(item, item.getDurationMs());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes every entry, replacing the whole stored object. The keys are native values as
     * strings, the same form loadTransitionDurations looks up.
     */
    private void saveTransitionDurations() {
        JSONObject jObject = new JSONObject();
        Set<Map.Entry<TransitionType, Integer>> sets = transitionDurations.entrySet();
        for (Map.Entry<TransitionType, Integer> set : sets) {
            try {
                jObject.put("" + set.getKey().getNativeValue(), set.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PrefsStore.writeString(PrefsStore.PrefKey.transitionSecMap, jObject.toString());
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setOutputFps(int outputFps) {
        this.outputFps = outputFps;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public CodecType getPreferredCodec() {
        return preferredCodec;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public int getCaptureHeight() {
        return captureHeight;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getCaptureWidth() {
        return captureWidth;
    }

    /**
     * Clamps instead of rejecting: 0 becomes 1 and 30 becomes 25.
     */
    public void setFrameRate(int frameRate) {
        if (frameRate < 1) {
            frameRate = 1;
        } else if (frameRate > 25) {
            frameRate = 25;
        }
        this.frameRate = frameRate;
    }

    public int getInitQp() {
        return initQp;
    }

    public void setPreferredCodec(CodecType preferredCodec) {
        this.preferredCodec = preferredCodec;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCaptureHeight(int captureHeight) {
        this.captureHeight = captureHeight;
    }

    public TransitionType getDefaultTransition() {
        return defaultTransition;
    }

    public void setCaptureWidth(int captureWidth) {
        this.captureWidth = captureWidth;
    }

    public TransitionType getTransitionType() {
        return this.transitionType;
    }

    public void setTwoPass(boolean twoPass) {
        this.twoPass = twoPass;
    }

    /**
     * A type absent from the map, including a null argument, gets 500 ms, so a map that is empty
     * because parsing failed still gives usable durations.
     */
    public int getTransitionDuration(TransitionType transition) {
        if (this.transitionDurations == null) {
            loadTransitionDurations();
        }
        Integer duration = transitionDurations.get(transition);
        if(duration == null) {
            duration = 500;
        }
        return duration;
    }

    public void setInterlaced(boolean interlaced) {
        this.interlaced = interlaced;
    }

    /**
     * Returns the live map, not a copy. Edits made through it reach preferences only when a later
     * setTransitionDuration saves the whole map.
     */
    public HashMap<TransitionType, Integer> getTransitionDurations() {
        if (this.transitionDurations == null) {
            loadTransitionDurations();
        }
        return this.transitionDurations;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getPreviewHeight()
    {
        return this.previewHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getPreviewWidth()
    {
        return this.previewWidth;
    }

    public void setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
    }

    public int getKeyFrameInterval()
    {
        return this.keyFrameInterval;
    }

    public void setDefaultTransition(TransitionType defaultTransition) {
        this.defaultTransition = defaultTransition;
    }

    public int getOutputHeight()
    {
        return outputHeight;
    }

    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    public int getLookahead() {
        return this.lookahead;
    }

    /**
     * A null transition or a negative duration is ignored without error; zero is accepted. Each
     * accepted call rewrites all durations in preferences.
     */
    public void setTransitionDuration(TransitionType transition, int duration) {
        if(transition != null && duration >= 0) {
            if (this.transitionDurations == null) {
                loadTransitionDurations();
            }
            transitionDurations.put(transition, duration);
            // 存入 preference
            saveTransitionDurations();
        }
    }

    public int getOutputWidth()
    {
        return this.outputWidth;
    }

    public void setDeblock(boolean deblock) {
        this.deblock = deblock;
    }

    public BitrateMode getRateControl() {
        return this.rateControl;
    }

    public void setPreviewHeight(int height)
    {
        this.previewHeight = height;
    }

    public H264Profile getProfile() {
        return this.profile;
    }

    public void setPreviewWidth(int previewWidth)
    {
        this.previewWidth = previewWidth;
    }

    public int getIdrIntervalSec() {
        return idrIntervalSec;
    }

    public void setOutputHeight(int outputHeight)
    {
        this.outputHeight = outputHeight;
    }

    public int getInputWidth() {
        return this.inputWidth;
    }

    public void setOutputWidth(int outputWidth)
    {
        this.outputWidth = outputWidth;
    }

    public int getThreadCount()
    {
        return this.threadCount;
    }

    public void setRateControl(BitrateMode rateControl) {
        this.rateControl = rateControl;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setProfile(H264Profile profile) {
        this.profile = profile;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setInputWidth(int inputWidth) {
        this.inputWidth = inputWidth;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getQpMax() {
        return this.qpMax;
    }

    public int getDisplayHeight() {
        return this.displayHeight;
    }

    public boolean isStereoAudio() {
        return this.stereoAudio;
    }

    public int getDisplayWidth() {
        return this.displayWidth;
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    public int getRefFrames() {
        return this.refFrames;
    }

    public boolean isHardwareEncode() {
        return this.hardwareEncode;
    }

    public int getBFrames() {
        return this.bFrames;
    }

    public boolean isHdrEnabled() {
        return this.hdrEnabled;
    }

    /**
     * A null codec, such as one left by setCodec(null), is replaced with H264 and stored, so this
     * getter never returns null.
     */
    public CodecType getCodec() {
        if (this.codec == null) {
            this.codec = CodecType.H264;
        }
        return this.codec;
    }

    public boolean isTwoPass() {
        return twoPass;
    }

    public CodecType getFallbackCodec() {
        return fallbackCodec;
    }

    public boolean isLowLatency()
    {
        return this.lowLatency;
    }

    public VideoQuality getResolution() {
        return resolution;
    }

    public boolean isDeblock() {
        return deblock;
    }

    public int getMinQp() {
        return this.minQp;
    }

    public void setStereoAudio(boolean stereoAudio) {
        this.stereoAudio = stereoAudio;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public int getIpRatio()
    {
        return this.ipRatio;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int getSliceCount() {
        return this.sliceCount;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getColorSpace() {
        return this.colorSpace;
    }

    public void setRefFrames(int refFrames) {
        this.refFrames = refFrames;
    }

    public int getInputHeight() {
        return this.inputHeight;
    }

    public void setCodec(CodecType codec) {
        this.codec = codec;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    /**
     * The resolution must not be null, since a switch on a null enum throws NullPointerException.
     * V_720P and Fluent give 1280x720 and 2 MiB; V_10800P gives 1920x1080 and 4,194,304. Any other
     * value changes only the stored resolution. Encode, output and preview sizes are left
     * untouched.
     */
    public void setResolution(VideoQuality resolution) {
        this.resolution = resolution;

        switch (this.resolution) {
            case V_720P:
            case Fluent: {
                this.setDeviceWidth(1280);
                this.setDeviceHeight(720);
                this.setMaxBitrate(2 * 1024 * 1024);
                break;
            }
            case V_10800P: {
                this.setDeviceWidth(1920);
                this.setDeviceHeight(1080);
                this.setMaxBitrate(4 * 1024 * 1024);
                break;
            }
        }
    }

    public MirrorMode getProfileLevel() {
        return profileLevel;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setSliceCount(int sliceCount)
    {
        this.sliceCount = sliceCount;
    }

    public int getMaxBitrate() {
        return this.maxBitrate;
    }

    public void setHardwareEncode(boolean hardwareEncode) {
        this.hardwareEncode = hardwareEncode;
    }

    /**
     * Integer division by 1024 rounds down: 2,097,152 gives 2048, and any bitrate under 1024 gives
     * 0.
     */
    public int getBitrateKb() { return this.bitrate / 1024; }

    public void setInputHeight(int inputHeight) {
        this.inputHeight = inputHeight;
    }

    /**
     * Same division as getBitrateKb, applied to maxBitrate: 4,194,304 gives 4096.
     */
    public int getMaxBitrateKb() { return this.maxBitrate / 1024; }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public int getFrameRateMin() {
        return this.frameRateMin;
    }

    /**
     * Stores a MirrorMode value in profileLevel; getProfileLevel returns it unchanged.
     */
    public void setProfileLevel(MirrorMode profile) {
        this.profileLevel = profile;
    }

    public int getOutputFps() {
        return this.outputFps;
    }

    public void setHdrEnabled(boolean hdrEnabled) {
        this.hdrEnabled = hdrEnabled;
    }

    public int getEncodeHeight() {
        return this.encodeHeight;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getDeviceHeight() {
        return this.deviceHeight;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public void setFrameRateMin(int frameRateMin) {
        this.frameRateMin = frameRateMin;
    }

    /**
     * Forward-error-correction strength of the bonded RTP sender (in 1/256 steps) for key frames
     * and for the other (delta) frames. They are the fields named audioBitrate and sliceCount above:
     * the preview controller and the directors store the FEC rate there (setAudioBitrate,
     * setSliceCount) and nothing else reads those two, so these are the same values under the
     * names the sender (RtpGroupSender, StreamPublisher) reads.
     */
    public int getKeyFecRate() {
        return audioBitrate;
    }

    public void setKeyFecRate(int keyFecRate) {
        this.audioBitrate = keyFecRate;
    }

    public int getDeltaFecRate() {
        return sliceCount;
    }

    public void setDeltaFecRate(int deltaFecRate) {
        this.sliceCount = deltaFecRate;
    }

    /**
     * Quality level StreamSession sets (20) when it joins a TRTC conference. Nothing in this
     * source reads it back; the TRTC encoder takes its settings from the resolution
     * (ConferenceRoom.updateEncoderParams).
     */
    private int qualityLevel = 0;

    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    private boolean usbEncode = false;

    public void setUsbEncode(boolean usbEncode) {
        this.usbEncode = usbEncode;
    }
}
