package app.http;

import app.util3.HmLogger;

/**
 * Told by ApiErrorHandler each time a request failed to reach the server (code -1); it keeps the
 * count of such failures since start and logs each one.
 */
public class LinkErrorNotifier {

    private static final String TAG = LinkErrorNotifier.class.getSimpleName();

    private static int linkErrorCount = 0;

    public static synchronized void notifyLinkError() {
        linkErrorCount++;
        HmLogger.logWarning(TAG, "server link error #" + linkErrorCount);
    }

    public static synchronized int getLinkErrorCount() {
        return linkErrorCount;
    }
}
