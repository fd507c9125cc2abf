/*
 * Declares callbacks that take two strings, or a string with a boolean.
 */
package app.listener;

public interface PairListener {
    void onPairUpdated(String id, String text);
    void onFlagChanged(String value, boolean id);
}
