package app.listener;

/**
 * 文本监听接口
 */
public interface TextListener4 {
    /**
     * 文本回调
     * @param message 消息
     */
    void onTextChanged(String message);
}
