/*
 * Maps each pan-tilt direction to a numeric code and a pair of command strings, one to start the
 * move and one to stop it. A PtzAction chooses between them.
 */
package app.config2;

/**
 * 照相机 云台控制
 */
public enum PtzDirection {
    down   (0x01, "down_start"    , "down_stop"),
    up     (0x02, "up_start"      , "up_stop"),
    left   (0x03, "left_start"    , "left_stop"),
    right  (0x04, "right_start"   , "right_stop"),
    leftup (0x05, "leftup_start"  , "leftup_stop"),
    rightup(0x06, "rightup_start" , "rightup_stop"),
    leftdown (0x07, "leftdown_start"  , "leftdown_stop"),
    rightdown(0x08, "rightdown_start" , "rightdown_stop"),
    reset    (0x09, "go_home"         , "go_home");

    private final int code;
    private final String startCommand;
    private final String stopCommand;

    private PtzDirection(int code, String startCmd, String stopCommand) {
        this.code = code;
        this.startCommand = startCmd;
        this.stopCommand = stopCommand;
    }

    /**
     * Any action other than start, null included, yields the stop command. reset returns "go_home"
     * either way.
     */
    public String getCommand(PtzAction action) {
        return action == PtzAction.start ? startCommand : stopCommand;
    }
}
