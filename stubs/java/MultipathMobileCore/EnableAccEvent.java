/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class EnableAccEvent {
    private long code;
    private String metricEvents;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMetricEvents() {
        return metricEvents;
    }

    public void setMetricEvents(String metricEvents) {
        this.metricEvents = metricEvents;
    }

    @Override
    public String toString() {
        return "EnableAccEvent{" + "Code=" + code + ",MetricEvents=" + metricEvents + "}";
    }
}
