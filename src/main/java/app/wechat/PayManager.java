package app.wechat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the result of a WeChat in-app payment (reported by WXPayEntryActivity) to the screens
 * waiting for it (AppPayActivity).
 */
public final class PayManager {
    private static final PayManager instance = new PayManager();
    private final List<PayCallback> callbacks = new CopyOnWriteArrayList<>();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    public void addCallback(PayCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(PayCallback callback) {
        callbacks.remove(callback);
    }

    public void onPaySuccess() {
        for (PayCallback callback : callbacks) {
            callback.onPaySuccess();
        }
    }

    public void onPayFailed(int errCode, String errStr) {
        for (PayCallback callback : callbacks) {
            callback.onPayError(errCode, errStr);
        }
    }
}
