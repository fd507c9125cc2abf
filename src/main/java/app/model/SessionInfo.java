/*
 * Mutable holder for a session's name, token, host and timing; token, duration and host are
 * readable, while name, expiry and creation time are only set.
 */
package app.model;

public class SessionInfo {
    private String name;
    /**
     * Expiry and creation time are independent values; nothing here derives one from the other or
     * from duration.
     */
    private long expireTime;
    private long createTime;
    private long duration;
    private String token;
    private String host;

    public String getToken() {
        return token;
    }

    public long getDuration() {
        return duration;
    }

    public String getHost() {
        return host;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
