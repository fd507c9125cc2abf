/*
 * Reports a DevRecord with a state string, on success or on failure.
 */
package app.listener;

import app.device.model.DevRecord;

public interface XDataCallback {
    void onXData(DevRecord record,String state);
    void onXDataFailed(DevRecord record,String state);
}
