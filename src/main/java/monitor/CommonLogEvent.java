package monitor;

import org.json.JSONObject;

/**
 * Plain holder; the fields are package-private and read by MonitorEventBuffer when reporting.
 */
public class CommonLogEvent {
    String category;
    JSONObject payload;
    long timestamp;

    public CommonLogEvent(String category, JSONObject payload, long timestamp) {
        this.category = category;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
