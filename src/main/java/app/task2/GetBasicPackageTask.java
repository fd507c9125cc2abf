/*
 * Loads the user's packages by posting an empty form to api/loadMyPackage. The data field is
 * parsed as an array of package objects into SessionInfo items. run reports the list through
 * notifyFilterList, or a failure message through notifyFilter, and tells the host the task
 * finished on every path.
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
import app.model.SessionInfo;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetBasicPackageTask extends BaseTask {

    private static final String TAG = "k7.e";

    private TaskManager host;

    public GetBasicPackageTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetBasicPackageTask.class);
        this.setCancelled(false);

        this.host = host;
    }

    /**
     * A non-zero status throws ApiException2. A data field holding null yields an empty list,
     * while a missing data key makes getString throw.
     */
    private List<SessionInfo> parsePackages(JSONObject response) throws Exception {
        List<SessionInfo> lst = new ArrayList<>();
        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return lst;
        }

        // Parse packages.
        JSONArray packageArray = new JSONArray(dataText);
        // Here data is a bare array rather than an object with rows. If it is not an array, or any
        // element is not an object, an exception discards the whole list and run reports a
        // failure.
        for (int index = 0; index < packageArray.length(); ++index) {
            JSONObject data = packageArray.getJSONObject(index);
            SessionInfo obj = new SessionInfo();

            // Package fields land in SessionInfo under other names: id in name, title in host,
            // content in token, createTime as is, beginTIme in expireTime and endTime in duration.
            // The key beginTIme must match the server's spelling exactly, because any other key
            // quietly gives 0.
            obj.setName(data.optString("id"));
            obj.setHost(data.optString("title"));
            obj.setToken(data.optString("content"));
            obj.setCreateTime(data.optLong("createTime"));
            obj.setExpireTime(data.optLong("beginTIme"));
            obj.setDuration(data.optLong("endTime"));

            lst.add(obj);
        }
        return lst;
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/loadMyPackage");
        Map<String, String> params = new HashMap<>();
        String response;

        HttpClient client = new HttpClient(host.getContext());
        response = client.postForm(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetBasicPackageTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            List<SessionInfo> lst = parsePackages(response);

            EventDispatcher.getInstance().notifyFilterList(lst);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            EventDispatcher.getInstance().notifyFilter(message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyFilter(message);
        } finally {
            // Runs on every path, so the host always learns this task has ended.
            host.onTaskFinished(tag);
        }
    }

}
