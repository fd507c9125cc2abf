package app.listener;

import app.device.model.AudioConfig;

/**
 * 资料结果监听接口
 */
public interface ProfileListener2 {
    /**
     * 资料结果回调
     * @param id id
     * @param ext 扩展
     */
    void onProfileChanged(String id, String ext);

    /**
     * 资料更新回调
     * @param id id
     * @param ext 音频配置
     */
    void onProfileUpdated(String id, AudioConfig ext);
}
