/*
 * Callback keyed by PlanType, fed by VipEventDispatcher's notifyEntity methods with text, detail
 * strings or a long value.
 */
package app.listener;

import app.live.model.PlanType;

public interface EntityListener {
	void onEntity(PlanType orderType, String str2);

	void onEntityDetail(PlanType orderType, String str2, String str3, long j2);

	void onEntityTime(PlanType orderType, long j2);
}
