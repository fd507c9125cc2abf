/*
 * Plain mutable holder for a device's name, channel, software and hardware versions and unid. Only
 * the two versions and the unid can be read back, while the name and channel have setters only.
 */
package device.config;

public class DeviceInfo2 {

    private String deviceName;
    /**
     * The channel is 0 until setChannel is called.
     */
    private int channel;
    private String softVersion;
    private String hardVersion;

    private String unid;
    public String getSoftVersion() {
        return softVersion;
    }
	
	public String getUnid() {
        return unid;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }
	public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
