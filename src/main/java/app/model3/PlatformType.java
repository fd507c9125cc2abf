package app.model3;

import com.hm.live.R;

import app.util2.LiveUtils;
import app.util3.AppUtils;

public enum PlatformType {
    douyin(R.string.dysdk_push, R.drawable.logo_ic_google);
    int nameRes;
    int iconRes;
    PlatformType(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * Compares name with the text resolved from each nameRes, not with the constant name. Returns
     * null when nothing matches, so callers must check the result.
     */
    public static PlatformType findByName(String name) {
        for (PlatformType type : PlatformType.values()) {
            String nameStr = LiveUtils.getStringRes(type.getNameRes());
            if (AppUtils.equalsNullSafe(nameStr, name)) {
                return type;
            }
        }
        return null;
    }
}
