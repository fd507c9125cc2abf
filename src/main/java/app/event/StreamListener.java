/*
 * Callbacks for stream state changes, with and without an extra string.
 */
package app.event;

import org.json.JSONObject;

public interface StreamListener {

    void onStreamEvent(String state, JSONObject data);

    void onStreamEventWithData(String state, JSONObject data, String url);

}
