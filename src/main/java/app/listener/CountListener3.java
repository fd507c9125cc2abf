package app.listener;

/**
 * 计数监听接口
 */
public interface CountListener3 {
    /**
     * 计数更新回调
     */
    void onCountUpdated(String phoneNumberA, int challengeVideo, String phoneNumberB, String duration, long userCount);

    /**
     * 计数结果回调
     * @param response 响应
     */
    void onCountEvent(String phoneNumberA, int response, long duration);

    /**
     * 计数事件回调
     * @param response 响应
     */
    void onCountChanged(String postRecord, int response, String phoneNumberA);
}
