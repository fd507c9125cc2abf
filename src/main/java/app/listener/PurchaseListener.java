package app.listener;

import app.stats.PurchaseInfo;

/**
 * Callback for a purchase result or a purchase error message.
 */
public interface PurchaseListener {
    void onPurchaseResult(PurchaseInfo info);

    void onPurchaseError(String errorMessage);
}
