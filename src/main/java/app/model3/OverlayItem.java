package app.model3;

import com.hm.live.R;

import app.config2.AppConfig;

import java.util.ArrayList;
import java.util.List;

public enum  OverlayItem {
    time(0, R.string.overlay_time),
    logo(1, R.string.overlay_logo),
    text(2, R.string.overlay_text),
    title(3, R.string.overlay_title),
    score(4, R.string.overlay_score),
    textGroup(5, R.string.overlay_textgroup),
    vote(6, R.string.overlay_vote),
    woao(7, R.string.woao_overlayitem);
    private int code;
    private int textRes;

    OverlayItem(int code, int textRes) {
        this.code = code;
        this.textRes = textRes;
    }


    public int getTextRes() {
        return textRes;
    }

    /**
     * textGroup is dropped whenever AppConfig.hidesTextGroupOverlay() is true, and woao is kept
     * only when AppConfig.WOAO_OVERLAY_ENABLED is true. Each call returns a new array.
     */
    public static OverlayItem[] getVisibleItems() {
        List<OverlayItem> availableItems = new ArrayList<OverlayItem>();
        for (OverlayItem overlayItem : OverlayItem.values()) {
            // The empty branch means skip; when the flag is false, textGroup fails this test and
            // reaches the final else, so it is added in its usual place after score.
            if (overlayItem == OverlayItem.textGroup
                    && AppConfig.hidesTextGroupOverlay()) {

            } else if (overlayItem == OverlayItem.woao) {
                if (AppConfig.WOAO_OVERLAY_ENABLED) {
                    availableItems.add(overlayItem);
                }
            } else {
                availableItems.add(overlayItem);
            }
        }
        return availableItems.toArray(new OverlayItem[availableItems.size()]);
    }


    public static OverlayItem[] getItemsWithoutWoao() {
        List<OverlayItem> availableItems = new ArrayList<OverlayItem>();
        for (OverlayItem overlayItem : OverlayItem.values()) {
            // Same textGroup rule as getVisibleItems, but woao is never included whatever
            // AppConfig.WOAO_OVERLAY_ENABLED says. When hidesTextGroupOverlay() is false the
            // result is time, logo, text, title, score, textGroup, vote.
            if (overlayItem == OverlayItem.textGroup
                    && AppConfig.hidesTextGroupOverlay()) {

            } else if (overlayItem != OverlayItem.woao) {
                availableItems.add(overlayItem);
            }
        }
        return availableItems.toArray(new OverlayItem[availableItems.size()]);
    }


    /** The picture and text items alone (the single-source director offers only these). */
    public static OverlayItem[] getLogoAndTextItems() {
        return new OverlayItem[] {logo, text};
    }

    public static OverlayItem[] getBasicItems() {
        return new OverlayItem[] {time, logo, text, title};
    }

    public static OverlayItem[] getBasicItemsWithScore() {
        return new OverlayItem[] {time, logo, text, title, score};
    }

    /**
     * isFootball true returns the same four items as getBasicItems; false adds score, matching
     * getBasicItemsWithScore.
     */
    public static OverlayItem[] getItemsForLayout(boolean isFootball) {
        if (isFootball) {
            return new OverlayItem[] {time, logo, text, title};
        } else {
            return new OverlayItem[] {time, logo, text, title, score};
        }
    }

}
