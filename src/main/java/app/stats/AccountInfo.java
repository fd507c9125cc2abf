package app.stats;

/**
 * Keys of the multi-network acceleration account that the server hands the app ("mna").
 */
public class AccountInfo {
    private String dataKey;
    private String deviceId;
    private String signature;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
