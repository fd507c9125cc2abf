// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the signed-in token that the host hands to the plugin.
package com.bytedance.android.livehostapi.platform;

public class TokenInfo {
    private final String packageName;
    private final String openId;
    private final String accessToken;
    private final long expireAt;

    public TokenInfo(String packageName, String openId, String accessToken, long expireAt) {
        this.packageName = packageName;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expireAt = expireAt;
    }

    public String getPackageName() { return packageName; }
    public String getOpenId() { return openId; }
    public String getAccessToken() { return accessToken; }
    public long getExpireAt() { return expireAt; }
}
