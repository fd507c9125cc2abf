/*
 * Fetches one conference's details by invite code from the app's signed API and passes the parsed
 * record to conference listeners. requestInfo sends a signed GET carrying the invite code.
 * parseRecord checks the response code and maps the data object into a ConferenceRecord. run
 * reports either the record or an error text, each keyed by the invite code.
 */
package app.conference.task;

import com.hm.live.mode.conf.ConferenceRecord;

import java.util.HashMap;
import java.util.Map;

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

public class GetConferenceInfoTask extends BaseTask {
    private static final String tag5 = "i7.d";
    private TaskManager context;
    private String inviteCode;

    public GetConferenceInfoTask(TaskManager context, String inviteCode) {
        // The tag includes the invite code, so lookups for different codes report distinct keys to
        // the task manager.
        this.tag = AppUtils.sha1Key(GetConferenceInfoTask.class, inviteCode);
        setCancelled(false);

        this.context = context;
        this.inviteCode = inviteCode;
    }

    private ConferenceRecord parseRecord(JSONObject response) throws Exception {
        ConferenceRecord record = new ConferenceRecord();

        // The code arrives as a string and is trimmed before parsing; non-numeric text throws and
        // run treats it as a network-style failure.
        String codeStr = response.getString(ApiEndpoints.ResponseKey.Code.getValue());
        int code = Integer.valueOf(codeStr.trim()).intValue();
        String msg = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        // A nonzero code becomes an ApiException2 carrying the server message, which run turns
        // into user text.
        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = response.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data holding the text "null", in any case, leaves the record empty rather than failing.
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject dataJson = new JSONObject(data);
            // The record may be wrapped under "conf"; without that key the data object itself is
            // read.
            JSONObject recordObj = dataJson.optJSONObject("conf");
            if (recordObj == null) {
                recordObj = new JSONObject(data);
            }
            // Fields map as stored: cid to title, inviteCode to room id, uid to subject, name to
            // password, duration to end time, expired to duration and experience to join time.
            record.setTitle(recordObj.optString("cid"));
            record.setRoomId(recordObj.optString("inviteCode"));
            record.setSubject(recordObj.optString("uid"));
            record.setType(ConferenceRecord.ConferenceType.fromCode(recordObj.optString("type")));
            record.setPassword(recordObj.optString("name"));
            record.setStartTime(recordObj.optLong("startTime"));
            record.setEndTime(recordObj.optLong("duration"));
            record.setDuration(recordObj.optLong("expired"));
            record.setJoinTime(recordObj.optLong("experience"));
        }

        return record;
    }

    private String requestInfo() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/tinyConference");
        Map<String, String> regParams = new HashMap<>();
        regParams.put("inviteCode", inviteCode);
        return new HttpClient(context.getService()).getSigned(url, regParams);
    }

    @Override
    public void run() {
        HmLogger.logDebug(tag5, "HTTPTask:GetConferenceInfoTask.run");

        try {
            String respMsg = requestInfo();
            JSONObject responseJson = new JSONObject(respMsg);
            ConferenceRecord record = parseRecord(responseJson);
            ConferenceListenerRegistry.getInstance().notifyRecordEvent(inviteCode, record);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = context.getText(e);
            ConferenceListenerRegistry.getInstance().notifyPairEvent(inviteCode, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ConferenceListenerRegistry.getInstance().notifyPairEvent(inviteCode, text);
        } finally {
            context.onTaskFinished(tag);
        }
    }
}
