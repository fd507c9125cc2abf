/*
 * Callbacks that are each keyed by a PlanType and deliver a UsageRecord or a string.
 */
package app.listener;

import app.live.model.PlanType;
import app.live.model.UsageRecord;

public interface EntryListener2 {

    void onEntryUpdated(PlanType planType, UsageRecord record);

    void onEntryNamed(PlanType planType, String from);
}
