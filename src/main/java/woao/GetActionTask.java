/*
 * Fetches the latest action of one scheduled match from the service at GetLeagueListTask.BASE and
 * publishes it on EventBus as a RecordData. run calls requestLatestAction, parses the reply as
 * JSON and passes it to parseAction. A non-200 code or an empty data value becomes an
 * ApiException2, whose message is sent as a room message. Any other failure is turned into text by
 * NetworkErrorMapper and sent the same way, and the TaskManager hears of completion on every path.
 */
package woao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.events.EventBus;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.page.RecordData;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetActionTask extends BaseTask {

    private static final String TAG = "p8.a";

    private int lastLiveRecordId;
    private int scheduleId;

    private TaskManager taskHost;

    public GetActionTask(TaskManager taskHost, int lastLiveRecordId, int scheduleId) {
        // The tag is derived from the class and both ids, and the same tag is handed back to
        // onTaskFinished.
        this.tag = AppUtils.sha1Key(GetActionTask.class, lastLiveRecordId + "", scheduleId + "");
        setCancelled(false);
        this.taskHost = taskHost;
        this.lastLiveRecordId = lastLiveRecordId;
        this.scheduleId = scheduleId;
    }

    private RecordData parseAction(JSONObject jb) throws Exception {
        // The code is read as a string and trimmed before parsing, so " 200" passes. Text that is
        // not an integer throws NumberFormatException, which run reports through
        // NetworkErrorMapper rather than as an API message.
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jb.getString("message");
        if (code != 200) {
            throw new ApiException2(message, code);
        }

        String dataStr = jb.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // A data value of the word null, in any case and ignoring surrounding whitespace, counts
        // as an API error even when the code is 200. The exception carries the top-level message.
        if (dataStr == null || dataStr.trim().equalsIgnoreCase("null")) {
            throw new ApiException2(message, code);
        }

        JSONObject dataJb = new JSONObject(dataStr);
        RecordData item = new RecordData();
        // Missing fields default to 0 for numbers and to an empty string for text, so a partial
        // payload still yields a RecordData.
        item.setAction(dataJb.optString("action"));
        item.setAwayTeamColor(dataJb.optString("awayTeamColor"));
        item.setAwayTeamFoulCount(dataJb.optInt("awayTeamFoulCount", 0));
        item.setAwayTeamScore(dataJb.optInt("awayTeamScore", 0));
        item.setHomeTeamColor(dataJb.optString("homeTeamColor"));
        item.setHomeTeamFoulCount(dataJb.optInt("homeTeamFoulCount", 0));
        item.setHomeTeamScore(dataJb.optInt("homeTeamScore", 0));
        // The reply's lastLiveRecordId is stored in the item, while the event below is keyed by
        // the id this task was created with.
        item.setLastLiveRecordId(dataJb.optInt("lastLiveRecordId", 0));
        item.setMatchStatus(dataJb.optString("matchStatus"));
        item.setMessage(dataJb.optString("message"));
        item.setPart(dataJb.optString("part"));
        item.setStatisticsType(dataJb.optString("statisticsType"));
        item.setTeamName(dataJb.optString("teamName"));
        return item;
    }

    private String requestLatestAction() throws ApiException2 {

        Map<String, String> params = new HashMap<>();
        // -1 means no previous record, so the latest action is requested
        if (lastLiveRecordId != -1) {
            params.put("lastLiveRecordId", lastLiveRecordId + "");
        }
        params.put("scheduleId", scheduleId + "");
        HttpClient httpClient = new HttpClient(this.taskHost.getService());
        String urlStr = GetLeagueListTask.BASE + "getScheduleLatestAction";
        // A GET with no body, so both ids travel as string query parameters.
        return httpClient.request(HttpClient.HttpMethod.GET, urlStr, params, null, false);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:WoaoGetActionTask.run");

        try {
            String responseBody = requestLatestAction();
            JSONObject json = new JSONObject(responseBody);
            RecordData item = parseAction(json);

            // Listeners receive the request ids (lastLiveRecordId may be -1) together with the
            // parsed item.
            EventBus.getInstance().notifyRoomUpdate(this.lastLiveRecordId, this.scheduleId, item);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = e.getMessage();
            EventBus.getInstance().notifyRoomMessage(this.lastLiveRecordId, this.scheduleId, message);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = NetworkErrorMapper.getErrorMessage(this.taskHost.getContext(), e);
            EventBus.getInstance().notifyRoomMessage(this.lastLiveRecordId, this.scheduleId, errorMessage);
        } finally {
            this.taskHost.onTaskFinished(this.tag);
        }
    }
}
