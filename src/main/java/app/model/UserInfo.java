/*
 * Mutable record of a user: identifier, nickname, status code and timestamp; status can be set but
 * has no getter here.
 */
package app.model;

public class UserInfo {
    private String userId;
    private String nickname;
    /**
     * Starts at 0 until setTimestamp is called.
     */
    private long timestamp = 0;
    private int status;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
