/*
 * Single-method callback that receives a name string and a value string.
 */
package app.listener;

public interface NameValueListener {
    void onNameValue(String name, String value);
}
