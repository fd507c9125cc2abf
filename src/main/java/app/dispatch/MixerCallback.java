package app.dispatch;

import com.sn.stream.model.conference.ConferenceInfo;

/**
 * Receives EventDispatcher.notifyStatus, notifyStatusReset and notifyStatusInfo.
 */
public interface MixerCallback {
    void onStatus(String handle, String displayName);

    void onStatusReset(String secondary);

    void onStatusInfo(String secondary, ConferenceInfo info);
}
