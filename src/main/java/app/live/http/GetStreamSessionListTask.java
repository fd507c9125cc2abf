package app.live.http;

import com.hm.live.R;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;
import flow.FlowItem;
import app.model.RequestParam;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task to fetch a paginated list of stream sessions for the user's account.
 * The result is parsed into a list of FlowItem objects and dispatched
 * through the EventDispatcher.
 */
public class GetStreamSessionListTask extends BaseTask {

    private static final String TAG = "y7.k";
    private TaskManager host;
    /**
     * page and num are echoed in every notification, so listeners can match both results and
     * errors to this request.
     */
    private int page;
    private int num;

    /**
     * Creates a task instance with its unique identifier and pagination parameters.
     *
     * @param p Current page number to fetch.
     * @param n Number of items per page.
     */
    public GetStreamSessionListTask(TaskManager host,int p, int n) {
        this.tag = AppUtils.sha1Key(GetStreamSessionListTask.class);
        this.host = host;
        this.page = p;
        this.num = n;
    }

    /**
     * Parses the stream session list from the given JSON response object.
     * Each entry in the list corresponds to a FlowItem with metadata such as duration, resolution, and data usage.
     *
     * @param jb The root JSON object from the server response.
     * @return A list of parsed flow items, or null if the response has no data.
     * @throws Exception If the server returned an error code or if data parsing fails.
     */
    private ArrayList<FlowItem> doParseJson(JSONObject jb) throws Exception {
        // Same envelope check as the other tasks. A missing message or a non-numeric code ends as
        // the unknown-error text, and a non-zero code becomes an ApiException2.
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = jb.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);

        if ((data != null) && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJb = new JSONObject(data);
            JSONArray rows = dataJb.getJSONArray("rows");
            ArrayList<FlowItem> result = new ArrayList<FlowItem>();
            if (rows == null) {
                return result;
            }

            for (int i = 0; i < rows.length(); i++) {
                // A single row that is not an object aborts the whole page with the unknown-error
                // text.
                JSONObject jbItem = (JSONObject) rows.get(i);
                FlowItem item = new FlowItem();
                // optString without a fallback turns a missing key into an empty string, so these
                // text fields are never null.
                item.setRoomId(jbItem.optString(RequestParam.roomId.getKey()));
                item.setStreamId(jbItem.optString(RequestParam.streamId.getKey()));
                item.setServer(jbItem.optString(RequestParam.server.getKey()));
                item.setCreateTime(jbItem.optString(RequestParam.createTime.getKey()));
                item.setEndTime(jbItem.optString(RequestParam.endTime.getKey()));
                item.setDuration(jbItem.optString(RequestParam.duration.getKey()));
                // optInt and optLong give 0 for a missing or non-numeric value, so a real 0 cannot
                // be told apart from an absent field.
                item.setChannel(jbItem.optInt(RequestParam.channel.getKey()));
                item.setLinkCnt(jbItem.optInt(RequestParam.linkCnt.getKey()));
                item.setResolution(jbItem.optString(RequestParam.resolution.getKey()));
                item.setRx(jbItem.optString(RequestParam.rx.getKey()));
                item.setTx(jbItem.optString(RequestParam.tx.getKey()));
                item.setCost(jbItem.optLong(RequestParam.cost.getKey()));
                result.add(item);
            }
            return result;
        }

        return null;
    }

    /**
     * Sends a request to retrieve the raw JSON string of stream sessions.
     * Includes the current user account and pagination info in the request.
     *
     * @return Server response as a string.
     * @throws Exception If the request fails or the response is invalid.
     */
    private String doBuildRequest() throws Exception {
        String url = ApiEndpoints.streamSessionListUrl;
        HttpClient hc = new HttpClient(host.getService());
        HashMap<String, String> p = new HashMap<String, String>();

        p.put(RequestParam.account.getKey(), LoginManager.getInstance(host.getContext()).getUserId());
        // Both numbers are sent as decimal text without range checks: page 2 and num 20 become "2"
        // and "20".
        p.put(RequestParam.page.getKey(), "" + page);
        p.put(RequestParam.num.getKey(), "" + num);

        return hc.postForm(url, p);
    }

    /**
     * Executes the full flow:
     * 1. Sends the paginated request to the server.
     * 2. Parses the response into a list of FlowItem objects.
     * 3. Dispatches the data via `notifyFrameList` or an error message via `notifyIndexText`.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG,"HTTPTask:GetStreamSessionListTask.run");
        try {
            String resp = doBuildRequest();
            JSONObject jb = new JSONObject(resp);
            ArrayList<FlowItem> itemList = doParseJson(jb);
            // itemList is null when data was missing, and empty when rows has no entries.
            EventDispatcher3.getInstance().notifyFrameList(page, num, itemList);
        } catch (ApiException2 e) {
            e.printStackTrace();
            final String m = host.getText(e);
            // Errors carry the same page and num as the request.
            EventDispatcher3.getInstance().notifyIndexText(page, num, m);
        } catch (Exception e) {
            e.printStackTrace();
            final String m = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyIndexText(page, num, m);
        } finally {
            this.host.onTaskFinished(tag);
        }
    }
}
