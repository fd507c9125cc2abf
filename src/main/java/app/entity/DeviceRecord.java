package app.entity;

/**
 * The device's identity as the version check stored it (table DEVICE_RECORD, one row).
 */
public class DeviceRecord {
    private Long id;
    private String sn;

    public DeviceRecord() {
    }

    public DeviceRecord(Long id, String sn) {
        this.id = id;
        this.sn = sn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
