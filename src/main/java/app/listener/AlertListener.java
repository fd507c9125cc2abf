/*
 * Declares callbacks that take one text string, or a text with a message.
 */
package app.listener;

public interface AlertListener {
    void onAlert(String text);
    void onNotify(String text, String msg);
}
