/*
 * Asks the partner API to send a phone verification code, as a background task: a GET with vid and
 * phone, then a check of the reply's errno, then a callback through ProfileListenerRegistry.
 * Success is reported with notifyProfileRemoved(vid) and failure with notifyProfileUpdated(vid,
 * message). In both cases the TaskManager is told that the task finished.
 */
package app.task;

import app.config2.ApiErrorMessages;
import app.config2.ApiErrorMessages.ApiResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ProfileListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsCodeTask extends BaseTask {
    private static final String TAG = "j8.a";
    private String vid;
    private String phone;
    private TaskManager host;

    public SmsCodeTask(TaskManager host, String vid, String phone) {
        // The tag is built from this class and vid; run hands it back to the host in finally.
        this.tag = AppUtils.sha1Key(SmsCodeTask.class, vid);
        this.setCancelled(false);
        this.host = host;

        this.vid = vid;
        this.phone = phone;
    }

    private String fetchPhoneCode() throws Exception {
        String url = ApiErrorMessages.buildApiUrl("/openapi/partner/getPhoneCode");
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("phone", phone);
        HttpClient remoteClient = new HttpClient(host.getService());
        // The raw response body is returned; nothing is parsed here.
        String response = remoteClient.doGet(url, params, null, false);
        return response;
    }

    private void checkResponse(JSONObject object) throws Exception {
        // Only checks the status: 0 or 200 pass, and other codes throw ApiException2 with desc.
        // Any data field is ignored, and a missing errno key makes getString throw JSONException.
        int errno = Integer.valueOf(object.getString(ApiResponseKey.errno.getKey()).trim());
        String desc = object.optString(ApiResponseKey.desc.getKey());
        if (errno != 0 && errno != 200) {
            throw new ApiException2(desc, errno);
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetSYSmsCodeTask.run");
        try {
            String response = fetchPhoneCode();
            JSONObject jsonObject = new JSONObject(response);
            checkResponse(jsonObject);
            ProfileListenerRegistry.getInstance().notifyProfileRemoved(vid);
        } catch (ApiException2 ex) {
            // ApiException2 is caught first so server codes get their own message; the broader
            // Exception branch covers network, JSON and number-parsing failures.
            ex.printStackTrace();
            String desc = ApiErrorMessages.getErrorMessage(host.getContext(), ex.getCode(), ex.getMessage());
            ProfileListenerRegistry.getInstance().notifyProfileUpdated(vid, desc);
        } catch (Exception ex) {
            ex.printStackTrace();
            String desc = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
            ProfileListenerRegistry.getInstance().notifyProfileUpdated(vid, desc);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
