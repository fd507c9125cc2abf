package socket;

import java.util.Map;

/**
 * Receives the headers and body of each MESSAGE frame.
 */
public interface StompMessageListener {
    void onMessage(Map<String, String> headers, String message);
}
