package com.hm.live.ui.activity.remotecontrol;

import com.hm.live.mode.CustomPlayModeRecord;
import com.sn.stream.model.Division1p2Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.audio.type.MosaicType;

/**
 * One mode of the director's mode list as the remote control packet carries it
 * (RemoteControlConfig's modeList): the scene's index, key, source list, layout mode and 1+2
 * division, plus the custom play-mode record of a custom mode. The JSON keys follow
 * DirectorScene's (mode, index, list, division1p2Info).
 */
public class PlayModeInfo {
    private Division1p2Info division;
    private String key;
    private long index;
    private ArrayList<Integer> list = new ArrayList<>();
    private MosaicType mode;
    private CustomPlayModeRecord customPlayModeRecord;

    public Division1p2Info getDivision() {
        return division;
    }

    public void setDivision(Division1p2Info division) {
        this.division = division;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public ArrayList<Integer> getList() {
        return list;
    }

    public void setList(ArrayList<Integer> list) {
        this.list = list;
    }

    public MosaicType getMode() {
        return mode;
    }

    public void setMode(MosaicType mode) {
        this.mode = mode;
    }

    public CustomPlayModeRecord getCustomPlayModeRecord() {
        return customPlayModeRecord;
    }

    public void setCustomPlayModeRecord(CustomPlayModeRecord customPlayModeRecord) {
        this.customPlayModeRecord = customPlayModeRecord;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        if (mode != null) {
            json.put("mode", mode.toString());
        }
        json.put("index", index);
        if (key != null) {
            json.put("key", key);
        }
        if (list != null) {
            JSONArray array = new JSONArray();
            for (Integer i : list) {
                array.put(i);
            }
            json.put("list", array);
        }
        if (division != null) {
            json.put("division1p2Info", division.toJson());
        }
        if (customPlayModeRecord != null) {
            json.put("customPlayModeRecord", customPlayModeRecord.toJsonObject());
        }
        return json;
    }

    /** Keys that are absent leave their fields unchanged. */
    public void parseJson(JSONObject json) throws JSONException {
        if (json.has("mode")) {
            mode = MosaicType.valueOf(json.getString("mode"));
        }
        if (json.has("index")) {
            index = json.getLong("index");
        }
        if (json.has("key")) {
            key = json.getString("key");
        }
        if (json.has("list")) {
            JSONArray array = json.getJSONArray("list");
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
            }
        }
        if (json.has("division1p2Info")) {
            division = new Division1p2Info();
            division.updateFromJson(json.getJSONObject("division1p2Info"));
        }
        if (json.has("customPlayModeRecord")) {
            customPlayModeRecord = new CustomPlayModeRecord();
            customPlayModeRecord.parseJson(json.getJSONObject("customPlayModeRecord"));
        }
    }
}
