package app.listener;

import account.ReportRecord;

/**
 * 消息监听接口
 */
public interface MessageListener4 {
    /**
     * 消息回调
     * @param reportRecord 举报记录
     */
    void onMessageReceived(ReportRecord reportRecord, String lID);
}
