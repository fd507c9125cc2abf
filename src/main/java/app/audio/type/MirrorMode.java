/*
 * Mirror settings numbered 0 to 3, each paired with the string resource id for its switch label.
 */
package app.audio.type;

import app.base.StringResourceIds;

public enum MirrorMode {
    Default(0, StringResourceIds.mirror_switch_0),

    LeftAndRight(1, StringResourceIds.mirror_switch_1),

    UpAndDown(2, StringResourceIds.mirror_switch_2),

    LeftRightAndUpDown(3, StringResourceIds.mirror_switch_3);

    final int value;

    final int switchId;


    MirrorMode(int value, int switchId) {
        this.value = value;
        this.switchId = switchId;
    }

    /**
     * Returns null for any value outside 0 to 3, so callers must handle a missing result.
     */
    public static MirrorMode fromValue(int value) {
        for (MirrorMode vSpt : values()) {
            if (value == vSpt.getValue()) {
                return vSpt;
            }
        }

        return null;
    }

    public int getSwitchId() {
        return switchId;
    }

    public int getValue() {
        return value;
    }
}
