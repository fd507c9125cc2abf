package app.stats;

/**
 * The acceleration client's receive (top) and transmit (left) amounts since the last update, and
 * its receive (bottom) and transmit (right) totals, as AccelerationManager computes them from the
 * byte totals and the VPN screens show them.
 */
public class Bounds {
    private long top;
    private long left;
    private long right;
    private long bottom;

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

    public long getRight() {
        return right;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public long getBottom() {
        return bottom;
    }

    public void setBottom(long bottom) {
        this.bottom = bottom;
    }
}
