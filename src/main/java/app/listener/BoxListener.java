package app.listener;

import account.MediaInfo2;

/**
 * 结果监听接口
 */
public interface BoxListener {
    /**
     * 结果回调
     */
    void onBoxChanged(String nameA);

    /**
     * 媒体信息回调
     */
    void onBoxLoaded(MediaInfo2 parcelable);
}
