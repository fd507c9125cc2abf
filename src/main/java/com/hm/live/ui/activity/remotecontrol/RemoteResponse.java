/*
 * Reply to a remote command, read from and written to JSON with id, type, errorCode and message
 * keys. parse sets only the fields whose keys are present, and toJson writes each non-null one.
 * status can be set but is neither parsed nor serialized, so it stays local to this object.
 */
package com.hm.live.ui.activity.remotecontrol;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteResponse {

    /**
     * Defaults to the creation time in milliseconds; setRequestId or a parsed id replaces it.
     */
    String requestId = "" + System.currentTimeMillis();
    RemoteControlPackets.ClientRole status = RemoteControlPackets.ClientRole.send;
    String message;
    RemoteCommand.CommandType type = null;
    String errorCode;

    public String getMessage() {
        return message;
    }

    public void parse(JSONObject data) throws JSONException {
        if (data.has("id")) {
            requestId = data.getString("id");
        }
        if (data.has("type")) {
            String type = data.getString("type");
            // Uses RemoteCommand's type names; an unknown name makes valueOf throw
            // IllegalArgumentException.
            this.type = RemoteCommand.CommandType.valueOf(type);
        }
        if (data.has("errorCode")) {
            errorCode = data.getString("errorCode");
        }
        if (data.has("message")) {
            message = data.getString("message");
        }
    }

    public void setStatus(RemoteControlPackets.ClientRole status) {
        this.status = status;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(RemoteCommand.CommandType type) {
        this.type = type;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        if (requestId != null) {
            data.put("id", requestId);
        }
        if (type != null) {
            data.put("type", type.toString());
        }
        if (message != null) {
            data.put("message", message);
        }
        if (errorCode != null) {
            data.put("errorCode", errorCode);
        }
        return data;
    }

}
