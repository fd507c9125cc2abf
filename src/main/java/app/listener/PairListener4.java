package app.listener;

/**
 * 字符串对监听接口
 */
public interface PairListener4 {
    /**
     * 二元组回调
     * @param status 状态
     */
    void onPairChanged(String one, String status);

    /**
     * 三元组回调
     * @param status 状态
     */
    void onTripleReceived(String one, String status, String phoneNumber);
}
