/*
 * Lists control message kinds, each paired with the text name that getValue returns, such as
 * "stop_control" for stopControl or "control-auth" for controlAuth.
 */
package app.audio.type;

public enum ControlType {
    controlAuth("control-auth"),
    videoModeControl("video_mode_control"),
    mainVideoModeControl("main_video_mode_control"),
    audioPathControl("audio_path_control"),
    audioVolumeControl("audio_volume_control"),
    stopControl("stop_control"),
    localStopControl("local_stop_control"),
    controlResponse("control_response");


    final String value;

    ControlType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
