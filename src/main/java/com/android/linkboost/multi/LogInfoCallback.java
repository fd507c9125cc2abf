package com.android.linkboost.multi;

/** Told each line the SDK logs (MpAccLog), with its tag. */
public interface LogInfoCallback {
    void onLogInfoUpdate(String tag, String msg);
}
