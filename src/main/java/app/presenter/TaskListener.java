/*
 * Callbacks ListenerHub fans out for a stream task's messages, failure with device details, and
 * completion.
 */
package app.presenter;

import device.config.DeviceInfo2;
import device.config.StreamConfig;

public interface TaskListener {
    void onTaskMessage(StreamConfig streamConfig, String message);
    void onTaskFailed(StreamConfig streamConfig, DeviceInfo2 deviceInfo, String errorInfo);
    void onTaskFinished(StreamConfig streamConfig);
}
