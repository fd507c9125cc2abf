/*
 * EventRegistry.notifyPlayerAction calls this only while AppConfig.playerEventsEnabled is true.
 */
package app.listener;

import account.TimedText;
import app.config2.DeviceInfo2;

public interface PlayerActionListener {
    void onPlayerAction(DeviceInfo2.ActionType actionType, TimedText timedText);
}
