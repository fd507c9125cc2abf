/*
 * Sends one SRT distribution address to the server, either as a new entry or as an edit of an
 * existing one, and reports the outcome through CallbackHub. run calls buildParams, which builds
 * the form and also posts it and returns the response body. It then calls checkResponse, which
 * throws ApiException2 for any nonzero code, and the finally block tells the TaskManager the task
 * is done.
 */
package app.live.task;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.model.RequestParam;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetSrtDistributeAddrTask extends BaseTask {

	private static final String TAG = "h7.n";

	private TaskManager host;
	private RtmpRecord  rtmpRecord;

	public SetSrtDistributeAddrTask(TaskManager host, RtmpRecord rtmpRecord) {
		this.tag = AppUtils.sha1Key(SetSrtDistributeAddrTask.class,
				rtmpRecord.getName(), rtmpRecord.getPath());
		setCancelled(true);
		this.host = host;
		this.rtmpRecord = rtmpRecord;
	}

	/**
	 * Returns normally only when the code field parses to 0. Any other code is thrown as
	 * ApiException2 with the server message, and a non-numeric code throws NumberFormatException,
	 * which run reports as unknown_error.
	 */
	private void checkResponse(JSONObject jResult) throws Exception {
		String response = null;

		int code = Integer.valueOf(jResult
				.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		String message = jResult.getString(ApiEndpoints.ResponseKey.Message
				.getValue());

		if (code == 0) {
			response = jResult.getString(ApiEndpoints.ResponseKey.Data
					.getValue());
			if (response != null) {
				if (!response.trim().equalsIgnoreCase("null")) {
					JSONObject jclub = new JSONObject(response);
				}
			}

		} else {
			throw new ApiException2(message, code);
		}
	}

	private String buildParams() throws Exception {
		String url = null;
		Map<String, String> paramList = new HashMap<>();

		// A non-null url selects the edit endpoint and is sent as roomId. A null url posts to the
		// set endpoint with no roomId.
		if (rtmpRecord.getUrl() != null) {
			url = ApiEndpoints.editSrtAddressUrl;
			// 频道的ID 修改
			paramList.put(RequestParam.roomId.getValue(), rtmpRecord.getUrl());
		} else {
			url = ApiEndpoints.setSrtAddressUrl;
		}
		// Fields are renamed for the server: name is sent as address, path as name and title as
		// streamId. Only the first two are URL-encoded.
		if (rtmpRecord.getName() != null) {
			paramList.put("address",
					URLEncoder.encode(rtmpRecord.getName(), "UTF-8"));
		}
		if (rtmpRecord.getPath() != null) {
			paramList.put("name",
					URLEncoder.encode(rtmpRecord.getPath(), "UTF-8"));
		}
		if (rtmpRecord.getTitle() != null) {
			paramList.put("streamId", rtmpRecord.getTitle());
		}


		// 是否附带设备ID参数
		if (AppConfig.isSendDeviceId()) {
			// A failure while reading the device id is only printed, so the request still goes out
			// without did.
			try {
				String devideId = DeviceInfo2.getDeviceId(host.getContext());
				if (devideId != null) {
					paramList.put("did",
							URLEncoder.encode(devideId, "UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		HttpClient httpClient = new HttpClient(host.getService());
		return httpClient.postForm(url, paramList);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:SetSrtDistributeAddrTask.run");

		try {
			String result = buildParams();

			JSONObject jResult = new JSONObject(result);
			// 检查回应数据
			checkResponse(jResult);

			CallbackHub.getInstance().notifyAddRtmpSuccess(rtmpRecord);

		} catch (ApiException2 e) {
			e.printStackTrace();

			String msg = null;
			// Code 10003 shows the add_rtmp_limit string. Every other server code is turned into
			// text by the host.
			if(e.getCode() == 10003) {
				msg = host.getContext().getString(R.string.http_error_add_rtmp_limit);
			} else {
				msg = host.getText(e);
			}
			CallbackHub.getInstance().notifyAddRtmpError(rtmpRecord, msg);
		} catch (Exception e) {
			e.printStackTrace();
			CallbackHub.getInstance().notifyAddRtmpError(rtmpRecord, host.getService().getResources().getString(R.string.unknown_error));
		} finally {
			// Runs after success and after each caught failure, so the host always gets this tag
			// back.
			host.onTaskFinished(tag);
		}
	}
}
