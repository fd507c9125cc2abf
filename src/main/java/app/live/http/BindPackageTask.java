/*
 * Posts a bind request for one package id and serial id, then reports the outcome through
 * EventDispatcher3. run sends the form and parses the JSON reply, and any non-zero code becomes an
 * ApiException2. On success notifyPair receives both ids. An API error or any other failure
 * instead calls notifyThreeParts with the ids and a readable message. The host TaskManager
 * supplies context, service and error text, and its onTaskFinished is called with the task's tag
 * in finally, whatever the outcome.
 */
package app.live.http;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.PrefKey;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model.RequestParam;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

public class BindPackageTask extends BaseTask {
    private final static String TAG = "y7.a";

    private TaskManager host = null;
    private String packId = null;
    private String serialId = null;

    public BindPackageTask(TaskManager taskHost, String packId, String serialId) {
        super();
        // AppUtils.sha1Key builds the tag from the class and both ids, and the same tag is handed
        // to onTaskFinished when run ends.
        tag = AppUtils.sha1Key(BindPackageTask.class, packId, serialId);

        host = taskHost;
        this.packId = packId;
        this.serialId = serialId;
    }

    private void checkResponse(JSONObject json) throws Exception {
        // The code arrives as a string and is trimmed before parsing. A non-numeric value throws
        // NumberFormatException, which run reports as an unknown error. Only code 0 counts as
        // success.
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
    }

    private String requestBind() throws Exception {
        String url = app.http.ApiEndpoints.resolveUrl("api/bind");

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> map = new HashMap<String, String>();
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        map.put(RequestParam.account.getValue(), accountId);
        String did = DeviceInfo2.getDeviceId(host.getContext());
        map.put(RequestParam.did.getValue(), did);
        // The phone value is the last saved account from preferences, or an empty string when none
        // was stored.
        String phone = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
        map.put(RequestParam.phone.getValue(), phone);
        map.put("packid", packId);
        map.put("serialid", serialId);
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:BindPackageTask.run");
        try {
            String result = requestBind();
            JSONObject json = new JSONObject(result);
            checkResponse(json);

            EventDispatcher3.getInstance().notifyPair(packId, serialId);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // host.getText turns the API exception into the message text that listeners receive.
            String c = host.getText(e);
            EventDispatcher3.getInstance().notifyThreeParts(packId, serialId, c);
        } catch (Exception e) {
            e.printStackTrace();
            // Network failures, malformed JSON and missing keys all end here with the generic
            // unknown_error string.
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyThreeParts(packId, serialId, unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
