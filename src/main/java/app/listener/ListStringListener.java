package app.listener;

import app.model.ServerZone;

import java.util.ArrayList;

/**
 * Either the ServerZone list arrives or an action string on error.
 */
public interface ListStringListener {
    void onItemsChanged(ArrayList<ServerZone> list);

    void onItemError(String action);
}
