/*
 * Callback trio keyed by a PlanType, then carrying a String message, a long amount or a
 * WXRechargeInfo.
 */
package app.listener;

import app.live.model.PlanType;
import com.hm.live.mode.cost.WXRechargeInfo;

public interface PaymentListener {
    void onPaymentText(PlanType payPlat, String msg);
    void onPaymentAmount(PlanType payPlat, long amount);
    void onPaymentInfo(PlanType payPlat, WXRechargeInfo subInfo);
}
