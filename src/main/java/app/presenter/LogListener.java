/*
 * Receives plain or tagged log text fanned out by ListenerHub.
 */
package app.presenter;

public interface LogListener {
    void onMessage(String msg);
    void onMessageWithTag(String tag, String msg);
}
