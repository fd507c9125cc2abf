package com.bytedance.android.live.base.api;

import android.content.Context;

/**
 * 直播外部回调
 */

public interface IBroadcastCallback {

    //关闭直播时执行
    void onCloseClick();

    //点击更多
    void onMoreClick(Context ctx);

    //点击隐藏
    void onHideClick();

    //获取推流地址
    void onGetPushUrl(String pushUrl);

    //直播事件
    void onEvent(int event);
}
