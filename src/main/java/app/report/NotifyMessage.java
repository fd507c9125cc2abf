/*
 * Builds the text of a notify message that can carry a stream URL. The constructor reads the
 * device product name and the stored last account, optionally tagging the account with the stream
 * protocol. toString() later writes these as CRLF-ended key=value lines, closed by an empty line.
 */
package app.report;

import app.config2.PrefKey;
import app.device.Message2.MessageType;
import app.device.Message2.StatusType;
import app.device.TimeStamp;
import app.util2.DeviceInfo2;
import app.util3.PrefsStore;

public class NotifyMessage extends ReportMessage {
    private int index;

    private String deviceModel;
    private String appVersion;
    private String url;
    private String uid;

    public NotifyMessage(String name, String appVersion, String url, int index,
                         StreamProtocol streamProtocol) {
        this.clientName = name;
        this.index = index;
        this.url = url;
        deviceModel = DeviceInfo2.getDeviceProductName();
        this.appVersion = appVersion;
        if (deviceModel == null) {
            deviceModel = "Unknow";
        } else {
            deviceModel = deviceModel.replace(" ", "-");
        }
        uid = PrefsStore.loadStringFor(PrefKey.lastAccount);
        if (streamProtocol != null) {
            // The protocol's enum name is appended, so account "acc" with rtsp gives "acc-rtsp"; a
            // null protocol leaves the stored value as it is.
            uid = uid + "-" + streamProtocol.name();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("v=1").append("\r\n");
        sb.append("m=").append(MessageType.notify.getValue()).append("\r\n");
        sb.append("i=").append(index).append("\r\n");
        sb.append("c=").append(clientName).append(" ").append("v")
                .append(appVersion).append(" ").append(deviceModel)
                .append("\r\n");
        // The u= line is written only when a URL is set, and setUrl can change it between calls to
        // toString().
        if (url != null) {
            sb.append("u=").append(url).append("\r\n");
        }
        sb.append("uId=").append(uid).append("\r\n");
        sb.append("st=").append(StatusType.local_stream.getValue()).append("\r\n");
        // The timestamp is read each time the text is built, not when the message is constructed.
        sb.append("mark=").append(TimeStamp.timestamp).append("\r\n");
        sb.append("\r\n");
        return sb.toString();
    }

    public enum StreamProtocol {
        rtsp, hrsp, rtmp;
    }
}
