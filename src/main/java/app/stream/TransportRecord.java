/*
 * Holds one transport link's settings and live statistics: address, name, bitrate, carrier,
 * speedUp, policy, and the measured bitrate, loss and rtt. Each field starts from a fixed default.
 * copyFrom and FileRecord's copy constructor duplicate every field, id included, so a copy cannot
 * be told from its source by getId.
 */
package app.stream;

public class TransportRecord {
    private static int instanceCounter = 0;

    /**
     * Each id is the creation time in milliseconds followed by the pre-incremented static counter,
     * so the first record created at millis 5000 gets "50001".
     */
    private String id = "" + System.currentTimeMillis() + (++instanceCounter);
    private String ip = "0.0.0.0";
    private int bitrate = 100;
    private String name = "default";



    /**
     * Kept non-null: the initializer gives Unknow, setOperator turns null into Unknow, and
     * copyFrom only copies another record's value.
     */
    private Carrier operator = Carrier.Unknow;


    private  float speedUp = -1;

    private  NetPolicy strategy = NetPolicy.FixedProportion;

    //实时码率
    private int realKbitrate = 0;
    //实时丢包
    private int realLoss = 0;
    // 传输rtt
    private int realRtt = 0;


    /**
     * Assigns the fields directly and returns this for chaining; the live statistics are copied
     * too, not reset.
     */
    public TransportRecord copyFrom(TransportRecord record) {
        this.id = record.getId();
        this.ip = record.getIp();
        this.name = record.getName();
        this.bitrate = record.getBitrate();
        this.operator = record.getOperator();
        this.speedUp = record.getSpeedUp();
        this.strategy = record.getStrategy();
        this.realKbitrate = record.getRealKbitrate();
        this.realLoss = record.getRealLoss();
        this.realRtt = record.getRealRtt();
        return this;
    }



    public int getBitrate() {
        return bitrate;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public Carrier getOperator() {
        return operator;
    }



    public int getRealKbitrate() {
        return realKbitrate;
    }

    public int getRealLoss() {
        return realLoss;
    }

    public int getRealRtt() {
        return realRtt;
    }


    public float getSpeedUp() {
        return speedUp;
    }

    public NetPolicy getStrategy() {
        return strategy;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(Carrier operator) {
        if (operator == null) {
            operator = Carrier.Unknow;
        }
        this.operator = operator;
    }


    public void setRealKbitrate(int realKbitrate) {
        this.realKbitrate = realKbitrate;
    }

    public void setRealLoss(int realLoss) {
        this.realLoss = realLoss;
    }

    public void setRealRtt(int realrtt) {
        this.realRtt = realrtt;
    }



    public void setSpeedUp(float speedUp) {
        this.speedUp = speedUp;
    }

    /**
     * Unknown codes become DynamicModel through NetPolicy.fromCode.
     */
    public void setStrategyByCode(int strategy) {
        this.strategy = NetPolicy.fromCode(strategy);
    }

    /**
     * Unlike setStrategyByCode, this stores null as given.
     */
    public void setStrategy(NetPolicy policy) {
        this.strategy = policy;
    }



    @Override
    public String toString() {
        return name + "  " + ip + "  " + bitrate;
    }

    public String describe() {
        return "TransportRecord{" +
                "id='" + id + '\'' +
                ", ip='" + ip + '\'' +
                ", bitratePer=" + bitrate +
                ", name='" + name + '\'' +
                ", operator=" + operator +
                ", speedUp=" + speedUp +
                ", strategy=" + strategy +
                ", realKbitrate=" + realKbitrate +
                ", realLoss=" + realLoss +
                ", realrtt=" + realRtt +
                '}';
    }
}
