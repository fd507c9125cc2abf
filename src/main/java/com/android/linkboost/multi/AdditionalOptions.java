package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Optional escape rules of a measurement (MeasureConfig): each present block overrides the stored
 * default and turns its detector on (MeasureTracker.applyConfig).
 */
public class AdditionalOptions implements Parcelable {
    /** Stop accelerating after this many lost packets. */
    public static class PacketLossEscape {
        private final long packetLossCount;

        public PacketLossEscape(long packetLossCount) {
            this.packetLossCount = packetLossCount;
        }

        public long getPacketLossCount() {
            return packetLossCount;
        }
    }

    /** Stop accelerating after maxRttCount round trips above rttThreshold (ms). */
    public static class MaxRttEscape {
        private final long rttThreshold;
        private final long maxRttCount;

        public MaxRttEscape(long rttThreshold, long maxRttCount) {
            this.rttThreshold = rttThreshold;
            this.maxRttCount = maxRttCount;
        }

        public long getRttThreshold() {
            return rttThreshold;
        }

        public long getMaxRttCount() {
            return maxRttCount;
        }
    }

    /** Stop accelerating when the round trip over the window exceeds the benchmark by the percentage. */
    public static class RttExceptionEscape {
        private final long detectWindowTime;
        private final int rttDiffThreshold;
        private final long accBenchmarkRtt;

        public RttExceptionEscape(long detectWindowTime, int rttDiffThreshold, long accBenchmarkRtt) {
            this.detectWindowTime = detectWindowTime;
            this.rttDiffThreshold = rttDiffThreshold;
            this.accBenchmarkRtt = accBenchmarkRtt;
        }

        public long getDetectWindowTime() {
            return detectWindowTime;
        }

        public int getRttDiffThreshold() {
            return rttDiffThreshold;
        }

        public long getAccBenchmarkRtt() {
            return accBenchmarkRtt;
        }
    }

    /** Remind to stop when round trip and jitter over the window rise by these percentages. */
    public static class StopAccRemind {
        private final long detectWindowTime;
        private final int rttDiffRate;
        private final int jitterRate;

        public StopAccRemind(long detectWindowTime, int rttDiffRate, int jitterRate) {
            this.detectWindowTime = detectWindowTime;
            this.rttDiffRate = rttDiffRate;
            this.jitterRate = jitterRate;
        }

        public long getDetectWindowTime() {
            return detectWindowTime;
        }

        public int getRttDiffRate() {
            return rttDiffRate;
        }

        public int getJitterRate() {
            return jitterRate;
        }
    }

    private final PacketLossEscape packetLossEscape;
    private final MaxRttEscape maxRttEscape;
    private final RttExceptionEscape rttExceptionEscape;
    private final StopAccRemind stopAccRemind;

    public AdditionalOptions(PacketLossEscape packetLossEscape, MaxRttEscape maxRttEscape,
                             RttExceptionEscape rttExceptionEscape, StopAccRemind stopAccRemind) {
        this.packetLossEscape = packetLossEscape;
        this.maxRttEscape = maxRttEscape;
        this.rttExceptionEscape = rttExceptionEscape;
        this.stopAccRemind = stopAccRemind;
    }

    protected AdditionalOptions(Parcel in) {
        packetLossEscape = in.readInt() == 1 ? new PacketLossEscape(in.readLong()) : null;
        maxRttEscape = in.readInt() == 1 ? new MaxRttEscape(in.readLong(), in.readLong()) : null;
        rttExceptionEscape = in.readInt() == 1
                ? new RttExceptionEscape(in.readLong(), in.readInt(), in.readLong()) : null;
        stopAccRemind = in.readInt() == 1 ? new StopAccRemind(in.readLong(), in.readInt(), in.readInt()) : null;
    }

    public static final Creator<AdditionalOptions> CREATOR = new Creator<AdditionalOptions>() {
        @Override
        public AdditionalOptions createFromParcel(Parcel in) {
            return new AdditionalOptions(in);
        }

        @Override
        public AdditionalOptions[] newArray(int size) {
            return new AdditionalOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packetLossEscape != null ? 1 : 0);
        if (packetLossEscape != null) {
            dest.writeLong(packetLossEscape.packetLossCount);
        }
        dest.writeInt(maxRttEscape != null ? 1 : 0);
        if (maxRttEscape != null) {
            dest.writeLong(maxRttEscape.rttThreshold);
            dest.writeLong(maxRttEscape.maxRttCount);
        }
        dest.writeInt(rttExceptionEscape != null ? 1 : 0);
        if (rttExceptionEscape != null) {
            dest.writeLong(rttExceptionEscape.detectWindowTime);
            dest.writeInt(rttExceptionEscape.rttDiffThreshold);
            dest.writeLong(rttExceptionEscape.accBenchmarkRtt);
        }
        dest.writeInt(stopAccRemind != null ? 1 : 0);
        if (stopAccRemind != null) {
            dest.writeLong(stopAccRemind.detectWindowTime);
            dest.writeInt(stopAccRemind.rttDiffRate);
            dest.writeInt(stopAccRemind.jitterRate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PacketLossEscape getPacketLossEscape() {
        return packetLossEscape;
    }

    public MaxRttEscape getMaxRttEscape() {
        return maxRttEscape;
    }

    public RttExceptionEscape getRttExceptionEscape() {
        return rttExceptionEscape;
    }

    public StopAccRemind getStopAccRemind() {
        return stopAccRemind;
    }
}
