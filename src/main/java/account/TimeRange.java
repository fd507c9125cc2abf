/*
 * Titled entry with a subtitle, a remark and a millisecond timestamp. Its time is read and written
 * as text in the yyyy-MM-dd HH:mm:ss pattern.
 */
package account;

import java.util.Date;

import app.util2.DateTimeUtils;

public class TimeRange {
    private String title;
    private String subtitle;
    private String remark;
    private long timestamp;

    /**
     * Copies all four fields from base and returns this, so a new instance can be filled and used
     * in one expression; base must not be null.
     */
    public TimeRange copyFrom(TimeRange base) {
        this.title = base.getTitle();
        this.subtitle = base.getSubtitle();
        this.remark = base.getRemark();
        this.timestamp = base.getTimestamp();
        return this;
    }

    /**
     * 时间戳
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getFormattedTime() {
        // A timestamp of zero, which is the default, or below counts as unset and yields null
        // instead of a formatted epoch.
        if (timestamp > 0) {
            return DateTimeUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    /**
     * 标题
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 副标题
     * @return
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 备注
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置时间戳
     * @param value
     */
    public void setTimestampFromString(String value) {
        // Null or empty text leaves the previous timestamp untouched, and so does a null result
        // from parsing.
        if (value != null && !"".equals(value)) {
            Date date = DateTimeUtils.parseDate(value, "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                this.timestamp = date.getTime();
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
