// Stand-in for the Kwai open SDK (sign-in service, not served by any registry): an
// authorization request (app id, scope, state, response type, login type).
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {
    private final String appId;
    private final String scope;
    private final String state;
    private final String responseType;
    private final int loginType;

    public KwaiAuthRequest(String appId, String scope, String state, String responseType, int loginType) {
        this.appId = appId;
        this.scope = scope;
        this.state = state;
        this.responseType = responseType;
        this.loginType = loginType;
    }

    public String getAppId() {
        return appId;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public String getResponseType() {
        return responseType;
    }

    public int getLoginType() {
        return loginType;
    }
}
