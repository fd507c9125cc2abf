package app.model;

/**
 * The user's live room on the server: its id and the data sent (tx) and received (rx) through it.
 */
public class LiveRoomInfo implements java.io.Serializable {
    private String roomId;
    private long txFlow;
    private long rxFlow;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTxFlow() {
        return txFlow;
    }

    public void setTxFlow(long txFlow) {
        this.txFlow = txFlow;
    }

    public long getRxFlow() {
        return rxFlow;
    }

    public void setRxFlow(long rxFlow) {
        this.rxFlow = rxFlow;
    }
}
