/*
 * Callback trio: two Strings, a String with a long, or a String with a WXRechargeInfo.
 */
package app.listener;

import com.hm.live.mode.cost.WXRechargeInfo;

public interface RechargeListener2 {
    void onRechargeText(String msg, String flag);

    void onRechargeAmount(String uuid, long amount);

    void onRechargeInfo(String uuid, WXRechargeInfo subInfo);
}
