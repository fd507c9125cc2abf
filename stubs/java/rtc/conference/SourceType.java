// Stand-in for the conferencing SDK the code calls rtc.* (a conference engine; not served): the signaling channel of a joined conference. No conference
// server runs here, so a message is answered at once with onFailure.
package rtc.conference;

import rtc.base.Callback;
import rtc.base.ErrorInfo;

public class SourceType {
    public static final int ERROR_NOT_CONNECTED = 1101;

    public void sendMessage(String to, String message, Callback<Void> callback) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(ERROR_NOT_CONNECTED, "conference signaling is not connected"));
        }
    }
}
