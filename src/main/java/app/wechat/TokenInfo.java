package app.wechat;

import org.json.JSONObject;

/**
 * The WeChat authorization of the signed-in user (access token, refresh token, open id), kept in
 * PrefKey.WX_INFO as the JSON the authorization answered with.
 */
public class TokenInfo {
    private final String accessToken;
    private final String refreshToken;
    private final String openId;

    public TokenInfo(JSONObject json) {
        accessToken = json.optString("access_token", null);
        refreshToken = json.optString("refresh_token", null);
        openId = json.optString("openid", null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }
}
