/*
 * Lists the scheduled matches of one league from the service at GetLeagueListTask.BASE and
 * publishes them on EventBus as VideoInfo items. requestMatchList posts the league id in a JSON
 * body. parseMatches checks the response code and data, then reads data as a JSON array of
 * schedule objects. Failures end as notifyFlowEvent with either the API message or a mapped
 * message, and onTaskFinished runs on every path.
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

import app.page.VideoInfo;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetMatchListTask extends BaseTask {

    private static final String TAG = "p8.c";

    private int leagueId;
    private int pageNo;
    private int pageSize;

    private TaskManager taskHost;

    public GetMatchListTask(TaskManager taskHost, int leagueId, int pageNo, int pageSize) {
        // pageNo and pageSize are part of the tag and of every event, so two calls that differ
        // only in paging are separate tasks.
        this.tag = AppUtils.sha1Key(GetMatchListTask.class, leagueId + "", pageNo + "", pageSize + "");
        setCancelled(false);
        this.taskHost = taskHost;
        this.leagueId = leagueId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    private List<VideoInfo> parseMatches(JSONObject jb) throws Exception {
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jb.getString("message");
        if (code != 200) {
            throw new ApiException2(message, code);
        }

        List<VideoInfo> items = new ArrayList<>();
        String dataStr = jb.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Same rule as the other tasks: a data value of the word null becomes an ApiException2,
        // even with code 200.
        if (dataStr == null || dataStr.trim().equalsIgnoreCase("null")) {
            throw new ApiException2(message, code);
        }

        // Here data must be JSON array text; an object instead throws JSONException, which is
        // reported through NetworkErrorMapper.
        JSONArray leagues = new JSONArray(dataStr);
        if (leagues.length() > 0) {
            for (int i = 0; i < leagues.length(); i++) {
                JSONObject leagueJb = leagues.getJSONObject(i);
                // Each schedule field goes into the VideoInfo setter on its line, for example
                // scheduleId into count and matchTime into price, so readers must use the matching
                // getters. Missing ints become 0 and missing strings become empty.
                VideoInfo item = new VideoInfo();
                item.setStatus(leagueJb.optInt("leagueId"));
                item.setCount(leagueJb.optInt("scheduleId"));
                item.setName(leagueJb.optString("leagueName"));
                item.setCover(leagueJb.optString("awayTeamName"));
                item.setAddress(leagueJb.optString("homeTeamName"));
                item.setPrice(leagueJb.optString("matchTime"));
                item.setUrl(leagueJb.optString("matchFormat"));
                item.setTitle(leagueJb.optString("awayTeamLogoUrl"));
                item.setDesc(leagueJb.optString("homeTeamLogoUrl"));
                items.add(item);
            }
        }

        return items;
    }

    private String requestMatchList() throws ApiException2 {

        // params stays empty; the league id travels only in the JSON body.
        Map<String, String> params = new HashMap<>();
        JSONObject jb = new JSONObject();
        try {
            jb.put("leagueId", this.leagueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new HttpClient(this.taskHost.getService());
        String urlStr = GetLeagueListTask.BASE + "listScheduleByLeague";
        return httpClient.request(HttpClient.HttpMethod.POST, urlStr, params, jb.toString(), false);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WoaoGetMatchListTask.run");

        try {
            String responseBody = requestMatchList();
            JSONObject json = new JSONObject(responseBody);
            List<VideoInfo> items = parseMatches(json);

            // Listeners get the request's league id and paging along with the items, even when the
            // list is empty.
            EventBus.getInstance().notifyFlowList(this.leagueId, this.pageNo, this.pageSize, items);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = e.getMessage();
            EventBus.getInstance().notifyFlowEvent(this.leagueId, this.pageNo, this.pageSize, message);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = NetworkErrorMapper.getErrorMessage(this.taskHost.getContext(), e);
            EventBus.getInstance().notifyFlowEvent(this.leagueId, this.pageNo, this.pageSize, errorMessage);
        } finally {
            this.taskHost.onTaskFinished(this.tag);
        }
    }
}
