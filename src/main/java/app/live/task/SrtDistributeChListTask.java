/*
 * Requests one page of distribution channels with a signed GET and delivers the parsed ChannelInfo
 * list, or an error text, to CallbackHub tagged with the requested page and pageSize.
 * parseChannels checks the response code, stores the server's total in a field and maps each
 * data.rows object onto ChannelInfo setters. run chains buildParams, parseChannels and the notify
 * call, with onTaskFinished in finally so it runs on every path.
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

import account.ChannelInfo;
import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.util2.DateTimeUtils;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

//HTTP获取分发直播间列表
public class SrtDistributeChListTask extends BaseTask {
	
	private static final String TAG = "h7.l";
	private int page;
	/**
	 * Holds data.total after a parse that saw non-null data; otherwise it keeps its default of 0.
	 */
	private int total;
	private int pageSize;
	private TaskManager host;
	

	public SrtDistributeChListTask(TaskManager host, int page, int pageSize) {
		this.tag = AppUtils.sha1Key(SrtDistributeChListTask.class, String.valueOf(page), String.valueOf(pageSize));
		this.page = page;
		this.pageSize = pageSize;
		this.host = host;
	}

	private List<ChannelInfo> parseChannels(JSONObject jResult)
			throws Exception {
		ChannelInfo channelInfo = null;
		String response = null;
		int code = Integer.valueOf(jResult
				.getString(ApiEndpoints.ResponseKey.Code
						.getValue()).trim());
		String message = jResult
				.getString(ApiEndpoints.ResponseKey.Message
						.getValue());
		
		List<ChannelInfo> channelList = new ArrayList<>();
		if (code == 0) {
			response = jResult
					.getString(ApiEndpoints.ResponseKey.Data
							.getValue());
			if (response != null && !response.trim().equalsIgnoreCase("null")) {
				JSONObject jRows = new JSONObject(response);
				// getInt throws if total is missing or not a number, so such a reply ends as
				// unknown_error even when rows are present.
				total = jRows.getInt("total");
				JSONArray rowArray = jRows.getJSONArray("rows");
				if (rowArray == null) {
					return channelList;
				}
				for(int i = 0; i < rowArray.length(); i++) {
					JSONObject jPage = (JSONObject) rowArray.get(i);
					channelInfo = new ChannelInfo();
					// Server fields go into differently named setters: title holds streamId,
					// previewUrl the expiry time, subtitle the creation time, anchorName request,
					// location publish and coverUrl name. Anything reading these ChannelInfo
					// objects must use the same pairing.
					channelInfo.setTitle(jPage.optString("streamId"));
					channelInfo.setState(ChannelInfo.LiveStatus.fromValue(jPage.optInt("state")));
					// Both timestamps become yyyy-MM-dd HH:mm:ss text. A missing field gives
					// optLong's 0, which is still formatted rather than skipped.
					channelInfo.setPreviewUrl(DateTimeUtils.formatDate(jPage.optLong("expiredTime"), "yyyy-MM-dd HH:mm:ss"));			
					channelInfo.setSubtitle(DateTimeUtils.formatDate(jPage.optLong("createTime"), "yyyy-MM-dd HH:mm:ss"));
					channelInfo.setAnchorName(jPage.optString("request"));
					channelInfo.setLocation(jPage.optString("publish"));
					channelInfo.setCoverUrl(jPage.optString("name"));
					channelList.add(channelInfo);
				}
			}
		} else {
			throw new ApiException2(message, code);
		}
		return channelList;
	}
	
	private String buildParams() throws Exception{
		// 请求地址
		String url = ApiEndpoints.srtGetUrl;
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

		HttpClient httpClient = new HttpClient(host.getService());
		return httpClient.getSigned(url, paramMap);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetSrtDistributeChListTask.run");

		try {
			String jsonResult = buildParams();
			
			JSONObject jResult = new JSONObject(jsonResult);
			
			// 获得这个页面所有的广播信息
			List<ChannelInfo> channelList = parseChannels(jResult);

			CallbackHub.getInstance().notifyChannelList(page, pageSize, channelList);

		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = host.getText(e);
			// The error callback carries the same page and pageSize as a success would.
			CallbackHub.getInstance().notifyChannelError(page, pageSize, errMsg);

		} catch (Exception e) {
			e.printStackTrace();
			Resources res   = host.getService().getResources();
			CallbackHub.getInstance().notifyChannelError(page, pageSize, res.getString(R.string.unknown_error));
		} finally {
			host.onTaskFinished(tag);
		}
	}
}
