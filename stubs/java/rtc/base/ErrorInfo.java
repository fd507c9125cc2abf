// Stand-in for the conferencing SDK the code calls rtc.* (a conference engine; not served): an error code and message.
package rtc.base;

public class ErrorInfo {
    public final int errorCode;
    public final String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
