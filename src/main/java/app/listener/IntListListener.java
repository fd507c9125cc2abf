package app.listener;

import app.model.Device;

import java.util.List;

/**
 * 设备事件监听接口
 */
public interface IntListListener {
    /**
     * 事件回调
     * @param connectType 连接类型
     */
    void onIntReceived(int connectType, int one, String count);

    /**
     * 设备列表加载回调
     * @param connectType 连接类型
     * @param result 结果
     * @param count 设备列表
     */
    void onDeviceListLoaded(int connectType, int result, List<Device> count);
}
