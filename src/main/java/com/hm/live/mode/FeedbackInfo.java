/*
 * Collects one user feedback submission (type, title, content, contact, device and app details,
 * attached image paths and optional log paths) and passes it between Android components as a
 * Parcelable. The nested FeedbackType maps each kind of feedback to a numeric code and a string
 * resource for its label. The parcel carries the type last, as its enum name, and the Parcel
 * constructor reads the fields in exactly that order.
 */
package com.hm.live.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.hm.live.R;

import java.util.List;

public class FeedbackInfo implements Parcelable {

    /**
     * Each constant pairs a numeric code (1, 2, 3 or 99) with a label resource.
     */
    public enum FeedbackType {
        Bug(1, R.string.feedback_type_bug),
        Proposal(2, R.string.feedback_type_suggestion),
        Consulting(3, R.string.feedback_type_buy),
        Other(99, R.string.other);

        private final int code;
        private final int labelRes;

        FeedbackType(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }

        /**
         * Searches the four constants in order; an unmatched code such as 4 falls back to Bug.
         */
        public static FeedbackType fromCode(int code) {
            for (FeedbackType type : values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return Bug;
        }

        public int getCode() {
            return code;
        }

        public int getLabelRes() {
            return labelRes;
        }
    }

    /**
     * A new record counts as a Proposal until setType is called.
     */
    private FeedbackType type = FeedbackType.Proposal;
    private String title;
    private String content;
    private String contact;
    private List<String> imagePaths;
    private String deviceInfo;
    /**
     * Carried in the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean includeLog;
    private String logPath;
    private List<String> logPaths;
    private String appVersion;

    public FeedbackInfo() {
    }

    public String getLogPath() {
        return logPath;
    }

    public List<String> getLogPaths() {
        return logPaths;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public FeedbackType getType() {
        return type;
    }

    public boolean isIncludeLog() {
        return includeLog;
    }

    public void setIncludeLog(boolean includeLog) {
        this.includeLog = includeLog;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setLogPaths(List<String> logPaths) {
        this.logPaths = logPaths;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setType(FeedbackType type) {
        this.type = type;
    }

    /**
     * Lists go through writeStringList, and createStringArrayList turns a null list back into
     * null. The type's enum name is written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.contact);
        dest.writeStringList(this.imagePaths);
        dest.writeString(this.deviceInfo);
        dest.writeByte(this.includeLog ? (byte) 1 : (byte) 0);
        dest.writeString(this.logPath);
        dest.writeStringList(this.logPaths);
        dest.writeString(this.appVersion);
        dest.writeString(this.type.toString());
    }

    /**
     * Reads in writeToParcel's order; FeedbackType.valueOf needs the exact constant name written
     * there.
     */
    protected FeedbackInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.contact = in.readString();
        this.imagePaths = in.createStringArrayList();
        this.deviceInfo = in.readString();
        this.includeLog = in.readByte() != 0;
        this.logPath = in.readString();
        this.logPaths = in.createStringArrayList();
        this.appVersion = in.readString();
        this.type = FeedbackType.valueOf(in.readString());
    }

    public static final Parcelable.Creator<FeedbackInfo> CREATOR = new Parcelable.Creator<FeedbackInfo>() {
        @Override
        public FeedbackInfo createFromParcel(Parcel source) {
            return new FeedbackInfo(source);
        }

        @Override
        public FeedbackInfo[] newArray(int size) {
            return new FeedbackInfo[size];
        }
    };
}
