/*
 * Builds the text of a discover message. The constructor normalises the model name, and toString()
 * writes one CRLF-ended key=value line per field, with an empty line closing the message.
 */
package app.report;

import app.device.Message2.MessageType;
import app.device.Message2.StatusType;
import app.device.TimeStamp;

public class DiscoverMessage extends ReportMessage {
	private int index;

	private String deviceModel;
	private String appVersion;

	public DiscoverMessage(String name, String appVersion, String model, int index) {
		this.clientName = name;
		this.index = index;
		deviceModel = model;
		this.appVersion = appVersion;
		if (deviceModel == null) {
			deviceModel = "Unknow";
		} else {
			// Spaces become hyphens so the model stays one space-free token in the c= line; for
			// example "Model X 2" becomes "Model-X-2".
			deviceModel = deviceModel.replace(" ", "-");
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("v=1").append("\r\n");
		sb.append("m=").append(MessageType.discover.getValue()).append("\r\n");
		sb.append("i=").append(index).append("\r\n");
		sb.append("c=").append(clientName).append(" ").append("v")
				.append(appVersion).append(" ").append(deviceModel)
				.append("\r\n");
		sb.append("st=").append(StatusType.local_stream.getValue()).append("\r\n");
		sb.append("mark=").append(TimeStamp.timestamp).append("\r\n");
		sb.append("\r\n");
		return sb.toString();
	}
}
