/*
 * Describes one recorded file: room URL and id, file name, platform, message type and text
 * encoding, and converts to and from JSON. toJson writes platform and type as numeric ids plus
 * readable names, so parse reading them back takes the integer path.
 */
package livelog;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo {

	private String roomUrl = " ";
	private String roomId = " ";
	private String fileName = " ";
	private danmaku.Platform platform = danmaku.Platform.unknown;
	private danmaku.DanmakuType type = danmaku.DanmakuType.mix;
	/**
	 * Defaults to GBK for a new object, but parse sets UTF-8 when the JSON has no code key.
	 */
	private String code = "GBK";

	public String getFileName() {
		return fileName;
	}
	public danmaku.Platform getPlatform() {
		return platform;
	}
	public String getRoomId() {
		return roomId;
	}
	public danmaku.DanmakuType getType() {
		return type;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Only keys present in the JSON are applied; the others keep their current values. Platform
	 * and type are read first as integer ids, then as names, and fall back to unknown and mix when
	 * both fail.
	 */
	public void parse(JSONObject json) throws JSONException {
		if (json.has("platform")) {
			try {
				int num = json.getInt("platform");
				setPlatform(danmaku.Platform.fromId(num));
			}catch (Exception e) {
				e.printStackTrace();
				try {
					String s = json.getString("platform");
					setPlatform(danmaku.Platform.fromName(s));
				}catch (Exception e2) {
					e2.printStackTrace();
					setPlatform(danmaku.Platform.unknown);
				}
			}
		}
		if (json.has("fileName")) setFileName(json.getString("fileName"));
		if (json.has("roomUrl")) setRoomUrl(json.getString("roomUrl"));
		if (json.has("roomId")) setRoomId(json.getString("roomId"));
		if (json.has("type")) {
			try {
				int num = json.getInt("type");
				setType(danmaku.DanmakuType.fromId(num));
			}catch (Exception e) {
				e.printStackTrace();
				try {
					String s = json.getString("type");
					setType(danmaku.DanmakuType.fromName(s));
				}catch (Exception e2) {
					e2.printStackTrace();
					setType(danmaku.DanmakuType.mix);
				}
			}
		}
		if (json.has("code")) setCode(json.getString("code"));
		else setCode("UTF-8");
	}
	public void setPlatform(danmaku.Platform platform_) {
		this.platform = platform_;
	}
	public void setRoomId(String roomId_) {
		this.roomId = roomId_;
	}
	public void setRoomUrl(String roomUrl_) {
		this.roomUrl = roomUrl_;
	}
	public void setType(danmaku.DanmakuType danmuType) {
		this.type = danmuType;
	}
	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Platform and type can be set to null through their setters, in which case their keys are
		// left out of the JSON.
		if (platform != null)  {
			jsonObject.put("platform", platform.getId());
			jsonObject.put("platformName", platform.toString());
		}
		jsonObject.put("fileName", fileName);
		jsonObject.put("roomUrl", roomUrl);
		jsonObject.put("roomId", roomId);
		jsonObject.put("code", code);
		if (type != null) {
			jsonObject.put("type", type.getId());
			jsonObject.put("typeName", type.getTypeName());
		}
		return jsonObject.toString();
	}
}
