/*
 * Lists hotkey actions, each with a numeric code and a string resource for its label. fromCode
 * resolves a stored code to its action and, when no code matches, asks the given NumpadKey for its
 * action instead.
 */
package app.model3;

import com.hm.live.R;

public enum HotKey {
    /**
     * Replays is declared first but has code 27, the highest. Keys are identified by code, not by
     * order, so Replays.ordinal() is 0 while getCode() returns 27.
     */
    Replays(27, R.string.cache_recorder_tag),
    LockScreen(0, R.string.key_lockscreen),
    FullScreen(1, R.string.key_fullscreen),
    LocalVolumeAdd(2, R.string.key_local_volume_add),
    LocalVolumeSub(3, R.string.key_local_volume_sub),
    GameTiming(4, R.string.key_game_time),
    Background(5, R.string.key_background),
    OS4(6, R.string.key_os4),
    OS5(7, R.string.key_os5),
    OS6(8, R.string.key_os6),
    OS7(9, R.string.key_os7),
    Mode7(10, R.string.key_mode7),
    Mode8(11, R.string.key_mode8),
    Mode9(12, R.string.key_mode9),
    Mode10(13, R.string.key_mode10),
    Mute1(14, R.string.key_mute1),
    Mute2(15, R.string.key_mute2),
    Mute3(16, R.string.key_mute3),
    Mute4(17, R.string.key_mute4),
    VolumeLock(18, R.string.key_volumelock),
    Bgm(19, R.string.key_bgm),
    HomeAdd2Value(20, R.string.HomeAdd2Value),
    HomeAdd3Value(21, R.string.HomeAdd3Value),
    AwayAdd2Value(22, R.string.AwayAdd2Value),
    AwayAdd3Value(23, R.string.AwayAdd3Value),
    timeValAdd(24, R.string.key_timeValAdd),
    timeValSub(25, R.string.key_timeValSub),
    changeBall(26, R.string.key_changeBall);

    private int code;
    private int textRes;

    public static HotKey fromCode(int code, NumpadKey defaultValue) {
        for(HotKey key : HotKey.values()) {
            if(key.code == code) return key;
        }

        // An unmatched code, for example 30, takes the action of defaultValue. A null defaultValue
        // throws NullPointerException here.
        return defaultValue.getAction();
    }

    public int getCode() {
        return code;
    }

    HotKey(int code, int textRes) {
        this.code = code;
        this.textRes = textRes;
    }

    public int getTextRes() {
        return textRes;
    }
}
