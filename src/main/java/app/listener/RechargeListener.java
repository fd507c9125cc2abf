package app.listener;

import com.hm.live.mode.cost.WXRechargeInfo;

/**
 * 充值结果监听接口
 */
public interface RechargeListener {
    /**
     * 充值结果回调
     * @param event 事件名称
     */
    void onRechargeResult(String event, int orderNumber, String orderNumberA);

    /**
     * 充值状态回调
     * @param event 事件名称
     */
    void onRechargeStatus(String event, int one, long phoneNumber);

    /**
     * 充值信息回调
     * @param event 事件名称
     * @param info 充值信息
     */
    void onRechargeInfo(String event, int status, WXRechargeInfo info);
}
