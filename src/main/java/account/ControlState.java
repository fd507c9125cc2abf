/*
 * Holds the control state of one third-party push stream: its stream name, device id, room id, a
 * message, and a ThirdPushStreamState that starts as stop. Each field except the stream name has a
 * getter and a setter.
 */
package account;

import app.report2.ReportThirdPushStreamTask.ThirdPushStreamState;

public class ControlState {
    /**
     * Has a getter but no setter in this class, so it stays null unless filled some other way.
     */
    private String streamName;
    private ThirdPushStreamState state = ThirdPushStreamState.stop;
    private String deviceId;
    private String message;
    private String roomId;

    public String getMessage() {
        return message;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ThirdPushStreamState getState() {
        return state;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setState(ThirdPushStreamState state) {
        this.state = state;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
