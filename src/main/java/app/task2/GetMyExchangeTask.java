/*
 * Fetches one page of entries from the api/getUserExchange endpoint and publishes them as Device
 * objects through EventDispatcher. The page number and size given at construction go into the
 * posted form, and parseExchanges checks the result code before mapping each entry of the rows
 * array. Success calls notifyTagList and failure calls notifyTag, both with the same page and
 * pageSize. The host is told the task finished either way.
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
import app.model.Device;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetMyExchangeTask extends BaseTask {
    private static final String TAG = "k7.l";
    private TaskManager host;
    /**
     * page and pageSize are fixed at construction, sent in the request, and passed with every
     * notification, so each result or error is tied to the page it asked for.
     */
    private int page;
    private int pageSize;

    public GetMyExchangeTask(TaskManager host, int page, int pageSize) {
        this.tag = AppUtils.sha1Key(GetMyExchangeTask.class);
        setCancelled(false);
        this.host = host;
        this.page = page;
        this.pageSize = pageSize;
    }

    @SuppressWarnings("null")
    private java.util.List<Device> parseExchanges(JSONObject content) throws Exception {
        List<Device> list = new ArrayList<>();
        // The code is trimmed before parsing, so " 0 " passes; any other number throws
        // ApiException2 with the server message.
        int code = Integer.valueOf(content.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = content.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = content.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data reading as the text null, or an object with no rows array, yields an empty list.
        if (null != dataStr && !dataStr.trim().equalsIgnoreCase("null")) {
            JSONObject dataObj = new JSONObject(dataStr);
            JSONArray dailyList = dataObj.optJSONArray("rows");
            if (null == dailyList)
                return list;

            JSONObject item = null;
            Device info = null;
            for (int i = 0; i < dailyList.length(); i++) {
                item = dailyList.getJSONObject(i);
                info = new Device();
                // optString gives empty text for any missing key, so a row with absent fields
                // still becomes a Device.
                info.setIp(item.optString("code"));
                info.setId(item.optString("title"));
                info.setModel(item.optString("info"));
                info.setUrl(item.optString("did"));
                info.setSn(item.optString("phone"));
                info.setName(item.optString("createTime"));

                list.add(info);
            }
        }
        return list;
    }

    private String fetchExchanges() throws Exception {
        String requestUrl = ApiEndpoints.resolveUrl("api/getUserExchange");
        Map<String, String> requestData = new HashMap<String, String>();
        // Numbers are sent as decimal text under the keys page and pagesize; page 3 with pageSize
        // 20 posts page=3 and pagesize=20.
        requestData.put("page", "" + page);
        requestData.put("pagesize", "" + pageSize);
        HttpClient httpClient = new HttpClient(host.getContext());
        String response = httpClient.postForm(requestUrl, requestData);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyExchangeTask.run");
        try {
            String response = fetchExchanges();
            JSONObject responseObj = new JSONObject(response);
            List<Device> accounts = parseExchanges(responseObj);
            EventDispatcher.getInstance().notifyTagList(page, pageSize, accounts);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = this.host.getText(e);
            // Errors carry the same page and pageSize as a successful result would.
            EventDispatcher.getInstance().notifyTag(page, pageSize, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(this.host.getContext(), e);
            EventDispatcher.getInstance().notifyTag(page, pageSize, text);
        } finally {
            // Runs after success and after every caught failure, releasing this tag with the host.
            this.host.onTaskFinished(this.tag);
        }
    }
}
