// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the answer to the plugin's start.
package com.bytedance.android.live.base.api;

public interface ILiveInitCallback {
    void onLiveInitFinish();

    void onLiveInitFailed(String message);
}
