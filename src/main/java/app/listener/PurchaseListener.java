/*
 * Callback pair reporting either an AccountInfo result or an error message.
 */
package app.listener;

import app.stats.AccountInfo;

public interface PurchaseListener {
    void onPurchaseResult(AccountInfo info);

    void onPurchaseError(String errorMessage);
}
