package app.listener;

/**
 * 密码结果监听接口
 */
public interface PinCodeListener {
    /**
     * 密码结果回调
     * @param event 事件名称
     */
    void onPinCodeB(String event);
    /**
     * Single-argument callback; PinCodeListenerRegistry calls it from its own notify method.
     */
    void onPinCodeC(String event);
    /**
     * Same as above, reached through notifyPinCodeA.
     */
    void onPinCodeA(String event);

    /**
     * 密码结果带参数回调
     * @param event 事件名称
     * @param status 状态
     */
    void onPinCode(String event, String status);
}
