package app.listener;

/**
 * 文本信息监听接口
 */
public interface PairTextListener2 {
    /**
     * 文本信息回调
     * @param messageText 消息文本
     */
    void onPairTextChanged(String messageText, String cover);

    /**
     * 文本信息回调
     * @param messageText 消息文本
     */
    void onTextReceived(String messageText);
}
