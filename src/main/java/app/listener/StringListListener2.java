/*
 * Callbacks that receive a string list, with or without an action string.
 */
package app.listener;

import java.util.List;

public interface StringListListener2 {
    void onStringListChanged(List<String> list, String action);

    void onStringListReplaced(List<String> list);
}
