/*
 * Callbacks that deliver either two strings or a single result string.
 */
package app.listener;

public interface PairTextListener {
    void onPairUpdated(String result, String from);

    void onPairRemoved(String result);
}
