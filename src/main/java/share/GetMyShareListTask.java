/*
 * Fetches the whole list of shares, with no paging parameters, and delivers it to ShareRegistry
 * sorted by expireTime, largest first. run posts an empty form, parseResponse checks the status
 * code, builds a ShareRecord from each element of data.rows and sorts them, and run passes the
 * list to notifyListLoaded or an error text to notifyListNamed. A missing or null data field gives
 * an empty list that is still reported as loaded.
 */
package share;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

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
 * 获取分享列表
 *
 */
public class GetMyShareListTask extends BaseTask {
    private final static String TAG = "h8.d";

    private TaskManager callback;

    public GetMyShareListTask(TaskManager callback) {
        super();
        this.tag = AppUtils.sha1Key(GetMyShareListTask.class);
        this.setCancelled(true);
        this.callback = callback;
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
            JSONObject f = (JSONObject) users.get(i);
            ShareRecord sr = new ShareRecord();
            sr.fromEncodedString(f.optString("content"));
            sr.setCover(f.optString("shareCode"));
            sr.setSize(f.optLong("expireTime"));
            sr.setId(f.optString("id"));
            list.add(sr);
        }
        if(list.size() > 0){
            // Descending by getSize, which holds each row's expireTime: sizes 100, 300, 200 come
            // out as 300, 200, 100. Long.compare avoids the overflow that subtracting and casting
            // to int could hit, and Collections.sort is stable, so equal values keep their server
            // order.
            Collections.sort(list, new Comparator<ShareRecord>() {
                @Override
                public int compare(ShareRecord lhs, ShareRecord rhs) {
                    return Long.compare(rhs.getSize(), lhs.getSize());
                }
            });
        }        
        return list;
    }

    private String sendRequest() throws Exception {
        String apiUrl = ApiEndpoints.resolveUrl("api/share/getShareList");
        HashMap<String, String> httpParam = new HashMap<>();

        HttpClient task = new HttpClient(callback.getService());

        return task.postForm(apiUrl, httpParam);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyShareListTask.run");
        try {
            String response = sendRequest();
            JSONObject obj = new JSONObject(response);
            List<ShareRecord> sds = parseResponse(obj);
            ShareRegistry.getInstance().notifyListLoaded(sds);
        }
        catch (ApiException2 e) {
            e.printStackTrace();
            // 失败
            String msg = callback.getText(e);
            ShareRegistry.getInstance().notifyListNamed(msg);
        }
        catch (Exception e) {
            e.printStackTrace();
            // 失败
            ShareRegistry.getInstance().notifyListNamed(callback.getService().getResources()
                    .getString(R.string.unknown_error));
        }
        finally {
            callback.onTaskFinished(tag);
        }
    }
}
