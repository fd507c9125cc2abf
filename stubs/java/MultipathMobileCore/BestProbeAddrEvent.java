/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class BestProbeAddrEvent {
    private String probeAddr;
    private String metricObject;

    public String getProbeAddr() {
        return probeAddr;
    }

    public void setProbeAddr(String probeAddr) {
        this.probeAddr = probeAddr;
    }

    public String getMetricObject() {
        return metricObject;
    }

    public void setMetricObject(String metricObject) {
        this.metricObject = metricObject;
    }

    @Override
    public String toString() {
        return "BestProbeAddrEvent{" + "ProbeAddr=" + probeAddr + ",MetricObject=" + metricObject + "}";
    }
}
