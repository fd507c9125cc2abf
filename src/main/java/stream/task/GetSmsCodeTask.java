/*
 * Background task that asks the server at /v1/requestSmsCode to send an SMS code for one yyId and
 * reports the result to SmallHub. run() posts a JSON request, and checkResponse turns a non-zero
 * rescode into ApiException2. Success calls onSmsCodeSent, while either kind of failure calls
 * onSmsCodeFailed with a readable message.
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

public class GetSmsCodeTask extends BaseTask {

	private static final String TAG = "q8.a";

	private TaskManager callback;
	private String yyId;

	public GetSmsCodeTask(TaskManager callback, String yyId) {
		// The tag includes yyId, so requests for different ids get different tags.
		this.tag = AppUtils.sha1Key(GetSmsCodeTask.class, yyId);
		setCancelled(false);
		this.callback = callback;
		this.yyId = yyId;
	}

	private void checkResponse(JSONObject responseJSON) throws Exception {
		// Both rescode and errinfo are read with getString, so a response missing either one
		// throws and is handled as a generic failure.
		int resultCode = Integer.valueOf(responseJSON.getString(YyErrorMessages.YyResponseKey.rescode.getKey()).trim());
		String resultMessage = responseJSON.getString(YyErrorMessages.YyResponseKey.errinfo.getKey());
		if (resultCode != 0) {
			throw new ApiException2(resultMessage, resultCode);
		}
	}

	private String requestSmsCode() throws ApiException2 {
		String appUrl = YyErrorMessages.buildYyUrl("/v1/requestSmsCode");
		Map<String, String> params = new HashMap<String, String>();
		params.put("partnerUuid", "YOUR_PARTNER_UUID");
		params.put("productName", "hemiao device");
		params.put("yyId", yyId);
		// Built from callback.getService(), not from the Context used for error messages.
		HttpClient httpClient = new HttpClient(callback.getService());
		return httpClient.postJson(appUrl, params);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetSmsCodeTask.run");
		try {
			String encryptedResult = requestSmsCode();
			JSONObject responseJSON = new JSONObject(encryptedResult);
			checkResponse(responseJSON);
			SmallHub.getInstance().onSmsCodeSent(yyId);
		} catch (ApiException2 e) {
			e.printStackTrace();
			// Server errors are turned into text from their code and message by YyErrorMessages;
			// other failures are turned into text by NetworkErrorMapper.
			String msg = YyErrorMessages.getErrorMessage(callback.getContext(), e.getCode(), e.getMessage());
			SmallHub.getInstance().onSmsCodeFailed(yyId, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = NetworkErrorMapper.getErrorMessage(callback.getContext(), e);
			SmallHub.getInstance().onSmsCodeFailed(yyId, msg);
		} finally {
			// Always reports the tag, on success or failure.
			callback.onTaskFinished(tag);
		}
	}

}
