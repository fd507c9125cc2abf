package app.media;

/**
 * The DLNA cast-screen state that GetDlnaCastScreenInfo hands out: the cast code, when it
 * expires (epoch ms) and the account mode it runs in.
 */
public class MediaBlob {
    public enum Mode {
        Formal
    }

    private String code;
    private long expireTime;
    private Mode mode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
