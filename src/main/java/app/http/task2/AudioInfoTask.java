/*
 * Fetches a device's audio settings from its get_audio.cgi page, turns the XML reply into an
 * AudioConfig and reports the result through the ListenerHub singleton. run() calls
 * requestAudioInfo, then parseAudioInfo, then sends either onAudioInfoReceived or
 * onAudioInfoFailed for the same host. The finally block then passes the tag set in the
 * constructor to the TaskManager's onTaskFinished.
 */
package app.http.task2;

import android.util.Xml;

import com.hm.live.R;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.device.model.AudioConfig;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.net.task.AudioParamKey;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class AudioInfoTask extends BaseTask {

	private final static String TAG = "f7.c";

	private TaskManager taskManager;

	private String host;

	public AudioInfoTask(TaskManager manager, String host) {
		// The tag is a key built from this class and the host, and run() hands the same value back
		// to onTaskFinished.
		tag = AppUtils.sha1Key(AudioInfoTask.class, host);
		this.host = host;
		this.taskManager = manager;
	}

	private String requestAudioInfo() throws Exception {
		String url = "http://" + host + "/cgi-bin/get_audio.cgi";
		HttpClient commonTask = new HttpClient(taskManager.getService());
		return commonTask.getWithQuery(url, null);
	}

	/**
	 * A null or blank reply returns a default AudioConfig without parsing. Otherwise every parser
	 * event is visited, but only start tags whose name matches one of the AudioParamKey values are
	 * read, and other elements are skipped. If a tag appears twice, the later value overwrites the
	 * earlier one.
	 */
	private AudioConfig parseAudioInfo(String message) throws XmlPullParserException, IOException {
		AudioConfig localAudioConfig = new AudioConfig();
		if (message == null || "".equals(message.trim())) {
			return localAudioConfig;
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(message));
		int i = xmlPullParser.next();
		while (i != XmlPullParser.END_DOCUMENT) {
			switch (i) {
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals(AudioParamKey.bitrate.getValue())) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() at the bottom of the loop moves past that element.
						localAudioConfig.setBitRate(AudioConfig.BitRate.fromCode(xmlPullParser.nextText()));
					} else if (xmlPullParser.getName().equals(AudioParamKey.enc_type.getValue())) {
						localAudioConfig.setCodecCode(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(AudioParamKey.resample.getValue())) {
						localAudioConfig.setResampling(AudioConfig.Resampling.fromCode(xmlPullParser.nextText()));
					} else if (xmlPullParser.getName().equals(AudioParamKey.audio_type.getValue())) {
						localAudioConfig.setInputModeCode(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(AudioParamKey.audio_gain.getValue())) {
						localAudioConfig.setGain(AudioConfig.Gain.fromCode(xmlPullParser.nextText()));
					} else if (xmlPullParser.getName().equals(AudioParamKey.onvif_type.getValue())) {
						localAudioConfig.setEncodingCode(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(AudioParamKey.sample_check.getValue())) {
						localAudioConfig.setToggle(AudioConfig.Toggle.fromCode(xmlPullParser.nextText()));
					}
					break;
				default:
					break;
			}
			i = xmlPullParser.next();
		}
		return localAudioConfig;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetAudioInfoTask.run");
		try {
			String html = requestAudioInfo();
			AudioConfig audioConfig = parseAudioInfo(html);
			ListenerHub.getInstance().onAudioInfoReceived(host, audioConfig);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = taskManager.getText(e);
			ListenerHub.getInstance().onAudioInfoFailed(host, message);
		} catch (Exception e) {
			e.printStackTrace();
			ListenerHub.getInstance().onAudioInfoFailed(host, taskManager.getContext().getString(R.string.unknown_error));
		} finally {
			// The task is reported finished after success and after either failure path.
			taskManager.onTaskFinished(tag);
		}
	}
}
