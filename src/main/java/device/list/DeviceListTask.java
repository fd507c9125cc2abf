/*
 * Fetches a device list from the server in a background task, keeps only rows of one device type,
 * and fetches a ticket for each kept device before publishing the result. run() sends a signed GET
 * for the list. parseDeviceList checks the response code and maps each kept row into an AdInfo,
 * calling requestDeviceToken once per row. The finished list goes to
 * EventDispatcher.notifyUserList, while any failure sends a readable message through notifyRoomId
 * instead. In both cases the TaskManager callback is told, by the task's tag, that the task has
 * finished.
 */
package device.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import admodel.AdInfo;
import app.event.EventDispatcher;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class DeviceListTask extends BaseTask {

	private static final String TAG = "q7.a";

	private TaskManager callback;

	/**
	 * The tag comes from AppUtils.sha1Key over this class and is what run() reports to
	 * onTaskFinished. The callback also supplies the Context used for HTTP and for error messages.
	 */
	public DeviceListTask(TaskManager callback) {
		this.tag = AppUtils.sha1Key(DeviceListTask.class);
		this.callback = callback;
	}

	/**
	 * Asks the server for one device's ticket. It returns null when data is absent, an empty
	 * string when data has no ticket field (optString defaults to empty), and otherwise the
	 * ticket. A non-zero code throws ApiException2.
	 */
	private String requestDeviceToken(String deviceId) throws Exception {
		String appUrl = ApiEndpoints.resolveUrl("api/getDeviceToken");
		Map<String, String> params = new HashMap<String, String>();
		params.put("did", deviceId);
		HttpClient httpClient = new HttpClient(callback.getContext());
		String encryptedResult = httpClient.getSigned(appUrl, params);
		JSONObject responseJSON = new JSONObject(encryptedResult);
		// The code arrives as text and is trimmed and parsed, so a non-numeric value throws
		// NumberFormatException, which lands in run()'s generic catch.
		int resultCode = Integer.valueOf(responseJSON.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String resultMessage = responseJSON.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (resultCode != 0) {
			throw new ApiException2(resultMessage, resultCode);
		}
		// data holds a JSON text of its own, which is parsed a second time below.
		String body = responseJSON.getString(ApiEndpoints.ResponseKey.Data.getValue());
		if (body == null || body.trim().equalsIgnoreCase("null")) {
			return null;
		}
		return new JSONObject(body).optString("ticket");
	}

	/**
	 * Turns the list response into AdInfo objects. A non-zero code throws, and absent data gives
	 * an empty list. An exception from any ticket request ends the whole parse, so no partial list
	 * is returned.
	 */
	private List<AdInfo> parseDeviceList(JSONObject responseJSON) throws Exception {
		List<AdInfo> userList = new ArrayList<AdInfo>();
		int resultCode = Integer.valueOf(responseJSON.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String resultMessage = responseJSON.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (resultCode != 0) {
			throw new ApiException2(resultMessage, resultCode);
		}

		String body = responseJSON.getString(ApiEndpoints.ResponseKey.Data.getValue());
		if (body == null || body.trim().equalsIgnoreCase("null")) {
			return userList;
		}
		responseJSON = new JSONObject(body);
		JSONArray rows = responseJSON.getJSONArray("rows");
		if (rows == null) {
			return userList;
		}

		for (int i = 0; i < rows.length(); i++) {
			// Each entry of rows must be a JSON object, or this cast throws ClassCastException.
			responseJSON = (JSONObject) rows.get(i);
			String dtype = responseJSON.optString("dtype");
			// Only rows whose dtype equals HMJuBao exactly are kept. A missing dtype reads as an
			// empty string and is skipped.
			if (dtype.equals("HMJuBao")) {
				// AdInfo fields carry device data here: title is did, description is uid, source
				// is phone, imageUrl is name, subtitle is dtype, enabled is multiple, timestamp is
				// createTime and linkUrl is the ticket.
				AdInfo user = new AdInfo();
				user.setTitle(responseJSON.optString("did"));
				user.setDescription(responseJSON.optString("uid"));
				user.setSource(responseJSON.optString("phone"));
				// The null fallback lets a missing name be detected below.
				user.setImageUrl(responseJSON.optString("name", null));
				user.setSubtitle(dtype);
				user.setEnabled(responseJSON.optBoolean("multiple"));
				user.setTimestamp(responseJSON.optLong("createTime"));
				// This is one extra signed request per kept row, run in order, so N kept devices
				// cost N+1 requests.
				user.setLinkUrl(requestDeviceToken(user.getTitle()));
				if (user.getImageUrl() == null || user.getImageUrl().equals("null")) {
					// If name is null or the text "null", the first six characters of did become
					// the label; e.g. did ABC123XYZ gives ABC123.
					user.setImageUrl(user.getTitle().substring(0, 6));
				}
				userList.add(user);
			}
		}
		return userList;
	}

	/**
	 * Signed GET with no parameters, returning the raw response text for run() to parse.
	 */
	private String requestDeviceList() throws Exception {
		String appUrl = ApiEndpoints.resolveUrl("api/getMyDeviceList");
		Map<String, String> params = new HashMap<String, String>();
		HttpClient httpClient = new HttpClient(callback.getContext());
		return httpClient.getSigned(appUrl, params);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:JbGetDeviceListTask.run");
		try {
			String encryptedResult = requestDeviceList();
			JSONObject responseJSON = new JSONObject(encryptedResult);
			List<AdInfo> alarmList = parseDeviceList(responseJSON);
			EventDispatcher.getInstance().notifyUserList(alarmList);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String msg = callback.getText(e);
			EventDispatcher.getInstance().notifyRoomId(msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = NetworkErrorMapper.getErrorMessage(callback.getContext(), e);
			EventDispatcher.getInstance().notifyRoomId(msg);
		} finally {
			// Runs on success and on failure, so the TaskManager always hears that this tag
			// finished.
			callback.onTaskFinished(tag);
		}
	}

}
