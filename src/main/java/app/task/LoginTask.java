/*
 * Runs one partner login as a background task: posts vid, phone and phone code to the login
 * endpoint, parses the JSON reply into a DeviceInfo2, and reports the outcome through the
 * ProfileListenerRegistry singleton. run drives the flow: requestLogin fetches the raw body, and
 * parseUser either throws ApiException2 for an error code or builds the user. Every path ends with
 * host.onTaskFinished(tag), so the TaskManager can drop the task.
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
import device.info.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginTask extends BaseTask {
    private static final String TAG = "j8.c";
    private String vid;
    private String phone;
    private String phoneCode;

    private TaskManager host;

    public LoginTask(TaskManager host, String vid, String phone, String phoneCode) {
        // The tag keys this task in the TaskManager and is built from the class and vid; run
        // passes it back through onTaskFinished in its finally block.
        this.tag = AppUtils.sha1Key(LoginTask.class, vid);
        this.setCancelled(false);
        this.host = host;

        this.vid = vid;
        this.phone = phone;
        this.phoneCode = phoneCode;
    }

    private String requestLogin() throws Exception {
        String url = ApiErrorMessages.buildApiUrl("/openapi/partner/login");
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("phone", phone);
        map.put("phoneCode", phoneCode);
        HttpClient remoteClient = new HttpClient(host.getService());
        // The response body is returned unparsed; run turns it into a JSONObject.
        String response = remoteClient.postKeyValueWithAgent(url, map, false);
        return response;
    }

    private DeviceInfo2 parseUser(JSONObject object) throws Exception {
        // errno arrives as a string and is trimmed before parsing; a non-numeric value throws
        // NumberFormatException, which run handles in its generic Exception branch, not as an API
        // error.
        int errno = Integer.valueOf(object.getString(ApiResponseKey.errno.getKey()).trim());
        String desc = object.optString(ApiResponseKey.desc.getKey());
        // Both 0 and 200 count as success; any other code, e.g. 401, becomes an ApiException2
        // carrying desc and that code.
        if (errno != 0 && errno != 200) {
            throw new ApiException2(desc, errno);
        }
        DeviceInfo2 user = new DeviceInfo2();
        user.setDeviceId(vid);
        user.setPhoneNumber(phone);
        // A success reply without a data object still yields a user with only vid and phone set.
        if (object.has(ApiResponseKey.data.getKey())) {
            JSONObject data = object.getJSONObject(ApiResponseKey.data.getKey());
            user.setSessionToken(data.optString("nickname", ""));
            user.setNickname(data.optString("token", null));
        }
        return user;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:LoginSYLiveTask.run");
        try {
            String requestResult = requestLogin();
            JSONObject jsonObject = new JSONObject(requestResult);
            DeviceInfo2 user = parseUser(jsonObject);
            ProfileListenerRegistry.getInstance().notifyModeChanged(user);
        } catch (ApiException2 ex) {
            // API errors get a message built from the code and the server desc; any other failure
            // (I/O, JSON, number parsing) goes through NetworkErrorMapper. Both branches report
            // vid, phone and the message through notifyModeUpdated.
            ex.printStackTrace();
            String desc = ApiErrorMessages.getErrorMessage(host.getContext(), ex.getCode(), ex.getMessage());
            ProfileListenerRegistry.getInstance().notifyModeUpdated(vid, phone, desc);
        } catch (Exception ex) {
            ex.printStackTrace();
            String desc = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
            ProfileListenerRegistry.getInstance().notifyModeUpdated(vid, phone, desc);
        } finally {
            // Runs after success and after either catch, so the host gets the finished callback
            // for this tag in every case.
            host.onTaskFinished(tag);
        }
    }
}
