/*
 * Builds the text of a probe message, which is sent with the discover message type and has an
 * optional st= line. The stream type defaults to StatusType.all, which leaves st= out.
 * setStreamType or the five-argument constructor choose another type.
 */
package app.report;

import app.device.Message2.MessageType;
import app.device.Message2.StatusType;
import app.device.TimeStamp;

/**
 * Probe消息：st 为 all 时不带状态类型
 */
public class ProbeMessage extends ReportMessage {
	private int index;

	private String deviceModel;
	private String appVersion;
	private StatusType streamType = StatusType.all;

	public ProbeMessage(String name, String appVersion, String model, int index) {
		// Delegates with StatusType.all, so a probe built this way writes no st= line.
		this(name, appVersion, model, index, StatusType.all);
	}

    public void setStreamType(StatusType streamType) {
        this.streamType = streamType;
    }
	public ProbeMessage(String name, String appVersion, String model,
			int index, StatusType streamType) {
		this.clientName = name;
		this.index = index;
		deviceModel = model;
		this.appVersion = appVersion;
        this.streamType = streamType;
		if (deviceModel == null) {
			deviceModel = "Unknow";
		} else {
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
        // Any type other than all writes its value. The field is read on each call, so
        // setStreamType takes effect on the next build.
        if (streamType != StatusType.all) {
            sb.append("st=").append(streamType.getValue())
                    .append("\r\n");
        }
		sb.append("mark=").append(TimeStamp.timestamp).append("\r\n");
		sb.append("\r\n");
		return sb.toString();
	}
}
