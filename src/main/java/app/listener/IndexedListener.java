/*
 * Callbacks keyed by an int id and a FavoriteAction; one of them adds a result string.
 */
package app.listener;

import app.feed.model.FavoriteAction;

public interface IndexedListener {
    void onIndexedChanged(int id, FavoriteAction action);

    void onIndexedNamed(int id, FavoriteAction action, String result);
}
