// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): an AVTransport action that failed with a UPnP error code.
package org.fourthline.cling.support.avtransport;

public class AVTransportException extends Exception {
    private final int errorCode;

    public AVTransportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AVTransportException(AVTransportErrorCode code) {
        this(code.getCode(), code.getDescription());
    }

    public int getErrorCode() {
        return errorCode;
    }
}
