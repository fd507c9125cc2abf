/*
 * Mutable holder for one live room: its ids and URLs, title and anchor name, stream key and ingest
 * host, video size, frame rate, bitrate, codec level, flags and plan. Getters exist only for
 * title, push URL, room id, size, frame rate and anchor name. The other fields can only be written
 * here.
 */
package app.live.model;

public class RoomDetail {
    private String roomId;
    private String liveUrl;

    private String title;
    private String anchorName;
    private String pushUrl;
    private String streamKey;
    private String ingestHost;
    private boolean enabled;
    /**
     * The numeric fields stay 0 and the flags stay false until a setter runs, so a zero width or
     * fps can mean "never set".
     */
    private int fps;
    private int width;
    private int height;
    private int bitrate;
    private int codecLevel;
    private boolean autoRecord;
    /**
     * There is no setter for plan here, so it remains Unknow.
     */
    private PlanType plan = PlanType.Unknow;

    public String getTitle() {
        return this.title;
    }

    public String getPushUrl() {
        return this.pushUrl;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getFps() {
        return this.fps;
    }

    public String getAnchorName() {
        return this.anchorName;
    }

    public void setTitle(String text) {
        this.title = text;
    }

    /**
     * The URL is stored as given, with no check for null or empty.
     */
    public void setPushUrl(String url){
        pushUrl=url;

    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setStreamKey(String key) {
        this.streamKey = key;
    }

    public void setIngestHost(String host) {
        this.ingestHost = host;
    }

    public void setLiveUrl(String url) {
        this.liveUrl = url;
    }

    public void setBitrate(int rate) {
        this.bitrate = rate;
    }

    public void setRoomId(String text) {
        this.roomId = text;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public void setFps(int value) {
        this.fps = value;
    }

    public void setAutoRecord(boolean value) {
        this.autoRecord = value;
    }

    public void setAnchorName(String name) {
        this.anchorName = name;
    }

    public void setCodecLevel(int codecLevel) {
        this.codecLevel = codecLevel;
    }
}
