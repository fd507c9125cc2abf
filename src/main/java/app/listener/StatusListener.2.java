package app.listener;

/**
 * 状态监听接口
 */
public interface StatusListener {

    /**
     * 状态回调
     * @param message 消息
     */
    void onStatusChanged(String message);

    /**
     * 状态重置回调
     */
    void onStatusReset();
}
