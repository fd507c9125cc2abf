/*
 * Callback pair: one method takes no arguments, the other a single String.
 */
package app.listener;

public interface SignalListener {
    void onSignal();
    void onSignalText(String errorMsg);
}
