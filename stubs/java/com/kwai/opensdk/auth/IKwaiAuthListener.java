// Stand-in for the Kwai open SDK (sign-in service, not served by any registry): the listener
// that KwaiOpenSdkAuth forwards an authorization result to.
package com.kwai.opensdk.auth;

public interface IKwaiAuthListener {
    void onSuccess(String authCode);

    void onFailed(String errorMsg);

    void onCancel();
}
