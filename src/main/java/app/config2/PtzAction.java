package app.config2;

/**
 * 照相机 云台动作
 */
public enum PtzAction {
    /**
     * PtzDirection.getCommand tests only for start, so any other constant added here would select
     * the stop command.
     */
    start,
    stop;
}
