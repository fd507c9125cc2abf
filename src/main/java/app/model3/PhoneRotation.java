/*
 * Defines two phone rotations, each with an angle, an int flag and an icon. getDegree and
 * getOrientation return the same values as getDegrees and getFlag.
 */
package app.model3;

import com.hm.live.R;

import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum PhoneRotation {
    Degree0(0, 0, 0, R.drawable.show_set_phone_degree0),
    Degree180(1, 180, 8, R.drawable.show_set_phone_degree180);

    /**
     * Position that saveDirection writes to preferences; it differs from degrees, e.g. Degree180
     * saves 1, not 180.
     */
    private int index;
    private int degrees;
    private int iconRes;

    private int flag;

    PhoneRotation(int index, int degrees, int flag, int iconRes) {
        this.index = index;
        this.degrees = degrees;
        this.flag = flag;
        this.iconRes = iconRes;
    }

    public int getDegrees() {
        return degrees;
    }

    public int getFlag() {
        return flag;
    }

    public int getIconRes() {
        return iconRes;
    }

    public static PhoneRotation getDefault() {
        return Degree0;
    }

    /**
     * Writes any int under PrefKey.liveDirection without checking that it is 0 or 1.
     */
    public static void saveDirectionValue(int value) {
        PrefsStore.saveIntFor(PrefKey.liveDirection, value);
    }

    public static void saveDirection(PhoneRotation direction) {
        saveDirectionValue(direction.index);
    }

    // The same values under the names the UCam screens use.
    public int getDegree() {
        return degrees;
    }

    /** The ActivityInfo screen orientation for this rotation. */
    public int getOrientation() {
        return flag;
    }
}
