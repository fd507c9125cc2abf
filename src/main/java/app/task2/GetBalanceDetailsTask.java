/*
 * Fetches one page of balance history from api/getBalanceDetails, optionally filtered by charge
 * type and a date range, and turns each row into a Session object. run sends the request and
 * parses the reply. It then echoes every query value back to EventDispatcher with either the list
 * or an error message, so listeners can match a result to the page they asked for. The host is
 * told the task finished on every path.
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
import app.model.Session;
import app.util2.DateTimeUtils;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetBalanceDetailsTask extends BaseTask {

    private static final String TAG = "k7.c";

    /**
     * Null means no type filter: the type parameter is then left out of the request.
     */
    private Session.ChargeType type = null;
    private int page;
    private int pageSize;
    /**
     * A bound of 0 or less is not sent, so passing 0 for both leaves the date range open.
     */
    private long minTime, maxTime;
    private TaskManager host;

    public GetBalanceDetailsTask(TaskManager host, int page, int pageSize, Session.ChargeType type,
                                 long minTime, long maxTime) {
        this.tag = AppUtils.sha1Key(GetBalanceDetailsTask.class);
        this.setCancelled(false);

        this.host = host;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    /**
     * Returns an empty list, not null, when the data field is missing or holds null. A non-zero
     * status throws ApiException2 with the server's message and code.
     */
    private List<Session> parseRecords(JSONObject response) throws Exception {
        List<Session> lst = new ArrayList<>();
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
        // getJSONArray throws when rows is missing or is not an array, and that failure reaches
        // run's generic handler.
        JSONArray recArray = json.getJSONArray("rows");
        if (recArray == null) {
            return lst;
        }

        // Parse records.
        for (int index = 0; index < recArray.length(); ++index) {
            JSONObject rec = recArray.getJSONObject(index);
            Session obj = new Session();

            // Balance rows are stored in Session's fields under other names: amount in startTime,
            // balance in endTime, createTime in ip, id in sequence, remark in url and orderid in
            // deviceId. Code reading these objects must use the same mapping. Missing numbers
            // become 0 and missing strings become empty.
            obj.setStartTime(rec.optLong("amount"));
            obj.setEndTime(rec.optLong("balance"));
            obj.setIp(rec.optString("createTime"));
            obj.setSequence(rec.optInt("id"));
            obj.setType(Session.ChargeType.fromCode(rec.optInt("type")));
            obj.setUrl(rec.optString("remark"));
            obj.setDeviceId(rec.optString("orderid"));

            lst.add(obj);
        }
        return lst;
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/getBalanceDetails");
        String response;

        Map<String, String> params = new HashMap<>();
        // Numbers are sent as decimal text; for example, page 2 with pageSize 20 sends "2" and
        // "20".
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        if (type != null) {
            params.put("type", type.getCode() + "");
        }
        if (minTime > 0) {
            // Only the day survives the yyyy-MM-dd formatting, so any time of day inside the
            // bounds is dropped.
            params.put("min", DateTimeUtils.formatDate(minTime, "yyyy-MM-dd"));
        }
        if (maxTime > 0) {
            params.put("max", DateTimeUtils.formatDate(maxTime, "yyyy-MM-dd"));
        }

        HttpClient client = new HttpClient(host.getContext());
        response = client.postForm(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetBalanceDetailsTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            List<Session> lst = parseRecords(response);

            // Every request value is passed back alongside the result, on failure as well, so the
            // listener knows which query it belongs to.
            EventDispatcher.getInstance().notifyGroupList(page, pageSize, type,
                    minTime, maxTime, lst);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            EventDispatcher.getInstance().notifyGroupString(page, pageSize, type,
                    minTime, maxTime, message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyGroupString(page, pageSize, type,
                    minTime, maxTime, message);
        } finally {
            host.onTaskFinished(tag);
        }
    }

}
