/*
 * Carries one serializable feed post: author details, text, counters, per-viewer flags, review and
 * essence state, and separate fields for several nested share payloads alongside a ShareType. The
 * nested LiveShare, PicShare, LinkShare, VideoShare and ImageShare classes hold the fields of each
 * payload kind. EssenceLevel and ReviewStatus convert integers to constants, falling back to a
 * default. The post time and its "yyyy-MM-dd HH:mm:ss" string can be set from either side: setTime
 * formats the number, and setTimeStr parses the string back into the number.
 */
package app.feed.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.util2.DateTimeUtils;

public class MediaRecord implements Serializable {
    private int id;
    private String userName;
    private String userId;
    private String userAvatarUrl;
    /**
     * Written by both setTime and setTimeStr and read only by toString, since there is no getter.
     */
    private String timeStr;
    private long time;
    private String desc;
    /**
     * Defaults to TextShare, the same constant ShareType.fromCode returns for blank or unknown
     * codes. A record never given a type therefore matches one decoded from a missing code.
     */
    private ShareType type = ShareType.TextShare;
    /**
     * thumbsUp and commentNum start at 0 and change only through their setters. Setting the liked
     * or favourited flags never adjusts these counts.
     */
    private int thumbsUp = 0;
    private boolean isThumbsUped = false;
    private int commentNum = 0;
    private boolean isFavorited = false;
    //是否关注用户
    private boolean isFollowUser = false;
    /**
     * Each share payload stays null unless its own setter is called. Nothing here ties a payload
     * to the current type, so several can be set at once, and a reader has to check both type and
     * null.
     */
    private LiveShare liveShareInfo;
    private LinkShare linkShareInfo;
    private PicShare picShareInfo;
    private VideoShare videoShareInfo;
    private ImageShare imageShareInfo;
    private String extraInfo;
    /**
     * Defaults to Common, and reviewStatus below defaults to UnderReview. These are the same
     * fallbacks the enums' fromValue methods return for unrecognised integers.
     */
    private EssenceLevel essenceLevel = EssenceLevel.Common;
    private boolean isTop;
    private ReviewStatus reviewStatus = ReviewStatus.UnderReview;
    private String topic;
    private String topicName;
    private String sourceName;
    private String location;
    /**
     * Has no default and stays null until setScope is called, unlike TradeScope.fromValue, which
     * falls back to Common.
     */
    private TradeScope scope;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setReviewStatus(ReviewStatus reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEssenceLevel(EssenceLevel essenceType) {
        this.essenceLevel = essenceType;
    }

    public void setFavorited(boolean favorited) {
        this.isFavorited = favorited;
    }

    public void setFollowUser(boolean followUser) {
        this.isFollowUser = followUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkShareInfo(LinkShare info) {
        this.linkShareInfo = info;
    }

    public void setLiveShareInfo(LiveShare info) {
        this.liveShareInfo = info;
    }

    public void setPicShareInfo(PicShare info) {
        this.picShareInfo = info;
    }

    public void setScope(TradeScope scope) {
        this.scope = scope;
    }

    public void setThumbsUp(int thumbsUp) {
        this.thumbsUp = thumbsUp;
    }

    /**
     * Sets only the viewer's flag; thumbsUp is left unchanged, so callers update the count
     * separately.
     */
    public void setThumbsUped(boolean thumbsUped) {
        this.isThumbsUped = thumbsUped;
    }

    /**
     * For example, setTime(t) stores t and overwrites timeStr with DateTimeUtils.formatDate(t,
     * "yyyy-MM-dd HH:mm:ss"), replacing any string set earlier through setTimeStr.
     */
    public void setTime(long time) {
        this.time = time;
        this.timeStr = DateTimeUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Stores the string before any check, so null or "" replaces timeStr while time keeps its
     * previous value.
     */
    public void setTimeStr(String timestr) {
        this.timeStr = timestr;
        if (timestr == null || "".equals(timestr)) {
            return;
        }
        // Parses with the same pattern that setTime formats with. If parseDate returns null, time
        // is left unchanged while timeStr already holds the new text, so the two can then
        // disagree.
        Date date = DateTimeUtils.parseDate(timestr, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            this.time = date.getTime();
        }
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * No null check is made, so passing null replaces the TextShare default with null.
     */
    public void setType(ShareType type) {
        this.type = type;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoShareInfo(VideoShare info) {
        this.videoShareInfo = info;
    }

    public void setImageShareInfo(ImageShare info) {
        this.imageShareInfo = info;
    }

    public ImageShare getImageShareInfo() {
        return imageShareInfo;
    }

    public String getLocation() {
        return location;
    }

    public String getSourceName() {
        return sourceName;
    }

    public ReviewStatus getReviewStatus() {
        return reviewStatus;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDesc() {
        return desc;
    }

    public EssenceLevel getEssenceLevel() {
        return essenceLevel;
    }

    public int getId() {
        return id;
    }

    public LinkShare getLinkShareInfo() {
        return linkShareInfo;
    }

    public LiveShare getLiveShareInfo() {
        return liveShareInfo;
    }

    public PicShare getPicShareInfo() {
        return picShareInfo;
    }

    public TradeScope getScope() {
        return scope;
    }

    public int getThumbsUp() {
        return thumbsUp;
    }

    public long getTime() {
        return time;
    }

    public ShareType getType() {
        return type;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public VideoShare getVideoShareInfo() {
        return videoShareInfo;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public boolean isFollowUser() {
        return isFollowUser;
    }

    public boolean isThumbsUped() {
        return isThumbsUped;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Prints the live, link and picture payloads with an explicit "null" for unset ones, and
     * writes the essence level under the label essenceType. The video and image payloads, topic
     * fields, review status, scope, location and source name are not part of the output.
     */
    @Override
    public String toString() {
        return "MediaRecord{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", userAvatarUrl='" + userAvatarUrl + '\'' +
                ", timeStr='" + timeStr + '\'' +
                ", time=" + time +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", thumbsUp=" + thumbsUp +
                ", isThumbsUped=" + isThumbsUped +
                ", commentNum=" + commentNum +
                ", isFavorited=" + isFavorited +
                ", isFollowUser=" + isFollowUser +
                ", liveShareInfo=" + (liveShareInfo == null ? "null" : liveShareInfo) +
                ", linkShareInfo=" + (linkShareInfo == null ? "null" : linkShareInfo) +
                ", picShareInfo=" + (picShareInfo == null ? "null" : picShareInfo) +
                ", essenceType=" + essenceLevel +
                ", isTop=" + isTop +
                '}';
    }

    /**
     * 消息类别
     * 0=一般消息，1=精华
     */
    public enum EssenceLevel {
        Common(0), Essence(1);
        private int value;

        EssenceLevel(int val) {
            this.value = val;
        }

        /**
         * Scans values() in declaration order. Any integer other than 0 or 1, for example 5 or -1,
         * returns Common rather than throwing.
         */
        public static EssenceLevel fromValue(int value) {
            for (EssenceLevel s : EssenceLevel.values()) {
                if (value == s.getValue()) {
                    return s;
                }
            }
            return Common;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 审核状态
     * 0=审核中，1=通过，2=未通过
     */
    public enum ReviewStatus {
        UnderReview(0), Passed(1), Failed(2);
        private int value;

        ReviewStatus(int val) {
            this.value = val;
        }

        /**
         * Scans values() in declaration order. Any integer outside 0 to 2, for example 3 or -1,
         * falls back to UnderReview.
         */
        public static ReviewStatus fromValue(int value) {
            for (ReviewStatus s : ReviewStatus.values()) {
                if (value == s.getValue()) {
                    return s;
                }
            }
            return UnderReview;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * LiveShare 视频直播分享
     */
    public static class LiveShare implements Serializable {
        /**
         * The start and end times each pair a number with a formatted string. setStartTime and
         * setEndTime format the number; setStartTimeStr and setEndTimeStr parse the string with
         * the same "yyyy-MM-dd HH:mm:ss" pattern.
         */
        private String title;
        private String content;
        private String startTimeStr;
        private String endTimeStr;
        private long startTime;
        private long endTime;
        private String coverUrl;
        private String liveUrl;
        /**
         * Only the fields that have getters can be read back. startTime and endTime as numbers
         * appear only in toString.
         */
        private String imagePath;//图片文件路径

        public String getContent() {
            return content;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /**
         * Always overwrites both endTime and endTimeStr, whatever endTimeStr held before.
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
            this.endTimeStr = DateTimeUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Unlike MediaRecord.setTimeStr, null or "" is ignored completely, so the previous
         * endTimeStr and endTime both stay. A non-empty string is stored even if parsing fails,
         * and endTime is then left at its old value.
         */
        public void setEndTimeStr(String endTimeStr) {
            if (endTimeStr == null || "".equals(endTimeStr)) {
                return;
            }
            this.endTimeStr = endTimeStr;
            Date date = DateTimeUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                this.endTime = date.getTime();
            }
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        /**
         * Always overwrites both startTime and startTimeStr from the given number.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
            this.startTimeStr = DateTimeUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Follows the same rules as setEndTimeStr: null or "" is ignored, otherwise the text is
         * stored and startTime changes only when parseDate returns a Date.
         */
        public void setStartTimeStr(String startTimeStr) {
            if (startTimeStr == null || "".equals(startTimeStr)) {
                return;
            }
            this.startTimeStr = startTimeStr;
            Date date = DateTimeUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                this.startTime = date.getTime();
            }

        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "LiveShare{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", startTimeStr='" + startTimeStr + '\'' +
                    ", endTimeStr='" + endTimeStr + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", liveUrl='" + liveUrl + '\'' +
                    ", imagePath='" + imagePath + '\'' +
                    '}';
        }
    }

    /**
     * PicShare 图集分享
     */
    public static class PicShare implements Serializable {
        /**
         * The original-image and thumbnail lists are set independently. Nothing here checks that
         * they have the same length or order.
         */
        private List<String> picImg;//图集原图url
        private List<String> thumbnailPicImg;//图集缩略图url

        /**
         * Returns the stored list reference, so changes made through it change this payload.
         */
        public List<String> getPicImg() {
            return picImg;
        }

        public List<String> getThumbnailPicImg() {
            return thumbnailPicImg;
        }

        public void setPicImg(List<String> picImg) {
            this.picImg = picImg;
        }

        public void setThumbnailPicImg(List<String> thumbnailPicImg) {
            this.thumbnailPicImg = thumbnailPicImg;
        }

        /**
         * Each list is printed through toArray and Arrays.toString; for example, a list of "a" and
         * "b" prints as [a, b].
         */
        @Override
        public String toString() {
            return "PicShare{" +
                    "picImg=" + (picImg == null ? "null" : Arrays.toString(picImg.toArray())) +
                    ", thumbnailPicImg=" + (thumbnailPicImg == null ? "null" : Arrays.toString(thumbnailPicImg.toArray())) +
                    '}';
        }
    }

    /**
     * LinkShare 简单链接分享
     */
    public static class LinkShare implements Serializable {
        private String url;//被分享链接地址
        private String title;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "LinkShare{" +
                    "url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * VideoShare 视频分享
     */
    public static class VideoShare implements Serializable {

        /**
         * All fields start as null or 0. durationS has a setter but no getter, so within this
         * class only toString reads it.
         */
        private String url = null;//被分享视频的url
        private String coverUrl = null;//视频封面图url
        private int durationS = 0;//视频时长 单位秒
        private String extraUrl = null;
        private String localFilePath = null;//本地文件路径

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public String getExtraUrl() {
            return extraUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDurationS(int duartionS) {
            this.durationS = duartionS;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        /**
         * extraUrl can be set and read back, but it is not included in toString.
         */
        public void setExtraUrl(String extraUrl) {
            this.extraUrl = extraUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "VideoShare{" +
                    "url=" + url +
                    ", coverUrl=" + coverUrl +
                    ", durationS=" + durationS +
                    ", localFilePath=" + localFilePath +
                    '}';
        }
    }

    /**
     * 图片分享
     */
    public static class ImageShare implements Serializable {

        /**
         * Every field starts as null or 0. from has a setter but no getter, so only toString reads
         * it back.
         */
        private String imgUrl = null;//图片url
        private String from = null;//表单
        private String linkUrl = null;//所跳转link
        /**
         * Width and height both stay 0 until setImgWidth and setImgHeight are called.
         */
        private int imgWidth = 0;//图片宽度像素
        private int imgHeight = 0;//图片高度像素

        public int getImgHeight() {
            return imgHeight;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setFrom(String form) {
            this.from = form;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public void setLinkUrl(String linkurl) {
            this.linkUrl = linkurl;
        }

        @Override
        public String toString() {
            return "VideoShare{" +
                    "imgUrl=" + imgUrl +
                    ", from=" + from +
                    ", linkUrl=" + linkUrl +
                    ", imgWidth=" + imgWidth +
                    ", imgHeight=" + imgHeight +
                    '}';
        }
    }
}
