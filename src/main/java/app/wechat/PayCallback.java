package app.wechat;

/**
 * The answer of a WeChat in-app payment (WXPayEntryActivity -> PayManager).
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayError(int error, String msg);
}
