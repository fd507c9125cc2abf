/*
 * Single-method callback notified with a loaded list of DevRecord items.
 */
package app.listener;

import app.device.model.DevRecord;

import java.util.List;

public interface ItemListListener {
    void onItemsLoaded(List<DevRecord> items);
}
