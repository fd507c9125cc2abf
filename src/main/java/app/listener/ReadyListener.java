/*
 * Declares one callback with no arguments and one that takes a message string.
 */
package app.listener;

public interface ReadyListener {
    void onReady();
    void onMessage(String msg);
}
