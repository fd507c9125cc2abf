/*
 * Sends the code taken from a scanned QR link to a login-check endpoint. On success, the reply's
 * member id, avatar, nickname and access token are packed into a new LiveSessionInfo. Listeners
 * keyed by the scanned text receive either that session or an error message. Server errors are
 * translated by SignedUrls.getErrorMessage instead of a local table, and the task manager is told
 * the task finished in every case.
 */
package app.live.task3;

import android.content.Context;

import app.session.LiveAccountManager;
import app.config2.SignedUrls;
import app.config2.SignedUrls.SignParamKey;
import app.config2.SignedUrls.SignedParams;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.liveinfo.LiveSessionInfo;
import app.listener.ImListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QrCodeLoginTask extends BaseTask {
	private static final String TAG = "r8.e";
	private String qrContent;
	private String code;
	private TaskManager client;

	public QrCodeLoginTask(TaskManager client, String qrContent) {
		this.tag=AppUtils.sha1Key(QrCodeLoginTask.class, qrContent);
		setCancelled(false);
		this.client = client;
		this.qrContent = qrContent;
		// Strips the fixed URL prefix to get the code. For content equal to that prefix followed
		// by abc, code becomes abc, while content without the prefix is kept whole.
		this.code = qrContent.replace("http://api.xiaoka.tv/www/qrcode/qrpng?code=", "");
	}

	/**
	 * A fresh LiveSessionInfo is built on each call, and nothing is stored on the task. A result
	 * other than 1 becomes ApiException2 before any data is read.
	 */
	private LiveSessionInfo parseLoginInfo(JSONObject response) throws Exception {
		String resultStr = response.getString(SignParamKey.result.getKey()).trim();
		int result = Integer.valueOf(resultStr);

		String msg = response.optString(SignParamKey.msg.getKey());

		if (result != 1) {
			throw new ApiException2(msg, result);
		}

		LiveSessionInfo user = new LiveSessionInfo();
		JSONObject data = response.optJSONObject(SignParamKey.data.getKey());
		user.setOpenId(data.optString("login_member_id"));
		user.setStreamKey(data.optString("login_avatar"));
		user.setLiveUrl(data.optString("login_nickname"));
		user.setCoverUrl(data.optString("accesstoken"));
		return user;
	}

	private String requestLoginCheck() throws ApiException2 {
		String path = SignedUrls.buildXiaokaUrl("/openapi/qrcode/check_login");
		Context context = client.getContext();
		LiveAccountManager.getInstance(context).getYzbUser();
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		nvps.put("code", this.code);
		// Only the sdk id and code are signed, and time and sign are added after.
		SignedParams signed = SignedUrls.signParams(nvps);

		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:QrCodeLoginYZBTask.run");
		String content;
		try {
			content = requestLoginCheck();
			JSONObject response = new JSONObject(content);
			LiveSessionInfo yzbInfo = parseLoginInfo(response);
			// A reply without a member id is reported through the failure callback with a null
			// message.
			if (yzbInfo == null || yzbInfo.getOpenId() == null) {
				ImListenerRegistry.getInstance().notifyFileUpdated(this.qrContent, null);
			} else {
				ImListenerRegistry.getInstance().notifyFileChanged(this.qrContent, yzbInfo);
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = SignedUrls.getErrorMessage(client.getContext(), e.getCode(), e.getMessage());
			ImListenerRegistry.getInstance().notifyFileUpdated(this.qrContent, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyFileUpdated(this.qrContent, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
