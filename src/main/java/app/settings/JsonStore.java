/*
 * Keeps one parsed JSON object in a static field: loadJson fills it, and getUserToken reads the
 * "u.sb" entry from it, returning null until a parse has succeeded.
 */
package app.settings;

import org.json.JSONObject;

import app.media.Logger2;
import app.res.AppRuntime;

public class JsonStore {


    private static JSONObject data;

    public static String getUserToken() {
        AppRuntime.checkState();
        if (data != null) {
            Logger2.debug("===", "========== loaded");
            return data.optString("u.sb");
        }
        Logger2.debug("===", "========== null");
        return null;
    }

    public static void loadJson(String text) {
        try {
            // The field is assigned only after parsing succeeds, so bad text keeps the previous
            // object.
            data = new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
