package app.listener;

import app.device.Message2;

/**
 * 分享监听接口
 */
public interface ShareListener5 {
    /**
     * 分享事件回调
     * @param result 结果
     */
    void onShareEvent(String result, Message2.DeviceType postRecord, String nameA, String nameB, String nameC);

    /**
     * 分享计数回调
     * @param result 结果
     */
    void onShareCount(String result, Message2.DeviceType momentRecord, String nameA, String nameB, int one);

    /**
     * 分享结果回调
     * @param result 结果
     */
    void onShareChanged(String result, Message2.DeviceType postRecord, String nameA, String nameB, String nameC);
}
