/*
 * Listener for two account events: sync delivers the nid with input source and encoder config, and
 * bind adds a user name.
 */
package app.listener;

import app.config2.InputSource;
import app.device.model.EncoderConfig;

public interface AccountCallback {
    void onAccountSynced(String nid,InputSource inputSource,EncoderConfig encoderConfig);
    void onAccountBound(String userName,InputSource inputSource,String nid);
}
