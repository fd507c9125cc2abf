/*
 * Parses comma-separated "key-value" strings for IPs and models into two maps. valueSet collects
 * the values found after the dash. Each setter first removes its own map's old values from
 * valueSet, then clears and refills its map, so a call replaces the earlier setting. The plain
 * fields appear only in toString.
 */
package app.camera.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StreamRecordSettings implements Serializable {

    private String model;
    private String softwareVer;
    private String ip;
    private String userId;
    //  这个用来记住setting value
    private HashSet<String> valueSet = new HashSet<>();

    /**
     * Each key is the text before the first dash, and its value is the rest, or null when there is
     * no dash; ipMap follows the same rule.
     */
    private HashMap<String, String> modelMap = new HashMap<>();
    private HashMap<String, String> ipMap = new HashMap<>();

    /**
     * Returns the field itself, so changes made by the caller stay in the set that later setter
     * calls remove from.
     */
    public HashSet<String> getValueSet() {
        return valueSet;
    }

    /**
     * Passing null only drops the old entries. An empty string splits to one empty item and maps
     * "" to null.
     */
    public void setIpMap(String ips) {
        if (ipMap != null) {
            for (Map.Entry<String, String> entry : ipMap.entrySet()) {
                if (entry.getValue() != null) {
                    valueSet.remove(entry.getValue());
                }
            }
        }
        ipMap.clear();

        if (ips != null) {
            for (String ip : ips.split(",")) {
                int index = ip.indexOf("-");
                if (index != -1) {
                    ipMap.put(ip.substring(0, index), ip.substring(index+1, ip.length()));
                    valueSet.add(ip.substring(index+1, ip.length()));
                } else {
                    ipMap.put(ip, null);
                }
            }
        }
    }

    /**
     * Uses the same split rules as setIpMap, applied to modelMap.
     */
    public void setModelMap(String modelStr) {
        if (modelMap != null) {
            for (Map.Entry<String, String> entry : modelMap.entrySet()) {
                if (entry.getValue() != null) {
                    valueSet.remove(entry.getValue());
                }
            }
        }
        modelMap.clear();

        if (modelStr != null) {
            for (String model : modelStr.split(",")) {
                int index = model.indexOf("-");
                if (index != -1) {
                    modelMap.put(model.substring(0, index), model.substring(index+1, model.length()));
                    valueSet.add(model.substring(index+1, model.length()));
                } else {
                    modelMap.put(model, null);
                }
            }
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Reuses the LocalStreamRecord label and leaves out both maps and valueSet.
        return "LocalStreamRecord{" +
                "" +
                ", model='" + model + '\'' +
                ", softwareVer='" + softwareVer + '\'' +
                ", ip='" + ip + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
