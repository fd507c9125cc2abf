/*
 * Reads a device's network settings from its get_net.cgi page, parses the XML into a NetworkRecord
 * and sends the result with onNetInfoReceived. run() requests, parses and then notifies. It
 * reports failures with onNetInfoFailed and always reports the task's tag to the TaskManager in
 * the finally block. The parser matches start-tag names against NetworkKey values and copies each
 * element's text into the matching field.
 */
package app.http.task2;

import android.util.Xml;

import com.hm.live.R;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.device.model.NetworkRecord;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.net.task.NetworkKey;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class NetInfoTask extends BaseTask {

	private final static String TAG = "f7.e";

	private TaskManager taskManager;

	private String host;

	public NetInfoTask(TaskManager manager, String host) {
		// The tag combines the class and host, and the same value is later passed to
		// onTaskFinished.
		tag = AppUtils.sha1Key(NetInfoTask.class, host);
		this.host = host;
		this.taskManager = manager;
	}

	private String requestNetInfo() throws Exception {
		String url = "http://" + host + "/cgi-bin/get_net.cgi";
		HttpClient commonTask = new HttpClient(taskManager.getService());
		return commonTask.getWithQuery(url, null);
	}

	/**
	 * A null or blank reply returns an empty NetworkRecord without creating a parser. Otherwise
	 * only start tags are examined. A name that matches no NetworkKey is skipped, and a repeated
	 * tag overwrites the earlier value.
	 */
	private NetworkRecord parseNetInfo(String html) throws XmlPullParserException, IOException {
		NetworkRecord localNetInfo = new NetworkRecord();
		if (html == null || "".equals(html.trim())) {
			return localNetInfo;
		}
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(html));
		int i = xmlPullParser.next();
		while (i != XmlPullParser.END_DOCUMENT) {
			switch (i) {
				case XmlPullParser.START_TAG:
					// Every value is stored as the raw element text, with no trimming or
					// conversion, including flags such as dhcp and wifi_exist.
					if (xmlPullParser.getName().equals(NetworkKey.ip.getValue())) {
						localNetInfo.setIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.mask.getValue())) {
						localNetInfo.setMask(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.gateway.getValue())) {
						localNetInfo.setGateway(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.dns0.getValue())) {
						localNetInfo.setDns0(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.dns1.getValue())) {
						localNetInfo.setDns1(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.mac.getValue())) {
						localNetInfo.setMac(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.dhcp.getValue())) {
						localNetInfo.setDhcp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.net_type.getValue())) {
						localNetInfo.setNetType(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_exist.getValue())) {
						localNetInfo.setWifiExist(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ip.getValue())) {
						localNetInfo.setWifiIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_mask.getValue()) ||
							xmlPullParser.getName().equals(NetworkKey.wifi_netmask.getValue())) {
						localNetInfo.setWifiMask(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_essid.getValue())) {
						localNetInfo.setWifiEssid(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_psk.getValue())) {
						localNetInfo.setWifiPsk(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_gateway.getValue())) {
						localNetInfo.setWifiGateway(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_type.getValue())) {
						localNetInfo.setWifiType(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_endip.getValue())) {
						localNetInfo.setWifiApEndIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_essid.getValue())) {
						localNetInfo.setWifiApSsid(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_ip.getValue())) {
						localNetInfo.setWifiApIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_netmask.getValue())) {
						localNetInfo.setWifiApNetMask(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_psk.getValue())) {
						localNetInfo.setWifiApPsk(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_startip.getValue())) {
						localNetInfo.setWifiApStartIp(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_type.getValue())) {
						localNetInfo.setWifiApType(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_status.getValue())) {
						localNetInfo.setWifiStatus(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(NetworkKey.wifi_ap_range.getValue())) {
						localNetInfo.setWifiApRange(xmlPullParser.nextText());
					}
					break;
				default:
					break;
			}
			// nextText leaves the parser on the element's end tag, and this next() moves on to the
			// following event.
			i = xmlPullParser.next();
		}
		return localNetInfo;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetNetInfoTask.run");
		try {
			String html = requestNetInfo();
			NetworkRecord codecStatus = parseNetInfo(html);
			ListenerHub.getInstance().onNetInfoReceived(host, codecStatus);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = taskManager.getText(e);
			ListenerHub.getInstance().onNetInfoFailed(host, message);
		} catch (Exception e) {
			e.printStackTrace();
			ListenerHub.getInstance().onNetInfoFailed(host, taskManager.getContext().getString(R.string.unknown_error));
		} finally {
			taskManager.onTaskFinished(tag);
		}
	}
}
