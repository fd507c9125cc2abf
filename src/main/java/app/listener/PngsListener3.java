package app.listener;

import com.hm.live.greendao.PngsInfo;

/**
 * Pngs结果监听接口
 */
public interface PngsListener3 {
    /**
     * Pngs状态回调
     */
    void onPngsState(PngsInfo mediaInfo, int one);

    /**
     * Pngs结果回调
     * @param status 状态
     */
    void onPngsNamed(PngsInfo soundEffectInfo, String status);

    /**
     * Pngs结果回调
     * @param message 消息
     */
    void onPngsUpdated(PngsInfo mediaInfo, String message);

    /**
     * Pngs信息回调
     */
    void onPngsSelected(PngsInfo mediaInfo, String phoneNumberA);
    /**
     * Shares the parameter list of onPngsSelected, but implementers must still supply both methods
     * separately.
     */
    void onPngsRemoved(PngsInfo mediaInfo, String phoneNumberA);
}
