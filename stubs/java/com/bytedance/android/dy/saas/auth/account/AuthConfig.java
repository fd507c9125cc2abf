// Stand-in for the Douyin (ByteDance) sign-in SDK (not served): what a sign-in asks for: the app's client key, the scopes, and the activity
// (callerLocalEntry) that receives the answer.
package com.bytedance.android.dy.saas.auth.account;

public class AuthConfig {
    private final String clientKey;
    private final String scope;
    private final String callerLocalEntry;

    public AuthConfig(String clientKey, String scope, String redirectUri) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.callerLocalEntry = redirectUri;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getScope() {
        return scope;
    }

    public String getCallerLocalEntry() {
        return callerLocalEntry;
    }
}
