/*
 * ImListenerRegistry's two presence methods reach implementers through these three-string
 * callbacks.
 */
package app.listener;

public interface TripleStringListener {
    void onTripleA(String version, String action, String data);
    void onTripleB(String version, String action, String data);
}
