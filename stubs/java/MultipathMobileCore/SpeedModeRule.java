/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class SpeedModeRule {
    private String srcIPCIDR;
    private String dstIPCIDR;
    private String srcPortRange;
    private String dstPortRange;
    private long proto;
    private long mode;
    private long priority;

    public String getSrcIPCIDR() {
        return srcIPCIDR;
    }

    public void setSrcIPCIDR(String srcIPCIDR) {
        this.srcIPCIDR = srcIPCIDR;
    }

    public String getDstIPCIDR() {
        return dstIPCIDR;
    }

    public void setDstIPCIDR(String dstIPCIDR) {
        this.dstIPCIDR = dstIPCIDR;
    }

    public String getSrcPortRange() {
        return srcPortRange;
    }

    public void setSrcPortRange(String srcPortRange) {
        this.srcPortRange = srcPortRange;
    }

    public String getDstPortRange() {
        return dstPortRange;
    }

    public void setDstPortRange(String dstPortRange) {
        this.dstPortRange = dstPortRange;
    }

    public long getProto() {
        return proto;
    }

    public void setProto(long proto) {
        this.proto = proto;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "SpeedModeRule{" + "SrcIPCIDR=" + srcIPCIDR + ",DstIPCIDR=" + dstIPCIDR + ",SrcPortRange=" + srcPortRange + ",DstPortRange=" + dstPortRange + ",Proto=" + proto + ",Mode=" + mode + ",Priority=" + priority + "}";
    }
}
