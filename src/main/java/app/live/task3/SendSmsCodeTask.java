/*
 * Asks the server to send an SMS check code to a phone number. run posts a signed request and
 * treats a result of 1 as success, notifying listeners with the phone. On failure it notifies them
 * with the phone and a localized message. Server error codes are translated by the local table,
 * while parse and network errors go through NetworkErrorMapper. The task manager is told the task
 * finished in every case.
 */
package app.live.task3;

import android.content.Context;

import com.hm.live.R;

import app.config2.SignedUrls;
import app.config2.SignedUrls.SignParamKey;
import app.config2.SignedUrls.SignedParams;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ImListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendSmsCodeTask extends BaseTask {
	private static final String TAG = "r8.c";
	private String phone;
	private TaskManager client;

	public SendSmsCodeTask(TaskManager client, String phone) {
		// The tag depends only on this class and the phone, and it is released in run's finally
		// block.
		this.tag=AppUtils.sha1Key(SendSmsCodeTask.class, phone);
		setCancelled(false);
		this.client = client;
		this.phone = phone;
	}

	/**
	 * Seven codes are mapped, and any other code keeps the server's message text. A null exception
	 * returns null.
	 */
	private String getErrorMessage(ApiException2 ex) {
		if (ex == null) {
			return null;
		}

		Context context = client.getContext();
		String errMsg = ex.getMessage();
		int errCode = ex.getCode();
		switch (errCode) {
		case 401: {
			errMsg = context.getString(R.string.unknown_error_code, ex.getCode());
			break;
		}
		case 502: {
			errMsg = context.getString(R.string.yzb_error_prohibited_live);
			break;
		}
		case 503: {
			errMsg = context.getString(R.string.yzb_error_send_sms_overrun);
			break;
		}
		case 400: {
			errMsg = context.getString(R.string.yzb_error_phone_format);
			break;
		}
		case 404: {
			errMsg = context.getString(R.string.yzb_error_user_unregistered);
			break;
		}
		case 405: {
			errMsg = context.getString(R.string.yzb_error_send_sms_fail);
			break;
		}
		case 505: {
			errMsg = context.getString(R.string.yzb_error_permission_denied);
			break;
		}
		}
		return errMsg;
	}

	/**
	 * Success needs result 1 after trimming. Anything else becomes ApiException2 carrying that
	 * number, which getErrorMessage then maps; for example, 503 becomes the sending-limit message.
	 */
	private void parseResponse(JSONObject response) throws Exception {
		String resultStr = response.getString(SignParamKey.result.getKey()).trim();
		int result = Integer.valueOf(resultStr);
		String msg = response.optString(SignParamKey.msg.getKey());
		if (result != 1) {
			throw new ApiException2(msg, result);
		}
	}

	private String sendRequest() throws ApiException2 {
		String path = SignedUrls.buildXiaokaUrl("/openapi/member/send_sms");
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		// The signature is computed from null, so it does not cover the phone or country fields
		// added below.
		SignedParams signed = SignedUrls.signParams(null);
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		nvps.put(SignParamKey.mobile.getKey(), phone);
		nvps.put(SignParamKey.country.getKey(), "86");

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetYZBSmsCodeTask.run");
		String content;
		try {
			content = sendRequest();
			JSONObject response = new JSONObject(content);
			parseResponse(response);
			ImListenerRegistry.getInstance().notifyChatRemoved(this.phone);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = getErrorMessage(e);
			ImListenerRegistry.getInstance().notifyChatReceived(this.phone, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyChatReceived(this.phone, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
