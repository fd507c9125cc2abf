/*
 * Turns one received datagram into a Message2. The bytes are decoded with the platform charset and
 * split on CRLF, the first line is skipped, and each later key=value line sets the field its key
 * names. Keys match case-insensitively, unknown keys are ignored, a repeated key overwrites the
 * earlier value, and any runtime failure is rethrown as ParseException2.
 */
package app.device;

import java.net.DatagramPacket;

public class MessageParser {
	/**
	 * Null in, null out, which matches what the channels' receive returns when not connected.
	 */
	public static Message2 parse(DatagramPacket datagramPacket) throws ParseException2 {
		if (datagramPacket == null) {
			return null;
		}

		Message2 message = new Message2();

		String data = new String(datagramPacket.getData(), 0, datagramPacket.getLength());

		String[] parts = data.split("\r\n");

		try {
			// Index 0 is skipped, so text without CRLF yields a message holding only defaults.
			for (int i = 1, len = parts.length; i < len; ++i) {
				int pos = parts[i].indexOf("=");
				if (pos == -1) {
					continue;
				}

				String key = parts[i].substring(0, pos);
				// The split is at the first '=', so values may themselves contain '='; only the
				// value is trimmed, so a key like "v " matches nothing.
				String value = parts[i].substring(pos + 1, parts[i].length()).trim();

				if (key == null || "".equals(key.trim()) || value == null || "".equals(value.trim())) {
					continue;
				}

				if ("v".equalsIgnoreCase(key)) {
					message.version = value;
				} else if ("m".equalsIgnoreCase(key)) {
					message.type = Message2.MessageType.fromValue(value);
				} else if ("i".equalsIgnoreCase(key)) {
					try {
						message.deviceId = value;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if ("t".equalsIgnoreCase(key)) {
					message.deviceType = Message2.DeviceType.fromValue(value);
				} else if ("n".equalsIgnoreCase(key)) {
					message.name = value;
				} else if ("s".equalsIgnoreCase(key)) {
					message.subject = value;
				} else if ("h".equalsIgnoreCase(key)) {
					message.hostname = value;
				} else if ("a".equalsIgnoreCase(key)) {
					message.netType = Message2.NetType.fromValue(value);
				} else if ("d".equalsIgnoreCase(key)) {
					message.deviceName = value;
				} else if ("l".equalsIgnoreCase(key)) {
					message.label = value;
				} else if ("st".equalsIgnoreCase(key)) {
					message.statusType = Message2.StatusType.fromValue(value);
				} else if ("u".equalsIgnoreCase(key)) {
					message.user = value;
				} else if ("uId".equalsIgnoreCase(key)) {
					message.userId = value;
				} else if ("c".equalsIgnoreCase(key)) {
					String[] cparts = value.split(" ");
					if (cparts.length >= 2) {
						message.host = cparts[0];
						message.port = cparts[1];
					}
					if (cparts.length == 3) {
						message.extra = cparts[2];
					}
				} else if ("vm".equalsIgnoreCase(key)) {
					message.videoMode = value;
				} else if ("am".equalsIgnoreCase(key)) {
					message.audioMode = value;
				} else if ("id".equalsIgnoreCase(key)) {
					message.devId = value;
				} else if ("mq".equalsIgnoreCase(key)) {
					message.sessionKey = value;
				} else if ("mark".equalsIgnoreCase(key)) {
					message.marker = value;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			throw new ParseException2(e);
		} catch (Exception e) {
			throw new ParseException2(e);
		}

		return message;
	}
}
