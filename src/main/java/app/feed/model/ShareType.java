/*
 * Maps share kinds to the string codes "1" through "10" and back again.
 */
package app.feed.model;

import app.util3.AppUtils;

public enum ShareType {
    LiveShare("1"), PictureShare("2"), LinkShare("3"), TextShare("4"), VideoShare("5"), ADShare("6"), TradeServicePicture("7"), TradeClientPicture("8"), ADVideo("9"),
    /** A QR-code picture shared to WeChat; WXEntryActivity matches the message extInfo with this name. */
    QR("10");
    private final String code;

    ShareType(String code) {
        this.code = code;
    }

    /**
     * Blank input and any code that matches no constant both return TextShare. Matching uses exact
     * string equality, so "01" falls back to TextShare rather than returning LiveShare.
     */
    public static ShareType fromCode(String code) {
        if (AppUtils.isBlank(code)) return TextShare;
        for (ShareType type : ShareType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return TextShare;
    }

    public String getCode() {
        return code;
    }

    public boolean isAdShare() {
        return this == ADShare;
    }
}
