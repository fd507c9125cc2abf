/*
 * Requests one page of the leagues managed for a phone number, optionally filtered by name, and
 * publishes the resulting League list on EventBus. requestLeagueList sends the paging values as
 * parameters and phone and searchName as a JSON body, by POST. parseLeagues checks the response
 * code and data, then turns each record into a League. API errors and other failures both end as
 * notifyPackageResult with a message, and the TaskManager hears of completion on every path.
 */
package woao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.events.EventBus;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.page.League;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetLeagueListTask extends BaseTask {

    private static final String TAG = "p8.b";

    /** The league service's base address: the setting hm.woao.base (the three tasks of this package). */
    static final String BASE = System.getProperty("hm.woao.base", "https://openapi.woaolanqiu.cn/hemiao/");
    private int currentPage;
    private int pageSize;
    private String phone;
    private String searchName;
    private TaskManager taskHost;

    public GetLeagueListTask(TaskManager taskHost, String phone, String searchName, int currentPage, int pageSize) {
        // The tag comes from the class and all four arguments; a null phone or searchName is
        // passed to sha1Key as is.
        this.tag = AppUtils.sha1Key(GetLeagueListTask.class, phone, searchName, currentPage + "", pageSize + "");
        setCancelled(false);
        this.taskHost = taskHost;
        this.phone = phone;
        this.searchName = searchName;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    /**
     * Same checks as GetActionTask. A non-numeric code throws NumberFormatException. A code other
     * than 200, or a data value of the word null, throws ApiException2 with the top-level message.
     */
    private List<League> parseLeagues(JSONObject jb) throws Exception {
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jb.getString("message");
        if (code != 200) {
            throw new ApiException2(message, code);
        }

        List<League> items = new ArrayList<>();
        String dataStr = jb.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (dataStr == null || dataStr.trim().equalsIgnoreCase("null")) {
            throw new ApiException2(message, code);
        }

        JSONObject dataJb = new JSONObject(dataStr);
        // records may be absent or empty; either way the result is an empty list, which is still
        // published as a success.
        JSONArray leagues = dataJb.optJSONArray("records");
        if (leagues != null && leagues.length() > 0) {
            for (int i = 0; i < leagues.length(); i++) {
                JSONObject leagueJb = leagues.getJSONObject(i);
                League item = new League();
                // optInt gives 0 for a missing leagueId.
                item.setLeagueId(leagueJb.optInt("leagueId"));
                item.setLeagueName(leagueJb.optString("leagueName"));
                items.add(item);
            }
        }

        return items;
    }

    private String requestLeagueList() throws ApiException2 {

        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");

        JSONObject jb = new JSONObject();
        try {
            // These catch blocks only log, so the request is sent even if a put failed.
            jb.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The field itself is replaced, so after run a null filter is reported to listeners as
            // an empty string.
            if (searchName == null) searchName = "";
            jb.put("searchName", searchName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient httpClient = new HttpClient(this.taskHost.getService());
        String urlStr = BASE + "listManagerLeague";
        // A POST carrying the paging values as parameters and the JSON text as the body.
        return httpClient.request(HttpClient.HttpMethod.POST, urlStr, params, jb.toString(), false);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WoaoGetLeagueListTask.run");

        try {
            String responseBody = requestLeagueList();
            JSONObject json = new JSONObject(responseBody);
            List<League> items = parseLeagues(json);

            // The event carries the task's own request values, so listeners can match the reply to
            // their query.
            EventBus.getInstance().notifyPackageList(this.phone, this.searchName, this.currentPage, this.pageSize, items);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = e.getMessage();
            EventBus.getInstance().notifyPackageResult(this.phone, this.searchName, this.currentPage, this.pageSize, message);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = NetworkErrorMapper.getErrorMessage(this.taskHost.getContext(), e);
            EventBus.getInstance().notifyPackageResult(this.phone, this.searchName, this.currentPage, this.pageSize, errorMessage);
        } finally {
            this.taskHost.onTaskFinished(this.tag);
        }
    }
}
