/*
 * Builds and parses the JSON bodies of remote-control ChatMessages. Every packet is an object
 * holding "clientType" (send or receive) plus one payload key: "cmd", "data" or "message". The
 * create* methods wrap such a string in a ChatMessage with the RemoteControl key type and a
 * recipient. parsePacket reverses this and returns a RemoteResponse, RemoteControlConfig or
 * RemoteCommand. The remaining helpers convert scenes to and from PlayModeInfo lists, pairing
 * custom-mode records by scene index through the string-keyed map from buildRecordMap.
 */
package com.hm.live.ui.activity.remotecontrol;

import com.hm.live.mode.CustomPlayModeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AppConfig;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;

import app.device2.DeviceCapability;

import app.messaging.ChatMessage;
import app.messaging.RoutingKey;

import app.model3.ListUtils;

import app.scene.SceneConfig;
import app.scene.SceneFactory;

import app.util3.AppUtils;



import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlPackets {
	/**
	 * Constants are sent with toString and read back with valueOf, so renaming a constant changes
	 * the wire value and makes parsing reject the old name.
	 */
	public static enum ClientRole {send, receive}

	/**
	 * These constant names are the top-level JSON payload keys.
	 */
	public enum PacketKey {message, data, cmd}

	/**
	 * Produces a body such as {"clientType":"send","cmd":{...}}. On JSONException it prints the
	 * trace and returns null, and the caller then sets a null body.
	 */
	private static String buildCommandPacket(final ClientRole clientRole, final RemoteCommand.CommandType type, final int value) {
		try {
			JSONObject packet = new JSONObject();
			packet.put("clientType", clientRole.toString());

			RemoteCommand request = new RemoteCommand();
			request.setType(type);
			request.setValue(value);
			packet.put(PacketKey.cmd.toString(), request.toJson());
			return packet.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String buildTextCommandPacket(final ClientRole clientRole, final RemoteCommand.CommandType type, final String value) {
		try {
			JSONObject packet = new JSONObject();
			packet.put("clientType", clientRole.toString());

			RemoteCommand request = new RemoteCommand();
			request.setType(type);
			request.setValueString(value);
			packet.put(PacketKey.cmd.toString(), request.toJson());
			return packet.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String buildDataPacket(RemoteControlConfig config, ClientRole clientRole) {
		try {
			JSONObject dataObj = config.toJson();
			JSONObject packet = new JSONObject();
			packet.put("clientType", clientRole.toString());
			packet.put(PacketKey.data.toString(), dataObj);
			return packet.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wraps requestId, type and message in a RemoteResponse under the "message" key, with the same
	 * null-on-failure rule as the other builders.
	 */
	private static String buildMessagePacket(String requestId, RemoteCommand.CommandType type, final String message, ClientRole clientRole) {
		try {
			JSONObject packet = new JSONObject();
			packet.put("clientType", clientRole.toString());

			RemoteResponse response = new RemoteResponse();
			response.setRequestId(requestId);
			response.setType(type);
			response.setMessage(message);
			packet.put(PacketKey.message.toString(), response.toJson());
			return packet.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Uses -1 as the value when the caller supplies none.
	 */
	public static ChatMessage createCommand(String to, final RemoteCommand.CommandType type) {
		return createCommand(to, type, -1);
	}

	/**
	 * Keeps only default or special scenes, in input order, converting each through
	 * SceneFactory.getState.
	 */
	public static List<DirectorScene> selectModes(List<SceneConfig> configs) {
		List<DirectorScene> modes = new ArrayList<>();
		for (SceneConfig config : configs) {
			if (config.isDefaultMode() || config.isSpecialMode()) {
				modes.add(SceneFactory.getState(config));
			}
		}
		return modes;
	}

	/**
	 * Keys are the scene index as a decimal string (index 3 becomes "3"), the same form
	 * toPlayModes looks up. Modes without a record are skipped, and a later mode with the same
	 * index overwrites an earlier one.
	 */
	public static Map<String, CustomPlayModeRecord> buildRecordMap(List<PlayModeInfo> mode) {
		Map<String, CustomPlayModeRecord> map = new HashMap<>();
		for (PlayModeInfo m : mode) {
			if (m.getCustomPlayModeRecord() != null) {
				map.put(m.getIndex() + "", m.getCustomPlayModeRecord());
			}
		}
		return map;
	}

	/**
	 * Feature flags are fixed here: record, live, fullscreen, bgm, playback and beauty are on;
	 * switch source, teleprompter and filter are off. Audio size depends on device capability. The
	 * id keeps its timestamp default unless the caller sets one.
	 */
	private static RemoteControlConfig createConfig(DirectorLayout type, int logoSize, int modeSize) {
		RemoteControlConfig config = new RemoteControlConfig();
		config.setVersionType(AppConfig.versionType.toString());
		config.setType(type.toString());
		config.setVertical(type.isVerticalLayout());
		config.setRecordEnabled(true);
		config.setLiveEnabled(true);
		config.setFullscreenEnabled(true);
		config.setBgmEnabled(true);
		config.setLogoSize(logoSize);
		config.setModeSize(modeSize);
		config.setAudioSizeEnabled(!DeviceCapability.isAudioSizeUnsupported());
		config.setPlaybackEnabled(true);
		config.setBeautyEnabled(true);
		config.setSwitchSourceEnabled(false);
		config.setTeleprompterEnabled(false);
		config.setFilterEnabled(false);

		config.setLogoVideoSize(-1);
		config.setBgSize(-1);
		return config;
	}

	/**
	 * Sends the config with role receive. modeSize counts the PlayModeInfo entries left after
	 * toPlayModes filters, so 5 scenes including 2 templates give a modeSize of at most 3.
	 */
	public static ChatMessage createDataMessage(String to, String id, DirectorLayout type, int logoSize, List<DirectorScene> modes, Map<String, CustomPlayModeRecord> map) {
		List<PlayModeInfo> modeList = toPlayModes(modes, map);
		RemoteControlConfig config = createConfigWithModes(type, logoSize, modeList);
		config.setId(id);
		ChatMessage msg = new ChatMessage();
		msg.setKeyType(RoutingKey.KeyType.RemoteControl);
		msg.setTo(to);
		String body = buildDataPacket(config, ClientRole.receive);
		msg.setBody(body);
		return msg;
	}

	/**
	 * Response packets carry role receive, while commands built below carry send.
	 */
	public static ChatMessage createTextMessage(String to, String requestId, final RemoteCommand.CommandType type, final String message) {
		ChatMessage msg = new ChatMessage();
		msg.setKeyType(RoutingKey.KeyType.RemoteControl);
		msg.setTo(to);
		String packet = buildMessagePacket(requestId, type, message, ClientRole.receive);
		msg.setBody(packet);
		return msg;
	}

	public static ChatMessage createDefaultCommand(String to, final RemoteCommand.CommandType type) {
		return createCommand(to, type);
	}

	/**
	 * Command packets always carry role send.
	 */
	public static ChatMessage createCommand(String to, final RemoteCommand.CommandType type, int value) {
		ChatMessage msg = new ChatMessage();
		msg.setKeyType(RoutingKey.KeyType.RemoteControl);
		msg.setTo(to);
		String packet = buildCommandPacket(ClientRole.send, type, value);
		msg.setBody(packet);
		return msg;
	}

	public static ChatMessage createTextCommand(String to, final RemoteCommand.CommandType type, final String value) {
		ChatMessage msg = new ChatMessage();
		msg.setKeyType(RoutingKey.KeyType.RemoteControl);
		msg.setTo(to);
		String packet = buildTextCommandPacket(ClientRole.send, type, value);
		msg.setBody(packet);
		return msg;
	}

	/**
	 * Derives modeSize from the list length, so the two cannot disagree.
	 */
	private static RemoteControlConfig createConfigWithModes(DirectorLayout type, int logoSize, List<PlayModeInfo> modes) {
		RemoteControlConfig config = createConfig(type, logoSize, modes.size());
		config.setModeList(modes);
		return config;
	}

	public static List<SceneConfig> toSceneList(List<DirectorScene> modes) {
		return SceneFactory.toScenesFromStates(modes);
	}

	private static List<PlayModeInfo> toPlayModes(List<DirectorScene> modes, Map<String, CustomPlayModeRecord> map) {
		List<PlayModeInfo> playModes = new ArrayList<>();
		for (DirectorScene m : modes) {
			// skip templates; keep scenes that carry a mode or are H-state scenes
			if (!m.isTemplate() && (m.getMode() != null || SceneFactory.isStateH(m)))
			{
				PlayModeInfo info = new PlayModeInfo();
				info.setDivision(m.getDivision());
				info.setKey(m.toKey());
				info.setIndex(m.getIndex());
				info.setList(m.getList());
				info.setMode(m.getMode());
				if (ListUtils.isCustomMode(info.getMode())) {
					// If the map has no entry for this index, get returns null and the record
					// stays null. The map must be non-null whenever a custom mode appears.
					CustomPlayModeRecord r = map.get("" + m.getIndex());
					info.setCustomPlayModeRecord(r);
				}
				playModes.add(info);
			}
		}
		return playModes;
	}

	/**
	 * Copies only index, list items, division and mode back into scenes. The key and the custom
	 * record are not carried over, and a null list yields a scene with no items.
	 */
	public static List<DirectorScene> toModeInfos(List<PlayModeInfo> modes) {
		List<DirectorScene> modeInfos = new ArrayList<DirectorScene>();
		for (PlayModeInfo mode : modes) {
			DirectorScene info = new DirectorScene();
			info.setIndex(mode.getIndex());
			if (mode.getList() != null) {
				for (Integer i : mode.getList()) {
					info.addItem(i);
				}
			}
			info.setDivision(mode.getDivision());
			info.setMode(mode.getMode());
			modeInfos.add(info);
		}
		return modeInfos;
	}

	/**
	 * Returns null for a null message, another key type, a blank body, a JSONException, or a body
	 * with none of the three payload keys. A missing clientType defaults to receive. An unknown
	 * clientType makes valueOf throw IllegalArgumentException, which this catch does not handle,
	 * so it reaches the caller.
	 */
	public static Object parsePacket(ChatMessage msg) {
		if (msg == null) {
			return null;
		}
		if (msg.getKeyType() != RoutingKey.KeyType.RemoteControl) {
			return null;
		}
		if (AppUtils.isBlank(msg.getBody())) {
			return null;
		}
		String body = msg.getBody();
		JSONObject json = null;
		try {
			ClientRole clientRole = ClientRole.receive;
			json = new JSONObject(body);
			if (json.has("clientType")) {
				clientRole = ClientRole.valueOf(json.getString("clientType"));
			}
			// Payload keys are checked in the order message, data, cmd, so a body holding several
			// keys is parsed only as the first one found.
			if (json.has(PacketKey.message.toString())) {
				RemoteResponse response = new RemoteResponse();
				response.parse(json.getJSONObject(PacketKey.message.toString()));
				response.setStatus(clientRole);
				return response;
			} else if (json.has(PacketKey.data.toString())) {
				RemoteControlConfig config = new RemoteControlConfig();
				config.applyJson(json.getJSONObject(PacketKey.data.toString()));
				config.setClientRole(clientRole);
				return config;

			} else if (json.has(PacketKey.cmd.toString())) {
				// Unlike the other two branches, the parsed command is not given the clientRole.
				RemoteCommand request = new RemoteCommand();
				request.parse(json.getJSONObject(PacketKey.cmd.toString()));
				return request;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
