/*
 * Changes the state of one activity on the server: the requested DeviceCommand picks the endpoint,
 * and run posts the session token with the URL-encoded activity id. After the JSON status check,
 * success is reported through notifyItemSelect with the state and id, and failure through
 * notifyItemAction with an error text as well. The finally block tells the host the task finished
 * in every case.
 */
package app.task4;

import app.config2.DeviceCommand;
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

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http - Set Activity(Record) State
 */
public class SetActivityStateTask extends BaseTask {
    private static final String TAG = "t7.c";

    private TaskManager host;
    private String id;
    private DeviceCommand state = DeviceCommand.stop;

    public SetActivityStateTask(TaskManager host, DeviceCommand state, String id) {
        super();
        // The tag depends on the class and id only, not on the requested state.
        this.tag = AppUtils.sha1Key(SetActivityStateTask.class, id);
        this.setCancelled(true);
        this.host = host;

        this.state = state;
        this.id = id;
    }

    private void checkResult(JSONObject json) throws Exception {
        int resultCode = Integer.valueOf(json.optString(ApiUrls.ResponseKey.status.getKey()).trim());
        String msg = json.optString(ApiUrls.ResponseKey.message.getKey());
        // Only the status matters; the reply carries nothing else this task reads.
        if (resultCode != 0) {
            throw new ApiException2(msg, resultCode);
        }
    }


    private String requestSetState() throws Exception {

        String url;
        // Only start and pause have their own endpoints; every other command, for example
        // unBindDev or nonStart, posts to the stop endpoint. A null state makes the switch throw
        // NullPointerException, which run reports as an error.
        switch (state) {
            case start:
                url = ApiUrls.toAbsoluteUrl("api/activity/start");
                break;
            case pause:
                url = ApiUrls.toAbsoluteUrl("api/activity/pause");
                break;
            case stop:
            case unBindDev:
            case nonStart:
            default:
                url = ApiUrls.toAbsoluteUrl("api/activity/stop");
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", SessionHolder.getSession());
        params.put("id", URLEncoder.encode(id, "UTF-8"));

        HttpClient httpClient = new HttpClient(host.getService());
        String result = httpClient.postKeyValue(url, params);

        return result;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:" + "LeSetActivityStateTask.run");
        try {

            String result = requestSetState();
            JSONObject jsonObject = new JSONObject(result);
            checkResult(jsonObject);

            ListenerRegistry.getInstance().notifyItemSelect(state, id);

        } catch (ApiException2 e) {
            e.printStackTrace();

            String msg = host.getTextAlt(e);
            ListenerRegistry.getInstance().notifyItemAction(state, id, msg);
        } catch (Exception e) {
            e.printStackTrace();

            String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().notifyItemAction(state, id, msg);
        } finally {
            this.host.onTaskFinished(tag);
        }
    }
}
