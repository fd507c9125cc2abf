package task;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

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

import com.hm.live.model.ShowInfo;

/** Updates one live room of the live-room platform with what ShowInfoActivity edited. */
public class UpdateLiveTask extends BaseTask {

	private static final String TAG = "b8.e";
	private TaskManager host;
	private String id;
	private ShowInfo show;

	public UpdateLiveTask(TaskManager host, String id, ShowInfo show) {
		super();
		this.tag = AppUtils.sha1Key(UpdateLiveTask.class, id);
		this.setCancelled(false);
		this.host = host;
		this.id = id;
		this.show = show;
	}

	private String requestUpdate() throws Exception {
		JSONObject body = new JSONObject();
		body.put("name", show.getTitle());
		body.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(show.getTime())));
		body.put("description", show.getDesc());
		body.put("address", show.getAddr());
		String uri = ApiUrls.buildApiUrl("/v1/activities/" + id);
		return new HttpClient(host.getService()).sendRequest(HttpClient.HttpMethod.PUT, uri,
				Collections.singletonMap("Authorization", GetLiveTask.auth(host)), null, body.toString(), false, 10000);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:UpdateMuduLiveTask.run");
		try {
			ShowInfo saved = GetLiveTask.parseShow(new JSONObject(requestUpdate()));
			// the cover is kept on this device only
			saved.setCoverPath(show.getCoverPath());
			DataRegistry.getInstance().notifyShowSaved(id, saved);
		} catch (ApiException2 e) {
			e.printStackTrace();
			DataRegistry.getInstance().notifyShowError(id, ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			DataRegistry.getInstance().notifyShowError(id, NetworkErrorMapper.getErrorMessage(host.getContext(), e));
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
}
