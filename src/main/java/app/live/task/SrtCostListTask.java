/*
 * Fetches one page of SRT stream cost records, optionally narrowed to a date range and an app
 * type, and hands them to EventDispatcher. run calls buildParams, which builds the query and
 * performs a signed GET. It then calls parseStreamList, which turns each element of data.rows into
 * a Channel2 and throws ApiException2 on a nonzero code. Success and failure callbacks both echo
 * the requested page, pageSize, startTime, stopTime and appId, and onTaskFinished runs last in
 * every case.
 */
package app.live.task;

import android.content.res.Resources;

import com.hm.live.R;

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
import app.listener.EventDispatcher;
import app.model.Channel2;
import app.model.Channel2.ChannelType;
import app.util2.DateTimeUtils;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

//HTTP获取SRT流费用列表
public class SrtCostListTask extends BaseTask {
	
	private static final String TAG = "h7.j";
	private int page;
	private int pageSize;
	private long startTime;
	private long stopTime;
	private TaskManager host;
	private ChannelType appId;

	public SrtCostListTask(TaskManager host, int page, int pageSize, long startTime, long stopTime, ChannelType appId) {
		// The tag is built from page and pageSize alone; the time range and appId do not enter it.
		this.tag = AppUtils.sha1Key(SrtCostListTask.class, String.valueOf(page), String.valueOf(pageSize));
		this.page = page;
		this.pageSize = pageSize;
		this.startTime = startTime;
		this.stopTime = stopTime;
		this.appId = appId;
		this.host = host;
	}
	
	private List<Channel2> parseStreamList(JSONObject jResult)
			throws Exception {
		List<Channel2> srtStreamList = new ArrayList<>();
		String response = null;
		// A non-numeric code throws NumberFormatException here, and run reports it as
		// unknown_error rather than as a server message.
		int code = Integer.valueOf(jResult
				.getString(ApiEndpoints.ResponseKey.Code
						.getValue()).trim());
		String message = jResult
				.getString(ApiEndpoints.ResponseKey.Message
						.getValue());
		
		if (code == 0) {
			response = jResult
					.getString(ApiEndpoints.ResponseKey.Data
							.getValue());
			// Data that is null or the text null leaves the list empty, and an empty list is still
			// delivered as a successful page.
			if (response != null && !response.trim().equalsIgnoreCase("null")) {
				JSONObject jRows = new JSONObject(response);
				JSONArray streamArray = jRows.getJSONArray("rows");
				if (streamArray == null) {
					return srtStreamList;
				}
				for(int i = 0; i < streamArray.length(); i++) {
					// Each row must be a JSON object or the cast throws. Missing fields take the
					// opt defaults, which are empty text and 0.
					JSONObject jPage = (JSONObject) streamArray.get(i);
					Channel2 srtChannelInfo = new Channel2();
					srtChannelInfo.setUrl(jPage.optString("streamId"));
					srtChannelInfo.setSn(jPage.optString("name"));
					srtChannelInfo.setChannelType(ChannelType.fromValue(jPage.optString("appId")));
					srtChannelInfo.setState(Channel2.State.fromCode(jPage.optInt("state")));
					srtChannelInfo.setUploadBytes(jPage.optLong("startTime"));
					srtChannelInfo.setDownloadBytes(jPage.optLong("stopTime"));
					srtChannelInfo.setBeginTime(jPage.optLong("cost"));
					srtChannelInfo.setEndTime(jPage.optLong("chargeBytes"));
					srtChannelInfo.setDuration(jPage.optLong("pushBytes"));
					srtChannelInfo.setBitrate(jPage.optLong("distBytes"));
					srtChannelInfo.setFps(jPage.optLong("playBytes"));
					srtStreamList.add(srtChannelInfo);
				}
			}
		} else {
			throw new ApiException2(message, code);
		}
		return srtStreamList;
	}
	
	private String buildParams() throws Exception{
		// 请求地址
		String url = ApiEndpoints.srtStreamUrl;
		// 请求参数
		Map<String, String> paramMap = new HashMap<String, String>();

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

		// 页码
		paramMap.put("page", page + "");
		paramMap.put("pageSize", pageSize + "");

		// The range is sent only when startTime is positive and stopTime is later. For example,
		// startTime 0 sends neither min nor max. Both bounds are cut to yyyy-MM-dd, so two times
		// on the same day give equal min and max.
		if(startTime > 0 && stopTime > startTime) {
			String startDate	= DateTimeUtils.formatDate(startTime, "yyyy-MM-dd");
			String stopDate		= DateTimeUtils.formatDate(stopTime, "yyyy-MM-dd");
			paramMap.put("min", startDate);
			paramMap.put("max", stopDate);
		}

		// A null appId leaves the appId filter out of the query.
		if(appId != null) {
			paramMap.put("appId", appId.getValue());
		}

		HttpClient httpClient = new HttpClient(host.getService());
		return httpClient.getSigned(url, paramMap);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetSrtCostListTask.run");

		try {
			String jsonResult = buildParams();

			JSONObject jResult = new JSONObject(jsonResult);
			// 解析本页的SRT流费用记录
			List<Channel2> srtStreamList = parseStreamList(jResult);

			EventDispatcher.getInstance().notifyRecordEventList(page,pageSize,startTime,stopTime,appId,srtStreamList);

		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = host.getText(e);
			// Failures go to notifyRecordEvent with a single message, while results go to
			// notifyRecordEventList.
			EventDispatcher.getInstance().notifyRecordEvent(page,pageSize,startTime,stopTime,appId, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			Resources res   = host.getService().getResources();
			// Covers JSON, number-format and network errors alike with the generic unknown_error
			// text.
			EventDispatcher.getInstance().notifyRecordEvent(page,pageSize,startTime,stopTime,appId, res.getString(R.string.unknown_error));
		} finally {
			host.onTaskFinished(tag);
		}

	}
}
