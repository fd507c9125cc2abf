/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class MetricOutput {
    private long ifType;
    private long rtt;

    public long getIfType() {
        return ifType;
    }

    public void setIfType(long ifType) {
        this.ifType = ifType;
    }

    public long getRtt() {
        return rtt;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    @Override
    public String toString() {
        return "MetricOutput{" + "IfType=" + ifType + ",Rtt=" + rtt + "}";
    }
}
