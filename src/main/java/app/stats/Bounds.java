package app.stats;

/**
 * The acceleration client's receive (top) and transmit (left) amounts since the last update, as
 * AccelerationManager computes them from the byte totals and the VPN screens show them.
 */
public class Bounds {
    private long top;
    private long left;

    public long getTop() {
        return top;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public long getLeft() {
        return left;
    }

    public void setLeft(long left) {
        this.left = left;
    }
}
