/*
 * Maps numeric scene-background codes to drawable resources; fromCode finds a constant by code and
 * falls back to bg0.
 */
package app.model3;

import com.hm.live.R;

public enum ModeRepository {
    /**
     * bgmore and bgCloud use the same drawable with codes 99 and 100, outside the 1–15 range of
     * the numbered backgrounds.
     */
    bgmore(99, R.drawable.scene_more),
    bgCloud(100, R.drawable.scene_more),
    /**
     * bg0 carries code 1 and no bg1 exists, so code 1 resolves here.
     */
    bg0(1, R.drawable.scene_bg_0),
    bg2(2, R.drawable.scene_bg_2),
    bg3(3, R.drawable.scene_bg_3),
    bg4(4, R.drawable.scene_bg_4),
    bg5(5, R.drawable.scene_bg_5),
    bg6(6, R.drawable.scene_bg_6),
    bg7(7, R.drawable.scene_bg_7),
    bg8(8, R.drawable.scene_bg_8),
    bg9(9, R.drawable.scene_bg_9),
    bg10(10, R.drawable.scene_bg_10),
    bg11(11, R.drawable.scene_bg_11),
    bg12(12, R.drawable.scene_bg_12),
    bg13(13, R.drawable.scene_bg_13),
    bg14(14, R.drawable.scene_bg_14),
    bg15(15, R.drawable.scene_bg_15);

    int code;
    int drawableRes;

    ModeRepository(int code, int drawableRes) {
        this.code = code;
        this.drawableRes = drawableRes;
    }

    /**
     * Unknown codes, such as 0 or 16, return bg0 (code 1), so the result is never null.
     */
    public static ModeRepository fromCode(int code) {
        for (ModeRepository w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        return bg0;
    }

    public int getCode() {
        return code;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

}
