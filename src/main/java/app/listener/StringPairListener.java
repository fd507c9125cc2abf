/*
 * Callbacks that receive either a single string or a pair of strings.
 */
package app.listener;

public interface StringPairListener {
    void onSingleString(String s);
    void onStringPair(String from, String signalId);

}
