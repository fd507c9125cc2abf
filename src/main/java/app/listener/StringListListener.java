/*
 * Declares callbacks that take a list of strings, or a single string.
 */
package app.listener;

import java.util.List;

public interface StringListListener {
    void onListUpdated(List<String> list);
    void onStringReceived(String name);
}
