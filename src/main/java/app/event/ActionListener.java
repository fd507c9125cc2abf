/*
 * Callback contract for named actions that carry a JSON payload; EventDispatcher.notifyAction fans
 * each one out.
 */
package app.event;

import org.json.JSONObject;

public interface ActionListener {
    void onAction(String action, JSONObject data);
}
