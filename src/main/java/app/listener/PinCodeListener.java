package app.listener;

/**
 * 密码结果监听接口
 */
public interface PinCodeListener {
    /**
     * A device was connected (PinCodeListenerRegistry.notifyDeviceConnected).
     * @param event 事件名称
     */
    void onDeviceConfirmed(String event);
    /**
     * A device was disconnected (notifyDeviceDisconnected).
     */
    void onDeviceCancelled(String event);
    /**
     * A device asks to connect (notifyConnectionRequest).
     */
    void onDeviceRequest(String event);

    /**
     * 密码结果带参数回调
     * @param event 事件名称
     * @param status 状态
     */
    void onPinCode(String event, String status);
}
