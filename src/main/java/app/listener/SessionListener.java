package app.listener;

import app.common.BoxInfo;

/**
 * Session changes report a BoxInfo; errors report only a message string.
 */
public interface SessionListener {
    void onSessionChanged(BoxInfo boxInfo);
    void onSessionError(String msg);
}
