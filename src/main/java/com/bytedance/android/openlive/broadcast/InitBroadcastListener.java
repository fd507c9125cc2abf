package com.bytedance.android.openlive.broadcast;

/**
 * 初始化开播回调
 */

public interface InitBroadcastListener {

    /**
     * 初始化成功
     */
    void onInitializeSuccess();

    /**
     * 初始化失败
     */
    void onInitializeFail(String msg);
}
