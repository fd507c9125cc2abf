/*
 * Posts a stream id and an address to the stream-state endpoint and reports success or an error
 * text through CallbackHub. checkResponse accepts only code 0. For an ApiException2,
 * toErrorMessage maps known codes to messages, and run falls back to the host's text when it
 * returns null.
 */
package app.live.task;

import android.content.res.Resources;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.util3.AppUtils;
import app.util3.HmLogger;

//HTTP查询SRT流状态
public class SrtStreamStateTask extends BaseTask {
	
	private static final String TAG = "h7.m";
	private String streamId;
	private String address;
	private TaskManager host;
	

	public SrtStreamStateTask(TaskManager host, String streamId, String address) {
		// The tag uses only the class, so every instance carries the same tag whatever stream or
		// address it checks.
		this.tag = AppUtils.sha1Key(SrtStreamStateTask.class);
		this.streamId = streamId;
		this.address = address;
		this.host = host;
	}

	// 将服务端错误码转换为提示文字，返回null时使用通用提示
	private String toErrorMessage(ApiException2 e) {
		String errMsg   = null;
		int errorCode   = e.getCode();
		Resources res   = host.getService().getResources();
		// Codes 3001 and 3002 give an empty but non-null text, so run skips host.getText and sends
		// that empty message. An unlisted code such as 1000 returns null and gets the host's text
		// instead.
		switch (errorCode) {
			case 1005:
				errMsg = res.getString(R.string.srt_error_stream_not_found);
				break;
			case 1004:
				errMsg = res.getString(R.string.srt_error_insufficient_funds);
				break;
			case 3001:
			case 3002:
				errMsg = "";
				break;
			case 1003:
				errMsg = host.getService().getResources().getString(R.string.live_push_exception_tip_addr);
				break;
			case 1001:
			case 1002:
				errMsg = res.getString(R.string.unknown_error);
				break;
			case 2001:
				errMsg = res.getString(R.string.srt_error_stream_exist);
				break;
		}
		return errMsg;
	}

	private void checkResponse(JSONObject jResult)
			throws Exception {
		String response = null;
		// A non-numeric code throws NumberFormatException, which run reports as unknown_error.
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
		} else {
			throw new ApiException2(message, code);
		}
	}
	
	private String buildParams() throws Exception{
		// 请求地址
		String url = ApiEndpoints.streamStateUrl;
		// 请求参数
		Map<String, String> paramMap = new HashMap<>();

		paramMap.put("stream", streamId);
		// Only address is URL-encoded. A null address makes URLEncoder.encode throw
		// NullPointerException, which ends as unknown_error.
		paramMap.put("address", URLEncoder.encode(address, "UTF-8"));

		HttpClient httpClient = new HttpClient(host.getService());
		return httpClient.postForm(url, paramMap);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetSrtStreamStateTask.run");

		try {
			String jsonResult = buildParams();
			
			JSONObject jResult = new JSONObject(jsonResult);
			// 检查回应数据
			checkResponse(jResult);

			CallbackHub.getInstance().notifyStreamStateSuccess(streamId, address);

		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = toErrorMessage(e);
			if(errMsg == null) {
				errMsg = host.getText(e);
			}
			CallbackHub.getInstance().notifyStreamStateError(streamId, address, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			Resources res   = host.getService().getResources();
			CallbackHub.getInstance().notifyStreamStateError(streamId, address, res.getString(R.string.unknown_error));
		} finally {
			// Releases the shared tag on every outcome.
			host.onTaskFinished(tag);
		}
	}
}
