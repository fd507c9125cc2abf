package monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JsonArrayHelper {
    /**
     * Treats null the same as an empty list.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Returns null rather than an empty list if the key is missing, the array is empty, or
     * jsonObject is null. Empty strings are skipped, so the list itself may be empty.
     */
    public static List<Pattern> getPatternList(org.json.JSONObject jsonObject, String key) {
        ArrayList<Pattern> matchPatternList;
        try {
            org.json.JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                matchPatternList = new ArrayList<>(length);
                for (int i = 0; i < length; ++i) {
                    String patternString = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(patternString)) {
                        // An invalid pattern throws, and the whole list is discarded in favour of
                        // null.
                        matchPatternList.add(Pattern.compile(patternString));
                    }
                }
                return matchPatternList;
            }
        } catch (Exception e) {
        }
        matchPatternList = null;
        return matchPatternList;
    }

    /**
     * Same rules as getPatternList: null when the key is missing or the array is empty, empty
     * entries skipped, and any exception gives null.
     */
    public static List<String> getStringList(org.json.JSONObject jsonObject, String key) {
        ArrayList<String> blockList;
        try {
            org.json.JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                blockList = new ArrayList<>(length);
                for (int i = 0; i < length; ++i) {
                    String value = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(value)) {
                        blockList.add(value);
                    }
                }
                return blockList;
            }
        } catch (Exception e) {
        }
        blockList = null;
        return blockList;
    }
}
