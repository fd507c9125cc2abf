/*
 * Callbacks for the view made by createBroadcastView. They report the push URL, the start, resume
 * and turn-off results, button clicks and push status codes, with no lifecycle or push view hooks.
 */
package com.bytedance.android.openlive.broadcast;

import android.content.Context;

import com.bytedance.android.openlive.broadcast.model.ResumeLiveResp;
import com.bytedance.android.openlive.broadcast.model.StartLiveResp;

public interface ILiveViewCallback {

    /**
     * 获取推流地址
     */
    void onGetPushUrl(String pushUrl);

    /**
     * 开播结果
     */
    void onResult(final StartLiveResp bean);


    /**
     * 恢复直播结果
     */
    void onContinueResult(ResumeLiveResp bean);

    /**
     * 关闭直播结果
     */
    void onTurnOffResult(Boolean success);

    /**
     * 更多按钮点击回调
     */
    void onMoreClick(Context context);


    /**
     * 关闭按钮点击
     */
    void onCloseClick();

    /**
     * 隐藏按钮点击
     */
    void onHideClick();

    /**
     * 推流状态码
     */
    void onEvent(final int i);
}
