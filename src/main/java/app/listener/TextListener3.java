/*
 * ProfileListenerRegistry forwards settings events to implementers through both of these
 * three-string callbacks.
 */
package app.listener;

public interface TextListener3 {
    void onTextAdded(String key, String field, String value);
    void onTextUpdated(String key, String field, String value);
}
