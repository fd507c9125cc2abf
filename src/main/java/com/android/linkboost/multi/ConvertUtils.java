/*
 * Static helpers that round a float to two decimal places and turn an Android Bundle into a JSON
 * string.
 */
package com.android.linkboost.multi;

import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertUtils {

    /**
     * Rounds half up, so 3.14159f becomes 3.14. NaN or infinity makes BigDecimal throw
     * NumberFormatException, and the input is then returned unchanged.
     */
    public static float roundToTwoDecimals(float number) {
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(number);
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
            return bigDecimal.floatValue();
        }
        catch (NumberFormatException e){
            return number;
        }
    }
    public static String bundleToJson(Bundle bundle) {

        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                json.put(key,JSONObject.wrap(bundle.get(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

}
