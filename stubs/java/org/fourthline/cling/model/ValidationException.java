// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a device or service model that is not valid.
package org.fourthline.cling.model;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
