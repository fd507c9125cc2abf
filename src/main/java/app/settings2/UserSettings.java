/*
 * Mutable holder for an enabled flag, false by default, and a token that stays null until setToken
 * is called.
 */
package app.settings2;

public class UserSettings {
    private boolean enabled = false;
    private String token = null;

    public String getToken() {
        return token;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
