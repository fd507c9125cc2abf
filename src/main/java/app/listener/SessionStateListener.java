package app.listener;

import app.common.BoxInfo;

/**
 * Ready passes a BoxInfo; closed passes only a message string.
 */
public interface SessionStateListener {
    void onSessionReady(BoxInfo error);
    void onSessionClosed( String defaultMessage);
}
