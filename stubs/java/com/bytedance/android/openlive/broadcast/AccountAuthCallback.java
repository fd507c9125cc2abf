// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the answer to a Douyin sign-in.
package com.bytedance.android.openlive.broadcast;

public interface AccountAuthCallback {
    void onSuccess();

    void onFailed(int errorCode, String message);
}
