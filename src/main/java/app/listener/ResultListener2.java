package app.listener;

import app.device.model.NetworkRecord;

/**
 * 网络结果监听接口
 */
public interface ResultListener2 {
    /**
     * 网络结果回调
     * @param dataPath 数据路径
     * @param networkInfo 网络信息
     */
    void onResultChanged(String dataPath, NetworkRecord networkInfo);

    /**
     * 网络结果回调
     * @param dataPath 数据路径
     * @param result 结果
     */
    void onResultReceived(String dataPath, String result);
}
