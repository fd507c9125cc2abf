/*
 * Single-method callback for Android Message objects, invoked by MessageRegistry.dispatchMessage.
 */
package app.listener;

import android.os.Message;

public interface MessageListener5 {
    void onMessage(Message msgType);
}
