package app.model3;

import com.hm.live.R;

public enum PreviewStyle {
    vss1(0, R.drawable.vss1_preview, R.drawable.vss1_bg, R.drawable.vss1_screen),
    vss2(1, R.drawable.vss2_preview, R.drawable.vss2_bg, R.drawable.vss2_screen),
    vss3(2, R.drawable.vss3_preview, R.drawable.vss3_bg, R.drawable.vss3_screen),
    vss4(3, R.drawable.vss4_preview, R.drawable.vss4_bg, R.drawable.vss4_screen),
    /**
     * vssCustom has no drawables: its resource ids are 0, so getBackgroundRes and getPreviewRes
     * return 0 for it, and that value must not go to an Android resource lookup.
     */
    vssCustom(4, 0, 0, 0);

    final int styleId;
    final int previewRes;
    final int backgroundRes;
    final int screenRes;

    PreviewStyle(int styleId, int previewRes, int backgroundRes, int screenRes) {
        this.styleId = styleId;
        this.previewRes = previewRes;
        this.backgroundRes = backgroundRes;
        this.screenRes = screenRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getPreviewRes() {
        return previewRes;
    }
}
