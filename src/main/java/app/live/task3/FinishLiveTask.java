/*
 * Ends a live video identified by scid. run posts a signed request with the stored account's
 * values, checks the result code, and notifies listeners with the live id and scid on success, or
 * with a localized message on failure. Server errors use the small code table below, and other
 * exceptions go through NetworkErrorMapper. The task manager is told the task finished either way.
 */
package app.live.task3;

import android.content.Context;

import com.hm.live.R;

import app.session.LiveAccountManager;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FinishLiveTask extends BaseTask {
	private static final String TAG = "r8.b";
	private String liveId;
	private String scid;
	private TaskManager client;

	public FinishLiveTask(TaskManager client, String liveId, String scid) {
		// The tag is derived from this class and both ids, and it is handed back to the task
		// manager when run ends.
		this.tag=AppUtils.sha1Key(FinishLiveTask.class, liveId, scid);
		setCancelled(false);
		this.client = client;
		this.liveId = liveId;
		this.scid = scid;
	}

	/**
	 * Only 500 and 404 are mapped, and every other code returns the server's message unchanged. A
	 * null exception gives null.
	 */
	private String getErrorMessage(ApiException2 ex) {
		if (ex == null) {
			return null;
		}

		Context context = client.getContext();
		String errMsg = ex.getMessage();
		int errCode = ex.getCode();
		switch (errCode) {
		case 500: {
			errMsg = context.getString(R.string.unknown_error_code, ex.getCode());
			break;
		}
		case 404: {
			errMsg = context.getString(R.string.yzb_error_live_not_exist);
			break;
		}
		}
		return errMsg;
	}

	/**
	 * Only the result code is checked, since nothing else in the reply is read. A result other
	 * than 1 becomes ApiException2 carrying that number.
	 */
	private void parseResponse(JSONObject response) throws Exception {
		String resultStr = response.getString(SignParamKey.result.getKey()).trim();
		int result = Integer.valueOf(resultStr);
		String msg = response.optString(SignParamKey.msg.getKey());
		if (result != 1) {
			throw new ApiException2(msg, result);
		}
	}

	private String sendRequest() throws ApiException2 {
		String path = SignedUrls.buildXiaokaUrl("/openapi/live/finish_live_video");
		Context context = client.getContext();
		LiveSessionInfo user = LiveAccountManager.getInstance(context).getYzbUser();
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		nvps.put(SignParamKey._accesstoken.getKey(), user.getCoverUrl());
		nvps.put(SignParamKey.memberid.getKey(), user.getOpenId());
		nvps.put(SignParamKey.scid.getKey(), scid);
		// The signature covers sdk id, token, member id and scid, and time and sign are appended
		// afterwards.
		SignedParams signed = SignedUrls.signParams(nvps);
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:FinishYZBLiveTask.run");
		String content;
		try {
			content = sendRequest();
			JSONObject response = new JSONObject(content);
			parseResponse(response);
			ImListenerRegistry.getInstance().notifyRoomEvent(liveId, scid);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = getErrorMessage(e);
			ImListenerRegistry.getInstance().notifyRoomChanged(liveId, scid, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyRoomChanged(liveId, scid, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
