/*
 * Tracks how many of the most recent stream states were closed or congestion states, returning
 * that count after each state is recorded. A window (default 10) bounds how many states count. A
 * gap of more than 6 seconds between calls, or an opened state, starts the count over.
 */
package camera.publish;

import java.util.ArrayList;

import org.almenex.api.AV_ST;

public class StateCounter {
    private ArrayList<Integer> recentStates;
    private int streamCount ;
    private int congestionCount ;
    private int windowSize;
    private long lastUpdateMillis;

    public StateCounter() {
        this.recentStates = new ArrayList<>();
        this.streamCount = 0;
        this.congestionCount = 0;
        this.windowSize = 10;
        this.lastUpdateMillis = 0;
    }

    public StateCounter(int windowSize) {
        this.recentStates = new ArrayList<>();
        this.streamCount = 0;
        this.congestionCount = 0;
        this.windowSize = windowSize;
        this.lastUpdateMillis = 0;
    }

    public int recordState(int state) {
        // The first call only stamps the time; later calls reset all counts when more than 6000 ms
        // have passed since the previous call.
        if (lastUpdateMillis == 0) {
            lastUpdateMillis = System.currentTimeMillis();
        } else {
            long currentMillis = System.currentTimeMillis();
            if (currentMillis - lastUpdateMillis > 6000) {
                recentStates.clear();
                streamCount = 0;
                congestionCount = 0;
            }
            lastUpdateMillis = currentMillis;
        }

        // Evicts the oldest state and undoes its count before the new one is added. With a window
        // of 3, closed, stream, closed gives 2, then adding stream evicts the first closed and
        // gives 1.
        if (recentStates.size() >= windowSize) {
            int oldState = recentStates.remove(0);
            if (oldState == AV_ST.AV_ST_STREAM.swigValue()) {
                streamCount--;
            }
            if (oldState == AV_ST.AV_ST_CLOSED.swigValue() ||
                    oldState == AV_ST.AV_ST_STREAM_CONGESTION.swigValue()) {
                congestionCount--;
            }
        }

        recentStates.add(state);
        // The opened state is added and then cleared with everything else, so the window restarts
        // empty.
        if (state == AV_ST.AV_ST_OPENED.swigValue()) {
            recentStates.clear();
            streamCount = 0;
            congestionCount = 0;
        } else if (state == AV_ST.AV_ST_STREAM.swigValue()) {
            streamCount++;
        } else if (state == AV_ST.AV_ST_CLOSED.swigValue() ||
                state == AV_ST.AV_ST_STREAM_CONGESTION.swigValue()) {
            congestionCount++;
        }
        // Keeps the returned count from going below zero.
        if(congestionCount<0)
        {
            congestionCount = 0;
        }
        return congestionCount;
    }

    public int getCongestionCount() {
        return congestionCount;
    }
}
