/*
 * Receives the stream-record list that CallbackRegistry.dispatchList sends to each registered
 * ListCallback.
 */
package app.listener;

import app.camera.model.StreamRecord;

import java.util.List;

public interface ListCallback {
    void onList(List<StreamRecord> recordList);
}
