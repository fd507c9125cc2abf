package app.listener;

/**
 * 开关状态监听接口
 */
public interface ToggleListener {
    /**
     * 开关打开回调
     * @param message 消息
     */
    void onToggleOn(String message);

    /**
     * 开关关闭回调
     * @param message 消息
     */
    void onToggleOff(String message);
}
