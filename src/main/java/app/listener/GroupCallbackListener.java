/*
 * DataRegistry's notifyGroupJoined and notifyGroupDataReceived forward their arguments unchanged
 * to these callbacks.
 */
package app.listener;

import app.model2.ExchangeRecord;

public interface GroupCallbackListener {
    void onGroupJoined(String str, String str2, String str3);

    void onGroupDataReceived(String group, String joinedId, ExchangeRecord record);
}
