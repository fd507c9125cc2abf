/*
 * Creates a live video on the server. run sends a signed POST built from the push-stream info and
 * the stored account, then parses the JSON reply back into that same PushStreamInfo. It reports
 * success, or a localized error, through the listener registry. Server error codes go through this
 * class's own code-to-message table, while parse and network failures go through
 * NetworkErrorMapper. The finally block in run hands the task's tag back to the task manager
 * whichever branch ran.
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
import app.liveinfo.PushStreamInfo;
import app.listener.ImListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateLiveTask extends BaseTask {
	private static final String TAG = "r8.a";
	private PushStreamInfo liveInfo;
	private TaskManager client;

	public CreateLiveTask(TaskManager client, PushStreamInfo liveInfo) {
		// The tag is a SHA-1 key built from this class and the push URL; run passes it to
		// onTaskFinished when it ends.
		this.tag=AppUtils.sha1Key(CreateLiveTask.class, liveInfo.getPushUrl());
		
		setCancelled(false);
		this.client = client;
		this.liveInfo = liveInfo;
	}

	/**
	 * Maps the server's result code to a localized string, and codes not listed keep the message
	 * the server sent. Codes 403 and 404 get the generic text with the code filled in. Codes 405
	 * and 406 also reset the stored account, so later tasks that read it see the reset state.
	 */
	private String getErrorMessage(ApiException2 ex) {
		if (ex == null) {
			return null;
		}

		Context context = client.getContext();
		String errMsg = ex.getMessage();
		int errCode = ex.getCode();
		switch (errCode) {
		case 403:
		case 404: {
			errMsg = context.getString(R.string.unknown_error_code, ex.getCode());
			break;
		}
		case 405:
		case 406: {
			errMsg = context.getString(R.string.yzb_error_timeout_logout);
			LiveAccountManager.getInstance(context).resetYzbUser();
			break;
		}
		case 502: {
			errMsg = context.getString(R.string.yzb_error_account_disabled);
			break;
		}
		case 503: {
			errMsg = context.getString(R.string.yzb_error_action_disabled);
			break;
		}
		case 504: {
			errMsg = context.getString(R.string.yzb_error_disabled_live);
			break;
		}
		case 505: {
			errMsg = context.getString(R.string.yzb_error_permission_denied);
			break;
		}
		case 500: {
			errMsg = context.getString(R.string.yzb_error_live_open_fail);
			break;
		}
		default:
			break;
		}
		return errMsg;
	}

	/**
	 * The result field must be present and hold an integer after trimming. For example, " 1 "
	 * parses to 1 and passes, while "0" throws ApiException2 with code 0 and the server's msg. A
	 * missing or non-numeric result throws a plain exception instead, which run reports through
	 * NetworkErrorMapper.
	 */
	private void parseResponse(JSONObject response) throws Exception {
		String resultStr = response.getString(SignParamKey.result.getKey()).trim();
		int result = Integer.valueOf(resultStr);
		String msg = response.optString(SignParamKey.msg.getKey());
		if (result != 1) {
			throw new ApiException2(msg, result);
		}
		// If the reply has no data object, data is null and the setters below throw, ending in
		// run's generic catch.
		JSONObject data = response.optJSONObject(SignParamKey.data.getKey());
		liveInfo.setCaption(data.optString("rtmpurl"));
		liveInfo.setVerifyUrl(data.optString("m3u8url"));
		liveInfo.setQrCodeUrl(data.optString("scid"));
		liveInfo.setPushStreamProto(data.optString("swfurl"));
		liveInfo.setStreamType(data.optString("rtmp_domain"));
		
		// A status that is not a number, such as an empty string, is printed and skipped, leaving
		// the request id as it was.
		String stateStr =data.optString("status");
		try {
			if (stateStr != null) {
				liveInfo.setRequestId(Integer.valueOf(stateStr));
		    }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	private String sendRequest() throws ApiException2 {
		String path = SignedUrls.buildXiaokaUrl("/openapi/live/create_live_video");
		Context context = client.getContext();
		LiveSessionInfo user = LiveAccountManager.getInstance(context).getYzbUser();

		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		nvps.put(SignParamKey._accesstoken.getKey(), user.getCoverUrl());
		nvps.put(SignParamKey.memberid.getKey(), user.getOpenId());
		nvps.put("address", liveInfo.getBizId());
		nvps.put("desc", liveInfo.getHostName());
		nvps.put("title",liveInfo.getStreamName());
		nvps.put("cover", liveInfo.getRtmpUrl());
		nvps.put("width", "" + liveInfo.getErrorCode());
		nvps.put("height", "" + liveInfo.getResultCode());
		// The premium flag is sent as "1" or "0", and the numeric values are turned into strings
		// by concatenation.
		nvps.put("is_premium", liveInfo.getFinished() ? "1" : "0");
		nvps.put("price", "" + liveInfo.getStatus());
		
		// The signature is computed over the raw values, before desc, title and address are
		// URL-encoded below. Moving the encoding above this call would change what gets signed.
		SignedParams signed = SignedUrls.signParams(nvps);

		try {
			nvps.put("desc", URLEncoder.encode(liveInfo.getHostName(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			nvps.put("title", URLEncoder.encode(liveInfo.getStreamName(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			nvps.put("address", URLEncoder.encode(liveInfo.getBizId(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// time and sign are added after signing, so they are not part of the signed input.
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);

		HttpClient httpClient = new HttpClient(this.client.getService());
		return httpClient.postKeyValueWithAgent(path, nvps, false);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:CreateYZBLiveTask.run");
		String content;
		try {
			content = sendRequest();
			JSONObject response = new JSONObject(content);
			parseResponse(response);
			ImListenerRegistry.getInstance().notifyUserChanged(this.liveInfo);
		} catch (ApiException2 e) {
			e.printStackTrace();
			String errMsg = getErrorMessage(e);
			ImListenerRegistry.getInstance().notifyUserUpdated(this.liveInfo, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyUserUpdated(this.liveInfo, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
