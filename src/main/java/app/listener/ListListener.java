/*
 * Callbacks that deliver either a LiveAuthState list or a reason string.
 */
package app.listener;

import app.live.model.LiveAuthState;

import java.util.List;

public interface ListListener {
    void onListLoaded(List<LiveAuthState> list);
    void onListError(String reason);
}
