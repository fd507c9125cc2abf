/*
 * Fetches a serial from the getYdSerial endpoint and applies it to the device: run sends the
 * encrypted SN, parseSerial reads data.row.serial, and applyYdSerial writes it through setprop
 * commands unless the current serial already ends with it. The static enabled flag turns every
 * later run into a no-op once the device reports a serial, and errors are only logged.
 */
package app.version.task;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.util3.AppUtils;
import app.device2.DeviceInfo2;
import app.media.Logger2;
import shell.ShellUtils;
import app.manager.DownloadManager;
import app.net3.HttpClient;
import app.net3.HttpTask;
import app.net3.ResponseException;
import app.net3.ServerUrls;
import app.net3.ServerUrls.ResponseKey;
import app.net3.TaskManager;
import app.res.SettingsStrings;
import app.settings.AppConfig;

import org.json.JSONObject;

public class YdSerialTask extends HttpTask {
	private TaskManager host;
	
	private static final String TAG = "sb.c";
	
	/**
	 * Shared by all instances and never reset, so after the first serial is seen the task stays
	 * off until the process restarts.
	 */
	private static boolean enabled = true;
	
	public YdSerialTask(TaskManager host) {
		tag = AppUtils.sha1Key(YdSerialTask.class);
		setAllowDuplicate(false);
        this.host = host;
    }
	
	private String parseSerial(JSONObject json) throws Exception {
		int code = Integer.valueOf(json.getString(
				ResponseKey.Code.getValue()).trim());
		String message = null;
		if (json.has(ResponseKey.Message.getValue())) {
			message = json.getString(ResponseKey.Message.getValue());
		} else {
			if (json.has(ResponseKey.Msg.getValue())) {
				message = json.getString(ResponseKey.Msg.getValue());
			}
		}
		
		if (code != 0) {
			throw new ResponseException(message, code);
		}
		
		String serial = null;
		String data = json.getString(ResponseKey.Data.getValue());
		if (data != null && !data.trim().equalsIgnoreCase("null")) {
			// 获取serial 
			JSONObject obj = new JSONObject(data);
			// A data object without row, or a row without serial, makes getJSONObject or getString
			// throw, which run logs only in test mode.
			serial = obj.getJSONObject("row").getString("serial");
		}
		return serial;
	}
    
	private String requestSerial() throws Exception {
		String sn = DeviceInfo2.getEncryptedSn(host.getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("sn", URLEncoder.encode(sn, "UTF-8"));
		
		String url = ServerUrls.buildUrl("fs/api/getYdSerial");
		HttpClient httpClient = new HttpClient(host.getContext());
		return httpClient.get(url, params);
	}
	
	/**
	 * Accepts only text with no whitespace, control characters or shell metacharacters, so the
	 * serial forms one word when appended to the command; e.g. "AB12" passes, "AB 12" and "AB;12"
	 * fail.
	 */
	private static boolean isShellWord(String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)
					|| "|&;<>()$`\\\"'*?[]#~!{}".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}
	
	private void applyYdSerial(String serial) {
		if (!isShellWord(serial)) {
			Logger2.log(TAG, "invalid serial ignored");
			return;
		}
		// The serial is appended to a fixed prefix, and the serial is re-read from file only after
		// both setprop commands have run.
		String prop = "I-1001HL6" + serial;
		ShellUtils.runCommand(host.getContext(), 
				"setprop system.5g.update " + prop);
		Logger2.log(TAG, 
				"setprop system.5g.update " + prop);
		
		ShellUtils.runCommand(host.getContext(), 
				"setprop sys.rats.mode 5");
		DeviceInfo2.readSerialFromFile();
	}
	
	@Override
	public void run() {
		Logger2.log(TAG, "HTTPTask:GetYDSerialTask.run");
		
		try {	
			if (enabled) {
				String rspText = requestSerial();
				JSONObject serverRsp = new JSONObject(rspText);			
				final String serial = parseSerial(serverRsp);
				if (serial != null) {
					String sourceSerial = DeviceInfo2.getSerialNumber();
					// A null current serial, or one not ending in the fetched value, triggers the
					// update; a match skips it.
					if (sourceSerial == null || 
							!sourceSerial.endsWith(serial)) {
						applyYdSerial(serial);				
					}	
				}
				
				String lastSerial = DeviceInfo2.getSerialNumber();
				// Checked even when nothing was applied, so an already matching serial still
				// disables the task and is reported.
				if (lastSerial != null) { // serial apply ok
					enabled = false;
					DownloadManager.getInstance().onSerialUpdated(lastSerial);
				}
			}
			
		} catch (ResponseException e) {
			if (AppConfig.testMode) {
				e.printStackTrace();
			}
			String msg = null;
			if (e.getCode() == 20002) {
				msg = host.getContext().getString(
						SettingsStrings.sys_settings_error_illegal_dev);
			} else {
				msg = host.getContext().getString(
						SettingsStrings.sys_settings_unknown_error);
			}
			Logger2.log(TAG, msg);
			
		} catch (Exception e) {
			if (AppConfig.testMode) {
				e.printStackTrace();
			}
	
		} finally {
			host.onTaskFinished(this.tag);			
		}
	}	
}
