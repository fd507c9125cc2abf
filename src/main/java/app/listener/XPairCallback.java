/*
 * Two callbacks that each receive a single DevRecord.
 */
package app.listener;

import app.device.model.DevRecord;

public interface XPairCallback {
    void onXPair(DevRecord record);
    void onXPairDone(DevRecord record);
}
