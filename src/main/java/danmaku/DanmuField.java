package danmaku;

/**
 * Field names of a crawled live comment as the crawler hands it on (a map from these keys).
 */
public enum DanmuField {
    audit, badge, bl, bnn, commentId, commentImg, content, debugCode, giftCount, giftKey, giftName,
    giftPc, headImgUrl, level, nickName, nl, onlineCount, openId, param, platform, platformKey,
    playCount, praiseCount, reason, showid, state, time, type, unid;

    public String getKey() {
        return name();
    }

    public String getValue() {
        return name();
    }
}
