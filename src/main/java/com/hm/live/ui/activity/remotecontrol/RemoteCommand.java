/*
 * Carries one remote-control command as a JSON object with id, type, value and valueString keys.
 * parse overwrites only the fields whose keys are present, so unset fields keep their defaults.
 * toJson writes the same keys back and always includes value. The integer value doubles as a
 * CommandState code read through getState.
 */
package com.hm.live.ui.activity.remotecontrol;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteCommand {
    /**
     * Defaults to the creation time in milliseconds, so a command built locally has an id without
     * calling parse; two commands made in the same millisecond share it.
     */
    String requestId = "" + System.currentTimeMillis();
    CommandType type;
    /**
     * -1 matches no CommandState, so getState returns null until a value is set or parsed.
     */
    int value = -1;
    String valueString;

    public enum CommandType {
        getCapacity,
        exit,
        live,
        record,
        filter,
        fullScreen,
        beauty,
        logoIndex,
        modeIndex,
        logoVideoIndex,
        switchSource,
        modeKey,
        bgIndex,
        bgUD,
        teleprompterUD,
        teleprompterRoll,
        bgmVolumeSize,
        bgmUD,
        bgmPlay,
        audioVolumeSize,
        playBack,
        playBackDo,
    }

    public enum CommandState {
        unenabled(0),
        enabled(1),
        change(2),
        last(3),
        next(4);

        int value;

        CommandState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the five states; any code outside 0 to 4 yields null rather than an
         * exception.
         */
        public static CommandState fromValue(int value) {
            for (CommandState c : CommandState.values()) {
                if (c.value == value) {
                    return c;
                }
            }
            return null;
        }
    }

    public CommandState getState() {
        return CommandState.fromValue(value);
    }

    public String getRequestId() {
        return requestId;
    }

    public CommandType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getValueString() {
        return valueString;
    }

    public void parse(JSONObject data) throws JSONException {
        if (data.has("id")) {
            requestId = data.getString("id");
        }
        if (data.has("type")) {
            String type = data.getString("type");
            // valueOf needs the exact constant name, including case; an unknown name throws
            // IllegalArgumentException, which is not a JSONException.
            this.type = CommandType.valueOf(type);
        }
        if (data.has("value")) {
            // getInt also accepts numeric strings and throws JSONException for other values.
            this.value = data.getInt("value");
        }
        if (data.has("valueString")) {
            this.valueString = data.getString("valueString");
        }
    }

    public void setType(CommandType type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        if (requestId != null) {
            data.put("id", requestId);
        }
        if (type != null) {
            data.put("type", type.toString());
        }
        // value is written even when it is still the default -1.
        data.put("value", value);
        if (valueString != null) {
            data.put("valueString", valueString);
        }
        return data;
    }
}
