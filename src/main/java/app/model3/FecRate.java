package app.model3;

import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum  FecRate {
    /**
     * degree0 carries fecValue 0; ids run 0 to 2 in declaration order.
     */
    degree0(0, 0, ActionCode.fecRate0),
    degree1(1, 32, ActionCode.fecRate1),
    degree2(2, 64, ActionCode.fecRate2);
    private static final FecRate DEFAULT = degree1;
    private int id;
    private int fecValue;
    private ActionCode settingValue;

    FecRate(int id, int fecValue, ActionCode settingOption) {
        this.id = id;
        this.fecValue = fecValue;
        this.settingValue = settingOption;
    }

    public static FecRate getFecRate() {
        int fecValue = PrefsStore.loadIntForDefault(PrefKey.fecRate, DEFAULT.getId());
        return findById(fecValue);
    }

    public static FecRate findById(int id) {
        for (FecRate fecRateEnum : values()) {
            if (fecRateEnum.id == id) {
                return fecRateEnum;
            }
        }
        // Returns degree1 by name, which is the same constant as DEFAULT.
        return degree1;
    }

    public static FecRate findBySetting(ActionCode settingOption) {
        for (FecRate fecRateEnum : values()) {
            if (fecRateEnum.settingValue == settingOption) {
                return fecRateEnum;
            }
        }
        // Unmatched settings, including null, give DEFAULT.
        return DEFAULT;
    }

    public int getFecValue() {
        return fecValue;
    }

    public int getId() {
        return id;
    }

    public ActionCode getSettingValue() {
        return settingValue;
    }

    public static void setFecRate(FecRate fecRateEnum) {
        PrefsStore.saveIntFor(PrefKey.fecRate, fecRateEnum.getId());
    }

    // The saved choice and its value under the names the director screens use.
    public static FecRate getCurrent() {
        return getFecRate();
    }

    public int getValue() {
        return getFecValue();
    }
}
