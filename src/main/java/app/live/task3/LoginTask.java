/*
 * Logs an account in through two chained signed requests. First the phone and SMS check code are
 * verified, which yields a member id; then a member-id login returns tokens and profile fields.
 * Both steps fill the shared user field, and the second step needs it already set. Failures in the
 * first step use one code table and end the task early. Failures in the second step use another
 * table, other exceptions go through NetworkErrorMapper, and every outcome is reported keyed by
 * phone and check code.
 */
package app.live.task3;

import android.content.Context;

import com.hm.live.R;

import app.session.LiveAccountManager;
import app.config2.PrefKey;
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
import app.util3.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginTask extends BaseTask {
	private static final String TAG = "r8.d";
	
	private String phone;
	private String checkCode;
	/**
	 * run branches on memberId. When it is null, the SMS check runs first; otherwise the user is
	 * rebuilt from the stored phone and this id.
	 */
	private String memberId;
	/**
	 * Shared between run and both parse methods, and parseUserResponse dereferences it without a
	 * null check.
	 */
	private LiveSessionInfo user = null;
	private TaskManager client;

	public LoginTask(TaskManager client, String phone, String checkCode) {
		this.tag=AppUtils.sha1Key(LoginTask.class, phone,checkCode);
		setCancelled(false);
		this.client = client;
		this.phone = phone;
		this.checkCode = checkCode;
	}

	/**
	 * Code table for the SMS-check step; codes not listed keep the server's message.
	 */
	private String getErrorMessage(ApiException2 ex) {
		if (ex == null) {
			return null;
		}

		Context context = client.getContext();
		String errMsg = ex.getMessage();
		int errCode = ex.getCode();
		switch (errCode) {
		case 403: {
			errMsg = context.getString(R.string.unknown_error_code, ex.getCode());
			break;
		}
		case 404: {
			errMsg = context.getString(R.string.yzb_error_user_unregistered);
			break;
		}
		case 400: {
			errMsg = context.getString(R.string.yzb_error_smscode_null);
			break;
		}
		case 409: {
			errMsg = context.getString(R.string.yzb_error_phone_format);
			break;
		}
		case 410: {
			errMsg = context.getString(R.string.yzb_error_smscode);
			break;
		}
		case 405: {
			errMsg = context.getString(R.string.yzb_error_permission_denied);
			break;
		}
		}
		return errMsg;
	}

	/**
	 * Code table for the member-id login step. Code 4003 also resets the stored account before the
	 * timeout message is returned.
	 */
	private String getLoginErrorMessage(ApiException2 ex) {
		if (ex == null) {
			return null;
		}

		Context context = client.getContext();
		String errMsg = ex.getMessage();
		int errCode = ex.getCode();
		switch (errCode) {
		case 401: {
			errMsg = context.getString(R.string.param_error);
			break;
		}
		case 403: {
			errMsg = context.getString(R.string.unknown_error_code, ex.getCode());
			break;
		}
		case 405: {
			errMsg = context.getString(R.string.yzb_error_permission_denied);
			break;
		}
		case 4003: {
			errMsg = context.getString(R.string.yzb_error_timeout_logout);
			LiveAccountManager.getInstance(context).resetYzbUser();
			break;
		}
		default:
			break;
		}
		return errMsg;
	}

	/**
	 * Creates the user on first use and seeds its session id with the phone, then copies the
	 * member id and nickname from data. A repeated call reuses the same object and only overwrites
	 * those two fields.
	 */
	private LiveSessionInfo parseLoginResponse(JSONObject response) throws Exception {
		String resultStr = response.getString(SignParamKey.result.getKey()).trim();
		int result = Integer.valueOf(resultStr);
		String msg = response.optString(SignParamKey.msg.getKey());
		if (result != 1) {
			throw new ApiException2(msg, result);
		}
		if (this.user == null) {
			this.user = new LiveSessionInfo();
			this.user.setSessionId(phone);
		}

		JSONObject data = response.optJSONObject(SignParamKey.data.getKey());
		this.user.setOpenId(data.optString(SignParamKey.memberid.getKey()));
		this.user.setLiveUrl(data.optString(SignParamKey.nickname.getKey()));
		return this.user;
	}

	/**
	 * Overwrites fields on the existing user, so it needs the user created by the first step or by
	 * run's else branch. Without one, it throws NullPointerException, which run reports through
	 * NetworkErrorMapper.
	 */
	private LiveSessionInfo parseUserResponse(JSONObject response) throws Exception {
		String resultStr = response.getString(SignParamKey.result.getKey()).trim();
		int result = Integer.valueOf(resultStr);
		String msg = response.optString(SignParamKey.msg.getKey());
		if (result != 1) {
			throw new ApiException2(msg, result);
		}

		JSONObject data = response.optJSONObject(SignParamKey.data.getKey());
		this.user.setOpenId(data.optString(SignParamKey.memberid.getKey()));
		this.user.setCoverUrl(data.optString(SignParamKey.accesstoken.getKey()));
		this.user.setTitle(data.optString(SignParamKey.refreshtoken.getKey()));
		this.user.setLiveUrl(data.optString(SignParamKey.nickname.getKey()));
		this.user.setStreamKey(data.optString(SignParamKey.avatar.getKey()));
		this.user.setExtra(data.optString(SignParamKey.icon.getKey()));
		return this.user;
	}

	private String requestCheckSms() throws ApiException2 {
		String path = SignedUrls.buildXiaokaUrl("/openapi/member/check_sms");
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		// signParams is given null, so the signature is built without the request fields. Mobile,
		// country and check code are added only after signing.
		SignedParams signed = SignedUrls.signParams(null);
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		nvps.put(SignParamKey.mobile.getKey(), phone);
		nvps.put(SignParamKey.country.getKey(), "86");
		nvps.put(SignParamKey.checkcode.getKey(), checkCode);

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	private String requestMemberLogin() throws ApiException2 {
		String path = SignedUrls.buildXiaokaUrl("/openapi/member/memberid_login");
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		SignedParams signed = SignedUrls.signParams(null);
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		// The member id is concatenated with an empty string, so a null id would be sent as the
		// text "null".
		nvps.put(SignParamKey.memberid.getKey(), "" + this.user.getOpenId());

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:LoginYZBTask.run");
		try {
			if (this.memberId == null) {
				// Try to login with phone and smscode.
				String content;
				try {
					content = requestCheckSms();
					JSONObject response = new JSONObject(content);
					this.user = parseLoginResponse(response);
					if (this.user == null || this.user.getOpenId() == null) {
						String errMsg = client.getContext().getString(R.string.unknown_error);
						ImListenerRegistry.getInstance().notifyChatUpdated(this.phone, this.checkCode, errMsg);
					}
				} catch (ApiException2 e) {
					e.printStackTrace();
					String errMsg = getErrorMessage(e);
					ImListenerRegistry.getInstance().notifyChatUpdated(this.phone, this.checkCode, errMsg);
					// Returning here still runs the outer finally, so onTaskFinished is called
					// once for this path too.
					return;
				}
			} else {
				// When the SMS step is skipped, the user is rebuilt from the phone saved in
				// preferences (null if none was saved) and from the memberId field.
				if (this.user == null) {
					this.user = new LiveSessionInfo();
					String key = PrefsStore.loadStringWithDefault(PrefKey.yzblive_phone.getKey(), null);
					this.user.setSessionId(key);
					this.user.setOpenId(this.memberId);
				}
			}

			// Login with memberid.
			String content = requestMemberLogin();
			// Reached after either branch. A server error from here on is mapped by
			// getLoginErrorMessage, not getErrorMessage.
			JSONObject response = new JSONObject(content);
			this.user = parseUserResponse(response);
			ImListenerRegistry.getInstance().notifyChatChanged(this.user);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = getLoginErrorMessage(e);
			ImListenerRegistry.getInstance().notifyChatUpdated(this.phone, this.checkCode, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyChatUpdated(this.phone, this.checkCode, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
