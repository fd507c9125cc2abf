/*
 * Callback handed a string and a NetworkRecord, optionally followed by a second string.
 */
package app.listener;

import app.device.model.NetworkRecord;

public interface SelectionListener {
    void onSelected(String str, NetworkRecord networkRecord);
    void onSelectedWith(String str, NetworkRecord networkRecord, String str2);
}
