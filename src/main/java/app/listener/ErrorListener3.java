/*
 * Callbacks for an error message, alone or with a method name.
 */
package app.listener;

public interface ErrorListener3 {
    void onError(String errorMessage);

    void onErrorDetail(String methodName, String errorMessage);
}
