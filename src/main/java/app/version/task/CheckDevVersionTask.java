/*
 * Checks for a software update. run calls requestVersion, which stores the device id locally,
 * gathers system properties and calls HttpClient.get on the checkVersionImei endpoint; parseRecord
 * then turns the JSON reply into a VersionRecord. requestVersion leaves the resolved local version
 * in softVersion and parseRecord copies it into the record, so the request must come first. The
 * comparison result or a failure message goes to DownloadManager, and the host is told when the
 * task ends.
 */
package app.version.task;

import android.util.Base64;

import com.hm.settings.mode.VersionRecord;

import de.greenrobot.dao.AbstractDao;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dao.DaoManager;
import app.dao.DaoProvider;
import app.util3.AppUtils;
import app.device2.DeviceInfo2;
import app.media.Logger2;
import app.device2.VersionNumber;
import app.entity.DeviceRecord;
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

public class CheckDevVersionTask extends HttpTask {
	private TaskManager host;
	private String softVersion;
	
	private static final String TAG = "sb.a";
	
	/**
	 * The tag is derived from the class, and run's finally block returns it to the host; duplicate
	 * tasks are disallowed.
	 */
	public CheckDevVersionTask(TaskManager host) {
		tag = AppUtils.sha1Key(CheckDevVersionTask.class);
		setAllowDuplicate(false);
        this.host = host;
    }
	
	/**
	 * Takes the first run of digits followed by one to three dot-number groups from the build id,
	 * e.g. "V2.1.5_user" gives "2.1.5"; with no match softVersion is returned as it already
	 * stands.
	 */
	private String readSoftwareVersion(Map<String, String> properties) {		
    	String buildId = DeviceInfo2.getBuildVersionId();
    	Pattern rex = Pattern.compile("([0-9]{1,})((\\.[0-9]{1,}){1,3})"); 
        Matcher scanner = rex.matcher(buildId);
        
        if (AppConfig.testMode) {
			Logger2.log(TAG, "softwareVersion ro.build.display.id : " + buildId);
		}
         
        if (scanner.find()) {
        	softVersion = scanner.group();
        	if (AppConfig.testMode) {
    			Logger2.log(TAG, "softwareVersion : " + softVersion);
    		}
        }
        return softVersion;
    }
    
    /**
     * A non-zero code throws ResponseException carrying Message, or Msg when Message is absent. A
     * missing data key makes getString throw; data that reads "null" yields a null record.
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
			// The server's version string is kept in the record's downloadUrl, the url value in
			// checksum, vcode in packageName and size in publishTime; run reads the version back
			// through getDownloadUrl.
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
				// The description is tried as Base64 first; if decoding throws, the raw string is
				// stored instead.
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
				// Only the value 1 forces the update; any other value clears the flag, and an
				// absent key leaves setForced uncalled.
				int force = obj.optInt("auto", 0);
				if (force == 1) {
					record.setForced(true);
				} else {
					record.setForced(false);
				}
			}
		}
		return record;
	}
    
	private String requestVersion() throws Exception {
		String encId = DeviceInfo2.getEncId(host.getContext());
		if (AppConfig.testMode) {
			Logger2.log(TAG, "encId : " + encId);
		}
		
		// 存储本地设备信息
		DaoProvider provider = DaoManager.getProvider(host.getContext());
		// deleteAll before insert keeps a single device row in the table; the step is skipped
		// without a provider or id.
		if (provider != null && encId != null) {
			AbstractDao dao = provider.getDao();
			dao.deleteAll();
			DeviceRecord record = new DeviceRecord();
			record.setSn(encId);
			dao.insert(record);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("did", URLEncoder.encode(encId, "UTF-8"));
		
		String language; String manufacturer; String hardwareVersion;
		Map<String, String> properties = DeviceInfo2.getSystemProperties();
		
		// The local version falls back from the ro.product.version property, to a pattern found in
		// the build id, to "1.0".
		softVersion = properties.get("ro.product.version");
		if (softVersion == null) {
			softVersion = readSoftwareVersion(properties);			
			if (softVersion == null) {
				softVersion = "1.0";
			}
		}		
		params.put("softversion", softVersion);
		
		// The hardware version sent is always the fixed "1.0.0"; language falls back to "zh" when
		// its property is missing.
		hardwareVersion = "1.0.0";
		params.put("hardversion", hardwareVersion);
		
		language = properties.get("ro.product.locale.language");
		if (language == null) {
			language = "zh";
		}
		
		params.put("language", language);
		manufacturer = properties.get("ro.product.manufacturer");
		params.put("oem", URLEncoder.encode(manufacturer, "UTF-8"));
		
		String url = ServerUrls.buildUrl("fs/api/checkVersionImei");
		HttpClient httpClient = new HttpClient(host.getContext());
		return httpClient.get(url, params);		
	}
	
	@Override
	public void run() {
		Logger2.log(TAG, "HTTPTask:CheckDevVersionTask.run");
		
		try {		
			String rspText = requestVersion();
			JSONObject serverRsp = new JSONObject(rspText);
			final VersionRecord versionRecord = parseRecord(serverRsp);
			if (versionRecord != null) {				
				// VersionNumber parses the server version; newer than local offers the record,
				// equal passes only its release note, older passes nothing.
				VersionNumber versionNumber = new VersionNumber(
						versionRecord.getDownloadUrl());
				if (versionNumber.isNewerThan(versionRecord.getVersionName())) {
					// new software version is available for upgrade
					DownloadManager.getInstance()
					.onVersionChecked(versionRecord, null);
				
				} else {
					// already the latest software version no upgrade
					String releaseNote = versionNumber.equals(
							versionRecord.getVersionName())?
					versionRecord.getReleaseNote() : null;
					DownloadManager.getInstance()
					.onVersionChecked(null, releaseNote);				
				}
				
			} else {				
				// A null record, from data reading "null", is reported the same way as no update.
				DownloadManager.getInstance()
				.onVersionChecked(versionRecord, null);
			}
			
			
		} catch (ResponseException e) {
			if (AppConfig.testMode) {
				e.printStackTrace();
			}
			String msg = null;
			// Code 20002 maps to the illegal-device message; every other server code gets the
			// generic unknown-error text.
			if (e.getCode() == 20002) {
				msg = host.getContext().getString(
						SettingsStrings.sys_settings_error_illegal_dev);
			} else {
				msg = host.getContext().getString(
						SettingsStrings.sys_settings_unknown_error);
			}			
			DownloadManager.getInstance().onVersionCheckFailed(msg);
			
		} catch (Exception e) {
			if (AppConfig.testMode) {
				e.printStackTrace();
			}
			DownloadManager.getInstance().onVersionCheckFailed(host.getContext()
					.getResources().getString(SettingsStrings.sys_settings_check_new_version_failure));
	
		} finally {
			// Runs on success and failure alike, so the host always learns the task has ended.
			host.onTaskFinished(this.tag);			
		}
	}	
}
