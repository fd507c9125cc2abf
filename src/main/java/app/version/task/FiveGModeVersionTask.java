/*
 * Checks for a module update. run reads the module version from the host's settings service into
 * softVersion; requestModeVersion sends it with the device id, a model type and a sound type to
 * the checkVersionImeiModule endpoint, and parseRecord copies it into the VersionRecord built from
 * the reply, so the field must be set before either call. Results and failures go to
 * DownloadManager's module callbacks, and the host is told when the task ends.
 */
package app.version.task;

import android.util.Base64;

import com.hm.settings.mode.VersionRecord;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.util3.AppUtils;
import app.device2.ClassNames;
import app.device2.DeviceInfo2;
import app.media.Logger2;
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

public class FiveGModeVersionTask extends HttpTask {
	private TaskManager host;
	private String softVersion;
	
	private static final String TAG = "sb.b";
	
	public FiveGModeVersionTask(TaskManager host) {
		tag = AppUtils.sha1Key(FiveGModeVersionTask.class);
		setAllowDuplicate(false);
        this.host = host;
    }
	
	/**
	 * Same reply handling as the device check: a non-zero code throws ResponseException, "null"
	 * data gives no record, and the server version lands in downloadUrl.
	 */
	private VersionRecord parseRecord(JSONObject json) throws Exception {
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
		
		VersionRecord record = null;
		String data = json.getString(ResponseKey.Data.getValue());
		if (data != null && !data.trim().equalsIgnoreCase("null")) {
			record = new VersionRecord();
			record.setVersionName(softVersion);
			
			JSONObject obj = new JSONObject(data);
			if (obj.has("version")) {
				record.setDownloadUrl(obj.getString("version"));
			}
			
			if (obj.has("url")) { // apk download url
				String apkUrl = obj.getString("url");
				record.setChecksum(apkUrl);
			}
			
			if (obj.has("vcode")) {
				record.setPackageName(obj.getString("vcode"));
			}
			
			if (obj.has("size")) {
				record.setPublishTime(obj.getLong("size"));
			}
			
			if (obj.has("description")) {
				try {
					String remark = obj.getString("description");
					byte[] buf = Base64.decode(remark.getBytes(), Base64.NO_WRAP);
					remark = new String(buf);				
					record.setReleaseNote(remark);
				} catch (Exception e) {
					record.setReleaseNote(obj.getString("description"));
				}
			}
			
			if (obj.has("auto")) {
				int value = obj.optInt("auto", 0);
				if (value == 1) {
					record.setForced(true);
				} else {
					record.setForced(false);
				}
			}
		}
		return record;
	}
    
	private String requestModeVersion() throws Exception {
		String encId = DeviceInfo2.getEncId(host.getContext());

		Map<String, String> params = new HashMap<String, String>();
		params.put("did", URLEncoder.encode(encId, "UTF-8"));

		params.put("softversion", softVersion);
		// modelType comes from the rild.simcom.enable property when set; otherwise a local version
		// starting with "RM500U" sends 2 and anything else 0.
		String prop = DeviceInfo2.getSystemProperty("rild.simcom.enable");
		if (prop != null) {
			params.put("modelType", prop);
		} else {
			if (softVersion.startsWith("RM500U")) {
				params.put("modelType", "2");
			} else {
				params.put("modelType", "0");
			}
		}
		
		try {
			// soundType is 1 when this file exists and 0 when it does not; a failing check leaves
			// the parameter out.
			String soundCardPath = "/mnt/vendor/persist/sound_card";
			File file = new File(soundCardPath);
			if (file.exists()) {
				params.put("soundType", "1");
			} else {
				params.put("soundType", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = ServerUrls.buildUrl("fs/api/checkVersionImeiModule");
		HttpClient httpClient = new HttpClient(host.getContext());
		return httpClient.get(url, params);
	}
	
	@Override
	public void run() {
		Logger2.log(TAG, "HTTPTask:GetFiveGModeVersionTask.run");
		
		try {			
			softVersion = host.getSettingsService().getModuleVersion();
			// With no module version, nothing is requested and both callback arguments are null.
			if (softVersion != null) {
				String rspText = requestModeVersion();
				JSONObject serverRsp = new JSONObject(rspText);
				final VersionRecord versionRecord = parseRecord(serverRsp);
				
				if (versionRecord != null && 
						versionRecord.getDownloadUrl() != null && softVersion != null) {
					// compareTo orders the strings character by character, not numerically; e.g.
					// server "A02" against local "A01" gives a positive value and the update is
					// offered.
					int rpt = versionRecord.getDownloadUrl().compareTo(softVersion);
					Logger2.log(TAG, "compareValue = " + rpt);
					if (rpt > 0) {
						// Only an offered update has its version passed through
						// ClassNames.formatVersion before reporting.
						versionRecord.setDownloadUrl(ClassNames.formatVersion(versionRecord.getDownloadUrl()));
						DownloadManager.getInstance().onModuleVersionChecked(versionRecord, null);
					}
					else {
						String notes = null;
						// Equal versions pass the release note; an older server version passes
						// null.
						if (rpt == 0) {
							notes = versionRecord.getReleaseNote();
						}
						DownloadManager.getInstance().onModuleVersionChecked(null, notes);
					}
				}else {
					// Reached when the record or its version is null; the record, possibly null,
					// is passed on without a note.
					DownloadManager.getInstance().onModuleVersionChecked(versionRecord, null);
				}
			}
			else {
				DownloadManager.getInstance().onModuleVersionChecked(null, null);
			}
		} catch (ResponseException e) {
			if (AppConfig.testMode) {
				e.printStackTrace();
			}
			String msg = null;
			// Server code 20002 selects the illegal-device text, any other code the unknown-error
			// text.
			if (e.getCode() == 20002) {
				msg = host.getContext().getString(
						SettingsStrings.sys_settings_error_illegal_dev);
			} else {
				msg = host.getContext().getString(
						SettingsStrings.sys_settings_unknown_error);
			}
			DownloadManager.getInstance().onModuleVersionCheckFailed(msg);
			
		} catch (Exception e) {
			if (AppConfig.testMode) {
				e.printStackTrace();
			}
			DownloadManager.getInstance().onModuleVersionCheckFailed(host.getContext()
					.getResources().getString(SettingsStrings.sys_settings_check_new_version_failure));
	
		} finally {
			// Always frees the task's tag with the host, whichever branch ran.
			host.onTaskFinished(this.tag);			
		}
	}	
}
