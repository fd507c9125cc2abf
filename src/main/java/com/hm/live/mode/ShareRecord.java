/*
 * Describes a shared item: a title, content, optional stream id and data payload, plus an id,
 * cover, size and ShareType. toEncodedString and fromEncodedString turn the title, content, type
 * code, stream id and data into URL-encoded UTF-8 JSON text and back. The Parcelable methods carry
 * all eight fields. The nested ShareType maps each kind of shared channel or link to a numeric
 * code and a label resource, with Unkonw standing for code -1 and for any unrecognised code.
 */
package com.hm.live.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.hm.live.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ShareRecord implements Parcelable {

    /**
     * Codes run from -1 to 7; fromCode relies on each code being unique.
     */
    public enum ShareType {
        Unkonw(-1, R.string.share_func_type_unknown),
        UrlAddress(0, R.string.share_func_type_url),
        RTMPChannelPull(1, R.string.share_func_type_rtmp_pull),
        RTMPChannelPush(2, R.string.share_func_type_rtmp_push),
        SrtChannelPull(3, R.string.share_func_type_srt_pull),
        SrtChannelPush(4, R.string.share_func_type_srt_push),
        SrtDistributeChPull(5, R.string.share_func_type_srt_handout_pull),
        SrtDistributeChPush(6, R.string.share_func_type_srt_handout_push),
        Backup(7, R.string.share_func_type_backup);

        final int code;
        final int labelRes;

        ShareType(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }

        /**
         * Returns the first constant with a matching code, or Unkonw when none matches, for
         * example for code 8.
         */
        public static ShareType fromCode(int code) {
            for (ShareType type : values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return Unkonw;
        }

        public int getCode() {
            return code;
        }

        public int getLabelRes() {
            return labelRes;
        }
    }

    private String id, title, content, cover, streamId;
    private long size;
    private ShareType type = ShareType.Unkonw;
    private String data;

    public ShareRecord() {

    }

    /**
     * A null type is replaced with Unkonw before its code is written, and streamId and data are
     * added only when set. Id, cover and size are not included. Returns null if building or
     * encoding throws, so callers have to handle null.
     */
    public String toEncodedString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            if (type == null) type = ShareType.Unkonw;
            jsonObject.put("type", type.getCode());
            if (streamId != null) jsonObject.put("streamId", streamId);
            if (data != null) jsonObject.put("data", data);
            return URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getTitle() {
        return title;
    }

    public ShareType getType() {
        return type;
    }

    /**
     * URL-decodes, then parses. The opt getters turn a missing title, content, streamId or data
     * into an empty string, and a missing or non-numeric type into code -1, which maps to Unkonw.
     * Id, cover and size are left untouched. If decoding or parsing fails, the record keeps its
     * previous values and is still returned.
     */
    public ShareRecord fromEncodedString(String encodedString) {
        try {
            String decode = URLDecoder.decode(encodedString, "UTF-8");
            JSONObject jsonObject = new JSONObject(decode);
            this.title = jsonObject.optString("title");
            this.content = jsonObject.optString("content");
            this.streamId = jsonObject.optString("streamId");
            this.type = ShareType.fromCode(jsonObject.optInt("type", -1));
            this.data = jsonObject.optString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    /**
     * Writes the type by its enum name, which the Parcel constructor turns back into a constant
     * with ShareType.valueOf; the order of writes must match the reads exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.cover);
        dest.writeLong(this.size);
        dest.writeString(this.type.toString());
        dest.writeString(this.streamId);
        dest.writeString(this.data);
    }

    protected ShareRecord(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.cover = in.readString();
        this.size = in.readLong();
        this.type = ShareType.valueOf(in.readString());
        this.streamId = in.readString();
        this.data = in.readString();
    }

    public static final Creator<ShareRecord> CREATOR = new Creator<ShareRecord>() {
        @Override
        public ShareRecord createFromParcel(Parcel source) {
            return new ShareRecord(source);
        }

        @Override
        public ShareRecord[] newArray(int size) {
            return new ShareRecord[size];
        }
    };
}
