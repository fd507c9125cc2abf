/*
 * Holds the parameters of one recharge order (price, app and partner ids, prepay id, package
 * value, nonce string, timestamp, signature, extra data and order id), filled through setters and
 * read back through getters. It implements Parcelable so an instance can be passed between Android
 * components, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.hm.live.mode.cost;

import android.os.Parcel;
import android.os.Parcelable;

public class WXRechargeInfo implements Parcelable {

    private long price;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private long timestamp;
    private String sign;
    private String extraData;
    private String orderId;

    /**
     * Leaves every String null and both longs zero until the setters run; null strings go through
     * writeString and readString and come back as null.
     */
    public WXRechargeInfo() {
    }

    public long getPrice() {
        return price;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes appId, partnerId, prepayId, packageValue, nonceStr, timestamp, sign, extraData,
        // orderId and then price, the exact order the Parcel constructor reads them; adding or
        // moving a field on only one side shifts every later read onto the wrong value.
        dest.writeString(this.appId);
        dest.writeString(this.partnerId);
        dest.writeString(this.prepayId);
        dest.writeString(this.packageValue);
        dest.writeString(this.nonceStr);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sign);
        dest.writeString(this.extraData);
        dest.writeString(this.orderId);
        dest.writeLong(this.price);
    }

    /**
     * Rebuilds an instance by reading the values back in writeToParcel's order; it is reached
     * through CREATOR.
     */
    protected WXRechargeInfo(Parcel in) {
        this.appId = in.readString();
        this.partnerId = in.readString();
        this.prepayId = in.readString();
        this.packageValue = in.readString();
        this.nonceStr = in.readString();
        this.timestamp = in.readLong();
        this.sign = in.readString();
        this.extraData = in.readString();
        this.orderId = in.readString();
        this.price = in.readLong();
    }

    /**
     * Android looks up this static field by name to unparcel the class; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<WXRechargeInfo> CREATOR = new Creator<WXRechargeInfo>() {
        @Override
        public WXRechargeInfo createFromParcel(Parcel source) {
            return new WXRechargeInfo(source);
        }

        @Override
        public WXRechargeInfo[] newArray(int size) {
            return new WXRechargeInfo[size];
        }
    };
}
