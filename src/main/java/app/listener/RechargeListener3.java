/*
 * Three callbacks: a name with WXRechargeInfo, a timestamp with a long balance, or two strings.
 */
package app.listener;

import com.hm.live.mode.cost.WXRechargeInfo;

public interface RechargeListener3 {
    void onRechargeInfo(String name, WXRechargeInfo info);
    void onRechargeTime(String timestamp, long balance);
    void onRechargeText(String tag, String id);
}
