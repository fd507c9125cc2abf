/*
 * Declares callbacks that take three strings, or one single string.
 */
package app.listener;

public interface ConfigurationListener {
    void onConfigured(String sessionId, String message, String info);
    void onNameChanged(String type);
}
