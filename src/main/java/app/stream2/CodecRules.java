/*
 * Holds three rule sets, disabled, available and bandwidth, in maps keyed by the string
 * PairKey.toKey() gives for a vId/pId pair. parseRules reads the "disable", "available" and
 * "bandwidth" arrays of a JSON object into PairKey lists and passes each list to its setter, which
 * replaces that map's contents. hasBandwidthRule then looks a pair up by the key PairKey.joinPair
 * builds. The constructor creates all three maps, so setters and lookups work on a new instance.
 */
package app.stream2;

import app.stream.PairKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodecRules {

    /**
     * Keyed by PairKey.toKey(), so a later item with the same key replaces an earlier one in the
     * same list.
     */
    private HashMap<String, PairKey> disabledItems;
    private HashMap<String, PairKey> availableItems;
    private HashMap<String, PairKey> bandwidthItems;

    /**
     * Clears before filling, so a null or empty list empties this rule set instead of keeping old
     * entries.
     */
    public void setDisabled(List<PairKey> list) {
        disabledItems.clear();
        if (list != null && list.size() > 0) {
            for (PairKey item : list
            ) {
                disabledItems.put(item.toKey(), item);
            }
        }
    }

    /**
     * Same replace-all behaviour as setDisabled, for the available set.
     */
    public void setAvailable(List<PairKey> list) {
        availableItems.clear();
        if (list != null && list.size() > 0) {
            for (PairKey item : list
            ) {
                availableItems.put(item.toKey(), item);
            }
        }
    }

    /**
     * Same replace-all behaviour, for the set hasBandwidthRule reads.
     */
    public void setBandwidth(List<PairKey> list) {
        bandwidthItems.clear();
        if (list != null && list.size() > 0) {
            for (PairKey item : list
            ) {
                bandwidthItems.put(item.toKey(), item);
            }
        }
    }

    /**
     * Matches only if joinPair(vId, pId) yields the same string that toKey() gave for a stored
     * pair.
     */
    public boolean hasBandwidthRule(int vId, int pId) {
        return bandwidthItems.containsKey(PairKey.joinPair(vId, pId));
    }

    /**
     * Null, empty or whitespace-only input returns at once and leaves all three maps unchanged.
     */
    public void parseRules(String webcastRule) {
        if (webcastRule == null || "".equals(webcastRule.trim())) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(webcastRule);
            // An absent or empty array leaves that set as it was, because the setter is called
            // only with a non-empty list. Leaving out "disable" therefore keeps earlier disabled
            // rules.
            JSONArray disables = obj.optJSONArray("disable");
            if (disables != null && disables.length() > 0) {
                List<PairKey> list = new ArrayList<>();
                for (int i = 0; i < disables.length(); i++) {
                    // optString and optInt give "" and 0 for missing fields, so {"vId":3} becomes
                    // pair 3/0. getJSONObject throws on a non-object element, and that set and all
                    // later sets keep their old contents.
                    JSONObject item = disables.getJSONObject(i);
                    PairKey pair = new PairKey();
                    pair.setName(item.optString("name"));
                    pair.setFirst(item.optInt("vId"));
                    pair.setSecond(item.optInt("pId"));
                    list.add(pair);
                }
                setDisabled(list);
            }
            JSONArray availables = obj.optJSONArray("available");
            if (availables != null && availables.length() > 0) {
                List<PairKey> list = new ArrayList<>();
                for (int i = 0; i < availables.length(); i++) {
                    JSONObject item = availables.getJSONObject(i);
                    PairKey pair = new PairKey();
                    pair.setName(item.optString("name"));
                    pair.setFirst(item.optInt("vId"));
                    pair.setSecond(item.optInt("pId"));
                    list.add(pair);
                }
                setAvailable(list);
            }
            JSONArray bandwidths = obj.optJSONArray("bandwidth");
            if (bandwidths != null && bandwidths.length() > 0) {
                List<PairKey> list = new ArrayList<>();
                for (int i = 0; i < bandwidths.length(); i++) {
                    JSONObject item = bandwidths.getJSONObject(i);
                    PairKey pair = new PairKey();
                    pair.setName(item.optString("name"));
                    pair.setFirst(item.optInt("vId"));
                    pair.setSecond(item.optInt("pId"));
                    list.add(pair);
                }
                setBandwidth(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CodecRules() {
        disabledItems = new HashMap<>();
        availableItems = new HashMap<>();
        bandwidthItems = new HashMap<>();
    }
}
