/*
 * Models one message of the line-based device protocol as public mutable fields that
 * MessageParser.parse fills in from a datagram. Four nested enums map the wire's string codes to
 * constants. Each fromValue scans values() for an exact, case-sensitive match and falls back to a
 * fixed default on null or on no match. Fields a message does not carry keep the defaults shown or
 * stay null.
 */
package app.device;

import app.encoder.DeviceEncoder;

import com.hm.live.R;

public class Message2 {

	/**
	 * Message kinds, keyed by the string sent under key m.
	 */
	public enum MessageType {
		/* 设备发现 */
		discover("0"),
		/* 设备定义 */
		notify("1"),

		/* 请求连接设备 */
		request("2"),
		/* 设备定义 */
		response("3"),
		/* 未知情况 */
		unknown("-1");

		final String value;

		private MessageType(String value) {
			this.value = value;
		}

		/**
		 * Example: "2" gives request, while "02", "REQUEST" or null give unknown.
		 */
		public static MessageType fromValue(String value) {
			if (value == null) {
				return MessageType.unknown;
			}

			MessageType result = MessageType.unknown;

			for (MessageType type : MessageType.values()) {
				if (type.getValue().equals(value)) {
					result = type;
					break;
				}
			}

			return result;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Device kinds, keyed by the string sent under key t, each paired with an int resource id and
	 * an encoder name string; the constant bodies are empty.
	 */
	public enum DeviceType implements DeviceEncoder {

		reserve("0", R.string.dev_default_0, "DefaultEncoder") {

		},

		wifiDev("1", R.string.dev_wifi_1, "WIFIEncoder") {

		},

		g4gDev("2", R.string.dev_4g_2, "4GEncoder") {

		},

		lanDev("3", R.string.dev_lan_3, "LANEncoder") {

		},

		liveRouterEncoder("4", R.string.dev_live_4, "R4LiveRouter") {

		},

		liveRouter4G("5", R.string.dev_live_5, "R4LiveRouter_4G") {

		},
		liveRouter4L("6", R.string.dev_live_6, "R4L") {

		},
		DriftGoPro("7", R.string.dev_live_7, "DriftGoPro") {

		},
		HMDev("8", R.string.dev_live_8, "HMDev") {
			
		},
		LivePlayerApp("9", R.string.dev_live_9, "LivePlayer") {
			
		}, 
		unknown("-1", R.string.unknow, "UnkownEncoder") {
			
		};

		final String value;
		final int resId;
		final String encoderName;

		DeviceType(String value, int resId, String encoderName) {
			this.value = value;
			this.resId = resId;
			this.encoderName = encoderName;
		}

		/**
		 * Same lookup as MessageType: "4" gives liveRouterEncoder, and anything unmatched gives
		 * unknown.
		 */
		public static DeviceType fromValue(String value) {
			if (value == null) {
				return DeviceType.unknown;
			}

			DeviceType result = DeviceType.unknown;

			for (DeviceType type : DeviceType.values()) {
				if (type.getValue().equals(value)) {
					result = type;
					break;
				}
			}

			return result;
		}

		public String getValue() {
			return value;
		}

		public int getResId() {
			return resId;
		}

		public String getEncoderName() {
			return encoderName;
		}

	}

	/**
	 * Network role, keyed by the string sent under key a.
	 */
	public enum NetType {
		/* 作为终端连路由 */
		client("0", R.string.net_type_wifi_sta),
		/* 作为接入点（热点） */
		ap("1", R.string.net_type_wifi_ap);

		final String value;

		final int resId;

		private NetType(String value, int resId) {
			this.value = value;
			this.resId = resId;
		}

		/**
		 * There is no unknown constant here, so null or an unmatched code such as "7" yields
		 * client.
		 */
		public static NetType fromValue(String value) {
			if (value == null) {
				return NetType.client;
			}

			NetType result = NetType.client;

			for (NetType type : NetType.values()) {
				if (type.getValue().equals(value)) {
					result = type;
					break;
				}
			}

			return result;
		}

		public String getValue() {
			return value;
		}

		public int getResId() {
			return resId;
		}
	}

	/**
	 * Status kinds, keyed by the string sent under key st.
	 */
	public enum StatusType {
		/* 正在播放本地流 */
		local_stream("0"),

		/* 正在播放串流接口上的音视频流 */
		play_mix_state("1"),

		/* 是r4设备 */
		r4_dev("2"),
		hm_dev("3"),

		/* 未知情况 */
		all("-1");

		final String value;

		private StatusType(String value) {
			this.value = value;
		}

		/**
		 * Null or unmatched codes give all, which "-1" also maps to; a message without st leaves
		 * statusType null instead.
		 */
		public static StatusType fromValue(String value) {
			if (value == null) {
				return StatusType.all;
			}

			StatusType result = StatusType.all;

			for (StatusType type : StatusType.values()) {
				if (type.getValue().equals(value)) {
					result = type;
					break;
				}
			}

			return result;
		}

		public String getValue() {
			return value;
		}
	}

	/* 协议版本 */
	public String version = "1.0";

	/** 0：discover, 1: notify / announcement, 2: request, 3: response, -1: unknown */
	public MessageType type = MessageType.unknown;

	/* 设备ID */
	public String deviceId = "0";
	/* 适配器类型 */
	public DeviceType deviceType = DeviceType.unknown;
	/* 适配器名字 */
	public String name;
	/* 网络类型 */
	public NetType netType = NetType.client;
	/* 我是被访问者 */
	public String subject;

	/* 服务器 */
	public String host;
	/* 端口 */
	public String port;
	/* 视频方式 */
	public String videoMode;
	/* 音频方式 */
	public String audioMode;
	/** 设备ID, 对硬件设备有效 **/
	public String devId;

	/* APP端的设备ID */
	public String deviceName;

	/* 唯一名字 */
	public String label;

	/* hostname 主机名 */
	public String hostname;

	/**
	 * MessageParser never assigns this field, so it stays null unless set directly.
	 */
	public String token = null;

	/** 服务类型 0：本地流 1：混合流 **/
	public StatusType statusType;

	/** 用户名称  英文数字 **/
	public String user;

	/** 用户ID **/
	public String userId;

	/** 扩展 **/
	public String extra;

	/** 播放地址 **/
	public String sessionKey = null;

	/** 串流标识:用于区分串流码流 **/
	public String marker;

}
