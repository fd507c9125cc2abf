/*
 * Serializable entry for one Wi-Fi network, holding ssid, bssid, password, encryption text, a
 * message and a selection flag. All of them are set through plain setters with no checks.
 */
package app.device.model;

import java.io.Serializable;

public class WifiItem  implements Serializable{

    private String ssid;
    private String bssid;
    private String password;
    private String encryption;
    /**
     * message starts as the empty string rather than null, and selected starts false.
     */
    private String message = "";
    private boolean selected = false;

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getEncryption() {
        return encryption;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
