// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): the envelope of the token refresh answer; data holds the token fields.
package com.bytedance.android.dy.saas.auth.account;

import com.google.gson.JsonElement;

public class RefreshTokenResponse {
    public JsonElement data;
}
