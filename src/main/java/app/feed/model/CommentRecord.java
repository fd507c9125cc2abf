/*
 * Holds one serializable comment on a feed item: its author, text, timestamp and reply count, plus
 * an optional list of replies that addAuthorComment appends to. Calling setTime also fills a
 * formatted date string, and because that field is private only toString reads it.
 */
package app.feed.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util2.DateTimeUtils;

public class CommentRecord implements Serializable {
    private int infoId;
    private int commentId;
    private String userId;
    private String userName;
    private String userAvatarUrl;
    private String content;
    /**
     * Only setTime writes this field, and it always writes timeStr in the same call, so the two
     * stay in step.
     */
    private long time;
    private String timeStr;
    /**
     * Starts at 0 and is separate from authorCommentList: setReplyNum does not touch the list, and
     * adding replies does not change this count.
     */
    private int replyNum = 0;
    /**
     * Stays null until the first addAuthorComment call, so getAuthorCommentList returns null
     * rather than an empty list for a comment with no attached replies.
     */
    private List<CommentReplyRecord> authorCommentList;
    private String extraText;

    /**
     * Creates the list lazily on first use and then appends in call order; duplicate and null
     * entries are kept as given.
     */
    public void addAuthorComment(CommentReplyRecord authorComment) {
        if (authorCommentList == null) {
            authorCommentList = new ArrayList<>();
        }
        authorCommentList.add(authorComment);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this record.
     */
    public List<CommentReplyRecord> getAuthorCommentList() {
        return authorCommentList;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getExtraText() {
        return extraText;
    }

    public int getInfoId() {
        return infoId;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public long getTime() {
        return time;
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

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * Writes both fields together. For example, setTime(t) leaves time equal to t and timeStr
     * equal to DateTimeUtils.formatDate(t, "yyyy-MM-dd HH:mm:ss").
     */
    public void setTime(long mLong) {
        this.time = mLong;
        this.timeStr = DateTimeUtils.formatDate(mLong, "yyyy-MM-dd HH:mm:ss");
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

    @Override
    public String toString() {
        return "CommentRecord{" +
                "infoId=" + infoId +
                ", commentId=" + commentId +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatarUrl='" + userAvatarUrl + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", timeStr='" + timeStr + '\'' +
                ", replyNum=" + replyNum +
                ", authorCommentList=" + authorCommentList +
                '}';
    }
}
