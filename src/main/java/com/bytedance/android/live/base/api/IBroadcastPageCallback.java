/*
 * Callbacks from the live broadcast page: Android Fragment-style lifecycle steps, a request for
 * the push view, clicks on close, more and hide, and the push URL once obtained.
 */
package com.bytedance.android.live.base.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 直播页面回调
 */

public interface IBroadcastPageCallback {

    //页面的生命周期
    void onCreate();
    void onResume();
    void onStop();
    void onDestroyView();


    View onCreatePushView();

    //关闭直播时执行
    void onCloseClick();

    //点击更多
    void onMoreClick(Context ctx);

    //点击隐藏
    void onHideClick();

    void onStart();
    void onAttach();
    void onActivityCreated(Bundle savedInstanceState);
    void onDetach();

    //获取推流地址
    void onGetPushUrl(String pushUrl);
}
