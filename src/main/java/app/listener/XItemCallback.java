/*
 * Reports a DevRecord either with a state string or on its own.
 */
package app.listener;

import app.device.model.DevRecord;

public interface XItemCallback {
    void onXItem(DevRecord record,String state);
    void onXItemOnly(DevRecord record);
}
