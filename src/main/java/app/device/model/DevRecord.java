/*
 * Serializable record of one device's addresses, versions, name, id, network mode, state, owner
 * id, url and token. Lists display it by its name through TextItem.getText. getDisplayIp picks the
 * address to show and falls back to the owner id when no usable IP is stored. setUrl rewrites a
 * fixed host string inside incoming urls before storing them.
 */
package app.device.model;

import java.io.Serializable;

import app.adapter.TextItem;
import app.device.Message2;
import app.util2.DeviceInfo2;

public class DevRecord implements Serializable,TextItem {

    private String wifiIp;
    private String lanIp;
    private String softVersion;
    private String hardVersion;
    private String devName;
    private String devId;
    /**
     * workMode and state start at non-null enum values; every String field starts null.
     */
    private Message2.NetType workMode = Message2.NetType.client;
    private Message2.DeviceType state = Message2.DeviceType.unknown;
    private String ownerId = null;
    private String url = null;
    private String token = null;

    /**
     * Copies every field except url and token, which keep this record's own values. It returns
     * this, so a fresh record can be filled in one expression, e.g. new
     * DevRecord().copyFrom(other).
     */
    public DevRecord copyFrom(DevRecord source) {
        setWifiIp(source.getWifiIp());
        setLanIp(source.getLanIp());
        setSoftVersion(source.getSoftVersion());
        setHardVersion(source.getHardVersion());
        setDevName(source.getDevName());
        setDevId(source.getDevId());
        setWorkMode(source.getWorkMode());
        setState(source.getState());
        setOwnerId(source.getOwnerId());
        return this;
    }

    public String getHardVersion() {
        return hardVersion;
    }
    public String getDevId() {
        return devId;
    }
    public String getLanIp() {
        return lanIp;
    }
    public String getDevName() {
        return devName;
    }
    public String getSoftVersion() {
        return softVersion;
    }

    public Message2.DeviceType getState() {
        return state;
    }

    @Override
    public String getText() {
        return devName;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public Message2.NetType getWorkMode() {
        return workMode;
    }
    public String getOwnerId() {
        return ownerId;
    }
    /**
     * lanIp is tried only when wifiIp is null. A non-null wifiIp that is the text "(null)" in any
     * case, or that fails DeviceInfo2.isIpAddress, is not replaced by lanIp; the method goes
     * straight to ownerId, which may itself be null.
     */
    public String getDisplayIp() {
        String devWifiIp = getWifiIp();
        if (devWifiIp == null) devWifiIp = getLanIp();
        if (devWifiIp == null) devWifiIp = null;

        return devWifiIp == null || "(null)".equalsIgnoreCase(devWifiIp) || !DeviceInfo2.isIpAddress(devWifiIp) ? getOwnerId() : devWifiIp;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public void setHardVersion(String hardver) {
        this.hardVersion = hardver;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }
    public void setLanIp(String lanip) {
        this.lanIp = lanip;
    }
    public void setDevName(String devname) {
        this.devName = devname;
    }
    public void setSoftVersion(String softver) {
        this.softVersion = softver;
    }
    public void setState(Message2.DeviceType state) {
        this.state = state;
    }
    public void setWifiIp(String wifiip) {
        this.wifiIp = wifiip;
    }

    /**
     * The output leaves out state, ownerId, url and token.
     */
    @Override
    public String toString() {
        return "HbdpDevRecord{" +
                "devWifiIp='" + wifiIp + '\'' +
                ", devLanIp='" + lanIp + '\'' +
                ", devSoftVer='" + softVersion + '\'' +
                ", devHardVer='" + hardVersion + '\'' +
                ", devName='" + devName + '\'' +
                ", devId='" + devId + '\'' +
                ", devWorkMode=" + workMode +
                '}';
    }

    public void setWorkMode(Message2.NetType workmode) {
        this.workMode = workmode;
    }
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Each occurrence of the fixed host string is replaced with a fixed numeric address before
     * storing; null is stored unchanged.
     */
    public void setUrl(String url) {
        if (url != null) {
            url = url.replace("device.example", "192.168.24.1");
        }
        this.url = url;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
