/*
 * Both callbacks lead with a SourceType, followed by four strings on load or three strings on
 * update.
 */
package app.listener;

import app.net.task.SourceType;

public interface ShareInfoListener {
    void onShareInfoLoaded(SourceType sourceType, String storePath, String bindResourceId, String data, String videoType);
    void onShareInfoUpdated(SourceType sourceType, String oldTaskId, String accountId, String bindResourceId);
}
