/*
 * Builds the text of a response message. The constructor gathers the device product name and the
 * stored account, adding the stream protocol name when one is given. toString() writes these and
 * the URL as CRLF-ended key=value lines, closed by an empty line.
 */
package app.report;

import app.device.Message2;
import app.device.Message2.MessageType;
import app.device.Message2.StatusType;
import app.device.TimeStamp;
import app.util2.DeviceInfo2;
import app.util3.PrefsStore;
import app.config2.PrefKey;

public class ResponseMessage extends ReportMessage {
	private int index;

	private String deviceModel;
	private String appVersion;
	private String url;
	private Message2 info;
	private String uid;

	public ResponseMessage(String name, String appVersion,
			String url, Message2 msg, int index,
			NotifyMessage.StreamProtocol streamProtocol) {
		this.clientName = name;
		this.index = index;
		this.url = url;
		deviceModel = DeviceInfo2.getDeviceProductName();
		this.appVersion = appVersion;
		this.info = msg;
		if (deviceModel == null) {
			deviceModel = "Unknow";
		} else {
			deviceModel = deviceModel.replace(" ", "-");
		}
		uid = PrefsStore.loadStringFor(PrefKey.lastAccount);
		if (streamProtocol != null) {
			// For example, account "acc" with hrsp becomes "acc-hrsp".
			uid = uid + "-" + streamProtocol.name();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("v=1").append("\r\n");
		sb.append("m=").append(MessageType.response.getValue()).append("\r\n");
		sb.append("i=").append(index).append("\r\n");
		sb.append("c=").append(clientName).append(" ").append("v")
				.append(appVersion).append(" ").append(deviceModel)
				.append("\r\n");
		// Unlike the notify message, this one always writes the u= line; a null URL appears as the
		// text "null" through StringBuilder.append.
		sb.append("u=").append(url).append("\r\n");
		sb.append("uId=").append(uid).append("\r\n");
		sb.append("st=").append(StatusType.local_stream.getValue()).append("\r\n");
		sb.append("mark=").append(TimeStamp.timestamp).append("\r\n");
		sb.append("\r\n");
		return sb.toString();
	}
}
