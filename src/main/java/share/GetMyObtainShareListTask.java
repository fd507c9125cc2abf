/*
 * Loads one page of share records and hands the list to ShareRegistry together with the requested
 * page and pageSize, so listeners can tell which page a result belongs to. sendRequest posts the
 * two numbers as decimal strings, parseResponse checks the status code and turns each element of
 * data.rows into a ShareRecord, and run reports either the list or an error text. An empty or null
 * data field yields an empty list, which is still reported as a loaded page.
 */
package share;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
 * 获取我解锁的分享
 *
 */
public class GetMyObtainShareListTask extends BaseTask {
    private final static String TAG = "h8.c";

    private int page;
    private int pageSize;
    private TaskManager callback;

    public GetMyObtainShareListTask(TaskManager callback, int page, int pageSize) {
        super();
        this.tag = AppUtils.sha1Key(GetMyObtainShareListTask.class);
        this.setCancelled(true);
        this.callback = callback;
        this.page = page;
        this.pageSize = pageSize;
    }

    private List<ShareRecord> parseResponse(JSONObject response) throws Exception {
        List<ShareRecord> list = new ArrayList<>();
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
            return list;
        }
        else {
            dataObject = new JSONObject(body);
        }

        //最顶层节点
        JSONArray users = dataObject.getJSONArray("rows");
        if (users == null) {
            return list;
        }
        for (int i = 0; i < users.length(); i++) {
            // The cast expects every row to be a JSON object; any other element throws
            // ClassCastException, which run reports as an unknown error.
            JSONObject f = (JSONObject) users.get(i);
            ShareRecord sr = new ShareRecord();
            // Each row holds the encoded content plus server fields: shareCode goes to setCover,
            // expireTime to setSize and id to setId, all set after decoding so they replace
            // whatever the decode put in those fields.
            sr.fromEncodedString(f.optString("content"));
            sr.setCover(f.optString("shareCode"));
            sr.setSize(f.optLong("expireTime"));
            sr.setId(f.optString("id"));
            list.add(sr);
        }
        return list;
    }

    private String sendRequest() throws Exception {
        String apiUrl = ApiEndpoints.resolveUrl("api/share/getMyShare");
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("page", page + "");
        httpParam.put("pageSize", pageSize + "");
        HttpClient task = new HttpClient(callback.getService());
        return task.postForm(apiUrl, httpParam);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyObtainShareListTask.run");
        try {
            String response = sendRequest();
            JSONObject obj = new JSONObject(response);
            List<ShareRecord> sds = parseResponse(obj);
            ShareRegistry.getInstance().notifyPageListLoaded(page, pageSize, sds);
        }
        catch (ApiException2 e) {
            e.printStackTrace();
            // 失败
            String msg = callback.getText(e);
            ShareRegistry.getInstance().notifyPageLoaded(page, pageSize, msg);
        }
        catch (Exception e) {
            e.printStackTrace();
            // 失败
            ShareRegistry.getInstance().notifyPageLoaded(page, pageSize, callback.getService().getResources()
                    .getString(R.string.unknown_error));
        }
        finally {
            callback.onTaskFinished(tag);
        }
    }
}
