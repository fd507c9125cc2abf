package app.matting;

/**
 * One row of LiveStatusDialog's push list: uid is the push address (or the Douyin account id),
 * data the platform name, code the logo drawable (0: none), accessToken the label shown instead
 * of the address (the Douyin nickname).
 */
public class MattingResponse {
    private String uid;
    private String data;
    private int code;
    private String accessToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
