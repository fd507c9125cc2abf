/*
 * Asks the server to delete one share by its id and reports the outcome to ShareRegistry, keyed by
 * that id. run posts the id, parseResponse only checks the status code because no data is read,
 * and success goes to notifyTextRemoved while any failure goes to notifyTextChanged with a
 * message. The callback's onTaskFinished runs after either outcome.
 */
package share;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ShareRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * 删除分享
 *
 */
public class DelShareTask extends BaseTask {
    private final static String TAG = "h8.b";

    private TaskManager callback;
    private String shareId;

    public DelShareTask(TaskManager callback, String shareId) {
        super();
        this.tag = AppUtils.sha1Key(DelShareTask.class);
        this.setCancelled(true);
        this.callback = callback;
        this.shareId = shareId;
    }

    /**
     * Returns normally only when the code parses to 0; a nonzero code throws ApiException2 with
     * the server message, and a missing key or non-numeric code throws a JSON or number error that
     * run reports with the unknown-error text.
     */
    private void parseResponse(JSONObject response) throws Exception {
        // 解析返回内容
        int code = Integer.valueOf(response.getString(ResponseKey.Code.getValue()).trim());
        String message = response.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
    }

    private String sendRequest() throws Exception {
        String apiUrl = ApiEndpoints.resolveUrl("api/share/delShare");

        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("id", shareId);

        HttpClient task = new HttpClient(callback.getService());
        return task.postForm(apiUrl, httpParam);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:DelShareTask.run");

        try {
            String response = sendRequest();
            JSONObject obj = new JSONObject(response);
            parseResponse(obj);

            ShareRegistry.getInstance().notifyTextRemoved(shareId);
        }
        catch (ApiException2 e) {
            e.printStackTrace();
            String msg = callback.getText(e);
            ShareRegistry.getInstance().notifyTextChanged(shareId, msg);
        }
        catch (Exception e) {
            e.printStackTrace();
            // 失败
            ShareRegistry.getInstance().notifyTextChanged(shareId, callback.getService().getResources()
                    .getString(R.string.unknown_error));
        }
        finally {
            // Kept in finally so the manager hears of completion even when the request, parsing or
            // a notification threw.
            callback.onTaskFinished(tag);
        }
    }
}
