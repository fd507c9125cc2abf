package app.stream;

/**
 * One transport link of a bonded (multi-link) push: its id in the engine, address and name, and
 * the bitrate, loss and round-trip time last reported for it.
 */
public class LinkInfo {

    private int wid;
    private String ip;
    private String name;
    private int bitrate;
    private int loss;
    private int rtt;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void copyFrom(LinkInfo other) {
        this.wid = other.wid;
        this.ip = other.ip;
        this.name = other.name;
        this.bitrate = other.bitrate;
        this.loss = other.loss;
        this.rtt = other.rtt;
    }
}
