package app.model3;

import android.widget.RadioGroup;

import app.config2.PrefKey;
import app.util3.PrefsStore;

import com.hm.live.R;

public enum LiveOrientation {
    /**
     * Constructor order is value, degrees, rotateFlag, so Degree90 is stored as 0 and Degree0 as
     * 1; these codes are what the preferences contain, so changing them reinterprets saved
     * choices.
     */
    Degree90(0, 90, 1),
    Degree0(1, 0, 0);

    private int degrees;
    private int value;
    private int rotateFlag;

    LiveOrientation(int value, int degrees, int rotateFlag) {
        this.value = value;
        this.degrees = degrees;
        this.rotateFlag = rotateFlag;
    }
    public static LiveOrientation getDlnaRecordDirection() {
        int value = PrefsStore.loadIntForDefault(PrefKey.dlnaRecordDirection, Degree90.value);
        return fromValue(value);
    }

    public static LiveOrientation getPliveDirection() {
        int value = PrefsStore.loadIntForDefault(PrefKey.PliveDirection, Degree90.value);
        return fromValue(value);
    }

    public static LiveOrientation getScreenliveDirection() {
        int value = PrefsStore.loadIntForDefault(PrefKey.ScreenliveDirection, Degree90.value);
        return fromValue(value);
    }

    public static LiveOrientation fromValue(int value) {
        for (LiveOrientation orientation : values()) {
            if (orientation.value == value) {
                return orientation;
            }
        }
        return Degree90;
    }

    public static void bindDlnaRecordDirection(RadioGroup radioGroup) {
        // Passes Degree90 as the default directly, the same default bindDirection supplies.
        bindDirectionGroup(PrefKey.dlnaRecordDirection, radioGroup, Degree90);
    }

    public static void bindPliveDirection(RadioGroup radioGroup) {
        bindDirection(PrefKey.PliveDirection, radioGroup);
    }

    private static void bindDirection(final PrefKey key, RadioGroup radioGroup) {

        bindDirectionGroup(key, radioGroup, Degree90);
    }

    private static void bindDirectionGroup(final PrefKey key, RadioGroup radioGroup, LiveOrientation defaultValue) {

        // The saved button is checked before the listener is attached, so restoring the state does
        // not itself trigger a save through this listener.
        LiveOrientation orientation = LiveOrientation.fromValue(PrefsStore.loadIntForDefault(key, defaultValue.value));
        switch (orientation) {
            case Degree0:
                radioGroup.check(R.id.orientation_0);
                break;
            case Degree90:
                radioGroup.check(R.id.orientation_90);
                break;

        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two orientation buttons leave the preference untouched.
                switch (checkedId) {
                    case R.id.orientation_90:
                        PrefsStore.saveIntFor(key, Degree90.value);
                        break;
                    case R.id.orientation_0:
                        PrefsStore.saveIntFor(key, Degree0.value);
                        break;
                }
            }
        });
    }

    public static void bindScreenliveDirection(RadioGroup radioGroup) {

        bindDirection(PrefKey.ScreenliveDirection, radioGroup);
    }

    /**
     * Writes the raw int without validation; unknown values read back as Degree90.
     */
    public static void setPliveDirectionValue(int value) {
        PrefsStore.saveIntFor(PrefKey.PliveDirection, value);
    }

    public static void setPliveDirection(LiveOrientation liveOrientation) {
        setPliveDirectionValue(liveOrientation.value);
    }

    public int getDegrees() {
        return degrees;
    }

    public int getRotateFlag() {
        return rotateFlag;
    }
}
