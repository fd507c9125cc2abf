/*
 * Creates a live activity on the server from a name and a start time, sending the account's bearer
 * token when one is stored. run posts the request, maps the JSON reply to an ExchangeRecord, and
 * reports either the record or a readable error through DataRegistry, keyed by name and start
 * time. The finally block tells the host the task has finished after every run.
 */
package task;

import com.hm.live.R;

import app.session.LiveAccountManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.http.ApiUrls;
import app.http.ApiUrls.LiveFlag;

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
import app.model2.ExchangeRecord;

public class CreateLiveTask extends BaseTask {

	private static final String TAG = "b8.a";
	private TaskManager host;
	private String name,startTime;
	

	public CreateLiveTask(TaskManager host,String name, long time) {
		super();
		// The tag is derived from the class and the name, and the same tag is handed back in
		// onTaskFinished.
		this.tag = AppUtils.sha1Key(CreateLiveTask.class, name);
		this.setCancelled(false);
		this.host = host;
		this.name = name;
		// Formats the epoch-millisecond time in the device's default time zone as year-month-day
		// hour:minute:second. The same string is sent to the server and identifies the result
		// callbacks.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.startTime = sdf.format(new Date(time));		
	}

	/**
	 * Copies reply fields into the generic record: id, name to title, create_at to code,
	 * live_status to state, watch_url mobile and pc to phone and info, rtmp_publish_addr to did,
	 * and manager to level. Missing keys fall back to the optInt or optString defaults. createTime
	 * is set only when page exists, and a blank start_time becomes the localized unknown label.
	 */
	private ExchangeRecord parseActivity(JSONObject rsp) throws Exception {
		ExchangeRecord activity = new ExchangeRecord();		
		activity.setId(rsp.optInt("id"));
		activity.setTitle(rsp.optString("name"));
		activity.setCode(rsp.optString("create_at"));
		activity.setState(LiveFlag.fromValue(rsp.optInt("live_status")));
		JSONObject watch_url = rsp.optJSONObject("watch_url");
		if(watch_url!=null){
			activity.setPhone(watch_url.optString("mobile"));
			activity.setInfo(watch_url.optString("pc"));
		}
		activity.setDid(rsp.optString("rtmp_publish_addr"));
		activity.setLevel(rsp.optInt("manager"));
		
		JSONObject page = rsp.optJSONObject("page");
		if (page != null) {			
			activity.setCreateTime(page.optString("start_time"));
			if(AppUtils.isBlank(activity.getCreateTime())){
				activity.setCreateTime(host.getContext().getString(R.string.unknow));
			}
		}
		activity.setDid(rsp.optString("rtmp_publish_addr"));		
		return activity;
	}

	private String requestCreate() throws Exception {
		String uri = ApiUrls.buildApiUrl("/v1/activities");
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("start_time", startTime);
		LiveAccountManager accountManager = LiveAccountManager.getInstance(host.getContext());
		CouponItem token = accountManager.getMuduToken();
		// Without a stored token, the auth value stays empty.
		String auth = "";
		if (token != null)
			auth = "Bearer " + token.getValue();
		HttpClient client = new HttpClient(host.getService());
		return client.postJsonWithAuth(uri, params,auth);
	}
		
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:CreateMuduLiveTask.run");
		try {
			String content = requestCreate();
			JSONObject json = new JSONObject(content);
			ExchangeRecord record = parseActivity(json);
			DataRegistry.getInstance().notifyGroupDataReceived(name,startTime, record);
			return;
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage());			
			DataRegistry.getInstance().notifyGroupJoined(name,startTime, message);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			DataRegistry.getInstance().notifyGroupJoined(name,startTime, message);
			return;
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
}
