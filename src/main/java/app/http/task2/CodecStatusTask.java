/*
 * Reads a device's status page (get_status.cgi), maps each known stream tag in the XML reply onto
 * a DeviceInfo2 and hands the result to ListenerHub.notifyPairObject. run() requests, parses and
 * notifies in that order, and notifyPairText carries the error text on failure. Stream addresses
 * in the reply may be relative paths, so the parser builds absolute URLs with the task's host.
 * Whatever the outcome, the finally block reports the task's tag to the TaskManager.
 */
package app.http.task2;

import android.util.Xml;

import com.hm.live.R;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.device.model.DeviceInfo2;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.net.task.StreamParamKey;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class CodecStatusTask extends BaseTask {

	private final static String TAG = "f7.d";

	private TaskManager taskManager;

	private String host;

	public CodecStatusTask(TaskManager manager, String host) {
		// The tag is derived from the class and host, and the same value is passed to
		// onTaskFinished when run() ends.
		tag = AppUtils.sha1Key(CodecStatusTask.class, host);
		this.host = host;
		this.taskManager = manager;
	}

	private String requestCodecStatus() throws Exception {
		String url = "http://" + host + "/cgi-bin/get_status.cgi";
		HttpClient commonTask = new HttpClient(taskManager.getService());
		return commonTask.getWithQuery(url, null);
	}

	/**
	 * An empty, null or whitespace-only reply gives an unfilled DeviceInfo2. Otherwise each start
	 * tag is compared against the StreamParamKey values in turn. Every matching tag's text goes to
	 * the fixed setter shown beside it, even where the setter's name differs from the tag's, and
	 * tags that match nothing are ignored.
	 */
	private DeviceInfo2 parseCodecStatus(String message) throws XmlPullParserException, IOException {
		DeviceInfo2 localCodecStatus = new DeviceInfo2();
		if (message == null || "".equals(message.trim())) {
			return localCodecStatus;
		}
		XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(message));
		int i = xmlPullParser.next();
		while (i != XmlPullParser.END_DOCUMENT) {
			switch (i) {
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals(StreamParamKey.input_type_ext.getValue())) {
						localCodecStatus.setId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.input_video_ext.getValue())) {
						localCodecStatus.setToken(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.input_audio_ext.getValue())) {
						localCodecStatus.setMac(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.input_type.getValue())) {
						localCodecStatus.setSoftVersion(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.input_audio.getValue())) {
						localCodecStatus.setName(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.input_video.getValue())) {
						localCodecStatus.setHardVersion(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.output_video0.getValue())) {
						localCodecStatus.setWifiIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.output_video1.getValue())) {
						localCodecStatus.setLanIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.output_video2.getValue())) {
						localCodecStatus.setModel(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.output_audio.getValue())) {
						localCodecStatus.setWifiSsid(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.output_audio2.getValue())) {
						localCodecStatus.setWifiPsk(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.rtsp_url0.getValue())) {
						String rtsp_url0 = xmlPullParser.nextText();
						if (rtsp_url0 != null && rtsp_url0.toLowerCase().startsWith("rtsp://")) {
							localCodecStatus.setWifiMask(rtsp_url0);
						} else {
							localCodecStatus.setWifiMask("rtsp://" + host + rtsp_url0);
						}
					} else if (xmlPullParser.getName().equals(StreamParamKey.http_url0.getValue())) {
						String http_url0 = xmlPullParser.nextText();
						if (http_url0 != null && http_url0.toLowerCase().startsWith("http://")) {
							localCodecStatus.setRemark(http_url0);
						} else {
							localCodecStatus.setRemark("http://" + host + http_url0);
						}
					} else if (xmlPullParser.getName().equals(StreamParamKey.mul_url0.getValue())) {
						// Multicast addresses (the mul_url tags) are stored unchanged, with no
						// host prefix.
						localCodecStatus.setWifiGateway(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.rtsp_url1.getValue())) {
						String rtsp_url1 = xmlPullParser.nextText();
						if (rtsp_url1 != null && rtsp_url1.toLowerCase().startsWith("rtsp://")) {
							localCodecStatus.setSerial(rtsp_url1);
						} else {
							localCodecStatus.setSerial("rtsp://" + host + rtsp_url1);
						}
					} else if (xmlPullParser.getName().equals(StreamParamKey.http_url1.getValue())) {
						String http_url1 = xmlPullParser.nextText();
						if (http_url1 != null && http_url1.toLowerCase().startsWith("http://")) {
							localCodecStatus.setVendor(http_url1);
						} else {
							localCodecStatus.setVendor("http://" + host + http_url1);
						}
					} else if (xmlPullParser.getName().equals(StreamParamKey.mul_url1.getValue())) {
						localCodecStatus.setDns(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(StreamParamKey.rtsp_url2.getValue())) {
						String rtsp_url2 = xmlPullParser.nextText();
						if (rtsp_url2 != null && rtsp_url2.toLowerCase().startsWith("rtsp://")) {
							localCodecStatus.setPort(rtsp_url2);
						} else {
							localCodecStatus.setPort("rtsp://" + host + rtsp_url2);
						}
					} else if (xmlPullParser.getName().equals(StreamParamKey.http_url2.getValue())) {
						String http_url2 = xmlPullParser.nextText();
						if (http_url2 != null && http_url2.toLowerCase().startsWith("http://")) {
							localCodecStatus.setFirmware(http_url2);
						} else {
							localCodecStatus.setFirmware("http://" + host + http_url2);
						}
					} else if (xmlPullParser.getName().equals(StreamParamKey.mul_url2.getValue())) {
						localCodecStatus.setTimezone(xmlPullParser.nextText());
					}
					break;
				default:
					break;
			}
			i = xmlPullParser.next();
		}
		return localCodecStatus;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetCodeStatusTask.run");
		try {
			String html = requestCodecStatus();
			DeviceInfo2 codecStatus = parseCodecStatus(html);
			ListenerHub.getInstance().notifyPairObject(host, codecStatus);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = taskManager.getContext().getString(R.string.get_encoder_info_fail);
			ListenerHub.getInstance().notifyPairText(host, message);
		} catch (Exception e) {
			e.printStackTrace();
			String message = taskManager.getContext().getString(R.string.get_encoder_info_fail);
			ListenerHub.getInstance().notifyPairText(host, message);
		} finally {
			// The finally block runs after success or failure, so the TaskManager always learns
			// the task has ended.
			taskManager.onTaskFinished(tag);
		}
	}
}
