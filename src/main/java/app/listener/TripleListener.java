package app.listener;

/**
 * 四元组与三元组监听接口
 */
public interface TripleListener {
    /**
     * 四元组回调
     * @param status 状态
     */
    void onQuadReceived(String one, String status, String phoneNumber, String extra);

    /**
     * 三元组回调
     * @param status 状态
     */
    void onTripleReceived(String one, String status, String phoneNumberA);
}
