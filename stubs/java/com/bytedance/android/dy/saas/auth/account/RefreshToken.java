// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): the token fields of a refresh answer (seconds for the lifetimes).
package com.bytedance.android.dy.saas.auth.account;

import com.google.gson.annotations.SerializedName;

public class RefreshToken {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("open_id")
    public String openId;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("error_code")
    public Long errorCode;
    @SerializedName("expires_in")
    public Long expiresIn;
    @SerializedName("refresh_expires_in")
    public Long refreshExpiresIn;
}
