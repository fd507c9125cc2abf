package app.listener;

/**
 * 无参数监听接口
 */
public interface SimpleListener {
    /**
     * 无参数事件回调
     */
    void onEvent();
}
