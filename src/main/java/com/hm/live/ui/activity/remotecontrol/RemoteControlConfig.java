/*
 * Holds one remote-control configuration (layout type, feature flags, size counters and an
 * optional list of play modes) and converts it to and from a JSONObject. toJson writes every field
 * except clientRole. It leaves out versionType, type and modeList only when they are null.
 * applyJson assigns only the keys present in its input, so any field whose key is absent keeps its
 * current value. Each PlayModeInfo writes itself with toJsonObject and is rebuilt with parseJson,
 * so the mode list round-trips in array order.
 */
package com.hm.live.ui.activity.remotecontrol;



import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlConfig {

	String versionType;
	/**
	 * Defaults to the creation time in milliseconds as a decimal string. Two instances created in
	 * the same millisecond therefore share an id unless setId or applyJson replaces it.
	 */
	String id = "" + System.currentTimeMillis();
	boolean recordEnabled;
	boolean liveEnabled;
	boolean fullscreenEnabled;
	boolean bgmEnabled;
	/**
	 * The size fields default to -1, and toJson always writes them, so a receiver sees -1 rather
	 * than a missing key when a size was never set.
	 */
	int logoSize = -1;
	int modeSize = -1;

	int logoVideoSize = -1;

	boolean audioSizeEnabled;
	boolean playbackEnabled;
	boolean beautyEnabled;
	String type;
	boolean switchSourceEnabled;
	boolean filterEnabled;
	boolean teleprompterEnabled;
	boolean vertical;

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	/**
	 * Stays null until set; toJson then omits "modeList", and applyJson leaves it null unless the
	 * key is present.
	 */
	List<PlayModeInfo> modeList;

	int bgSize = -1;

	public void setType(String type) {
		this.type = type;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public void setLogoSize(int logoSize) {
		this.logoSize = logoSize;
	}

	public void setModeSize(int modeSize) {
		this.modeSize = modeSize;
	}

	public void setRecordEnabled(boolean recordEnabled) {
		this.recordEnabled = recordEnabled;
	}

	public void setTeleprompterEnabled(boolean teleprompterEnabled) {
		this.teleprompterEnabled = teleprompterEnabled;
	}

	public void setPlaybackEnabled(boolean playbackEnabled) {
		this.playbackEnabled = playbackEnabled;
	}

	public void setSwitchSourceEnabled(boolean switchSourceEnabled) {
		this.switchSourceEnabled = switchSourceEnabled;
	}

	public void setModeList(List<PlayModeInfo> modeList) {
		this.modeList = modeList;
	}
	public void setLogoVideoSize(int logoVideoSize) {
		this.logoVideoSize = logoVideoSize;
	}

	/**
	 * Boolean fields are written under "is"-prefixed keys (recordEnabled becomes
	 * "isRecordEnabled"), and applyJson reads back exactly these names. Changing a key on only one
	 * side silently drops that field on the round trip.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject j = new JSONObject();
		if (versionType != null) {
			j.put("versionType", versionType);
		}
		if (type != null) {
			j.put("type", type);
		}
		j.put("id", id);
		j.put("logoSize", logoSize);
		j.put("modeSize", modeSize);
		j.put("logoVideoSize", logoVideoSize);
		j.put("bgSize", bgSize);
		j.put("isRecordEnabled", recordEnabled);
		j.put("isLiveEnabled", liveEnabled);
		j.put("isFullscreenEnabled", fullscreenEnabled);
		j.put("isBgmEnabled", bgmEnabled);
		j.put("isAudioSizeEnabled", audioSizeEnabled);
		j.put("isTeleprompterEnabled", teleprompterEnabled);
		j.put("isPlaybackEnabled", playbackEnabled);
		j.put("isBeautyEnabled", beautyEnabled);
		j.put("isSwitchSourceEnabled", switchSourceEnabled);
		j.put("isFilterEnabled", filterEnabled);
		j.put("isVertical", vertical);

		// Array order follows list order, which applyJson preserves when rebuilding the list.
		if (modeList != null) {
			JSONArray array = new JSONArray();
			for (PlayModeInfo m : modeList) {
				JSONObject jm = m.toJsonObject();
				array.put(jm);
			}
			j.put("modeList", array);
		}
		return j;
	}

	public RemoteControlConfig() {
	}

	public int getBgSize() {
		return bgSize;
	}

	public int getLogoSize() {
		return logoSize;
	}

	public int getLogoVideoSize() {
		return logoVideoSize;
	}

	public List<PlayModeInfo> getModeList() {
		return modeList;
	}

	public int getModeSize() {
		return modeSize;
	}

	public boolean isAudioSizeEnabled() {
		return audioSizeEnabled;
	}

	public boolean isBeautyEnabled() {
		return beautyEnabled;
	}

	public boolean isBgmEnabled() {
		return bgmEnabled;
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}


	public boolean isFullscreenEnabled() {
		return fullscreenEnabled;
	}

	public boolean isLiveEnabled() {
		return liveEnabled;
	}

	public boolean isPlaybackEnabled() {
		return playbackEnabled;
	}

	public boolean isRecordEnabled() {
		return recordEnabled;
	}

	public boolean isSwitchSourceEnabled() {
		return switchSourceEnabled;
	}

	public boolean isTeleprompterEnabled() {
		return teleprompterEnabled;
	}

	public boolean isVertical() {
		return vertical;
	}

	/**
	 * Merges rather than resets: a key that is absent leaves its field untouched, for example an
	 * input holding only "logoSize":4 changes logoSize and nothing else. If a present value has
	 * the wrong type, the getter throws JSONException after the earlier fields have already been
	 * assigned, leaving the object partly updated.
	 */
	public void applyJson(JSONObject j) throws JSONException {
		if (j.has("id")) {
			id = j.getString("id");
		}
		if (j.has("versionType")) {
			versionType = j.getString("versionType");
		}
		if (j.has("type")) {
			type = j.getString("type");
		}
		if (j.has("logoSize")) {
			logoSize = j.getInt("logoSize");
		}
		if (j.has("modeSize")) {
			modeSize = j.getInt("modeSize");
		}
		if (j.has("logoVideoSize")) {
			logoVideoSize = j.getInt("logoVideoSize");
		}
		if (j.has("bgSize")) {
			bgSize = j.getInt("bgSize");
		}
		if (j.has("isRecordEnabled")) {
			recordEnabled = j.getBoolean("isRecordEnabled");
		}
		if (j.has("isLiveEnabled")) {
			liveEnabled = j.getBoolean("isLiveEnabled");
		}
		if (j.has("isFullscreenEnabled")) {
			fullscreenEnabled = j.getBoolean("isFullscreenEnabled");
		}
		if (j.has("isBgmEnabled")) {
			bgmEnabled = j.getBoolean("isBgmEnabled");
		}
		if (j.has("isAudioSizeEnabled")) {
			audioSizeEnabled = j.getBoolean("isAudioSizeEnabled");
		}
		if (j.has("isTeleprompterEnabled")) {
			teleprompterEnabled = j.getBoolean("isTeleprompterEnabled");
		}
		if (j.has("isPlaybackEnabled")) {
			playbackEnabled = j.getBoolean("isPlaybackEnabled");
		}
		if (j.has("isBeautyEnabled")) {
			beautyEnabled = j.getBoolean("isBeautyEnabled");
		}
		if (j.has("isSwitchSourceEnabled")) {
			switchSourceEnabled = j.getBoolean("isSwitchSourceEnabled");
		}
		if (j.has("isFilterEnabled")) {
			filterEnabled = j.getBoolean("isFilterEnabled");
		}
		if (j.has("isVertical")) {
			vertical = j.getBoolean("isVertical");
		}
		// Builds a fresh list that replaces any earlier one; an empty JSON array yields an empty
		// list, not null.
		if (j.has("modeList")) {
			JSONArray array = j.getJSONArray("modeList");
			List<PlayModeInfo> list = new ArrayList<PlayModeInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				PlayModeInfo m = new PlayModeInfo();
				m.parseJson(obj);
				list.add(m);
			}
			modeList = list;
		}
	}

	public void setAudioSizeEnabled(boolean audioSizeEnabled) {
		this.audioSizeEnabled = audioSizeEnabled;
	}

	public void setBeautyEnabled(boolean beautyEnabled) {
		this.beautyEnabled = beautyEnabled;
	}

	public void setBgSize(int bgSize) {
		this.bgSize = bgSize;
	}

	public void setBgmEnabled(boolean bgmEnabled) {
		this.bgmEnabled = bgmEnabled;
	}

	public void setClientRole(RemoteControlPackets.ClientRole clientRole) {
		this.clientRole = clientRole;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	public void setFullscreenEnabled(boolean fullscreenEnabled) {
		this.fullscreenEnabled = fullscreenEnabled;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLiveEnabled(boolean liveEnabled) {
		this.liveEnabled = liveEnabled;
	}

	/**
	 * Defaults to send. toJson and applyJson neither write nor read this field, so it does not
	 * travel inside the data object; parsePacket sets it from the packet's clientType.
	 */
	RemoteControlPackets.ClientRole clientRole = RemoteControlPackets.ClientRole.send;
}
