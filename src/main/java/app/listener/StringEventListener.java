/*
 * Callback for string events, given either as an event-data pair or together with a scope.
 */
package app.listener;

public interface StringEventListener {
    void onEventPair(String event, String data);

    void onEventTriple(String scope, String event, String data);
}
