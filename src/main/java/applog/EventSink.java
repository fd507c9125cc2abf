/*
 * Declares two operations: send one JSON object, and flush.
 */
package applog;

import org.json.JSONObject;

public interface EventSink {
    void send(JSONObject json);
    void flush();
}
