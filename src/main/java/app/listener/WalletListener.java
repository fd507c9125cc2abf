package app.listener;

import com.hm.live.mode.cost.WXRechargeInfo;

/**
 * 钱包监听接口
 */
public interface WalletListener {
    /**
     * 钱包结果回调
     */
    void onWalletChanged(long i, String momentRecordA);

    /**
     * 钱包充值回调
     * @param wxRechargeInfo 微信充值信息
     */
    void onWalletRecharge(long i, WXRechargeInfo wxRechargeInfo);
}
