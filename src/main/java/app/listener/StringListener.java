/*
 * Callbacks that receive either one string or a pair of strings.
 */
package app.listener;

public interface StringListener {
    void onStringChanged(String action);

    void onStringPair(String packageName, String from);
}
