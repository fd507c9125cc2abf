/*
 * Builds the text of a start report that identifies this device. Depending on
 * AppConfig.useDeviceId(), the constructor takes the device identifier from DeviceInfo2, cut to 16
 * characters, or the Android ID from system settings. toString() writes that identifier together
 * with the device type, the client name, a server URL built from that name and the stored account,
 * as CRLF-ended key=value lines.
 */
package app.report;

import android.content.Context;
import android.provider.Settings;

import app.config2.AppConfig;
import app.config2.PrefKey;
import app.net3.ServerUrls;
import app.device.Message2;
import app.device.Message2.DeviceType;
import app.device.Message2.MessageType;
import app.device.Message2.StatusType;
import app.device.TimeStamp;
import app.util2.DeviceInfo2;
import app.util3.PrefsStore;

public class StartReport extends ReportMessage {
    private int index;

    private String deviceId;
    private String deviceModel;
    private String appVersion;
    private Message2 info;
    private String uid;

    public StartReport(Context context, String name, String appVersion,
                       Message2 msg, int index) {
        this.clientName = name;
        this.index = index;
        deviceModel = DeviceInfo2.getDeviceProductName();
        this.appVersion = appVersion;
        this.info = msg;
        if (deviceModel == null) {
            deviceModel = "Unknow";
        } else {
            deviceModel = deviceModel.replace(" ", "-");
        }
        uid = PrefsStore.loadStringFor(PrefKey.lastAccount);
        if( AppConfig.useDeviceId() ) {
            deviceId = DeviceInfo2.getDeviceId(context);
            // Identifiers longer than 16 characters keep only their first 16, so a 20-character id
            // loses its last four.
            if( deviceId!=null &&  deviceId.length()>16 )
            {
                deviceId = deviceId.substring(0, 16);
            }
        } else {
            deviceId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("v=1").append("\r\n");
        sb.append("m=").append(MessageType.response.getValue()).append("\r\n");
        sb.append("i=").append(index).append("\r\n");
        // The n= line is left out when no identifier was obtained.
        if (deviceId != null) {
            sb.append("n=").append(deviceId).append("\r\n");
        }
        sb.append("t=").append(DeviceType.HMDev.getValue()).append("\r\n");
        sb.append("d=").append(clientName).append("\r\n");
        sb.append("c=").append(clientName).append(" ").append("v").append(appVersion).append(" ").append(deviceModel).append("\r\n");
        // The client name appears in d= and c=, and is also the input for the server URL written
        // in mq=.
        sb.append("mq=").append(ServerUrls.buildUrl(clientName)).append("\r\n");
        sb.append("uId=").append(uid).append("\r\n");
        sb.append("st=").append(StatusType.hm_dev.getValue()).append("\r\n");
        sb.append("mark=").append(TimeStamp.timestamp).append("\r\n");
        sb.append("\r\n");
        return sb.toString();
    }
}
