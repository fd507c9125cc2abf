/*
 * Asks the server to share a live video, identified by scid, to a linked account. run sends a
 * signed request carrying the stored account's values and checks the result code. It then notifies
 * listeners, keyed by the listener string and scid, of success or of a localized error. Server
 * errors use the local table, and other failures use NetworkErrorMapper. The task manager is told
 * the task finished whichever way run ends.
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

public class ShareWeiboTask extends BaseTask {
	private static final String TAG = "r8.f";
	/**
	 * An opaque string that is echoed back in each notification and mixed into the tag; it is
	 * never sent to the server.
	 */
	private String listener;
	private String scid;
	private TaskManager client;

	public ShareWeiboTask(TaskManager client, String listener, String scid)
	{
		this.tag=AppUtils.sha1Key(ShareWeiboTask.class, listener,scid);
		setCancelled(false);
		this.client = client;
		this.listener = listener;
		this.scid = scid;
	}

	/**
	 * Codes 401, 500, 404 and 405 are mapped, and other codes keep the server's message.
	 */
	private String getErrorMessage(ApiException2 ex) {
		if (ex == null) {
			return null;
		}

		Context context = client.getContext();
		String errMsg = ex.getMessage();
		int errCode = ex.getCode();
		switch (errCode) {
		case 401: {
			errMsg = context.getString(R.string.unknown_error_code, ex.getCode());
			break;
		}
		case 500: {
			errMsg = context.getString(R.string.yzb_error_share_fail);
			break;
		}
		case 404: {
			errMsg = context.getString(R.string.yzb_error_unbind_weibo);
			break;
		}
		case 405: {
			errMsg = context.getString(R.string.yzb_error_re_share);
			break;
		}
		}
		return errMsg;
	}

	/**
	 * A result other than 1 becomes ApiException2 with that code, which is later mapped by
	 * getErrorMessage.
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
		String path = SignedUrls.buildXiaokaUrl("/openapi/live/share_weibo_live_video");
		Context context = client.getContext();
		LiveSessionInfo user = LiveAccountManager.getInstance(context).getYzbUser();
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		nvps.put(SignParamKey._accesstoken.getKey(), user.getCoverUrl());
		nvps.put(SignParamKey.memberid.getKey(), user.getOpenId());
		nvps.put(SignParamKey.scid.getKey(), scid);
		// Signed over sdk id, token, member id and scid, and time and sign are appended after
		// signing.
		SignedParams signed = SignedUrls.signParams(nvps);
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:ShareWeiBoYZBLiveTask.run");
		String content;
		try {
			content = sendRequest();
			JSONObject response = new JSONObject(content);
			parseResponse(response);
			ImListenerRegistry.getInstance().notifyCallChanged(this.listener, scid);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = getErrorMessage(e);
			ImListenerRegistry.getInstance().notifyCallUpdated(this.listener, scid, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyCallUpdated(this.listener, scid, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
