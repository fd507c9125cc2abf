/*
 * Holds one account's settings as public mutable fields: identity and label strings, registration
 * server, proxies, credentials, timers, transport, priority and flags. The object moves between
 * processes as a Parcel. writeToParcel and readFromParcel visit the same fields in the same order.
 * Some optional strings are stored through nullToString and restored through nullStringToNull.
 * realExpires, status and state are not in the Parcel, so they arrive as 0 on the receiving side.
 */
package com.sn.stream.model.vsip;

import android.os.Parcel;
import android.os.Parcelable;

public class Account implements Parcelable {
    public int accountId = -1;
    public String displayName = "";
    public String displayLabelName = "";
    public String wizard = "";
    public String accountCode = "";

    public boolean active = false;

    public String regServer = "";
    public String proxy = "";
    public String backupProxy = "";
    public String username = "";
    public String password = "";
    public String realm = "";
    public int regExpires = 600;
    public int keepAliveInterval = 60;
    public int priority = 0;
    public int transport = 0;
    public int clientAccId;
    public boolean editable = true;
    public int type = 0;

    public String forceCallId = "";

    // The parcel stores absent strings as the literal "null".
    private String nullStringToNull(String value){
        if (value == null){
            value = "null";
        }
        return value.equalsIgnoreCase("null") ? null : value;
    }
    /**
     * Inverse of nullStringToNull: null becomes "null" and any other value passes through
     * unchanged.
     */
    private String nullToString(String value){
        return value == null ? "null" : value;
    }

    /**
     * These three fields appear in toString but are neither written nor read by the Parcel
     * methods.
     */
    public int realExpires = 0;
    public int status = 0;
    public int state = 0;

    public Account() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills every parceled field from the Parcel, reading in the order writeToParcel wrote them.
     */
    public Account(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        // The order must match writeToParcel exactly. displayName, displayLabelName, wizard and
        // forceCallId are read as they are, without the "null" mapping.
        accountId = in.readInt();
        displayName = in.readString();
        displayLabelName = in.readString();
        wizard = in.readString();
        transport = in.readInt();
        active = in.readInt() != 0;
        priority = in.readInt();
        // Only these seven strings go through nullStringToNull, mirroring the nullToString calls
        // in writeToParcel.
        accountCode = nullStringToNull(in.readString());
        regServer = nullStringToNull(in.readString());
        regExpires = in.readInt();
        keepAliveInterval = in.readInt();
        proxy = nullStringToNull(in.readString());
        backupProxy = nullStringToNull(in.readString());
        realm = nullStringToNull(in.readString());
        username = nullStringToNull(in.readString());
        password = nullStringToNull(in.readString());
        clientAccId = in.readInt();
        // Any nonzero int makes editable true; writeToParcel writes only 1 or 0.
        editable = in.readInt() == 0 ? false : true;
        type = in.readInt();
        forceCallId = in.readString();
    }

    @Override
    public String toString() {
        return "Account{" +
                "id=" + accountId +
                ", display_name='" + displayName + '\'' +
                ", display_lable_name='" + displayLabelName + '\'' +
                ", wizard='" + wizard + '\'' +
                ", accid='" + accountCode + '\'' +
                ", active=" + active +
                ", reg_server='" + regServer + '\'' +
                ", proxy='" + proxy + '\'' +
                ", bak_proxy='" + backupProxy + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", realm='" + realm + '\'' +
                ", reg_expires=" + regExpires +
                ", ka_interval=" + keepAliveInterval +
                ", priority=" + priority +
                ", transport=" + transport +
                ", client_accid=" + clientAccId +
                ", editable=" + editable +
                ", type=" + type +
                ", state=" + state +
                ", status=" + status +
                ", real_expires=" + realExpires +
                ", forceCallId='" + forceCallId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes in the order readFromParcel expects. Booleans become the ints 1 or 0, and the
        // seven optional strings are stored through nullToString.
        out.writeInt(accountId);
        out.writeString(displayName);
        out.writeString(displayLabelName);
        out.writeString(wizard);
        out.writeInt(transport);
        out.writeInt(active ? 1 : 0);
        out.writeInt(priority);
        out.writeString(nullToString(accountCode));
        out.writeString(nullToString(regServer));
        out.writeInt(regExpires);
        out.writeInt(keepAliveInterval);
        out.writeString(nullToString(proxy));
        out.writeString(nullToString(backupProxy));
        out.writeString(nullToString(realm));
        out.writeString(nullToString(username));
        out.writeString(nullToString(password));
        out.writeInt(clientAccId);
        out.writeInt(editable ? 1 : 0);
        out.writeInt(type);
        out.writeString(forceCallId);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

}
