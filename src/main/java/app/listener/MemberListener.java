package app.listener;

import app.live.model.RoomGroup;

import java.util.List;

/**
 * 成员列表监听接口
 */
public interface MemberListener {
    /**
     * 成员回调
     * @param message 消息
     */
    void onMemberLeft(String message);

    /**
     * 成员列表加载回调
     * @param groupInfo 组信息
     */
    void onMemberListChanged(List<RoomGroup> groupInfo);
}
