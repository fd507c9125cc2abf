package socket;

import org.json.JSONObject;

/**
 * The state of a STOMP connection: onState(1) once the broker accepted the session (CONNECTED),
 * onState(0) when it closed; onError for a broken connection or an ERROR frame.
 */
public interface StompStateCallback {
    int STATE_DISCONNECTED = 0;
    int STATE_CONNECTED = 1;

    void onError(int what, JSONObject obj);

    void onState(int state);
}
