package task;

import android.graphics.Bitmap;

import app.http.ApiUrls;

import org.json.JSONObject;

import app.listener.DataRegistry;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util2.ShareUtils;
import app.util3.HmLogger;
import app.util3.AppUtils;

/** Asks the live-room platform for the manager code of one live and makes its QR bitmap. */
public class GetManagerCodeTask extends BaseTask {

	private static final String TAG = "b8.f";
	private TaskManager host;
	private String liveId;

	public GetManagerCodeTask(TaskManager host, String liveId) {
		super();
		this.tag = AppUtils.sha1Key(GetManagerCodeTask.class, liveId);
		this.setCancelled(false);
		this.host = host;
		this.liveId = liveId;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetManagerCodeTask.run");
		try {
			String uri = ApiUrls.buildApiUrl("/v1/activities/" + liveId + "/manager_code");
			JSONObject json = new JSONObject(new HttpClient(host.getService()).getWithAuth(uri, null, GetLiveTask.auth(host)));
			String codeUrl = json.optString("code_url");
			Bitmap code = ShareUtils.createQrCode(codeUrl);
			if (code == null) {
				DataRegistry.getInstance().notifyCodeError(liveId, json.optLong("manager"),
						host.getContext().getString(com.hm.live.R.string.request_failure));
			} else {
				DataRegistry.getInstance().notifyCodeReady(liveId, json.optLong("manager"), codeUrl,
						json.optString("live_url"), code);
			}
		} catch (ApiException2 e) {
			e.printStackTrace();
			DataRegistry.getInstance().notifyCodeError(liveId, 0, ApiUrls.resolve(host.getContext(), e.getCode(), e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			DataRegistry.getInstance().notifyCodeError(liveId, 0, NetworkErrorMapper.getErrorMessage(host.getContext(), e));
		} finally {
			this.host.onTaskFinished(this.tag);
		}
	}
}
