package app.live.task3;

import android.content.Context;

import app.config2.SignedUrls;
import app.config2.SignedUrls.SignParamKey;
import app.config2.SignedUrls.SignedParams;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ImListenerRegistry;
import app.liveinfo.LiveSessionInfo;
import app.session.LiveAccountManager;
import app.stream4.MediaResource;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads the cropped cover picture of YzbCreateActivity for the live it is about to create, as
 * the other xiaoka requests do (signed sdkid, access token and member id) plus the picture as a
 * file part. The answer goes to the TripleStringListener list of ImListenerRegistry: on success
 * notifyPresenceChanged(accessToken, path, coverUrl), on an error notifyPresenceUpdated(accessToken,
 * path, message); the screen reads the third argument.
 */
public class UploadCoverTask extends BaseTask {
	private static final String TAG = "r8.g";
	private String accessToken;
	private String path;
	private TaskManager client;

	public UploadCoverTask(TaskManager client, String accessToken, String path) {
		this.tag = AppUtils.sha1Key(UploadCoverTask.class, accessToken, path);
		setCancelled(false);
		this.client = client;
		this.accessToken = accessToken;
		this.path = path;
	}

	/** The uploaded picture's address, from data of an answer whose result is 1. */
	private String parseResponse(JSONObject response) throws Exception {
		int result = Integer.valueOf(response.getString(SignParamKey.result.getKey()).trim());
		String msg = response.optString(SignParamKey.msg.getKey());
		if (result != 1) {
			throw new ApiException2(msg, result);
		}
		JSONObject data = response.optJSONObject(SignParamKey.data.getKey());
		return data == null ? null : data.optString("cover");
	}

	private String sendRequest() throws ApiException2 {
		String url = SignedUrls.buildXiaokaUrl("/openapi/live/upload_cover");
		Context context = client.getContext();
		LiveSessionInfo user = LiveAccountManager.getInstance(context).getYzbUser();
		Map<String, String> nvps = new HashMap<String, String>();
		nvps.put(SignParamKey.sdkid.getKey(), "10086");
		nvps.put(SignParamKey._accesstoken.getKey(), user.getCoverUrl());
		nvps.put(SignParamKey.memberid.getKey(), user.getOpenId());
		SignedParams signed = SignedUrls.signParams(nvps);
		nvps.put(SignParamKey.time.getKey(), "" + signed.time);
		nvps.put(SignParamKey.sign.getKey(), signed.sign);
		File picture = new File(path);
		// uploadMultipart sends getName() as the form field (cover) and the file's own name as the file name
		MediaResource resource = new MediaResource("cover", picture, null, "image/jpeg");
		return HttpClient.uploadMultipart(url, nvps, new MediaResource[]{resource});
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:UploadYZBCoverTask.run");
		try {
			String coverUrl = parseResponse(new JSONObject(sendRequest()));
			ImListenerRegistry.getInstance().notifyPresenceChanged(accessToken, path, coverUrl);
		} catch (ApiException2 e) {
			e.printStackTrace();
			ImListenerRegistry.getInstance().notifyPresenceUpdated(accessToken, path, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetworkErrorMapper.getErrorMessage(this.client.getContext(), e);
			ImListenerRegistry.getInstance().notifyPresenceUpdated(accessToken, path, errMsg);
		} finally {
			client.onTaskFinished(tag);
		}
	}
}
