package app.dispatch;

import android.os.Message;

/**
 * A capture source that follows the live manager's handler messages through DeviceEventBus:
 * handleMessage gets each message as it is dispatched, onMessageHandled once the worker handler
 * has handled it.
 */
public interface CaptureListener {
    void handleMessage(Message msg);

    void onMessageHandled(Message msg);
}
