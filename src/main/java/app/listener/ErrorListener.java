/*
 * Callback that reports an error either as a plain string or as an AppConfig.ErrorInfo object.
 */
package app.listener;

import app.config2.AppConfig;

public interface ErrorListener {
	void onError(String str);

	void onErrorObject(AppConfig.ErrorInfo errorInfo);
}
