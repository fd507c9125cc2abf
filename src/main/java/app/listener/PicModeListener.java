package app.listener;

import com.hm.live.greendao.PicLayerInfo;

/**
 * 图层模式监听接口
 */
public interface PicModeListener {
    /**
     * 图层模式回调
     * @param message 消息
     * @param imageModel 图层模式
     */
    void onPicModeChanged(String message, PicLayerInfo.Mode imageModel);

    /**
     * 图层模式回调
     * @param message 消息
     */
    void onPicModeUpdated(String message, PicLayerInfo.Mode postRecord, String cover);
}
