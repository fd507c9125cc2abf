/*
 * Callback contract with a single-string event and a three-string event.
 */
package app.listener;

public interface HandlerListener {

    void onHandleText(String text);

    void onHandleTriple(String key, String margin, String type);

}
