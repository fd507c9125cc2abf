/*
 * Callbacks keyed by a string id and a FavoriteAction; one of them adds a result string.
 */
package app.listener;

import app.feed.model.FavoriteAction;

public interface GroupListener2 {
    void onGroupChanged(String id, FavoriteAction action);

    void onGroupNamed(String id, FavoriteAction action, String result);
}
