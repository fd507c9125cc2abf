package app.wechat;

import org.json.JSONObject;

/**
 * The WeChat profile of the signed-in user, kept in PrefKey.WX_USER_INFO as the JSON it came in.
 */
public class UserInfo {
    private final String nickname;
    private final String avatarUrl;

    public UserInfo(JSONObject json) {
        nickname = json.optString("nickname", null);
        avatarUrl = json.optString("headimgurl", null);
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
