/*
 * DataRegistry's notifyDataJoined and notifyDataReceived invoke these callbacks on each registered
 * listener.
 */
package app.listener;

import app.model2.CouponItem;

public interface DataListener {
    void onTripleReceived(String taskId, String cloudPath, String reportPath);
    void onDataReceived(String keyAiMeeting, CouponItem couponItem);
}
