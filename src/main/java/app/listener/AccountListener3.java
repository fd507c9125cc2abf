/*
 * Callback contract that delivers an InputSource with either a second string or a Settings2 value.
 */
package app.listener;

import app.config2.InputSource;
import app.device.model.Settings2;

public interface AccountListener3 {
    void onAccountNamed(String param, InputSource message, String key1);

    void onAccountObject(String key, InputSource source, Settings2 data);
}
