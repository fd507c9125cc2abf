/*
 * Mutable record of a streaming channel: identifier, URL, traffic counters, timing and stream
 * figures, plus two enums that map wire values to constants. Each lookup falls back to a default
 * instead of throwing, so unknown input never fails.
 */
package app.model;

public class Channel2 {
    private String sn;
    private String url;
    private long uploadBytes;
    private long downloadBytes;
    private long beginTime;
    private long endTime;
    private long fps;
    private long bitrate;
    private long duration;
    /**
     * A new channel counts as ended until setState marks it as pushing.
     */
    private State state = State.End;
    private ChannelType channelType;

    public enum State {
        Pushing(1), End(2);
        final int code;

        State(int code) {
            this.code = code;
        }

        /**
         * Linear search over the two constants; any code other than 1 or 2, for example 0 or 3,
         * yields End.
         */
        public static State fromCode(int value) {
            for (State m : values()) {
                if (m.code == value) {
                    return m;
                }
            }
            return End;
        }
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSn() {
        return sn;
    }

    public long getUploadBytes() {
        return uploadBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public String getUrl() {
        return url;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setFps(long fps) {
        this.fps = fps;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUploadBytes(long uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }


    public enum ChannelType {
        /**
         * Each constant carries a two-letter tag that fromValue matches against.
         */
        SrtChannel("ch"), SrtDistribute("di");

        private String value;

        ChannelType(String value) {
            this.value = value;
        }

        /**
         * Matches the tag exactly and case-sensitively, so "di" gives SrtDistribute while "DI", an
         * unknown tag or null all give SrtChannel.
         */
        public static ChannelType fromValue(String value) {
            for (ChannelType m : values()) {
                if (m.getValue().equals(value)) {
                    return m;
                }
            }
            return SrtChannel;
        }

        public String getValue() {
            return value;
        }
    }
}
