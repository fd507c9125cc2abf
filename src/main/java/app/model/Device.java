/*
 * Plain holder for a device's identity, network address and status, with a status enum that turns
 * integer codes into constants.
 */
package app.model;

public class Device {
    private String id;
    private String sn;
    private String name;
    private String model;
    private String url;
    private String ip;
    /**
     * Stays null until setDevice is called; it is not defaulted to unknow.
     */
    private DeviceStatus device;

    public enum DeviceStatus {
        unknow(0), effective(1), exchanged(2), expire(3);
        final int code;

        DeviceStatus(int code) {
            this.code = code;
        }

        /**
         * Codes 0 to 3 map to their constants; any other value, such as -1 or 7, yields unknow.
         */
        public static DeviceStatus fromCode(int value) {
            for (DeviceStatus m : values()) {
                if (m.code == value) {
                    return m;
                }
            }
            return unknow;
        }
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getModel() {
        return model;
    }

    public DeviceStatus getDevice() {
        return device;
    }

    public String getId() {
        return id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDevice(DeviceStatus device) {
        this.device = device;
    }

    public void setId(String id) {
        this.id = id;
    }
}
