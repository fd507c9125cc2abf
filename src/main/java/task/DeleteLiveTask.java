/*
 * Deletes one live activity by id using the stored bearer token, and reports the outcome through
 * DataRegistry keyed by that id. Success calls notifyVolumeChanged; anything else calls
 * notifyVolumeTagChanged with a message. The host is notified in finally after every run.
 */
package task;

import com.hm.live.R;

import app.session.LiveAccountManager;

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

public class DeleteLiveTask extends BaseTask {

	private static final String TAG = "b8.b";
	private TaskManager host;
	private int id;


	public DeleteLiveTask(TaskManager host,int id) {
		super();
		// The tag is derived from the class and the id as text, e.g. id 12 uses "12".
		this.tag = AppUtils.sha1Key(DeleteLiveTask.class, "" + id);
		this.setCancelled(false);
		this.host = host;	
		this.id = id;
	}

	/**
	 * Success needs both result "success" and a reply that echoes this id. A success reply with
	 * another id, or with no id (optInt gives 0), counts as failure.
	 */
	private boolean isSuccess(JSONObject json) throws Exception {		
		return "success".equals(json.optString("result"))
				&& this.id == json.optInt("id");
	}

	private String requestDelete() throws Exception {
		String uri = ApiUrls.buildApiUrl("v1/activities/"+id);
		LiveAccountManager accountManager = LiveAccountManager.getInstance(host.getContext());
		CouponItem token = accountManager.getMuduToken();		
		String auth = "";
		if (token != null)
			auth = "Bearer " + token.getValue();		
		HttpClient client = new HttpClient(host.getService());
		return client.deleteRequest(uri, auth);
	}
	
	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:DelMuduLiveTask.run");
		try {
			String content = requestDelete();
			JSONObject json = new JSONObject(content);
			if (this.isSuccess(json)) {
				DataRegistry.getInstance().notifyVolumeChanged(id);
			} else {
				// A well-formed reply that is not a confirmed success reports the generic
				// request-failure text.
				DataRegistry.getInstance().notifyVolumeTagChanged(
						id, host.getContext().getString(
								R.string.request_failure));
			}
			return;
		} catch (ApiException2 e) {
			e.printStackTrace();
			String message = ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage());
			DataRegistry.getInstance().notifyVolumeTagChanged(
					id, message);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			DataRegistry.getInstance().notifyVolumeTagChanged(
					id, message);
			return;
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
	

}
