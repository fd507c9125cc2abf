/*
 * Fetches the company office phone: run posts the session token to the queryOffiTel endpoint,
 * parses the JSON reply and checks its status. On success the reply's data string goes to
 * ListenerRegistry.notifyMessage; an API error or any other failure sends an alert text instead.
 * The finally block tells the host the task finished in every case.
 */
package app.task4;

import app.http.ApiException2;
import app.http.ApiUrls;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.session.SessionHolder;
import app.util3.AppUtils;
import app.util3.HmLogger;

import listeners.ListenerRegistry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http - 获取办公电话
 */

public class GetOffiTelTask extends BaseTask {
    private static final String TAG = "t7.a";

    private TaskManager host;
    private String data;

    public GetOffiTelTask(TaskManager host) {
        super();
        this.tag = AppUtils.sha1Key(GetOffiTelTask.class);
        this.setCancelled(false);
        this.host = host;
    }

    private void checkResult(JSONObject json) throws Exception {
        // A missing status makes optString return an empty string, and Integer.valueOf then throws
        // NumberFormatException, which run reports through its general handler.
        int resultCode = Integer.valueOf(json.optString(ApiUrls.ResponseKey.status.getKey()).trim());
        String msg = json.optString(ApiUrls.ResponseKey.message.getKey());
        if (resultCode != 0) {
            throw new ApiException2(msg, resultCode);
        }
        // Set only when the status is 0, so run reads data only after this call returns normally.
        data = json.optString("data");
    }


    private String requestOffiTel() throws Exception {
        String url = ApiUrls.toAbsoluteUrl("api/company/queryOffiTel");
        Map<String, String> params = new HashMap<>();
        // Uses whatever token SessionHolder holds, which LoginTask stores after a successful
        // login.
        params.put("token", SessionHolder.getSession());

        HttpClient httpClient = new HttpClient(host.getService());
        String result = httpClient.postKeyValue(url, params);

        return result;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:" + "LeGetOffiTelTask.run");
        try {

            String result = requestOffiTel();
            JSONObject jsonObject = new JSONObject(result);
            checkResult(jsonObject);

            ListenerRegistry.getInstance().notifyMessage(data);

        } catch (ApiException2 e) {
            e.printStackTrace();

            String msg = host.getTextAlt(e);
            ListenerRegistry.getInstance().notifyAlert(msg);
        } catch (Exception e) {
            e.printStackTrace();

            String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().notifyAlert(msg);
        } finally {
            host.onTaskFinished(this.tag);
        }
    }
}
