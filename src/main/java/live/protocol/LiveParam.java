/*
 * Lists danmaku message fields, each copying its string from the DanmuField constant of the same
 * name. A value therefore changes whenever DanmuField's changes. Because the constants read
 * DanmuField while the enum initializes, DanmuField is initialized first.
 */
package live.protocol;

import danmaku.DanmuField;

/**
 * 弹幕字段
 * <p>
 */
public enum LiveParam {
    /**
     * Each constant is paired by name with DanmuField. Adding a field here needs a matching
     * DanmuField constant, or this will not compile.
     */
    type(DanmuField.type.getValue()), content(DanmuField.content.getValue()), time(DanmuField.time.getValue()), onlineCount(
            DanmuField.onlineCount.getValue()), nickName(DanmuField.nickName.getValue()), commentId(DanmuField.commentId.getValue()), openId(
            DanmuField.openId.getValue()), showid(DanmuField.showid.getValue()), praiseCount(DanmuField.praiseCount.getValue()), playCount(
            DanmuField.playCount.getValue()), unid(DanmuField.unid
            .getValue()), reason(DanmuField.reason.getValue()), state(
            DanmuField.state.getValue()), headImgUrl(DanmuField.headImgUrl.getValue()), audit(
            DanmuField.audit.getValue()), commentImg(DanmuField.commentImg.getValue()), debugCode(DanmuField.debugCode
            .getValue()), param(DanmuField.param.getValue()), giftKey(
            DanmuField.giftKey.getValue()), giftName(DanmuField.giftName.getValue()), giftCount(DanmuField.giftCount
            .getValue()), level(DanmuField.level.getValue()), platform(
            DanmuField.platform.getValue()), platformKey(DanmuField.platformKey
            .getValue()), bnn(DanmuField.bnn.getValue()), bl(DanmuField.bl.getValue()), nl(
            DanmuField.nl.getValue()), giftPc(DanmuField.giftPc.getValue()), badge(
            DanmuField.badge.getValue());

    /**
     * The value is fixed once the enum initializes and is visible to classes in the same package.
     */
    final String value;

    LiveParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
