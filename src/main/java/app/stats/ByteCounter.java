package app.stats;

/**
 * Traffic of the multi-network acceleration account as the server reports it: the bytes used
 * ("flow") and the account's state code ("state").
 */
public class ByteCounter {
    private long totalBytes;
    private int frameCount;

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
