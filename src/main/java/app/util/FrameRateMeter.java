/*
 * Counts frames through increment, and on each update derives an instant rate since the previous
 * update and an average since the last reset. All methods are synchronized, so counting and
 * updating may happen on different threads.
 */
package app.util;

public class FrameRateMeter {
    private int frameCount;
    private int lastFrameCount;
    private long startTimeNs;
    private long lastTimeNs;
    private float instantFps;
    private float averageFps;

    public FrameRateMeter() {
        reset();
    }

    public synchronized void increment() {
        frameCount++;
    }

    public synchronized float getInstantFps() {
        return instantFps;
    }

    public synchronized float getAverageFps() {
        return averageFps;
    }

    public synchronized FrameRateMeter reset() {
        lastFrameCount = 0;
        frameCount = 0;
        startTimeNs = lastTimeNs = MonotonicClock.now() - 1;
        return this;
    }

    public synchronized FrameRateMeter update() {
        long now = MonotonicClock.now();
        // Computed in float so that the count times 10^9 cannot overflow int: 30 frames over
        // 500000000 ns give 60 fps.
        instantFps = (float) (frameCount - lastFrameCount) * 1000000000 / (now - lastTimeNs);
        lastFrameCount = frameCount;
        lastTimeNs = now;
        averageFps = (float) frameCount * 1000000000 / (now -startTimeNs);
        return this;
    }
}
