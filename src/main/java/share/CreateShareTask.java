/*
 * Sends one ShareRecord to the share-saving endpoint and writes the server's answer back into that
 * same record. run drives the flow: sendRequest posts the record's encoded form, the reply text is
 * parsed into JSON, parseResponse checks the status code and copies the returned fields onto the
 * record, and ShareRegistry is told of success or failure. The callback supplies the service used
 * for HTTP and string resources, turns API errors into text, and is told the task finished on
 * every path.
 */
package share;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;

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
 * 保存分享记录任务，更新记录ID。
 *
 */
public class CreateShareTask extends BaseTask {
    private final static String TAG = "h8.a";

    /**
     * Shared with the caller: parseResponse changes it in place, and the same instance is what run
     * hands to the registry.
     */
    private ShareRecord record;
    private TaskManager callback;

    // 构造方法中传入ShareRecord记录
    public CreateShareTask(TaskManager callback, ShareRecord r) {
        super();
        this.tag = AppUtils.sha1Key(CreateShareTask.class);
        this.setCancelled(true);
        this.callback = callback;
        this.record = r;
    }

    /**
     * A code that is not numeric, or a missing code or message key, throws before the zero check
     * and ends as the unknown-error notice in run; a nonzero code becomes ApiException2. With no
     * data the record stays as it was, yet run still reports it as saved.
     */
    private void parseResponse(JSONObject response) throws Exception {
        // 解析返回内容
        int code = Integer.valueOf(response.getString(ResponseKey.Code.getValue()).trim());
        String message = response.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String body = response.optString(ResponseKey.Data.getValue(), null);
        if (body == null || body.trim().equalsIgnoreCase("null")) {
            // 什么都没有，所有的内容都没返回
        }
        else {
            JSONObject dataObject = new JSONObject(body);
            record.setCover(dataObject.optString("shareCode"));
            record.setSize(dataObject.optLong("expireTime"));
            record.setId(dataObject.optString("id"));
        }
    }

    private String sendRequest() throws Exception {
        String apiUrl = ApiEndpoints.resolveUrl("api/share/setShare");

        Map<String, String> httpParam = new HashMap<>();
        // The encoded record goes in the content field, the same field the list and unlock tasks
        // read back with fromEncodedString.
        httpParam.put("content", record.toEncodedString());

        HttpClient task = new HttpClient(callback.getService());
        return task.postForm(apiUrl, httpParam);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:CreateShareTask.run");

        try {
            String response = sendRequest();
            JSONObject obj = new JSONObject(response);
            parseResponse(obj);

            ShareRegistry.getInstance().notifyRecordSaved(record);
        }
        catch (ApiException2 e) {
            e.printStackTrace();
            String msg = callback.getText(e);
            ShareRegistry.getInstance().notifyRecordSaveFailed(record, msg);
        }
        catch (Exception e) {
            e.printStackTrace();
            ShareRegistry.getInstance().notifyRecordSaveFailed(record,
                    callback.getService().getResources().getString(R.string.unknown_error));
        }
        finally {
            callback.onTaskFinished(tag);
        }
    }
}
