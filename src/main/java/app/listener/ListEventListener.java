package app.listener;

import app.model.SessionInfo;

import java.util.List;

/**
 * 列表事件监听接口
 */
public interface ListEventListener {
    /**
     * 列表事件回调
     * @param event 事件名称
     */
    void onListEvent(String event);

    /**
     * 会话列表加载完成
     * @param sessions 会话列表
     */
    void onSessionListLoaded(List<SessionInfo> sessions);
}
