package app.listener;

import account.Announcement;

/**
 * 信息详情监听接口
 */
public interface InfoListener {
    /**
     * 信息详情回调
     * @param event 事件名称
     */
    void onInfoReceived(String event);

    /**
     * 公告加载回调
     */
    void onAnnouncementLoaded(Announcement medal);
}
