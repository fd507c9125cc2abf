package task;

import app.session.LiveAccountManager;

import java.text.SimpleDateFormat;

import app.http.ApiUrls;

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
import com.hm.live.model.ShowInfo;

/** Reads one live room of the live-room platform as the show that ShowInfoActivity shows. */
public class GetLiveTask extends BaseTask {

	private static final String TAG = "b8.d";
	private TaskManager host;
	private String id;

	public GetLiveTask(TaskManager host, String id) {
		super();
		this.tag = AppUtils.sha1Key(GetLiveTask.class, id);
		this.setCancelled(false);
		this.host = host;
		this.id = id;
	}

	/** The room as a show; the start time is the platform's "yyyy-MM-dd HH:mm:ss" text. */
	static ShowInfo parseShow(JSONObject rsp) throws Exception {
		ShowInfo show = new ShowInfo();
		show.setTitle(rsp.optString("name"));
		show.setDesc(rsp.optString("description"));
		show.setAddr(rsp.optString("address"));
		JSONObject watch_url = rsp.optJSONObject("watch_url");
		if (watch_url != null) {
			show.setLink(watch_url.optString("mobile"));
		}
		JSONObject page = rsp.optJSONObject("page");
		if (page != null && !AppUtils.isBlank(page.optString("start_time"))) {
			show.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(page.optString("start_time")).getTime());
		}
		return show;
	}

	static String auth(TaskManager host) {
		CouponItem token = LiveAccountManager.getInstance(host.getContext()).getMuduToken();
		return token != null ? "Bearer " + token.getValue() : "";
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetMuduLiveTask.run");
		try {
			String uri = ApiUrls.buildApiUrl("/v1/activities/" + id);
			String content = new HttpClient(host.getService()).getWithAuth(uri, null, auth(host));
			DataRegistry.getInstance().notifyShowUpdated(id, parseShow(new JSONObject(content)));
		} catch (ApiException2 e) {
			e.printStackTrace();
			DataRegistry.getInstance().notifyInfoError(id, ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			DataRegistry.getInstance().notifyInfoError(id, NetworkErrorMapper.getErrorMessage(host.getContext(), e));
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
}
