/*
 * Two callbacks taking a DevRecord and an ActionType; the second also receives a String.
 */
package app.listener;

import app.config2.DeviceInfo2.ActionType;
import app.device.model.DevRecord;

public interface StateListenerHub {

    void onDevState(DevRecord devState, ActionType action);

    void onDevStateText(DevRecord devText, ActionType action, String error);

}
