package com.android.linkboost.multi.exception;

/** A call of the SDK's client API failed. */
public class MpAccSDKException extends Exception {
    public MpAccSDKException(String message) {
        super(message);
    }
}
