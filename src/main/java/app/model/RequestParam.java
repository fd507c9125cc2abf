package app.model;

/**
 * Names of the fields that the live, push-address and flow tasks send to the server and read
 * from its replies.
 */
public enum RequestParam {
    account("account"),
    channel("channel"),
    cost("cost"),
    createTime("createTime"),
    did("did"),
    duration("duration"),
    endTime("endTime"),
    language("language"),
    linkCnt("linkCnt"),
    mlpAddr("mlpAddr"),
    num("num"),
    page("page"),
    phone("phone"),
    resolution("resolution"),
    roomId("roomId"),
    rtmpAddr("rtmpAddr"),
    rtmpId("rtmpId"),
    rtmpName("rtmpName"),
    rtmpUrl("rtmpUrl"),
    rx("rx"),
    rxflow("rxflow"),
    server("server"),
    state("state"),
    streamId("streamId"),
    tx("tx"),
    txflow("txflow");

    private final String value;

    RequestParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return value;
    }
}
