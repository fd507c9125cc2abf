/*
 * Declares callbacks that take two strings, or a single key string.
 */
package app.listener;

public interface KeyListener {
    void onPairAdded(String enabled, String name);
    void onKeyAdded(String key);
}
