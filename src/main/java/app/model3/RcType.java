/*
 * Binds the four coloured programme keys of a remote control to a display string, a background
 * drawable and the RemoteActionValue they trigger.
 */
package app.model3;

import com.hm.live.R;

public enum RcType {
    /**
     * The second argument is the Android key code, from KEYCODE_PROG_RED (183) to
     * KEYCODE_PROG_BLUE (186); the first is the position index. Red and green trigger the Home
     * actions.
     */
    KEYCODE_PROG_RED(0, 183, R.string.KEYCODE_PROG_RED, RemoteActionValue.HomeAdd2Value, R.drawable.rc_key_red_bg),
    KEYCODE_PROG_GREEN(1, 184, R.string.KEYCODE_PROG_GREEN, RemoteActionValue.HomeAdd3Value, R.drawable.rc_key_green_bg),

    /**
     * Yellow and blue trigger the Away equivalents of the red and green actions.
     */
    KEYCODE_PROG_YELLOW(2, 185, R.string.KEYCODE_PROG_YELLOW, RemoteActionValue.AwayAdd2Value, R.drawable.rc_key_yellow_bg),
    KEYCODE_PROG_BLUE(3, 186, R.string.KEYCODE_PROG_BLUE, RemoteActionValue.AwayAdd3Value, R.drawable.rc_key_blue_bg),


    ;

    private int keyCode;
    private int index;
    private int textRes;
    private RemoteActionValue action;
    private int bgRes;

    /**
     * The parameter order is index then keyCode, but the fields are assigned by name, so the
     * declaration order does not matter.
     */
    RcType(int index, int keyCode, int textRes, RemoteActionValue action, int bgRes) {
        this.keyCode = keyCode;
        this.index = index;
        this.textRes = textRes;
        this.action = action;
        this.bgRes = bgRes;
    }

    public int getBgRes() {
        return bgRes;
    }

    public RemoteActionValue getAction() {
        return action;
    }
}
