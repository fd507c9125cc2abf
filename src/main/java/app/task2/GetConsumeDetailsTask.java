/*
 * Fetches one page of spending records from api/getConsumeDetails and turns each row into a
 * UserInfo object. run posts the page number and size, then parses the reply. It reports the list
 * through notifyImageList, or a failure message through notifyAudio; both carry the same page and
 * size, so listeners can match them to the request. The host is told the task finished on every
 * path.
 */
package app.task2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.UserInfo;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetConsumeDetailsTask extends BaseTask {

    private static final String TAG = "k7.f";

    private int page;
    private int pageSize;
    private TaskManager host;

    public GetConsumeDetailsTask(TaskManager host, int page, int pageSize) {
        this.tag = AppUtils.sha1Key(GetConsumeDetailsTask.class);
        this.setCancelled(false);

        this.host = host;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Returns an empty list when the data field is missing or holds null. A non-zero status throws
     * ApiException2 with the server's message and code, and a missing rows array makes
     * getJSONArray throw.
     */
    private List<UserInfo> parseRecords(JSONObject response) throws Exception {
        List<UserInfo> lst = new ArrayList<>();
        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return lst;
        }

        JSONObject json = new JSONObject(dataText);
        JSONArray recArray = json.getJSONArray("rows");
        if (recArray == null) {
            return lst;
        }

        // Parse records.
        for (int index = 0; index < recArray.length(); ++index) {
            JSONObject rec = recArray.getJSONObject(index);
            UserInfo obj = new UserInfo();

            // Records are stored in UserInfo's fields under other names: createTime in userId, id
            // in status, goodsName in nickname and totalPrice in timestamp. Code reading these
            // objects must use the same mapping.
            obj.setUserId(rec.optString("createTime"));
            obj.setStatus(rec.optInt("id"));
            obj.setNickname(rec.optString("goodsName"));
            // optLong drops any fraction, so a totalPrice of 12.5 is stored as 12; a missing price
            // becomes 0.
            obj.setTimestamp(rec.optLong("totalPrice"));

            lst.add(obj);
        }
        return lst;
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getConsumeDetails");
        Map<String, String> params = new HashMap<>();
        String response;

        // Page and size go as decimal text, for example "3" and "20"; no other filter is sent.
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");

        HttpClient client = new HttpClient(host.getContext());
        response = client.postForm(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetConsumeDetailsTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            List<UserInfo> lst = parseRecords(response);

            EventDispatcher.getInstance().notifyImageList(page, pageSize, lst);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            EventDispatcher.getInstance().notifyAudio(page, pageSize, message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyAudio(page, pageSize, message);
        } finally {
            // Runs on success and on both failure paths, so the host can always release the task
            // by its tag.
            host.onTaskFinished(tag);
        }
    }

}
