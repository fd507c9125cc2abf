/*
 * Turns a Kuaishou open id and access token, plus a phone number and verification code, into a
 * logged-in session through the kwai loginBind endpoint. run drives the steps in order:
 * requestBind sends the form, parseLoginResponse fills the reply fields and a MediaInfo2,
 * saveLoginState stores them in preferences and LoginManager, and listeners are notified. The
 * reply fields are written only by parseLoginResponse, so saving and notifying must come after it.
 * Any failure becomes a page message, and the host hears that the task finished on every path.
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
 * 登陆绑定 的 异步任务
 * 
 */
public class KuaishouLoginBindTask extends BaseTask {
	private final static String TAG = "s7.c";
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
	 * Stays null until parseLoginResponse completes; run reaches setSourceUrl only after a normal
	 * return from that parse, so it is never used while null.
	 */
	private MediaInfo2 mqttClient = null;

	private String openId;
	private String accessToken;
	private String phone;
	private String code;

	public KuaishouLoginBindTask(TaskManager host,String openId, String accessToken, String phone, String code) {
		// The tag depends only on the class, so each instance computes it from the same input; run
		// hands it back through host.onTaskFinished.
		this.tag = AppUtils.sha1Key(KuaishouLoginBindTask.class);
		setCancelled(false);

		this.host = host;
		this.accessToken = accessToken;
		this.openId = openId;
		this.phone = phone;
		this.code = code;

	}

	/**
	 * Throws ApiException2 when the response code is non-zero. A code that is not a number, or a
	 * missing code or message key, ends in the general Exception branch of run instead. If data is
	 * absent or the text "null", it throws before any field or mqttClient is set.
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

		// Data is parsed again from its text form, so a data value sent as a nested object or as a
		// JSON string both work.
		JSONObject jsonObj = new JSONObject(responseJson);
		if (jsonObj.has("unid"))
			this.unid = jsonObj.getString("unid");
		if (jsonObj.has("ticket"))
			this.ticket = jsonObj.getString("ticket");
		if (jsonObj.has("timeStamp"))
			this.timeStamp = jsonObj.getString("timeStamp");
		// mqSSLAddress is preferred and mqAddress is the fallback; if both are missing the field
		// keeps its null.
		if (jsonObj.has("mqSSLAddress"))
			this.mqSSLAddress = jsonObj.getString("mqSSLAddress");
		else if (jsonObj.has("mqAddress"))
			this.mqSSLAddress = jsonObj.getString("mqAddress");

		if (jsonObj.has("debugTopic")) {
			this.debugTopic = jsonObj.getString("debugTopic");

			// Adds a prefix only when it is missing, e.g. "dbg.x" becomes "/topic/dbg.x", while
			// "/topic/dbg.x" is kept as it is.
			if (this.debugTopic != null && !this.debugTopic.startsWith("/topic/"))
				this.debugTopic = "/topic/" + this.debugTopic;
		}

		if (jsonObj.has("sip"))
			this.sip = jsonObj.getString("sip");
		if (jsonObj.has("sipAddress"))
			this.sipAddress = jsonObj.getString("sipAddress");
		if (jsonObj.has("mqQueue"))
			this.mqQueue = jsonObj.getString("mqQueue");

		// optString gives an empty string, not null, when mqttSSLAddress is absent.
		mqttClient = new MediaInfo2();
		mqttClient.setName(jsonObj.optString("mqttSSLAddress"));

		List<String> topics = new ArrayList<>();
		// The fixed topic is always first; a queue such as "a.b.c" is added as "a/b/c".
		topics.add("live/t/notify");

		if (mqQueue != null) {
            topics.add(mqQueue.replace(".","/"));
		}

		if (debugTopic != null) {
            // Removes every "/topic/" and turns dots into slashes, so "/topic/dbg.x" is subscribed
            // as "dbg/x".
            topics.add(debugTopic.replace("/topic/","").replace(".","/"));
		}

		String[] topicArr = new String[topics.size()];
		topics.toArray(topicArr);
		mqttClient.setTags(topicArr);

		// Username and password default to "app" when the reply omits them.
		mqttClient.setDescription(jsonObj.optString("mqttUserName", "app"));
		mqttClient.setImageUrl(jsonObj.optString("mqttPassword", "app"));
	}
	
	private String requestBind() throws Exception {
		String url = ApiEndpoints.resolveUrl("oauth/kwai/loginBind");

		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);
		params.put("open_id", openId);
		params.put("phone", phone);
		// phone and code are what separate this request from the plain login; a null value is put
		// into the map as it is.
		params.put("code", code);


		try {
		    // Sent as "brand-product", URL-encoded here; if encoding fails, only the device entry
		    // is left out and the request still goes.
		    String device = Build.BRAND + "-" + DeviceInfo2.getDeviceProductName();
			params.put("device", URLEncoder.encode(device, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// A missing resource or context failure is caught, so the request is sent without
			// appName rather than aborted.
			params.put("appName", URLEncoder.encode(host.getContext().getString(R.string.app_name), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		HttpClient httpClient = new HttpClient(host.getContext());
		// Returns the raw response body; run parses it and any network error propagates to run's
		// catch blocks.
		return httpClient.postKeyValue(url, params);
	}
	
	private void saveLoginState() {
		// 1.保存登陆状态
		SharedPreferences preferences = PrefsStore.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		// Uses unid from the parsed reply, so this must run after parseLoginResponse; openId is
		// stored under the password key.
		editor.putString("SP_USERID", unid); // 登陆成功时，保存正确的用户名
		editor.putString("SP_PASSWD", openId); // 登陆成功时，保存正确的密码
        editor.remove("SP_LAST_ACCOUNT");
		editor.putInt("SP_LOGIN_TYPE", LoginType.KuaiShou.getId());
		editor.putBoolean("SP_LOGIN_STATUS", true); // 登陆成功时，保存登陆状态
		editor.putLong(PrefKey.LastLoginTime.getKey(), System.currentTimeMillis());
		// commit writes synchronously, so the new login state is stored before onUserLogin and the
		// notifications run.
		editor.commit();

		// Gets LoginManager from the service here, while run reads session info from it through
		// the context.
		LoginManager mgr = LoginManager.getInstance(host.getService());
		mgr.setUserId(this.unid);
		mgr.setTicket(this.ticket);
		mgr.setTicketTime(this.timeStamp);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:KuaishouLoginBindTask.run");

		try {
			// 1.请求接口
			String response = requestBind();

			// 2.检查接口返回，若失败抛出异常
			JSONObject jsonResponse = new JSONObject(response);
			// Throws on a non-zero code or empty data, skipping all saving and notifying below.
			parseLoginResponse(jsonResponse);

			saveLoginState();

			// Runs only after saveLoginState, so the user id and ticket are already in preferences
			// and LoginManager when the service is told of the login.
			GreenDao.closeUserDB();
			host.getService().onUserLogin();

			// Session info is read after saveLoginState set the ticket, so it reflects this login.
			mqttClient.setSourceUrl(LoginManager.getInstance(host.getContext()).getSessionInfo());
			
			// 4.通知登陆成功
			ListenerRegistry.getInstance().notifyObject(mqttClient);
			// unid, sip and sipAddress may be null if the reply lacked them.
			ListenerRegistry.getInstance().notifyPageChange(unid, sip, sipAddress);
			ListenerRegistry.getInstance().notifyAlert(null, mqQueue);
			ListenerRegistry.getInstance().notifyText(debugTopic);
		} catch (ApiException2 aex) {
			aex.printStackTrace();
			// A non-zero server code ends here and its text comes from host.getText.
			String resString = host.getText(aex);
			ListenerRegistry.getInstance().notifyPage(resString);
		} catch (Exception ex) {
			ex.printStackTrace();

			// Covers network errors, bad JSON, a non-numeric code and empty data, mapped to a
			// readable message.
			String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
			ListenerRegistry.getInstance().notifyPage(msg);
		} finally {
			// Runs on success and on every failure, so the host always gets this task's tag.
			host.onTaskFinished(tag);
		}
	}
}
