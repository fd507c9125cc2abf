/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class MetricAccEvent {
    private boolean status;
    private long networkType;
    private long mode;
    private boolean enableSocksProxy;
    private String socksUser;
    private String socksPass;
    private String socksProxyServer;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getNetworkType() {
        return networkType;
    }

    public void setNetworkType(long networkType) {
        this.networkType = networkType;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public boolean getEnableSocksProxy() {
        return enableSocksProxy;
    }

    public void setEnableSocksProxy(boolean enableSocksProxy) {
        this.enableSocksProxy = enableSocksProxy;
    }

    public String getSocksUser() {
        return socksUser;
    }

    public void setSocksUser(String socksUser) {
        this.socksUser = socksUser;
    }

    public String getSocksPass() {
        return socksPass;
    }

    public void setSocksPass(String socksPass) {
        this.socksPass = socksPass;
    }

    public String getSocksProxyServer() {
        return socksProxyServer;
    }

    public void setSocksProxyServer(String socksProxyServer) {
        this.socksProxyServer = socksProxyServer;
    }

    @Override
    public String toString() {
        return "MetricAccEvent{" + "Status=" + status + ",NetworkType=" + networkType + ",Mode=" + mode + ",EnableSocksProxy=" + enableSocksProxy + ",SocksUser=" + socksUser + ",SocksPass=" + socksPass + ",SocksProxyServer=" + socksProxyServer + "}";
    }
}
