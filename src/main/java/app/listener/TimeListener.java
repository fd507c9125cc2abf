package app.listener;

/**
 * 时间监听接口
 */
public interface TimeListener {
    /**
     * 时间回调
     * @param date 日期
     */
    void onTimeChanged(long date, String shareChannel, String phoneNumber);

    /**
     * 时间回调
     * @param date 日期
     */
    void onTimeUpdated(long date, String challengeVideo);
}
