/*
 * Declares one callback that delivers a DevRecord list together with an UploadRecord list.
 */
package app.listener;

import app.device.model.DevRecord;
import app.model4.UploadRecord;

import java.util.List;

public interface CollectionListener {
    void onCollectionsLoaded(List<DevRecord> devRecords, List<UploadRecord> uploadRecords);
}
