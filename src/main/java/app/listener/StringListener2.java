package app.listener;

/**
 * 字符串监听接口
 */
public interface StringListener2 {
    /**
     * 字符串回调
     */
    void onStringReceived(String nameA);
}
