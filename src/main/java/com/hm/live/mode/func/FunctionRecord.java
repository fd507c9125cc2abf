/*
 * Describes one function record: its code, name, description, expiry, enabled flag, duration,
 * price and extra text, plus a FunctionState and a PriceType that each pair an external code with
 * a string resource. Callers fill it through setters, two of which convert raw strings:
 * setStateFromCode and setExpireTime. copyFrom overwrites one record with another. Parcelable
 * support writes and reads the fields in one fixed order and carries both enums by constant name.
 */
package com.hm.live.mode.func;

import android.os.Parcel;
import android.os.Parcelable;

import com.hm.live.R;

public class FunctionRecord implements Parcelable {

    private String code;
    private String name;
    private String desc;
    private long expireTime;
    private boolean enabled;
    private long duration;

    /**
     * Defaulting to NotOpen and Unkonw keeps a record from the no-arg constructor free of null
     * enums, which writeToParcel needs.
     */
    private FunctionState state = FunctionState.NotOpen;
    private PriceType priceType = PriceType.Unkonw;
    private long price;
    private String extra;

    public FunctionRecord() {
    }

    /**
     * Overwrites all ten fields from other, which must be non-null; the strings and enum values
     * are shared references, not duplicated.
     */
    public void copyFrom(FunctionRecord other) {
        code = other.getCode();
        name = other.getName();
        state = other.getState();
        desc = other.getDesc();
        expireTime = other.getExpireTime();
        enabled = other.enabled;
        priceType = other.priceType;
        duration = other.duration;
        price = other.price;
        extra = other.extra;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each state pairs a string code, matched by fromCode, with a string resource id returned by
     * getResId.
     */
    public enum FunctionState {
        Opened("0", R.string.function_state_0),
        Expired("1", R.string.function_state_1),
        Disabled("2", R.string.function_state_2),
        NotOpen("3", R.string.function_state_3),
        Trial("4", R.string.function_state_4);

        FunctionState(String code, int resId) {
            mCode = code;
            mResId = resId;
        }

        /**
         * A null or unmatched code falls back to NotOpen instead of failing; for example "2"
         * returns Disabled, while "9" or null returns NotOpen.
         */
        public static FunctionState fromCode(String code) {
            if (code == null)
                return NotOpen;

            for (FunctionState state : FunctionState.values()) {
                if (state.getCode().equals(code))
                    return state;
            }
            return NotOpen;
        }

        public int getResId() {
            return mResId;
        }

        private final int mResId;

        public String getCode() {
            return mCode;
        }

        private final String mCode;
    }

    public long getPrice() {
        return price;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public FunctionState getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True only when the state is Opened and the price type is Permanent; an Opened record priced
     * by Day returns false.
     */
    public boolean isActivePermanent() {
        return getState() == FunctionState.Opened && getPriceType() == PriceType.Permanent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * Parses the text as a long. Non-numeric input or null makes Long.valueOf throw
     * NumberFormatException, which is caught and printed, so expireTime keeps its previous value;
     * for example "abc" leaves 0 on a new record.
     */
    public void setExpireTime(String expireTime) {
        try {
            this.expireTime = Long.valueOf(expireTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "code" + code + ",name=" + name + ",state=" + state + ",desc=" + desc + ",expired=" + expireTime;
    }

    public void setPriceType(PriceType priceType) {
        this.priceType = priceType;
    }

    public void setState(FunctionState state) {
        this.state = state;
    }

    /**
     * Goes through FunctionState.fromCode, so an unknown or null code sets NotOpen.
     */
    public void setStateFromCode(String stateCode) {
        state = FunctionState.fromCode(stateCode);
    }

    /**
     * Each price type pairs an integer value, matched by fromValue, with a string resource id;
     * Unkonw has value -1 and resource id 0.
     */
    public enum PriceType {
        Unkonw(-1, 0),
        Permanent(0, R.string.price_type_permanent),
        Day(1, R.string.price_type_day),
        Month(2, R.string.price_type_month),
        Year(3, R.string.price_type_year),
        Hour(4, R.string.price_type_hour),
        Minute(5, R.string.price_type_month);

        private PriceType(int value, int resId) {
            mValue = value;
            mResId = resId;
        }

        /**
         * Scans the constants in order; 3 returns Year, while a value with no match, such as 7,
         * returns Unkonw.
         */
        public static PriceType fromValue(int value) {
            for (PriceType priceType : PriceType.values()) {
                if (priceType.getValue() == value) {
                    return priceType;
                }
            }
            return Unkonw;
        }

        public int getValue() {
            return mValue;
        }

        private final int mValue;

        public int getResId() {
            return mResId;
        }

        private final int mResId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor's read order exactly, or later fields
        // are read as the wrong values.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeLong(this.expireTime);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
        // Neither enum overrides toString, so each goes out as its constant name; state and
        // priceType must therefore be non-null here.
        dest.writeString(this.state.toString());
        dest.writeString(this.priceType.toString());
        dest.writeLong(this.price);
        dest.writeString(this.extra);
    }

    /**
     * Reads the fields in write order; valueOf throws IllegalArgumentException if a written name
     * does not match a constant.
     */
    protected FunctionRecord(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.expireTime = in.readLong();
        // writeToParcel stores 1 or 0, and any non-zero byte reads back as true.
        this.enabled = in.readByte() != 0;
        this.duration = in.readLong();
        this.state = FunctionState.valueOf(in.readString());
        this.priceType = PriceType.valueOf(in.readString());
        this.price = in.readLong();
        this.extra = in.readString();
    }

    /**
     * Android looks up this Creator to rebuild single records and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FunctionRecord> CREATOR = new Parcelable.Creator<FunctionRecord>() {
        @Override
        public FunctionRecord createFromParcel(Parcel source) {
            return new FunctionRecord(source);
        }

        @Override
        public FunctionRecord[] newArray(int size) {
            return new FunctionRecord[size];
        }
    };
}
