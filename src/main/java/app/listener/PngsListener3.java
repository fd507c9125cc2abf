package app.listener;

import com.hm.live.greendao.PngsInfo;

/**
 * Pngs结果监听接口: the download and unpack results of a png set (ListenerHub2, PngsDownloadTask).
 */
public interface PngsListener3 {
    /**
     * Download progress (ListenerHub2.notifyPngStatus).
     */
    void onItemButtonClicked(PngsInfo mediaInfo, int one);

    /**
     * Downloaded, unpacking starts (notifyPngRenamed); status is the archive's path.
     * @param status 状态
     */
    void onPicked(PngsInfo soundEffectInfo, String status);

    /**
     * Download refused or stopped (notifyPngUpdated); message is the reason, null when stopped.
     * @param message 消息
     */
    void onCoverChanged(PngsInfo mediaInfo, String message);

    /**
     * Unpacking failed (notifyImageChanged); the text is the reason.
     */
    void onRenamed(PngsInfo mediaInfo, String phoneNumberA);

    /**
     * Unpacked (notifyImageNamed); the text is the local path.
     */
    void onEditSuccess(PngsInfo mediaInfo, String phoneNumberA);
}
