/*
 * Listener contract receiving a code id, URL and StreamInfo, or three-string updates.
 */
package app.listener;

import account.StreamInfo;

public interface CallbackB {
    void onDataReceived(String codeId, String url, StreamInfo config);
    void onDataUpdated(String name, String extension, String parameter);
}
