/*
 * Fetches a stream push URL for a vid and session token, as a background task. fetchStreamUrl
 * issues the GET, parseStreamUrl checks errno and reads data.pushUrl, and run reports either the
 * URL through notifySettingsChanged or a message through notifySettingsUpdated. A 401 from the API
 * also clears the stored live user through LiveAccountManager before the error is reported. The
 * host is told the task finished in every case.
 */
package app.task;

import com.hm.live.R;

import app.config2.ApiErrorMessages;
import app.config2.ApiErrorMessages.ApiResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ProfileListenerRegistry;
import app.session.LiveAccountManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StreamUrlTask extends BaseTask {
    private static final String TAG = "j8.b";
    private String vid;
    private String token;

    private TaskManager host;

    public StreamUrlTask(TaskManager host, String vid, String token) {
        this.tag = AppUtils.sha1Key(StreamUrlTask.class, vid);
        this.setCancelled(false);
        this.host = host;

        this.vid = vid;
        this.token = token;
    }

    private String fetchStreamUrl() throws Exception {
        String url = ApiErrorMessages.buildApiUrl("/openapi/partner/getPushUrl");
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("token", token);
        HttpClient remoteClient = new HttpClient(host.getService());
        String response = remoteClient.doGet(url, params, null, false);
        return response;
    }

    private String parseStreamUrl(JSONObject object) throws Exception {
        String streamUrl = null;
        int errno = Integer.valueOf(object.getString(ApiResponseKey.errno.getKey()).trim());
        String desc = object.optString(ApiResponseKey.desc.getKey());
        if (errno != 0 && errno != 200) {
            throw new ApiException2(desc, errno);
        }
        // streamUrl stays null when the data object is absent. If data exists but has no pushUrl,
        // optString returns an empty string rather than null, so run treats that reply as success.
        if (object.has(ApiResponseKey.data.getKey())) {
            JSONObject data = object.getJSONObject(ApiResponseKey.data.getKey());
            streamUrl = data.optString("pushUrl");
        }
        return streamUrl;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetSYStreamUrlTask.run");
        try {
            String requestResult = fetchStreamUrl();
            JSONObject jsonObject = new JSONObject(requestResult);
            String streamUrl = parseStreamUrl(jsonObject);
            // Null here means the success reply had no data object, so the generic request_failure
            // text is reported instead.
            if (streamUrl != null) {
                ProfileListenerRegistry.getInstance().notifySettingsChanged(vid, token, streamUrl);
            } else {
                ProfileListenerRegistry.getInstance().notifySettingsUpdated(vid, token, host.getContext().getString(R.string.request_failure));
            }
        } catch (ApiException2 ex) {
            ex.printStackTrace();
            // A 401 clears the locally held live user before the message is reported; other codes
            // only report.
            if (401 == ex.getCode()) {
                LiveAccountManager.getInstance(host.getContext()).clearLiveUser();
            }
            String desc = ApiErrorMessages.getErrorMessage(host.getContext(), ex.getCode(), ex.getMessage());
            ProfileListenerRegistry.getInstance().notifySettingsUpdated(vid, token, desc);
        } catch (Exception ex) {
            ex.printStackTrace();
            String desc = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
            ProfileListenerRegistry.getInstance().notifySettingsUpdated(vid, token, desc);
        } finally {
            // Reached after success and after either catch, so onTaskFinished always gets this
            // task's tag.
            host.onTaskFinished(tag);
        }
    }
}
