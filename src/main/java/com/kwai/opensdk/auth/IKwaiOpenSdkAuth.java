package com.kwai.opensdk.auth;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Starts a Kwai authorization request, and forwards its result to the one listener currently
 * added.
 */
public interface IKwaiOpenSdkAuth {
    /**
     * @param scope 授权请求的scope
     */
    boolean sendAuthReqToKwai(Activity activity, String scope,String state);

    /**
     * add kwai login response listener
     * @param kwaiOpenOauthListener Kwai OAuth Callback
     */
    void addKwaiAuthListener(@NonNull IKwaiAuthListener kwaiOpenOauthListener);

    /**
     * remove kwai login response listener
     */
    void removeKwaiAuthListener();
}
