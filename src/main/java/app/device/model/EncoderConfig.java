/*
 * Holds a video encoder's settings as mutable fields with defaults (H264, 1280x720, 30 frames,
 * bitrate 2048). Typed setters assign directly, while the *FromText setters parse strings and keep
 * the old value when parsing fails. The codec and the h265Flag string are linked: setCodec and
 * setCodecFromText both recompute the flag, but setH265Flag writes the flag alone. copyFrom
 * transfers every field from another instance.
 */
package app.device.model;

import com.hm.live.R;

import app.adapter.TextProvider;

public class EncoderConfig {

    /**
     * Codec choices, each carrying the code string that fromCode matches and returning a string
     * resource id from getText for display.
     */
    public enum VideoCodec implements TextProvider {
        H264("96") {
            @Override
            public int getText() {
                return R.string.enc_type_h264;
            }
        },
        H265("265") {
            @Override
            public int getText() {
                return R.string.enc_type_h265;
            }
        },
        ;

        final String code;


        VideoCodec(String code) {
            this.code = code;
        }

        /**
         * Linear search over the constants comparing code strings. Null input, or a code matching
         * no constant, returns null rather than a default, so setCodecFromText can store a null
         * codec.
         */
        public static VideoCodec fromCode(String code)
        {
            if (code == null) return null;
            for (VideoCodec value : VideoCodec.values()) {
                if (value.getCode().equals(code))
                    return value;
            }
            return null;
        }

        public String getCode()
        {
            return code;
        }



    }

    /**
     * Derives the flag from the codec: "1" only for H265, and "0" for H264 and also for a null
     * codec. Called after each codec change so that getH265Flag matches getCodec.
     */
    private void updateH265Flag()
    {
        if (codec == VideoCodec.H265)
            h265Flag = "1";
        else
            h265Flag = "0";
    }

    private VideoCodec codec = VideoCodec.H264;
    /**
     * Starts at "0" to match the default H264 codec.
     */
    private String h265Flag = "0";
    private int keyframeInterval = 30;
    private int minQuality = 10;
    private String rateControl = "cbr";
    private int bitrate = 2048;
    private String preset = "0";
    private int maxQuality = 20;
    private int frameRate = 30;
    private int maxBitrate = 1024;
    private String profile = "0";
    private String level = "0";
    private int threads = 0;
    private int bufferSize = 0;
    private int width = 1280;
    private int height = 720;

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Overwrites the flag without looking at the codec, so the two can disagree until the next
     * setCodec or setCodecFromText call.
     */
    public void setH265Flag(String h265Flag) {
        this.h265Flag = h265Flag;
    }

    public void setMaxQuality(int maxQuality) {
        this.maxQuality = maxQuality;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRateControl(String rateControl) {
        this.rateControl = rateControl;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text. In
     * both cases the previous thread count stays and only a stack trace is printed; the other
     * *FromText setters here follow the same rule.
     */
    public void setThreadsFromText(String threads) {
        try {
            this.threads = Integer.valueOf(threads);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all sixteen fields, including h265Flag as stored, so the copy keeps the source's flag
     * even if it was set apart from its codec. Enum constants and Strings are shared by reference,
     * which is harmless because neither can be changed.
     */
    public void copyFrom(EncoderConfig another)
    {
        this.codec = another.codec;
        this.h265Flag = another.h265Flag;
        this.keyframeInterval = another.keyframeInterval;
        this.minQuality = another.minQuality;
        this.rateControl = another.rateControl;
        this.bitrate = another.bitrate;
        this.preset = another.preset;
        this.maxQuality = another.maxQuality;
        this.frameRate = another.frameRate;
        this.maxBitrate = another.maxBitrate;
        this.profile = another.profile;
        this.level = another.level;
        this.threads = another.threads;
        this.bufferSize = another.bufferSize;
        this.width = another.width;
        this.height = another.height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public VideoCodec getCodec() {
        return codec;
    }

    public String getPreset() {
        return preset;
    }

    public int getKeyframeInterval() {
        return keyframeInterval;
    }

    public int getMinQuality() {
        return minQuality;
    }

    public int getMaxBitrate()
    {
        return maxBitrate;
    }

    public int getFrameRate()
    {
        return frameRate;
    }

    public String getH265Flag() {
        return h265Flag;
    }

    public int getMaxQuality() {
        return maxQuality;
    }

    public String getProfile() {
        return profile;
    }

    public String getRateControl() {
        return rateControl;
    }

    public int getThreads() {
        return threads;
    }

    public void setBitrate(int bitrateKbps) {
        this.bitrate = bitrateKbps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeightFromText(String height) {
        try {
            this.height = Integer.valueOf(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWidthFromText(String width) {
        try {
            this.width = Integer.valueOf(width);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown or null code makes the codec null and the flag "0". For example, "265" yields
     * H265 and flag "1".
     */
    public void setCodecFromText(String code)
    {
        this.codec = VideoCodec.fromCode(code);
        updateH265Flag();
    }

    public void setCodec(VideoCodec codec)
    {
        this.codec = codec;
        updateH265Flag();
    }

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setKeyframeInterval(int keyFrameInterval) {
        this.keyframeInterval = keyFrameInterval;
    }


    public void setMinQuality(int minQuality) {
        this.minQuality = minQuality;
    }

    public void setBufferSizeFromText(String bufferSize) {
        try {
            this.bufferSize = Integer.valueOf(bufferSize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
