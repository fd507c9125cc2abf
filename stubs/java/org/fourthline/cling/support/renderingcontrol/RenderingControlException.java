// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a RenderingControl action that failed with a UPnP error code.
package org.fourthline.cling.support.renderingcontrol;

public class RenderingControlException extends Exception {
    private final int errorCode;

    public RenderingControlException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
