/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class MetricPhyEvent {
    private long networkType;
    private boolean status;
    private String ip;
    private String ifName;
    private boolean isMaster;

    public long getNetworkType() {
        return networkType;
    }

    public void setNetworkType(long networkType) {
        this.networkType = networkType;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIfName() {
        return ifName;
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public boolean getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    @Override
    public String toString() {
        return "MetricPhyEvent{" + "NetworkType=" + networkType + ",Status=" + status + ",Ip=" + ip + ",IfName=" + ifName + ",IsMaster=" + isMaster + "}";
    }
}
