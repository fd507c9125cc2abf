/*
 * Entry points for the live broadcast feature: JSON configuration, creating a broadcast view or
 * starting a broadcast page with a callback, and showing, hiding the background of, or leaving
 * that page.
 */
package com.bytedance.android.live.base.api;

import android.content.Context;

import org.json.JSONObject;

/**
 * 对外暴露的直播接口
 */

public interface IOuterBroadcastService {

    void onCreateConfig(JSONObject infoConfig);

    /**
     * 收到别的设备直播信息，关闭本地直播
     */
    void onAnotherDeviceStartBroadcast();

    /**
     * 直播配置信息
     */
    void onCreateViewConfig(JSONObject viewConfig);


    /**
     * The listener is where close, more, hide, push URL and event callbacks go.
     */
    ILiveOuterBroadcastView createBroadcastView(Context context, final IBroadcastCallback listener);

    /**
     * 直播开始
     */
    void startBroadcast(Context context, final IBroadcastPageCallback listener);

    /**
     * 显示直播页面
     */
    void showBroadcastView();
    /**
     * 显示直播页面背景
     */
    void showBroadcastViewBg(Boolean isShow);

    /**
     * 退出页面
     */
    void exitView();
}
