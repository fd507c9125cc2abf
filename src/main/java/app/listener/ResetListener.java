package app.listener;

/**
 * 重置监听接口
 */
public interface ResetListener {
    /**
     * 重置回调
     */
    void onReset();
}
