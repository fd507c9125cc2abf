/*
 * Callback with four string-keyed notifications: a key alone, a key with a count, or a key with a
 * string value.
 */
package app.listener;

public interface KeyValueListener {
    void onKeyCount(String key, int count);

    void onKeyPair(String key, String value);

    void onKey(String key);

    void onKeyValue(String key, String value);
}
