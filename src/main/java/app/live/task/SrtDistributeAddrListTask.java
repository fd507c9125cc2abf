/*
 * Loads every distribution address registered for one SRT stream and passes the list, or an error
 * text, to CallbackHub keyed by streamId. buildParams sends a signed GET carrying streamId and, if
 * configured, the device id. parseRecords rejects nonzero codes with ApiException2 and maps each
 * data.rows entry to an RtmpRecord. The records are filled with the same field pairing that
 * SetSrtDistributeAddrTask sends.
 */
package app.live.task;

import android.content.res.Resources;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

//HTTP获取SRT分发地址列表
public class SrtDistributeAddrListTask extends BaseTask {
	
	private static final String TAG = "h7.k";
	private String streamId;
	private TaskManager host;


	public SrtDistributeAddrListTask(TaskManager host, String streamId) {
		// One tag per streamId.
		this.tag = AppUtils.sha1Key(SrtDistributeAddrListTask.class, streamId);
		this.host = host;
		this.streamId = streamId;
	}

	private List<RtmpRecord> parseRecords(JSONObject jResult)
			throws Exception {
		RtmpRecord record = null;
		String response = null;
		int code = Integer.valueOf(jResult
				.getString(ApiEndpoints.ResponseKey.Code
						.getValue()).trim());
		String message = jResult
				.getString(ApiEndpoints.ResponseKey.Message
						.getValue());
		
		// The list is created before the code check, so a successful reply with null data returns
		// an empty list, never null.
		List<RtmpRecord> recordList = new ArrayList<RtmpRecord>();
		if (code == 0) {
			response = jResult
					.getString(ApiEndpoints.ResponseKey.Data
							.getValue());
			if (response != null && !response.trim().equalsIgnoreCase("null")) {
				JSONObject jRows = new JSONObject(response);
				JSONArray rows = jRows.getJSONArray("rows");
				recordList = new ArrayList<RtmpRecord>();
				if (rows == null) {
					return recordList;
				}
				for(int i = 0; i < rows.length(); i++) {
					// Each row must be a JSON object or the cast throws, and run turns that into
					// unknown_error.
					JSONObject jPage = (JSONObject) rows.get(i);
					record = new RtmpRecord();
					record.setId(jPage.optString("id"));
					// optString never returns null, so url is always set. Passing a returned
					// record to SetSrtDistributeAddrTask therefore takes its edit branch, with
					// this address as roomId.
					record.setUrl(jPage.optString("address"));
					// As ChannelHandAddrAddActivity adds it: title holds the channel id, path the
					// name and name the address.
					record.setTitle(jPage.optString("streamId"));
					record.setPath(jPage.optString("name"));
					// Both url and name hold the address, and name is what
					// SetSrtDistributeAddrTask sends back as address.
					record.setName(jPage.optString("address"));
					recordList.add(record);
				}
			}
		} else {
			throw new ApiException2(message, code);
		}
		return recordList;
	}
	
	private String buildParams() throws Exception{
		// 请求地址
		String url = ApiEndpoints.srtAddressUrl;
		// 请求参数
		Map<String, String> paramMap = new HashMap<>();

		// 是否附带设备ID参数
		if (AppConfig.isSendDeviceId()) {
			try {
				String devideId = DeviceInfo2.getDeviceId(host.getContext());
				if (devideId != null) {
					paramMap.put("did",
							URLEncoder.encode(devideId, "UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// streamId is sent without URL encoding, unlike did.
		paramMap.put("streamId", streamId);

		HttpClient httpClient = new HttpClient(host.getService());
		return httpClient.getSigned(url, paramMap);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetSrtDistributeAddrTask.run");

		try {
			String jsonResult = buildParams();
			
			JSONObject jResult = new JSONObject(jsonResult);
			// 解析该流的所有分发地址
			List<RtmpRecord> recordList = parseRecords(jResult);

			// Called even when the list is empty.
			CallbackHub.getInstance().notifyAddrList(streamId, recordList);

		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = host.getText(e);
			CallbackHub.getInstance().notifyAddrError(streamId, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			Resources res   = host.getService().getResources();
			CallbackHub.getInstance().notifyAddrError(streamId, res.getString(R.string.unknown_error));
		} finally {
			host.onTaskFinished(tag);
		}
	}
}
