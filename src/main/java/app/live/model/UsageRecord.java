/*
 * Records a count and a timestamp along with the current and previous plan. Both plans default to
 * Unknow and can be set but not read here.
 */
package app.live.model;

public class UsageRecord {
    private long timestamp;
    private int count;
    private PlanType plan = PlanType.Unknow;
    private PlanType lastPlan = PlanType.Unknow;

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * The value is stored unchanged.
     */
    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastPlan(PlanType type) {
        this.lastPlan = type;
    }

    public void setPlan(PlanType type) {
        this.plan = type;
    }
}
