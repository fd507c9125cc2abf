/*
 * Exchanges an email and password for an access token. run posts the credentials as form fields
 * and checks the reply's status code. On success it hands DataRegistry a CouponItem holding the
 * credentials, token and expiry; on failure it reports the email, password and a message instead.
 * The host is notified in finally after every run.
 */
package task;

import java.util.HashMap;
import java.util.Map;

import app.http.ApiUrls;
import app.http.ApiUrls.ResponseKey;

import org.json.JSONObject;

import app.listener.DataRegistry;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util3.HmLogger;
import app.util3.AppUtils;

import app.model2.CouponItem;

public class LoginTask extends BaseTask {

	private static final String TAG = "b8.d";
	private TaskManager host;
	private String email;
	private String password;


	public LoginTask(TaskManager host,String email,String password) {
		super();
		this.tag = AppUtils.sha1Key(LoginTask.class, email);
		this.setCancelled(false);
		this.host = host;
		this.email = email;
		this.password = password;
	}

	/**
	 * The flag is read as text, trimmed and parsed, so " 100 " counts as 100. Any other code
	 * throws ApiException2 with the reply's message and code, which run resolves into text. A
	 * missing or non-numeric flag throws a different exception and takes the network-error path.
	 */
	private CouponItem parseToken(JSONObject json) throws Exception {
		int errcode = Integer.valueOf(json.getString(ResponseKey.flag.getKey()).trim());
		String errmsg = json.optString(ResponseKey.msg.getKey());
		if(errcode != 100){
			throw new ApiException2(errmsg,errcode);
		}
		
		// The record's fields are reused for login data: code holds the email, title the password,
		// value the token and remark the expiry. Token and expiry are null when absent from the
		// reply.
		CouponItem coupon = new CouponItem();
		coupon.setCode(email);
		coupon.setTitle(password);
		coupon.setValue(json.optString("token",null));
		coupon.setRemark(json.optString("expire_time",null));
		return coupon;
	}

	private String requestToken() throws Exception {
		Map<String, String> params = new HashMap<String, String>();	
		params.put("email", email);
		params.put("password", password);
		HttpClient client = new HttpClient(this.host.getService());
		return client.postKeyValueWithAgent(ApiUrls.buildApiUrl("/session.php?a=ajaxGetToken"), params,false);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:LoginMuduTask.run");
		try {
			String content = requestToken();
			JSONObject json = new JSONObject(content);
			CouponItem coupon = parseToken(json);
			DataRegistry.getInstance().notifyDataReceived(email,coupon);
			return;
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage());			
			DataRegistry.getInstance().notifyDataJoined(email, password,message);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			DataRegistry.getInstance().notifyDataJoined(email, password,message);
			return;
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
}
