/*
 * Callback contract with a message-result method and a completion method.
 */
package app.listener;

public interface CallbackA {
    void onResult(String message);
    void onDone();
}
