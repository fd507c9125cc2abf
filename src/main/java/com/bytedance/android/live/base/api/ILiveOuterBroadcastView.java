/*
 * Lifecycle hooks for an outer broadcast view, plus a start signal.
 */
package com.bytedance.android.live.base.api;

public interface ILiveOuterBroadcastView {

    void onCreate();

    /**
     * 启动直播
     */
    void onStarted();

    void onResume();

    void onStop();

    void onDestroy();
}
