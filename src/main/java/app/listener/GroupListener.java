/*
 * Declares callbacks that take ints with a SelectableOption list, or two ints with a text string.
 */
package app.listener;

import app.feed.model.SelectableOption;

import java.util.List;

public interface GroupListener {
    void onGroupsLoaded(int size, int totalSize, int currentSize, List<SelectableOption> groups);
    void onGroupMessage(int size, int currentSize, String text);
}
