/*
 * Mutable holder for one content item's descriptive text fields, flags, counters and two
 * timestamps, filled through setters. The timestamps arrive as text in one fixed pattern and are
 * stored as epoch milliseconds, with -1 meaning no parsed value yet. Only a subset of the fields
 * is readable here: several setters, such as those for summary, cover or tags, have no matching
 * getter in this class.
 */
package account;

import java.util.Date;

import app.util2.DateTimeUtils;

public class ContentInfo {
    private String cover;
    private String video;
    private String category;
    private String image;
    private String subtitle;
    private String title;
    private String summary;
    private String extra;
    private String author;
    private String location;
    /**
     * Boxed so that null stays distinct from false, meaning the flag was never set.
     */
    private Boolean top;
    private String tags;
    private String authorName;
    private String status;
    private String region;
    private String source;
    private String channel;
    private String language;
    private String note;
    private String reason;
    /**
     * Primitive counters start at 0, not null, when never set.
     */
    private int count;
    private int index;
    private String remark;

    /**
     * Stays -1 until a timestamp setter parses a date; a real time after 1970 is never negative,
     * so -1 cannot collide with one.
     */
    private long createdAt = -1;
    private long updatedAt = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Twenty-four-hour (HH) pattern shared by both timestamp setters, so created and updated times
     * must be sent in the same layout.
     */
    private static final String FORMAT3 = "yyyy-MM-dd HH:mm:ss";

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores Date.getTime(), milliseconds since the epoch; when the parser returns null the
     * previous value, initially -1, stays in place, so a bad string never clears an earlier good
     * one.
     */
    public void setUpdatedAt(String date) {
        Date d = DateTimeUtils.parseDate(date, FORMAT3);
        if (d != null) {
            this.updatedAt = d.getTime();
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Same parse-or-keep rule as setUpdatedAt.
     */
    public void setCreatedAt(String date) {
        Date d = DateTimeUtils.parseDate(date, FORMAT3);
        if (d != null) {
            this.createdAt = d.getTime();
        }
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
