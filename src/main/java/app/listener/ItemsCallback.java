/*
 * Single-method callback handed a ready list of DevRecord items.
 */
package app.listener;

import app.device.model.DevRecord;

import java.util.List;

public interface ItemsCallback {
    void onItemsReady(List<DevRecord> items);
}
