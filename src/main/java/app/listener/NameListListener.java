package app.listener;

import app.model.PublishInfo;

import java.util.List;

/**
 * 名称列表监听接口
 */
public interface NameListListener {
    /**
     * 名称回调
     * @param message 消息
     */
    void onNameReceived(String message);

    /**
     * 列表加载回调
     */
    void onNameListLoaded(List<PublishInfo> config);
}
