package com.android.linkboost.multi;

/**
 * Result callback for MpAccClient.preRegister.
 */
public interface PreRegisterCallback {

    /**
     * PreRegister success callback
     */
    void onPreRegisterSuccess();

    /**
     * PreRegister fail callback
     * @param errorCode Error code
     */
    void onPreRegisterFail(int errorCode);

}
