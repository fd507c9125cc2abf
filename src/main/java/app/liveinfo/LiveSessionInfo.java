/*
 * Mutable holder for one live session's id, open id, live URL, cover URL, title, stream key and
 * extra text. It is filled through setters, with no checks on the values.
 */
package app.liveinfo;

public class LiveSessionInfo {

    private String sessionId;
    private String openId = null;

    private String liveUrl = null;
    private String coverUrl = null;
    private String title = null;

    private String streamKey = null;

    private String extra = null;

    /**
     * Leaves every field null until the matching setter is called.
     */
    public LiveSessionInfo() {}

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getOpenId() {
        return openId;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getSessionId() {
        return sessionId;
    }






    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
