/*
 * Asks the server whether a newer firmware exists for a device type and version pair, and reports
 * the answer through ListenerHub. run() posts the request, parses the JSON reply into firmwareInfo
 * and calls onFirmwareChecked. If the reply has no firmware entry, firmwareInfo stays null and
 * null is what gets reported. API errors and other failures go to onFirmwareCheckFailed, and the
 * finally block always reports the tag to the TaskManager.
 */
package app.http.task2;

import android.util.Base64;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.device.Message2.DeviceType;
import app.device.model.WifiItem;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class FirmwareCheckTask extends BaseTask {

	private final static String TAG = "f7.a";

	private TaskManager taskManager;

	private String hardVersion;

	private String softVersion;

	private WifiItem firmwareInfo;

	private DeviceType deviceType;

	public FirmwareCheckTask(TaskManager manager, DeviceType deviceType, String hardVersion, String softVersion) {
		tag = AppUtils.sha1Key(FirmwareCheckTask.class, hardVersion, softVersion);
		this.taskManager = manager;
		this.hardVersion = hardVersion;
		this.softVersion = softVersion;
		this.deviceType = deviceType;
	}

	private String requestVersion() throws ApiException2 {
		String url = ApiEndpoints.resolveUrl("api/deviceVersion");
		Map<String, String> args = new HashMap<>();
		String unid = LoginManager.getInstance(taskManager.getContext()).getUserId();
		// The user id is sent only when the login manager has one.
		if (unid != null) {
			args.put("unid", unid);
		}
		args.put("typename", deviceType.getEncoderName());
		args.put("softversion", softVersion);
		if (hardVersion != null) {
			// A leading v or V is stripped from the hardware version, so V2.1 is sent as 2.1. A
			// null hardware version leaves the field out.
			if (hardVersion.startsWith("v") || hardVersion.startsWith("V")) {
				args.put("hardversion", hardVersion.substring(1, hardVersion.length()));
			} else {
				args.put("hardversion", hardVersion);
			}
		}
		HttpClient commonTask = new HttpClient(taskManager.getService());
		return commonTask.postKeyValue(url, args);
	}

	private void parseResponse(JSONObject json) throws Exception {
		// The code arrives as a string and is trimmed before being parsed. Any non-zero code
		// becomes an ApiException2 carrying the server's message and code. A non-numeric code
		// throws and is handled by the generic catch in run().
		int code = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String message = json.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}
		JSONObject data = json.getJSONObject(ApiEndpoints.ResponseKey.Data.getValue());
		if (data != null && data.has(ApiEndpoints.ResponseKey.Firmware.getValue())) {
			JSONObject fw = data.getJSONObject(ApiEndpoints.ResponseKey.Firmware.getValue());
			// The device's current software and hardware versions are stored in the bssid and
			// password fields. The latest version goes to ssid, and the download URL goes to
			// encryption.
			firmwareInfo = new WifiItem();
			firmwareInfo.setBssid(softVersion);
			firmwareInfo.setPassword(hardVersion);
			firmwareInfo.setSelected(true);
			if (fw.has("version")) {
				firmwareInfo.setSsid(fw.getString("version"));
			}
			if (fw.has("descr")) {
				// Descriptions are Base64-decoded using the platform default charset. When both
				// descr and description are present, description wins because it is applied
				// second.
				firmwareInfo.setMessage(new String(Base64.decode(fw.getString("descr"), Base64.DEFAULT)));
			}
			if (fw.has("description")) {
				firmwareInfo.setMessage(new String(Base64.decode(fw.getString("description"), Base64.DEFAULT)));
			}
			if (fw.has("url")) {
				firmwareInfo.setEncryption(fw.getString("url"));
			}
		}
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:CheckBoxVersionTask.run");
		String html = null;
		try {
			html = requestVersion();
			JSONObject json = new JSONObject(html);
			parseResponse(json);
			ListenerHub.getInstance().onFirmwareChecked(deviceType, firmwareInfo);
		} catch (ApiException2 e) {
			// Server-side errors are turned into text by taskManager.getText, while every other
			// exception reports the generic unknown_error string.
			String message = taskManager.getText(e);
			ListenerHub.getInstance().onFirmwareCheckFailed(deviceType, hardVersion, softVersion, message);
		} catch (Exception e) {
			e.printStackTrace();
			ListenerHub.getInstance().onFirmwareCheckFailed(deviceType, hardVersion, softVersion, taskManager.getService().getResources().getString(R.string.unknown_error));
		} finally {
			taskManager.onTaskFinished(tag);
		}
	}
}
