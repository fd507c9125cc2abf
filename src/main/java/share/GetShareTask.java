/*
 * Unlocks a share by the code the user entered: the code is posted, the reply's data object
 * becomes a single ShareRecord, and ShareRegistry is told, keyed by that code, either that the
 * record was added or that the attempt failed with a message. parseResponse returns null when the
 * server sends no data, and run reports that with the share-code error string rather than as a
 * generic error. Every path ends with onTaskFinished in finally.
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
 * 解锁分享，通过分享码
 *
 */
public class GetShareTask extends BaseTask {
    private final static String TAG = "h8.e";

    private TaskManager callback;
    private String shareCode;

    public GetShareTask(TaskManager callback, String code) {
        super();
        this.tag = AppUtils.sha1Key(GetShareTask.class);
        this.setCancelled(true);
        this.callback = callback;
        this.shareCode = code;
    }

    /**
     * Server fields are set first and the encoded content is decoded last, so if fromEncodedString
     * writes cover, size or id, its values win; the list tasks use the reverse order.
     */
    private ShareRecord parseResponse(JSONObject response) throws Exception {
        // 解析返回内容
        int code = Integer.valueOf(response.getString(ResponseKey.Code.getValue()).trim());
        String message = response.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            // 0 表示正确返回，只有为0时，才解析内容
            throw new ApiException2(message, code);
        }

        JSONObject dataObject;
        String body = response.optString(ResponseKey.Data.getValue(), null);
        if (body == null || body.trim().equalsIgnoreCase("null")) {
            // 表示数据没有获取到
            return null;
        }
        else {
            dataObject = new JSONObject(body);
        }

        ShareRecord sr = new ShareRecord();
        sr.setCover(dataObject.optString("shareCode"));
        sr.setSize(dataObject.optLong("expireTime"));
        sr.setId(dataObject.optString("id"));
        sr.fromEncodedString(dataObject.optString("content"));
        return sr;
    }

    private String sendRequest() throws Exception {
        String apiUrl = ApiEndpoints.resolveUrl("api/share/getShare");
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("code", shareCode);

        HttpClient task = new HttpClient(callback.getService());
        return task.postForm(apiUrl, httpParam);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetShareTask.run");
        try {
            String response = sendRequest();
            JSONObject obj = new JSONObject(response);

            ShareRecord sd = parseResponse(obj);
            // A zero code with empty or null data is reported with the share_code_error string,
            // not the unknown-error text used for exceptions.
            if (sd == null) {
                String msg = callback.getService().getResources()
                        .getString(R.string.share_code_error);
                ShareRegistry.getInstance().notifyShareFailed(shareCode, msg);
            }
            else {
                // 添加ShareRecord
                ShareRegistry.getInstance().notifyShareRecordAdded(shareCode, sd);
            }
        }
        catch (ApiException2 e) {
            e.printStackTrace();
            // 失败
            String msg = callback.getText(e);
            // API errors carry the server's message through callback.getText; other failures, such
            // as a reply that is not valid JSON, fall to the next catch.
            ShareRegistry.getInstance().notifyShareFailed(shareCode, msg);
        }
        catch (Exception e) {
            e.printStackTrace();
            // 失败
            ShareRegistry.getInstance().notifyShareFailed(shareCode, callback.getService().getResources()
                    .getString(R.string.unknown_error));
        }
        finally {
            callback.onTaskFinished(tag);
        }
    }
}
