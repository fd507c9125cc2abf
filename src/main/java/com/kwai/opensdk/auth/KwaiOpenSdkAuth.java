/*
 * Connects the Kwai auth library to IKwaiOpenSdkAuth. init hands the application context to the
 * shared KwaiAPIFactory, and sendAuthReqToKwai sends a KwaiAuthRequest built from the caller's
 * scope and state. Results come back through an ILoginListener registered with the factory, which
 * passes cancel, the failure message or the success auth code to the stored IKwaiAuthListener.
 * Call addKwaiAuthListener before sending a request so results reach a listener;
 * removeKwaiAuthListener clears it and unregisters.
 */
package com.kwai.opensdk.auth;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAPIFactory;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

public class KwaiOpenSdkAuth implements IKwaiOpenSdkAuth {
    private static final String TAG = "ActivityRouterHelper";
    /**
     * Read by the bridge listener on each callback; while null, results are dropped.
     */
    private IKwaiAuthListener mKwaiAuthListener;
    private ILoginListener mLoginListener;

    /**
     * init sdk
     *
     * @param context context
     */
    public static void init(Context context) {
        KwaiAPIFactory.getInstance().init(context.getApplicationContext());
    }

    private void initLoginListener() {
        mLoginListener = new ILoginListener() {
            @Override
            public void onCancel() {
                if (mKwaiAuthListener != null) {
                    mKwaiAuthListener.onCancel();
                }
            }

            @Override
            public void onFailed(String requestId, int errorCode, String errorMsg) {
                if (mKwaiAuthListener != null) {
                    // Only the message is forwarded; requestId and errorCode are not passed on.
                    mKwaiAuthListener.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(InternalResponse response) {
                String authCode = response.getCode();
                if (mKwaiAuthListener != null) {
                    mKwaiAuthListener.onSuccess(authCode);
                }
            }
        };

        KwaiAPIFactory.getInstance().registerListener(mLoginListener);
    }

    @Override
    public void addKwaiAuthListener(@NonNull IKwaiAuthListener kwaiAuthListener) {
        // A null argument keeps the previously stored listener, yet a new bridge is still created
        // and registered.
        if (null != kwaiAuthListener) {
            this.mKwaiAuthListener = kwaiAuthListener;
        }
        initLoginListener();
    }

    @Override
    public void removeKwaiAuthListener() {
        mKwaiAuthListener = null;
        // Unregisters the bridge created by the latest addKwaiAuthListener call.
        KwaiAPIFactory.getInstance().unregisterListener(mLoginListener);
    }

    @Override
    public boolean sendAuthReqToKwai(Activity activity, String scope,String state) {
        return KwaiAPIFactory.getInstance().getKwaiAPI().sendRequest(activity, new KwaiAuthRequest(scope, state, "1234", "code", 1));
    }
}
