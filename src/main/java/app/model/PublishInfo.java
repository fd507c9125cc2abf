/*
 * Mutable bundle describing one publish request: product, name, mode, order, timing, stream URL,
 * device model and serial, token and IP. Only the identifying and connection fields have getters;
 * the rest are set and held.
 */
package app.model;

public class PublishInfo {

    private String product;
    private String name;
    /**
     * Raw integer with no enum mapping here, so any value is stored as given.
     */
    private int mode;
    private String orderId;
    /**
     * Timestamp, begin and finish times are independent longs; no ordering between them is
     * enforced.
     */
    private long timestamp;
    private long beginTime;
    private long finishTime;
    private String url;
    private String model;
    private String sn;
    private String token;
    private String ip;

    public String getSn() {
        return sn;
    }

    public String getIp() {
        return ip;
    }

    public String getUrl() {
        return url;
    }

    public String getModel() {
        return model;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
