/*
 * Callbacks that receive either one string or a pair of strings.
 */
package app.listener;

public interface SimpleTextListener {
    void onTextOnly(String action);

    void onTextPair(String packageName, String from);
}
