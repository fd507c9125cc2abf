/*
 * Maps five hardware key codes to a default HotKey and to the preference key under which the
 * user's chosen HotKey code is stored. loadAction and saveAction read and write that code for each
 * key, and fromKeyCode turns an incoming KeyEvent code into its entry.
 */
package app.model3;

import android.view.KeyEvent;

import com.hm.live.R;

import app.util3.PrefsStore;

public enum NumpadKey {
    KEYCODE_DEL(0, KeyEvent.KEYCODE_DEL, R.string.numpad_u1,
            HotKey.LockScreen, "sp_KEYCODE_DEL"),

    KEYCODE_NUMPAD_ENTER(1, KeyEvent.KEYCODE_NUMPAD_ENTER, R.string.numpad_u2,
            HotKey.FullScreen, "sp_KEYCODE_NUMPAD_ENTER"),

    KEYCODE_NUMPAD_DOT(2, KeyEvent.KEYCODE_NUMPAD_DOT, R.string.numpad_u3,
            HotKey.LocalVolumeAdd, "sp_KEYCODE_NUMPAD_DOT"),

    /**
     * KEYCODE_0 is the main-row zero, distinct from KEYCODE_NUMPAD_0 below, so each has its own
     * entry and preference.
     */
    KEYCODE_0(3, KeyEvent.KEYCODE_0, R.string.numpad_u4,
            HotKey.LocalVolumeSub, "sp_KEYCODE_0"),

    KEYCODE_NUMPAD_0(4, KeyEvent.KEYCODE_NUMPAD_0, R.string.numpad_u5,
            HotKey.Background, "sp_KEYCODE_NUMPAD_0");

    private int index;
    private int keyCode;
    private int labelRes;
    private HotKey action;
    private String prefKey;

    NumpadKey(int _index, int _keyCode, int _labelRes, HotKey _action, String _prefKey) {
        keyCode = _keyCode;
        index = _index;
        labelRes = _labelRes;
        action = _action;
        prefKey = _prefKey;
    }

    /**
     * Falls back to the default action's code when nothing is stored, then hands the code and the
     * key to HotKey.fromCode.
     */
    public static HotKey loadAction(NumpadKey numpadKey) {
        int code = PrefsStore.loadInt(
                numpadKey.getPrefKey(), numpadKey.getAction().getCode()
        );

        return HotKey.fromCode(code, numpadKey);
    }

    public static NumpadKey fromKeyCode(int keyCode) {
        for (NumpadKey key : values()) {
            if (key.keyCode == keyCode) {
                return key;
            }
        }
        // Any unlisted key code, e.g. KeyEvent.KEYCODE_A, yields KEYCODE_NUMPAD_ENTER rather than
        // null.
        return KEYCODE_NUMPAD_ENTER;
    }

    public static void saveAction(NumpadKey numpadKey, HotKey action) {
        PrefsStore.saveInt(numpadKey.getPrefKey(), action.getCode());
    }

    public int getLabelRes() {
        return labelRes;
    }

    public String getPrefKey() {
        return prefKey;
    }

    public HotKey getAction() {
        return action;
    }
}
