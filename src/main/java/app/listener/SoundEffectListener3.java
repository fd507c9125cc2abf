package app.listener;

import com.hm.live.greendao.SoundEffectInfo;

/**
 * 音效结果监听接口
 */
public interface SoundEffectListener3 {
    /**
     * 音效状态回调
     * @param status 状态
     */
    void onSoundEffectState(SoundEffectInfo mediaInfo, int status);

    /**
     * 音效结果回调
     * @param soundEffectInfo 音效信息
     */
    void onSoundEffectTitle(SoundEffectInfo soundEffectInfo, String cover);

    /**
     * 音效结果回调
     */
    void onSoundEffectUrl(SoundEffectInfo mediaInfo, String phoneNumberA);

    /**
     * 音效信息回调
     */
    void onSoundEffectPath(SoundEffectInfo mediaInfo, String nameRecordA);
    /**
     * Same parameter list as onSoundEffectPath. None of these methods has a default body, so every
     * implementing class must provide each one.
     */
    void onSoundEffectChanged(SoundEffectInfo mediaInfo, String nameRecordA);
}
