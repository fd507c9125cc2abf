/*
 * Plain data holder for a live endpoint: title, ip, port, region, zone and mode as strings, plus
 * update and expire times as longs. It has only getters and setters, with no validation or derived
 * values, so unset fields keep Java defaults (null strings, zero times).
 */
package app.model5;

public class LiveInfo {
    private String title;
    private String ip;
    private String port;
    private String region;
    private String zone;
    private String mode;
    private long updateTime;
    private long expireTime;

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getRegion() {
        return region;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getZone() {
        return zone;
    }

    public String getMode() {
        return mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
