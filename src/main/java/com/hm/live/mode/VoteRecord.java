/*
 * Describes a vote overlay made of a title, a vote style and an ordered list of candidates, each
 * with a photo, name, vote count and three layout entries. Choosing a style through applyStyle or
 * setVoteType can replace the candidate list with a fixed four-slot layout, so parseJson reads the
 * style before the list. The same state moves through JSON (parseJson/toJson), through a Parcel
 * (writeToParcel and the Parcel constructor) and through copyFrom. It is rendered either as a
 * stand-alone bitmap sized by zoom and aspect ratio, or onto a screen-sized canvas around the
 * overlay's center.
 */
package com.hm.live.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import app.stream.OverlayItem;

import com.hm.live.mode.os.FontInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.VoteStyle;
import app.util3.HmLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteRecord extends OverlayItem implements Parcelable {

    /**
     * setUsers stores the given list itself, so the clear() calls in parseJson and copyFrom also
     * empty any list a caller passed in earlier.
     */
    List<User> users = new ArrayList<>();
    String title;
    /**
     * Travels only through the Parcel; parseJson, toJson and copyFrom neither read nor write it.
     */
    FontInfo titleInfo;
    /**
     * Defaults to Style1, which the constructor applies, so a new record starts with the four-slot
     * layout.
     */
    VoteStyle voteStyle = VoteStyle.Style1;


    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VoteStyle getVoteStyle() {
        return voteStyle;
    }

    /**
     * Maps the numeric id through VoteStyle.fromId and applies it, which for Style1 discards the
     * current candidates.
     */
    public void setVoteType(int id) {
        applyStyle(VoteStyle.fromId(id));
    }

    /**
     * applyStyle runs after super so the default Style1 candidate slots exist before any JSON or
     * copy fills them.
     */
    public VoteRecord() {
        super(LogoType.vote);
        applyStyle(voteStyle);
    }

    /**
     * Reads must follow writeToParcel exactly: super, then title, titleInfo, users and the vote style id.
     */
    protected VoteRecord(Parcel in) {
        super(in);
        title = in.readString();
        titleInfo = in.readParcelable(FontInfo.class.getClassLoader());
        users = in.createTypedArrayList(User.CREATOR);
        // The style is assigned directly rather than through applyStyle, so the parceled
        // candidates are kept instead of being replaced by the template.
        voteStyle = VoteStyle.fromId(in.readInt());
    }

    public static final Creator<VoteRecord> CREATOR = new Creator<VoteRecord>() {
        @Override
        public VoteRecord createFromParcel(Parcel in) {
            return new VoteRecord(in);
        }

        @Override
        public VoteRecord[] newArray(int size) {
            return new VoteRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the style and, for Style1 only, replaces users with a new list of four candidates at
     * indexes 0 to 3 that have layout but no name, photo or votes; any other style leaves the
     * current list as it is.
     */
    public void applyStyle(VoteStyle style) {
        this.voteStyle = style;
        switch (style) {
            case Style1: {
                users = new ArrayList<>();
                User u1 = new User();
                u1.setIndex(0);
                // Each slot's name and vote x is its photo x plus 40, half of the photo's size
                // argument 80: 69+40=109 here, then 233→273, 402→442 and 575→615, with names at y
                // 115 and vote counts at y 150.
                u1.setPhotoInfo(new FontInfo(69, 10, 80, Color.WHITE, FontInfo.TextAlign.left));
                u1.setNameInfo(new FontInfo(109, 115, 20, Color.WHITE, FontInfo.TextAlign.center));
                u1.setVoteInfo(new FontInfo(109, 150, 25, Color.BLACK, FontInfo.TextAlign.center));
                users.add(u1);

                User u2 = new User();
                u2.setIndex(1);
                u2.setPhotoInfo(new FontInfo(233, 10, 80, Color.WHITE, FontInfo.TextAlign.left));
                u2.setNameInfo(new FontInfo(273, 115, 20, Color.WHITE, FontInfo.TextAlign.center));
                u2.setVoteInfo(new FontInfo(273, 150, 25, Color.BLACK, FontInfo.TextAlign.center));
                users.add(u2);

                User u3 = new User();
                u3.setIndex(2);
                u3.setPhotoInfo(new FontInfo(402, 10, 80, Color.WHITE, FontInfo.TextAlign.left));
                u3.setNameInfo(new FontInfo(442, 115, 20, Color.WHITE, FontInfo.TextAlign.center));
                u3.setVoteInfo(new FontInfo(442, 150, 25, Color.BLACK, FontInfo.TextAlign.center));
                users.add(u3);

                User u4 = new User();
                u4.setIndex(3);
                u4.setPhotoInfo(new FontInfo(575, 10, 80, Color.WHITE, FontInfo.TextAlign.left));
                u4.setNameInfo(new FontInfo(615, 115, 20, Color.WHITE, FontInfo.TextAlign.center));
                u4.setVoteInfo(new FontInfo(615, 150, 25, Color.BLACK, FontInfo.TextAlign.center));
                users.add(u4);

                setUsers(users);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public Bitmap createBitmap(Context context) {
        // Returns null if the style's background resource cannot be decoded or the scaling returns
        // null; otherwise the output has exactly the scaled background's size.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getVoteStyle().getIconRes());

        // The target width is style width × zoom × aspect ratio, truncated to int: a width of 700,
        // zoom 1.5 and ratio 0.5 give 525 pixels.
        int styleWidth = getVoteStyle().getWidth();

        if (bitmap == null)
            return null;

        // 按缩放和比例计算实际宽度
        bitmap = scaleBitmapToWidth(bitmap, (int) (styleWidth * getZoom() * getAspectRatio()));
        if (bitmap == null)
            return null;

        // 先绘制背景，再绘制投票内容
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        // The paint's alpha applies to the background drawn below; the centered text alignment and
        // this same paint are then passed to VoteStyle.draw for the vote content.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAlpha(getAlpha());

        canvas.drawBitmap(bitmap, 0, 0, mPaint);

        // Content is drawn from origin (0,0) because this bitmap holds only the overlay; the last
        // argument is true here and false in createBitmapFromContext.
        VoteStyle.draw(context, canvas, this, mPaint, 0, 0, true);

        return bitmap2;
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        // Draws onto a transparent screen-sized bitmap; if the background resource cannot be
        // decoded, the blank bitmap is still returned.
        Bitmap bitmap = Bitmap.createBitmap(getScreenWidth(), getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();

        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), getVoteStyle().getIconRes());
        int styleWidth = getVoteStyle().getWidth();
        if (bgBitmap != null) {
            // Scales twice, first to the style's width and then to that width times zoom (700 ×
            // 0.8 = 560); the aspect ratio used in createBitmap does not enter here.
            bgBitmap = scaleBitmapToWidth(bgBitmap, styleWidth);
            // 设置缩放后的宽度
            float scale = getZoom();
            bgBitmap = scaleBitmapToWidth(bgBitmap, (int) (bgBitmap.getWidth() * scale));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setAlpha(getAlpha());

            // Left and top are the center minus half the scaled size, using integer division:
            // center x 640 and width 560 give left 360. VoteStyle.draw below gets the same offset.
            canvas.drawBitmap(bgBitmap, getCenterX() - bgBitmap.getWidth() / 2, getCenterY() - bgBitmap.getHeight() / 2, mPaint);

            VoteStyle.draw(context, canvas, this, mPaint, getCenterX() - bgBitmap.getWidth() / 2, getCenterY() - bgBitmap.getHeight() / 2, false);
        }

        return bitmap;
    }


    /**
     * Applies fields in a fixed order whatever the key order in the JSON: base fields, title,
     * style, then candidates. Because a Style1 voteType rebuilds the template, a later "list" key
     * clears it and keeps only the JSON candidates, sorted by index. Any exception is logged with
     * the input and swallowed, and fields set before the failure stay in place.
     */
    public void parseJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            super.parseJson(jsonObject);

            if (jsonObject.has("title"))
                setTitle(jsonObject.getString("title"));

            if (jsonObject.has("voteType")) {
                setVoteType(jsonObject.getInt("voteType"));
            }

            if (jsonObject.has("list")) {
                users.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    User u = new User();
                    u.parseJson(jsonArray.getJSONObject(i));
                    users.add(u);
                }
                Collections.sort(users);
            }
        } catch (Exception e) {
            HmLogger.logWarning(TAG, "jsonString=" + jsonString);
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Base fields go in first through fillJson, then voteType; title is left out when null,
        // while list is always written, as an empty array when users is null.
        fillJson(json);

        json.put("voteType", getVoteStyle().getId());

        if (title != null)
            json.put("title", title);

        JSONArray jsonArray = new JSONArray();
        if (users != null) {
            for (User user : users) {
                jsonArray.put(user.toJson());
            }
        }

        json.put("list", jsonArray);

        return json.toString();
    }

    /**
     * Base fields are always copied, but the vote fields only from another VoteRecord. Each
     * candidate is copied into a new User, so later edits to the source's candidates do not reach
     * this record. The style is assigned directly, so applyStyle's template is not rebuilt.
     */
    @Override
    public void copyFrom(OverlayItem item) {
        super.copyFrom(item);

        if (item instanceof VoteRecord) {
            users.clear();
            VoteRecord r = (VoteRecord) item;
            setTitle(r.getTitle());
            voteStyle = r.getVoteStyle();
            if (r.getUsers() != null) {
                for (User u : r.getUsers()) {
                    User user = new User();
                    user.copyFrom(u);
                    users.add(user);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeParcelable(titleInfo, flags);
        dest.writeTypedList(users);
        // The style is written as its numeric id and rebuilt with VoteStyle.fromId when read back.
        dest.writeInt(getVoteStyle().getId());
    }

    /**
     * Holds one candidate's position index, photo and name strings, vote count and layout entries
     * for name, vote and photo. Ordering compares index only, so sorting puts the lowest index
     * first.
     */
    public static class User implements Comparable<User>, Parcelable {
        int index;
        String photo;
        String name;
        int vote;
        FontInfo nameInfo;
        FontInfo voteInfo;
        FontInfo photoInfo;

        public void addVote() {
            vote++;

        }

        /**
         * Clamps at zero, so removing a vote from a count of 0 leaves 0.
         */
        public void removeVote() {
            vote--;
            if (vote < 0)
                vote = 0;
        }

        @Override
        public int compareTo(User o) {
            // Sorts by ascending index; candidates with equal index compare as equal, and
            // Collections.sort keeps their existing order.
            return index - o.index;
        }

        /**
         * Overwrites index, vote, name and photo. Each layout entry goes through FontInfo.merge,
         * with this user's current entry as the first argument and the source's entry as the
         * second.
         */
        public void copyFrom(User user) {
            index = user.index;
            nameInfo = FontInfo.merge(nameInfo, user.getNameInfo());
            voteInfo = FontInfo.merge(voteInfo, user.getVoteInfo());
            photoInfo = FontInfo.merge(photoInfo, user.getPhotoInfo());
            vote = user.vote;
            name = user.name;
            photo = user.photo;
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public FontInfo getNameInfo() {
            return nameInfo;
        }

        public void setNameInfo(FontInfo nameInfo) {
            this.nameInfo = nameInfo;
        }

        public FontInfo getVoteInfo() {
            return voteInfo;
        }

        public void setVoteInfo(FontInfo voteInfo) {
            this.voteInfo = voteInfo;
        }

        public FontInfo getPhotoInfo() {
            return photoInfo;
        }

        public void setPhotoInfo(FontInfo photoInfo) {
            this.photoInfo = photoInfo;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * vote and index are always written, while null strings and layout entries are left out.
         * Each layout entry is stored as the string from toJsonString, not as a nested object.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("vote", vote);
            json.put("index", index);

            if (name != null) {
                json.put("name", name);
            }
            if (photo != null) {
                json.put("photo", photo);
            }
            if (nameInfo != null) {
                json.put("nameInfo", nameInfo.toJsonString());
            }
            if (voteInfo != null) {
                json.put("voteInfo", voteInfo.toJsonString());
            }
            if (photoInfo != null) {
                json.put("photoInfo", photoInfo.toJsonString());
            }
            return json;
        }

        /**
         * Only keys that are present overwrite fields, so absent keys keep their current values.
         * Layout entries are read as strings and parsed into new JSONObjects to match toJson, and
         * a malformed entry throws JSONException to the caller.
         */
        public void parseJson(JSONObject object) throws JSONException {
            if (object.has("vote"))
                setVote(object.getInt("vote"));

            if (object.has("index"))
                setIndex(object.getInt("index"));

            if (object.has("name")) {
                setName(object.getString("name"));
            }
            if (object.has("photo")) {
                setPhoto(object.getString("photo"));
            }
            if (object.has("nameInfo")) {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(object.getString("nameInfo")));
                setNameInfo(fontInfo);
            }
            if (object.has("voteInfo")) {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(object.getString("voteInfo")));
                setVoteInfo(fontInfo);
            }
            if (object.has("photoInfo")) {
                FontInfo fontInfo = new FontInfo();
                fontInfo.fromJson(new JSONObject(object.getString("photoInfo")));
                setPhotoInfo(fontInfo);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is index, photo, name, vote, then the three layout entries, and the Parcel
            // constructor reads them in this same order.
            dest.writeInt(index);
            dest.writeString(photo);
            dest.writeString(name);
            dest.writeInt(vote);
            dest.writeParcelable(nameInfo, flags);
            dest.writeParcelable(voteInfo, flags);
            dest.writeParcelable(photoInfo, flags);
        }

        public User() {

        }

        protected User(Parcel in) {
            index = in.readInt();
            photo = in.readString();
            name = in.readString();
            vote = in.readInt();
            nameInfo = in.readParcelable(FontInfo.class.getClassLoader());
            voteInfo = in.readParcelable(FontInfo.class.getClassLoader());
            photoInfo = in.readParcelable(FontInfo.class.getClassLoader());
        }

    }
}
