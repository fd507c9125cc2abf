/*
 * Reports either an AppConfig.ErrorInfo on success or an error message string on failure.
 */
package app.listener;

import app.config2.AppConfig;

public interface ErrorCallback {
    void onSuccess(AppConfig.ErrorInfo errorInfo);
    void onFailure(String errorMsg);
}
