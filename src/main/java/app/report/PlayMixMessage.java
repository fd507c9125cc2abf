/*
 * Builds the text of a play-mix status message listing the video and audio sources in use. Both
 * lists are kept by reference and only read in toString(). That method writes CRLF-ended key=value
 * lines and turns each list into one comma-separated line, leaving the line out when the list
 * yields nothing.
 */
package app.report;

import java.util.List;

import app.device.Message2.MessageType;
import app.device.Message2.StatusType;
import app.device.TimeStamp;
import app.stream.SourceRecord;
import app.util2.DeviceInfo2;
import app.util3.PrefsStore;
import app.config2.PrefKey;

/**视频音频混合播放状态消息*/
public class PlayMixMessage extends ReportMessage {
    private int index;

    private String deviceModel;
    private String appVersion;
    private String uid;
    private List<SourceRecord> videoList;
    private List<SourceRecord> audioList;

    public PlayMixMessage(String name, String appVersion, List<SourceRecord> videoList,List<SourceRecord> audioList, int index) {
        this.clientName = name;
        this.index = index;
        this.videoList = videoList;
        this.audioList = audioList;
        deviceModel = DeviceInfo2.getDeviceProductName();
        this.appVersion = appVersion;
        if (deviceModel == null) {
            deviceModel = "Unknow";
        } else {
            deviceModel = deviceModel.replace(" ", "-");
        }
        // The account is read once, at construction, so a later account change does not show in an
        // existing message.
        uid = PrefsStore.loadStringFor(PrefKey.lastAccount);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("v=1").append("\r\n");
        // This message reuses the notify message type; its play-mix meaning comes from the st=
        // value below.
        sb.append("m=").append(MessageType.notify.getValue()).append("\r\n");
        sb.append("i=").append(index).append("\r\n");
        sb.append("c=").append(clientName).append(" ").append("v")
                .append(appVersion).append(" ").append(deviceModel)
                .append("\r\n");
        // Each video source adds its source value, plus "-tag" when it has a tag, followed by a
        // comma.
        if(videoList!=null&&!videoList.isEmpty()) {
            StringBuffer videoIds = new StringBuffer();
            for (SourceRecord source : videoList) {
                videoIds.append(source.getVideoSource().getValue());
                if(source.getTag()!=null) {
                    videoIds.append("-").append(source.getTag());
                }
                videoIds.append(",");
            }
            String joined = videoIds.toString();
            // The trailing comma is cut off: values 1 and 3, with tag "a" on the second, give
            // "1,3-a," and then "1,3-a".
            sb.append("vm=").append(joined.substring(0, videoIds.length() - 1)).append("\r\n");
        }
        if(audioList!=null&&!audioList.isEmpty()) {
            StringBuffer audioTypes = new StringBuffer();
            for (SourceRecord source : audioList) {
                // Only sources that have an audio record are listed; the others are skipped
                // without leaving a separator.
                if (source.getAudioSrcRecord() != null) {
                    audioTypes.append(source.getAudioSrcRecord().getType());
                    if(source.getTag()!=null) {
                        audioTypes.append("-").append(source.getTag());
                    }
                    audioTypes.append(",");
                }
            }
            // Sources without audio add nothing, so the buffer may stay empty
            if (audioTypes.length() > 0) {
                String joined = audioTypes.toString();
                sb.append("am=").append(joined.substring(0, audioTypes.length() - 1)).append("\r\n");
            }
        }
        // Here the account goes under the key id= rather than uId=, and it carries no protocol
        // suffix.
        sb.append("id=").append(uid).append("\r\n");
        sb.append("st=").append(StatusType.play_mix_state.getValue()).append("\r\n");
        sb.append("mark=").append(TimeStamp.timestamp).append("\r\n");
        sb.append("\r\n");
        return sb.toString();
    }
}
