package app.listener;

import account.Announcement;

/**
 * 代码与公告监听接口
 */
public interface CodeListener {
    /**
     * 代码回调
     * @param message 消息
     */
    void onCodeReceived(String message);

    /**
     * 公告回调
     */
    void onAnnouncementReceived(Announcement ip);
}
