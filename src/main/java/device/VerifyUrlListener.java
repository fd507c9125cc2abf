package device;

/**
 * Hears the sign-in page of a captive portal on the current network (ErrorHandler.notifyPortalUrl),
 * null when there is none.
 */
public interface VerifyUrlListener {
    void onVerifyUrl(String url);
}
