/*
 * Fetches one page of live activities, optionally filtered by live status, and reports the parsed
 * list or an error message through DataRegistry, keyed by status and page. Each JSON item becomes
 * an ExchangeRecord with the same field mapping used when a single activity is created. The host
 * is notified in finally after every run.
 */
package task;

import com.hm.live.R;

import app.session.LiveAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.http.ApiUrls;
import app.http.ApiUrls.LiveFlag;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.DataRegistry;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.util3.HmLogger;
import app.util3.AppUtils;

import app.model2.CouponItem;
import app.model2.ExchangeRecord;

public class GetShowListTask extends BaseTask {

	private static final String TAG = "b8.c";
	private TaskManager host;
	private LiveFlag status;
	private int page;

	

	public GetShowListTask(TaskManager host,LiveFlag status, int page) {
		super();
		// The tag comes from the class alone, so every instance shares one tag whatever its status
		// or page.
		this.tag = AppUtils.sha1Key(GetShowListTask.class);
		this.setCancelled(false);
		this.host = host;
		this.status = status;
		// Pages start at 1; 0 or any negative value becomes 1.
		this.page = page > 0?  page : 1;
	}

	private ArrayList<ExchangeRecord> parseActivityList(JSONObject json) throws Exception {

		ArrayList<ExchangeRecord> records = new ArrayList<ExchangeRecord>();
		
		// getJSONArray throws when the key is missing or is not an array, which sends the run to
		// the generic error branch. An empty array yields an empty list that is still reported as
		// loaded.
		JSONArray activities = json.getJSONArray("activities");
		if (activities == null || activities.length() == 0)
			return records;

		for (int i = 0; i < activities.length(); i++) {			
			JSONObject itemJson = activities.getJSONObject(i);
			ExchangeRecord item = new ExchangeRecord();		
			item.setId(itemJson.optInt("id"));
			item.setTitle(itemJson.optString("name"));
			item.setCode(itemJson.optString("create_at"));
			item.setState(LiveFlag.fromValue(itemJson.optInt("live_status")));
			JSONObject watch_url = itemJson.optJSONObject("watch_url");
			if(watch_url!=null){
				item.setPhone(watch_url.optString("mobile"));
				item.setInfo(watch_url.optString("pc"));
			}
			item.setDid(itemJson.optString("rtmp_publish_addr"));
			item.setLevel(itemJson.optInt("manager"));
			
			JSONObject page = itemJson.optJSONObject("page");
			if (page != null) {
				item.setCreateTime(page.optString("start_time"));
				if(AppUtils.isBlank(item.getCreateTime())){
					item.setCreateTime(host.getContext().getString(R.string.unknow));
				}
			}
			item.setDid(itemJson.optString("rtmp_publish_addr"));
			records.add(item);
		}
		return records;
	}

	private String requestActivityList() throws Exception {
		String uri = ApiUrls.buildApiUrl("/v1/activities");
		Map<String, String> params = new HashMap<String, String>();
		// With a null status the live filter is left out; p always carries the page.
		if(status != null) params.put("live", "" + status.getValue());
		params.put("p", "" + page);
		LiveAccountManager accountManager = LiveAccountManager.getInstance(host.getContext());
		CouponItem token = accountManager.getMuduToken();
		String auth = "";
		if (token != null)
			auth = "Bearer " + token.getValue();
		HttpClient client = new HttpClient(host.getService());
		return client.getWithAuth(uri, params,auth);
	}
	
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetMuduShowListTask.run");
		try {
			String content = requestActivityList();
			JSONObject json = new JSONObject(content);
			ArrayList<ExchangeRecord> records = parseActivityList(json);
			DataRegistry.getInstance().notifyBatchLoaded(status,page, records);
			return;
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage());
			DataRegistry.getInstance().notifyBatchFailed(status, page, message);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if (page > 1)
				DataRegistry.getInstance().notifyBatchFailed(status, page,
						host.getContext().getString(R.string.nothing_more));
			else
				DataRegistry.getInstance().notifyBatchFailed(status, page,
						host.getContext().getString(R.string.request_failure));
			return;
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
	

}
