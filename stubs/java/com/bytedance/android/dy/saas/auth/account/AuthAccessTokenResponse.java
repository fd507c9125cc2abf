// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): the envelope of the code-for-token answer; data holds the token fields.
package com.bytedance.android.dy.saas.auth.account;

import com.google.gson.JsonElement;

public class AuthAccessTokenResponse {
    public JsonElement data;
}
