package app.listener;

/**
 * 标记事件监听接口
 */
public interface FlagListener {
    /**
     * 标记事件回调
     * @param number 数量
     * @param result 结果
     */
    void onFlagChanged(int number, String result);

    /**
     * 标记事件回调
     */
    void onFlagEvent(int one);

}
