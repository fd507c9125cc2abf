/*
 * Logs in with a Kuaishou open id and access token through the kwai login endpoint. run sends the
 * form in requestLogin, lets parseLoginResponse fill the reply fields and a MediaInfo2, stores
 * them with saveLoginState, then notifies listeners in a fixed order. The reply fields are written
 * only by the parse, so saving and notifying depend on it running first. One specific server error
 * code is passed on to listeners with the token and open id; other failures become a page message,
 * and the host hears that the task finished on every path.
 */
package app.kuaishou;

import android.content.SharedPreferences;
import android.os.Build;

import com.hm.live.R;
import com.hm.live.greendao.dao.GreenDao;

import app.session.LoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config2.LoginType;
import app.config2.PrefKey;

import org.json.JSONObject;

import app.listener.ListenerRegistry;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import account.MediaInfo2;

import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import app.util2.DeviceInfo2;

/**
 * 登陆接口 的 异步任务
 *
 */
public class KuaishouLoginTask extends BaseTask {
	private final static String TAG = "s7.d";
	private TaskManager host;
	private String unid;
	private String ticket;
	private String timeStamp;
	private String mqSSLAddress = null;

	private String debugTopic = null;

	private String sip;
	private String sipAddress;
	private String mqQueue = null;
	/**
	 * Null until a successful parse; run uses it only after parseLoginResponse has returned
	 * normally.
	 */
	private MediaInfo2 mqttClient = null;

	private String openId;
	private String accessToken;

	public KuaishouLoginTask(TaskManager host, String openId, String accessToken) {
		// The tag depends only on the class; run returns it to the host in its finally block.
		this.tag = AppUtils.sha1Key(KuaishouLoginTask.class);
		setCancelled(false);

		this.host = host;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	/**
	 * A non-zero code throws ApiException2. A non-numeric code or a missing key throws a general
	 * exception. If data is absent or "null", it throws a general exception and leaves the fields
	 * and mqttClient unset.
	 */
	private void parseLoginResponse(JSONObject jsonResponse) throws Exception {
		// 1.解析响应
		int code = Integer.valueOf(jsonResponse.getString(ResponseKey.Code.getValue()).trim());
		String message = jsonResponse.getString(ResponseKey.Message.getValue());

		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String responseJson = jsonResponse.getString(ResponseKey.Data.getValue());
		if (responseJson == null || responseJson.trim().equalsIgnoreCase("null")) {
			throw new Exception(message);
		}

		// Data is parsed again from text, so both a nested object and a JSON string are accepted.
		JSONObject jsonObj = new JSONObject(responseJson);
		if (jsonObj.has("unid"))
			this.unid = jsonObj.getString("unid");
		if (jsonObj.has("ticket"))
			this.ticket = jsonObj.getString("ticket");
		if (jsonObj.has("timeStamp"))
			this.timeStamp = jsonObj.getString("timeStamp");
		// mqAddress is used only when mqSSLAddress is absent; with neither, the field stays null.
		if (jsonObj.has("mqSSLAddress"))
			this.mqSSLAddress = jsonObj.getString("mqSSLAddress");
		else if (jsonObj.has("mqAddress"))
			this.mqSSLAddress = jsonObj.getString("mqAddress");

		if (jsonObj.has("debugTopic")) {
			this.debugTopic = jsonObj.getString("debugTopic");

			// Prefixes only when missing: "dbg.x" becomes "/topic/dbg.x".
			if (this.debugTopic != null && !this.debugTopic.startsWith("/topic/"))
				this.debugTopic = "/topic/" + this.debugTopic;
		}

		if (jsonObj.has("sip"))
			this.sip = jsonObj.getString("sip");
		if (jsonObj.has("sipAddress"))
			this.sipAddress = jsonObj.getString("sipAddress");
		if (jsonObj.has("mqQueue"))
			this.mqQueue = jsonObj.getString("mqQueue");

		mqttClient = new MediaInfo2();
		// optString yields an empty string when mqttSSLAddress is missing.
		mqttClient.setName(jsonObj.optString("mqttSSLAddress"));

		List<String> topics = new ArrayList<>();
		// The fixed notify topic always comes first; a queue "a.b.c" follows as "a/b/c".
		topics.add("live/t/notify");
		if (mqQueue != null) {
            topics.add(mqQueue.replace(".","/"));
		}

		if (debugTopic != null) {
            // Strips every "/topic/" and turns dots into slashes: "/topic/dbg.x" gives "dbg/x".
            topics.add(debugTopic.replace("/topic/","").replace(".","/"));
		}

		String[] topicArr = new String[topics.size()];
		topics.toArray(topicArr);
		mqttClient.setTags(topicArr);
		// Username and password fall back to "app" when absent.
		mqttClient.setDescription(jsonObj.optString("mqttUserName", "app"));
		mqttClient.setImageUrl(jsonObj.optString("mqttPassword", "app"));
	}

	private String requestLogin() throws Exception {
		String url = ApiEndpoints.resolveUrl("oauth/kwai/login");

		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		// Only the token and open id identify the user here; phone and code are not sent.
		params.put("open_id", openId);

		try {
			// Encoded as "brand-product"; if encoding fails, only this entry is dropped.
			String device = Build.BRAND + "-" + DeviceInfo2.getDeviceProductName();
			params.put("device", URLEncoder.encode(device, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// Any failure reading or encoding the app name is caught, and the request still goes
			// without it.
			params.put("appName", URLEncoder.encode(host.getContext().getString(R.string.app_name), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}


		HttpClient httpClient = new HttpClient(host.getContext());
		// The raw body goes back to run; network errors propagate to run's catch blocks.
		return httpClient.postKeyValue(url, params);
	}
	
	private void saveLoginState() {
		// 1.保存登陆状态
		SharedPreferences preferences = PrefsStore.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		// Needs unid from the parse, so this must follow parseLoginResponse; openId is saved under
		// the password key.
		editor.putString("SP_USERID", unid); // 登陆成功时，保存正确的用户名
		editor.putString("SP_PASSWD", openId); // 登陆成功时，保存正确的密码
        editor.remove("SP_LAST_ACCOUNT");
		editor.putInt("SP_LOGIN_TYPE", LoginType.KuaiShou.getId());
		editor.putBoolean("SP_LOGIN_STATUS", true); // 登陆成功时，保存登陆状态
		editor.putLong(PrefKey.LastLoginTime.getKey(), System.currentTimeMillis());
		// commit is synchronous, so state is stored before onUserLogin and the notifications.
		editor.commit();

		// Uses the service here, but run reads session info from LoginManager through the context.
		LoginManager mgr = LoginManager.getInstance(host.getService());
		mgr.setUserId(this.unid);
		mgr.setTicket(this.ticket);
		mgr.setTicketTime(this.timeStamp);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:KuaishouLoginTask.run");

		try {
			// 1.请求接口
			String response = requestLogin();

			// 2.检查接口返回，若失败抛出异常
			JSONObject jsonResponse = new JSONObject(response);
			// Any throw here skips saving, the database close and all success notifications.
			parseLoginResponse(jsonResponse);

			saveLoginState();

			// Comes after saveLoginState so the service sees the new user id and ticket when
			// onUserLogin runs.
			GreenDao.closeUserDB();
			host.getService().onUserLogin();

			// Read after the ticket was saved, so the session info belongs to this login.
			mqttClient.setSourceUrl(LoginManager.getInstance(host.getContext()).getSessionInfo());

			// 4.通知登陆成功
			ListenerRegistry.getInstance().notifyObject(mqttClient);
			ListenerRegistry.getInstance().notifyPageChange(unid, sip, sipAddress);
			ListenerRegistry.getInstance().notifyAlert(null, mqQueue);
			ListenerRegistry.getInstance().notifyText(debugTopic);
		} catch (ApiException2 aex) {
			aex.printStackTrace();
			// This code alone is passed on with the token and open id through notifyDouble instead
			// of a page message; every other code goes through host.getText.
			if (aex.getCode() == 31200101) {
				ListenerRegistry.getInstance().notifyDouble(accessToken, openId);
			} else {
				String resString = host.getText(aex);
				ListenerRegistry.getInstance().notifyPage(resString);
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			// Bad JSON, a non-numeric code, empty data and network errors all end here.
			String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
			ListenerRegistry.getInstance().notifyPage(msg);
		} finally {
			// Reached on success and on every failure, so the host always gets the tag back.
			host.onTaskFinished(tag);
		}
	}
}
