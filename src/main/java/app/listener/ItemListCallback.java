/*
 * Single-method callback that receives a list of DevRecord objects.
 */
package app.listener;

import app.device.model.DevRecord;

import java.util.List;

public interface ItemListCallback {
	void onItemListReady(List<DevRecord> list);
}
