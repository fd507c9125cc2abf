/*
 * Small static predicates that classify the int submission mode (0 normal, 1 trade), ShareType
 * values and MessageCategory values; any other int is neither normal nor trade.
 */
package app.publish;

import app.feed.model.MessageCategory;
import app.feed.model.ShareType;

public class ShareTypeUtils {
    public static boolean isNormalType(int shareType) {
        return shareType == 0;
    }

    /**
     * True for TradeClientPicture, TradeServicePicture or PictureShare, and false for every other
     * ShareType, including null.
     */
    public static boolean isPictureType(ShareType shareType) {
        return isTradePictureType(shareType) || shareType == ShareType.PictureShare;
    }

    /**
     * Any category other than All counts as scoped, and so does null.
     */
    public static boolean isScoped(MessageCategory messageCategory) {
        return messageCategory != MessageCategory.All;
    }

    public static boolean isTradeType(int shareType) {
        return shareType == 1;
    }

    public static boolean isTradePictureType(ShareType shareType) {
        return shareType == ShareType.TradeClientPicture || shareType ==ShareType.TradeServicePicture;
    }
}
