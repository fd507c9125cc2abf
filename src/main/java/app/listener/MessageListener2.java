/*
 * ConnectionManager.notifyMessage picks one callback by code: 0 means error, 1 means warning, and
 * 2 means info.
 */
package app.listener;

public interface MessageListener2 {
    void onWarning(String msg);
    void onInfo(String fileName);
    void onError(String errorMessage);
}
