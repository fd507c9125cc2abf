/*
 * Fetches the user's conferences from the app's signed API, turns each row into a
 * ConferenceRecord, sorts them and hands the list to conference listeners. requestList sends a
 * signed GET with state set to "true". parseList checks the response code, maps the rows and
 * orders the records. run reports the list, or an error text as a plain string event. The tag
 * depends only on the class.
 */
package app.conference.task;

import com.hm.live.mode.conf.ConferenceRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.ConferenceListenerRegistry;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetConferenceListTask extends BaseTask {
    private static final String tag6 = "i7.e";
    private TaskManager context;

    public GetConferenceListTask(TaskManager context) {
        this.tag = AppUtils.sha1Key(GetConferenceListTask.class);
        setCancelled(false);

        this.context = context;
    }

    private ArrayList<ConferenceRecord> parseList(JSONObject response) throws Exception {
        ArrayList<ConferenceRecord> list = new ArrayList<>();

        // The code must be present and numeric; a nonzero value throws ApiException2 with the
        // server message.
        String codeStr = response.getString(ApiEndpoints.ResponseKey.Code.getValue());
        int code = Integer.valueOf(codeStr.trim()).intValue();
        String msg = response.getString(ApiEndpoints.ResponseKey.Message.getValue());

        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        // The null default means a missing data key skips parsing and yields an empty,
        // still-reported list.
        String data = response.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);

        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            // Data must be a JSON object with a "rows" array; each row is mapped field by field as
            // in the single-conference lookup.
            JSONArray rows = new JSONObject(data).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ConferenceRecord record = new ConferenceRecord();
                record.setTitle(row.optString("cid"));
                record.setRoomId(row.optString("inviteCode"));
                record.setSubject(row.optString("uid"));
                record.setType(ConferenceRecord.ConferenceType.fromCode(row.optString("type")));
                record.setPassword(row.optString("name"));
                record.setStartTime(row.optLong("startTime"));
                record.setEndTime(row.optLong("duration"));
                record.setDuration(row.optLong("expired"));
                record.setJoinTime(row.optLong("experience"));
                list.add(record);
            }
        }

        // 排序
        Collections.sort(list, new Comparator<ConferenceRecord>() {
            @Override
            public int compare(ConferenceRecord lhs, ConferenceRecord rhs) {
                // Started conferences come before unstarted ones, and within each group the later
                // start time comes first. Example: started at 100 and 200 plus unstarted at 300
                // orders as 200, 100, 300.
                if (lhs.hasStarted() && rhs.hasStarted()) {
                    return Long.compare(rhs.getStartTime(), lhs.getStartTime());
                } else if (rhs.hasStarted()) {
                    return 1;
                } else if (lhs.hasStarted()) {
                    return -1;
                }
                return Long.compare(rhs.getStartTime(), lhs.getStartTime());
            }
        });

        return list;
    }

    private String requestList() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/tinyConferences");
        Map<String, String> regParams = new HashMap<>();
        // Sends state as the string "true" among the signed query parameters.
        regParams.put("state", "true");
        return new HttpClient(context.getService()).getSigned(url, regParams);
    }

    @Override
    public void run() {
        HmLogger.logDebug(tag6, "HTTPTask:GetConferenceListTask.run");

        try {
            String respMsg = requestList();
            JSONObject responseJson = new JSONObject(respMsg);
            ArrayList<ConferenceRecord> list = parseList(responseJson);
            ConferenceListenerRegistry.getInstance().notifyRecordList(list);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = context.getText(e);
            ConferenceListenerRegistry.getInstance().notifyStringEvent(text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ConferenceListenerRegistry.getInstance().notifyStringEvent(text);
        } finally {
            context.onTaskFinished(tag);
        }
    }
}
