package app.stream2;

import android.content.Context;

import app.base.LiveManager;
import app.media.Logger2;
import app.stream.StreamSettings;

import com.sn.stream.model.conference.ConferenceInfo;

import java.util.HashMap;

/**
 * The conference client StreamSession uses when flag T (the TRTC room, ConferenceRoom) is off:
 * joins and quits a room, mutes a member's audio, and forwards the remote-control requests of the
 * conference (control auth, video modes, volume). The conference service behind it is not part of
 * this source, so this client keeps the state its callers read back (room id, audio mutes) and
 * logs the requests it cannot send; the remote user name and the auth code stay null.
 */
public class ConferenceManager {
    private static final String TAG = "ConferenceManager";
    private static ConferenceManager instance;

    private final Context context;
    private String currentRoomId = null;
    private String remoteUserName = null;
    private final HashMap<String, Boolean> audioMutes = new HashMap<>();

    public static synchronized ConferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConferenceManager(context.getApplicationContext());
        }
        return instance;
    }

    private ConferenceManager(Context context) {
        this.context = context;
    }

    public void joinConference(String roomId) {
        log("joinConference roomId=" + roomId);
        currentRoomId = roomId;
    }

    /**
     * A null id, or the id of the current room, leaves the current room; another id is ignored.
     */
    public void quitConference(String roomId) {
        log("quitConference roomId=" + roomId);
        if (roomId == null || roomId.equals(currentRoomId)) {
            leave();
        }
    }

    public void leave() {
        log("leave roomId=" + currentRoomId);
        currentRoomId = null;
        remoteUserName = null;
        audioMutes.clear();
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public void request(String target, ConferenceInfo.Role role) {
        log("request target=" + target + ", role=" + role);
    }

    public void sendMessage(String text) {
        log("sendMessage text=" + text);
    }

    /** False for a member never muted through setAudioMute. */
    public boolean getAudioMuteState(String userId) {
        Boolean muted = audioMutes.get(userId);
        return muted != null && muted;
    }

    public void setAudioMute(String userId, boolean mute) {
        log("setAudioMute userId=" + userId + ", mute=" + mute);
        audioMutes.put(userId, mute);
    }

    public void setAudioVolume(String userId, int volume) {
        log("setAudioVolume userId=" + userId + ", volume=" + volume);
    }

    public void setVideoMode(String userId, int mode) {
        log("setVideoMode userId=" + userId + ", mode=" + mode);
    }

    public void setMainVideoMode(String userId, int mode) {
        log("setMainVideoMode userId=" + userId + ", mode=" + mode);
    }

    public void sendControlAuth(String userId, String auth) {
        log("sendControlAuth userId=" + userId + ", auth=" + auth);
    }

    public void stopRemoteControl(String userId) {
        log("stopRemoteControl userId=" + userId);
    }

    public void requestControl(String userId) {
        log("requestControl userId=" + userId);
    }

    /** Gives up the control this device holds over a remote member (the local disconnect). */
    public void disconnectLocalControl() {
        log("disconnectLocalControl");
    }

    public void setAudioPath(String userId, StreamSettings.InputSource audioPath) {
        log("setAudioPath userId=" + userId + ", audioPath=" + audioPath);
    }

    /** Drops a member's stream from the room; isKick also removes the member. */
    public void removeStream(String userId, boolean isKick) {
        log("removeStream userId=" + userId + ", isKick=" + isKick);
        audioMutes.remove(userId);
    }

    /** The code a remote member must present to take control; none without the service. */
    public String getAuthCode() {
        return null;
    }

    private void log(String msg) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, msg);
        }
    }

    /**
     * The participant of the current room with this id (ControlHandler names the controller by it).
     * The conference service that lists participants is not part of this source, so none is known.
     */
    public rtc.conference.StateListener findParticipant(String id) {
        return null;
    }
}
