package app.listener;

import livelog.RoomInfo;

/**
 * 房间事件监听接口
 */
public interface WxListener {
    /**
     * 房间添加回调
     * @param wxInfo 房间信息
     */
    void onRoomAdded(RoomInfo wxInfo);

    /**
     * 房间移除回调
     * @param wxInfo 房间信息
     */
    void onRoomRemoved(RoomInfo wxInfo);
}
