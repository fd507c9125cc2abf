package app.dispatch;

import com.sn.stream.model.conference.ConferenceInfo;

/**
 * Receives EventDispatcher.notifyRoomJoined and notifyConferenceInfo.
 */
public interface ConferenceListener {
    void onRoomJoined(String roomId);

    void onConferenceInfo(ConferenceInfo info);
}
