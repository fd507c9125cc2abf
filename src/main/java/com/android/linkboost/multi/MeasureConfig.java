/*
 * Carries measurement settings in a fluent builder whose setters return this for chaining. It can
 * cross component or process boundaries as a Parcelable. Fields are written and read back in one
 * fixed order, so writeToParcel and the Parcel constructor must be changed together. Boolean
 * options are kept as 0 or 1 ints so they travel through writeInt.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class MeasureConfig implements Parcelable {

    private String addr;
    /**
     * These initial values apply only to instances made with the no-arg constructor; the Parcel
     * constructor overwrites every field with what was written.
     */
    private int time = 30000;
    private int RTT = 90;
    private int Loss = 5;
    private int Jitter = 15;
    private int quickTime = 10 * 1000;
    private int quickRtt = 100;
    private int interval =1 *1000;
    private int mode = 2;
    private int delayRemindTime = 10000;
    private int startForeground = 1;// default true
    //ping timeout
    private int pingTimeout = 1000;
    //不采用快速测速
    private int disableQuickDetect;

    private AdditionalOptions additionalOptions;

    @Override
    public int describeContents() {
        // Zero because no file descriptors are among the written values.
        return 0;
    }

    public AdditionalOptions getAdditionalOptions() {
        return this.additionalOptions;
    }

    public String getAddr() {
        return this.addr;
    }

    public int getDelayRemindTime() {
        return this.delayRemindTime;
    }

    public int getDisableQuickDetect() {
        return this.disableQuickDetect;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getJitter() {
        return this.Jitter;
    }

    public int getLoss() {
        return this.Loss;
    }

    public int getMode() {
        return this.mode;
    }

    public int getPingTimeout() {
        return this.pingTimeout;
    }

    public int getQuickRtt() {
        return this.quickRtt;
    }

    public int getQuickTime() {
        return this.quickTime;
    }

    public int getRTT() {
        return this.RTT;
    }

    public int getTime() {
        return this.time;
    }

    /**
     * Returns the raw int flag, 1 unless setStartForeground(false) was called, rather than a
     * boolean.
     */
    public int isStartForeground() {
        return this.startForeground;
    }

    public MeasureConfig setAdditionalOptions(AdditionalOptions options) {
        this.additionalOptions = options;
        return this;
    }

    public MeasureConfig setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    public MeasureConfig setDelayRemindTime(int delayRemindTime) {
        this.delayRemindTime = delayRemindTime;
        return this;
    }

    /**
     * Stored as 1 or 0. The field has no initializer, so it reads 0 until this is called with
     * true.
     */
    public MeasureConfig setDisableQuickDetect(boolean disableQuickDetect) {
        this.disableQuickDetect = (disableQuickDetect ? 1 : 0);
        return this;
    }

    public MeasureConfig setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public MeasureConfig setJitter(int jitter) {
        this.Jitter = jitter;
        return this;
    }

    public MeasureConfig setLoss(int loss) {
        this.Loss = loss;
        return this;
    }

    public MeasureConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public MeasureConfig setPingTimeout(int pingTimeout) {
        this.pingTimeout = pingTimeout;
        return this;
    }

    public MeasureConfig setQuickRtt(int quickRtt) {
        this.quickRtt = quickRtt;
        return this;
    }

    public MeasureConfig setQuickTime(int quickTime) {
        this.quickTime = quickTime;
        return this;
    }

    public MeasureConfig setRTT(int rtt) {
        this.RTT = rtt;
        return this;
    }

    public MeasureConfig setStartForeground(boolean start) {
        this.startForeground = (start ? 1 : 0);
        return this;
    }

    public MeasureConfig setTime(int time) {
        this.time = time;
        return this;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This sequence is the wire layout: addr first, then twelve ints in this exact order, then
        // the options object.
        dest.writeString(addr);
        dest.writeInt(time);
        dest.writeInt(RTT);
        dest.writeInt(Loss);
        dest.writeInt(Jitter);
        dest.writeInt(quickTime);
        dest.writeInt(quickRtt);
        dest.writeInt(interval);
        dest.writeInt(mode);
        dest.writeInt(delayRemindTime);
        dest.writeInt(startForeground);
        dest.writeInt(pingTimeout);
        dest.writeInt(disableQuickDetect);
        // additionalOptions may still be null here; writeParcelable records a null marker, and
        // readParcelable then yields null on the other side.
        dest.writeParcelable(additionalOptions, flags);
    }

    /**
     * The Android framework looks up this static CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an empty typed array.
     */
    public static final Creator<MeasureConfig> CREATOR = new Creator<MeasureConfig>() {
        @Override
        public MeasureConfig createFromParcel(Parcel in) {
            return new MeasureConfig(in);
        }

        @Override
        public MeasureConfig[] newArray(int size) {
            return new MeasureConfig[size];
        }
    };

    /**
     * Reads must match writeToParcel one for one. Reading a single value out of order shifts every
     * later field, for example giving RTT the value written for Loss.
     */
    public MeasureConfig(Parcel in) {
        addr = in.readString();
        time = in.readInt();
        RTT = in.readInt();
        Loss = in.readInt();
        Jitter = in.readInt();
        quickTime = in.readInt();
        quickRtt = in.readInt();
        interval = in.readInt();
        mode = in.readInt();
        delayRemindTime = in.readInt();
        startForeground = in.readInt();
        pingTimeout = in.readInt();
        disableQuickDetect = in.readInt();
        // Passes this class's loader so the nested Parcelable type can be resolved while
        // unmarshalling.
        additionalOptions = (AdditionalOptions) in.readParcelable(AdditionalOptions.class.getClassLoader());
    }

    /**
     * Keeps the field defaults, for example time 30000 and mode 2; addr and additionalOptions stay
     * null until set.
     */
    public MeasureConfig() {
    }
}
