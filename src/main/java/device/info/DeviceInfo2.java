/*
 * Plain mutable holder for one device's identifier, session token, phone number and nickname, with
 * a getter and setter per field and no checks on the values; each field stays null until its
 * setter runs.
 */
package device.info;

public class DeviceInfo2 {

    private String deviceId;
    private String sessionToken;
    private String phoneNumber;
    private String nickname;

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
