// Stand-in for the conferencing SDK the code calls rtc.* (a conference engine; not served): the answer to an asynchronous call.
package rtc.base;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
