/*
 * Mutable holder for one device's identity, versions, addresses, Wi-Fi settings and stream
 * addresses, filled through setters. Two getters read fields stored under other names. getRtspUrl
 * returns wifiMask and getStreamUrl returns remark, so each of those fields can be read through
 * two getters. A write through either setter changes what both getters of that field return.
 */
package app.device.model;

public class DeviceInfo2 {
    private String name;
    private String model;
    private String vendor;
    private String hardVersion;
    private String softVersion;
    private String id;
    private String mac;
    private String serial;
    private String wifiIp;
    private String lanIp;
    private String wifiSsid;
    private String wifiPsk;
    private String remark;

    /**
     * Shared with getRtspUrl: a value set through setWifiMask is also what getRtspUrl returns, and
     * getWifiMask returns a stored stream address just the same.
     */
    private String wifiMask;
    private String wifiGateway;
    private String dns;
    private String timezone;
    private String port;
    private String firmware;
    private String token;

    /**
     * remark starts as the empty string, so getRemark and getStreamUrl return "" rather than null
     * until it is set. Every other field starts null.
     */
    public DeviceInfo2(){
        remark = "";
    }


    public String getWifiIp() {
        return wifiIp;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public String getWifiMask() {
        return wifiMask;
    }

    public void setWifiMask(String wifiMask) {
        this.wifiMask = wifiMask;
    }

    public String getWifiGateway() {
        return wifiGateway;
    }

    public void setWifiGateway(String wifiGateway) {
        this.wifiGateway = wifiGateway;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public void setWifiPsk(String wifiPsk) {
        this.wifiPsk = wifiPsk;
    }

    /**
     * Reads the same field as getStreamUrl.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    /** The box's main RTSP stream address: CodecStatusTask stores rtsp_url0 with setWifiMask. */
    public String getRtspUrl() {
        return wifiMask;
    }

    /** The box's main HTTP stream address: CodecStatusTask stores http_url0 with setRemark. */
    public String getStreamUrl() {
        return remark;
    }
}
