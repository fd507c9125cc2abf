package monitor;

public class JsonHelper {
    /**
     * Returns jsonObject[nestKey][key], or null if the input is null or either level is missing or
     * not an object.
     */
    public static org.json.JSONObject getNestedJsonObject(org.json.JSONObject jsonObject, String nestKey, String key) {
        org.json.JSONObject subJsonObject = null;

        if (jsonObject == null) {
            return subJsonObject;
        }

        subJsonObject = jsonObject.optJSONObject(nestKey);

        if (subJsonObject == null) {
            return subJsonObject;
        }

        return subJsonObject.optJSONObject(key);
    }
}
