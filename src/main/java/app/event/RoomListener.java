/*
 * Callbacks for the current room id and its user list, fed by EventDispatcher.
 */
package app.event;

import admodel.AdInfo;

import java.util.List;

public interface RoomListener {

    void onRoomId(String roomId);

    void onUserList(List<AdInfo> adInfos);

}
