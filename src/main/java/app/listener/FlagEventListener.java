package app.listener;

/**
 * 标记事件监听接口
 */
public interface FlagEventListener {
    /**
     * 标记事件回调
     */
    void onFlagEvent(int event);

    /**
     * 标记事件回调
     * @param number 数量
     * @param message 消息
     */
    void onFlagChanged(int number, String message);
}
