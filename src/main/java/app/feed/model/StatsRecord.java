/*
 * Holds a title and five counters for replies, likes, shares, favourites and views, all starting
 * at 0. Each setter overwrites its value without any range check, so a negative count is stored as
 * given. The title can be set but has no getter in this class.
 */
package app.feed.model;

public class StatsRecord {
    private String title;
    private int replyCount;
    private int likeCount;
    private int shareCount;
    private int favoriteCount;
    private int viewCount;

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setTitle(String s) {
        this.title = s;
    }
}
