/*
 * Mutable record of one session: start and end time, charge direction, IP, sequence number, device
 * identifier and URL, with an enum that maps charge codes.
 */
package app.model;

public class Session {
    private long startTime;
    private long endTime;
    /**
     * Defaults to pay, which matches the fallback of fromCode.
     */
    private ChargeType type = ChargeType.pay;
    private String ip;
    private int sequence;
    private String deviceId;
    private String url;

    public enum ChargeType {
        pay(0), income(1);

        public int getCode() {
            return code;
        }

        private int code;

        ChargeType(int code) {
            this.code = code;
        }

        /**
         * Only 0 and 1 are known; any other code, for example 5, resolves to pay rather than
         * failing.
         */
        public static ChargeType fromCode(int value) {
            for (ChargeType m : values()) {
                if (m.getCode() == value) {
                    return m;
                }
            }
            return pay;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public ChargeType getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getUrl() {
        return url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setType(ChargeType type) {
        this.type = type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Stores the argument in deviceId.
     */
    public void setDeviceId(String sn) {
        this.deviceId = sn;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
