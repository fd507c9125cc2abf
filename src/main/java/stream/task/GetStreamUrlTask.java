/*
 * Background task that sends a yyId and an SMS code to /v1/verifySmsCode and passes the returned
 * rtmpUrl value to SmallHub. run() posts the JSON request, and parseStreamUrl checks rescode and
 * reads the URL. The result goes to onStreamUrlReceived, and any failure goes to onStreamUrlFailed
 * with a readable message; both calls carry yyId and smsCode.
 */
package stream.task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.YyErrorMessages;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.SmallHub;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetStreamUrlTask extends BaseTask {

	private static final String TAG = "q8.b";

	private TaskManager callback;
	private String smsCode;
	private String yyId;

	public GetStreamUrlTask(TaskManager callback, String yyId, String smsCode) {
		// Keyed the same way as GetSmsCodeTask but on this class, so the two tasks for one yyId
		// keep separate tags. smsCode is not part of the tag.
		this.tag = AppUtils.sha1Key(GetStreamUrlTask.class, yyId);
		setCancelled(false);
		this.callback = callback;
		this.yyId = yyId;
		this.smsCode = smsCode;
	}

	private String parseStreamUrl(JSONObject responseJSON) throws Exception {
		int resultCode = Integer.valueOf(responseJSON.getString(YyErrorMessages.YyResponseKey.rescode.getKey()).trim());
		// errinfo is read with optString, so a response without it still reaches the code check.
		String resultMessage = responseJSON.optString(YyErrorMessages.YyResponseKey.errinfo.getKey());
		if (resultCode != 0) {
			throw new ApiException2(resultMessage, resultCode);
		}
		// A missing rtmpUrl gives an empty string, which is passed to SmallHub unchanged.
		return responseJSON.optString(YyErrorMessages.YyResponseKey.rtmpUrl.getKey());
	}

	private String requestStreamUrl() throws ApiException2 {
		String appUrl = YyErrorMessages.buildYyUrl("/v1/verifySmsCode");
		Map<String, String> params = new HashMap<String, String>();
		params.put("partnerUuid", "YOUR_PARTNER_UUID");
		params.put("productName", "hemiao device");
		params.put("yyId", yyId);
		params.put("smsCode", smsCode);
		HttpClient httpClient = new HttpClient(callback.getService());
		return httpClient.postJson(appUrl, params);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetStreamUrlTask.run");
		try {
			String encryptedResult = requestStreamUrl();
			JSONObject responseJSON = new JSONObject(encryptedResult);
			String streamUrl = parseStreamUrl(responseJSON);
			SmallHub.getInstance().onStreamUrlReceived(yyId, smsCode, streamUrl);
		} catch (ApiException2 e) {
			e.printStackTrace();
			// Server errors are turned into text from their code and message; network and parse
			// failures go through NetworkErrorMapper.
			String msg = YyErrorMessages.getErrorMessage(callback.getContext(), e.getCode(), e.getMessage());
			SmallHub.getInstance().onStreamUrlFailed(yyId, smsCode, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = NetworkErrorMapper.getErrorMessage(callback.getContext(), e);
			SmallHub.getInstance().onStreamUrlFailed(yyId, smsCode, msg);
		} finally {
			// Always runs, so the TaskManager learns that this tag finished.
			callback.onTaskFinished(tag);
		}
	}

}
