package app.model3;

import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum  DamuState {
    open(0, ActionCode.open),
    close(1, ActionCode.close);

    private int value;
    private ActionCode settingValue;

    DamuState(int value, ActionCode settingValue) {
        this.value = value;
        this.settingValue = settingValue;
    }

    public static int getDamuCheckState() {
        // Returns the raw stored int, not a constant; pass it to fromValue to get one.
        int checkState = PrefsStore.loadIntForDefault(PrefKey.damuCheckstate, close.getValue());
        return checkState;
    }

    public static DamuState fromValue(int checkstate) {
        for (DamuState state : values()) {
            if (state.value == checkstate) {
                return state;
            }
        }
        // Unknown integers map to open, e.g. fromValue(7) returns open.
        return open;
    }

    public static DamuState fromSettingValue(ActionCode settingValue) {
        for (DamuState state : values()) {
            if (state.settingValue == settingValue) {
                return state;
            }
        }
        // Unmatched codes, including null, fall back to close.
        return close;
    }

    public static void setDamuCheckState(int checkstate) {
         PrefsStore.saveIntFor(PrefKey.damuCheckstate, checkstate);
    }

    public int getValue() {
        return value;
    }

    public ActionCode getSettingValue() {
        return settingValue;
    }
}
