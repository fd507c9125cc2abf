/*
 * Sends play log records to the server and keeps any it cannot deliver for a later run.
 * sendRequest merges records stored earlier in the DataStore with the new ones and posts them as
 * one JSON array. On a zero reply code the stored play_log records are cleared. On any failure,
 * saveLocally writes only this task's new records into the store, so the next task sends them
 * along with the older ones. The host is notified in every case.
 */
package app.report2;

import account.PushReport;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.session.DataStore;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import com.hm.live.greendao.TextKey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportPlayLogTask extends BaseTask {

    private static final String TAG = "v7.c";

    private TaskManager host;

    private DataStore database;

    private List<PushReport> playLogs;

    public ReportPlayLogTask(TaskManager taskHost, List<PushReport> playLogList) {
        // The current time in milliseconds goes into the tag, so tasks created at different
        // moments get different tags.
        this.tag = AppUtils.sha1Key(ReportPlayLogTask.class, System.currentTimeMillis() + "");
        this.host = taskHost;
        // A null list is replaced with an empty one, so saveLocally and sendRequest can loop
        // without null checks.
        this.playLogs = playLogList == null ? new ArrayList<PushReport>() : playLogList;
        this.database = DataStore.getInstance(host.getContext());
    }

    /**
     * Each record is stored as its JSON text under the play_log type, which is what sendRequest
     * reads back on a later run.
     */
    private void saveLocally() {
        long now = System.currentTimeMillis();
        int index = 0;
        for (PushReport report : playLogs) {
            TextKey key = new TextKey();
            key.setType(TextKey.Type.play_log);
            key.setValue(report.toJson().toString());
            // The key joins the time with a counter that runs from 0. With now = 1000 the keys are
            // "10000" and "10001", and since index has already been incremented when the next line
            // runs, the timestamps are 1010 and 1009.
            key.setKey(now + "" + (index++));
            // 每条记录的时间戳依次递减1毫秒
            key.setTimestamp(now + 11 - index);
            database.saveTextKey(key);
        }
    }

    private void checkResponse(String responseStr) throws Exception {
        JSONObject body = new JSONObject(responseStr);
        int code = Integer.valueOf(body.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = body.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

    }

    private String sendRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/logActionEx");
        JSONArray dataArray = new JSONArray();
        // Stored records come first in the array, followed by this task's new records.
        List<TextKey> textKeys = database.getTextKeys(TextKey.Type.play_log);
        if (textKeys != null && !textKeys.isEmpty()) {
            for (TextKey key : textKeys) {
                dataArray.put(new JSONObject(key.getValue()));
            }
        }
        for (PushReport report : playLogs) {
            dataArray.put(report.toJson());
        }
        if (dataArray.length() == 0) {
            return null;
        }
        JSONObject values = new JSONObject();
        values.put("data", dataArray);
        boolean isLogin = LoginManager.getInstance(host.getContext()).getTicket() != null;
        HttpClient client =new HttpClient(host.getService());
        return client.request(HttpClient.HttpMethod.POST, url, null, values.toString(), isLogin);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportThiPushStreamLogTask.run");
        try {
            String resp = sendRequest();
            // A null response means there was nothing to send, so neither the check nor the clear
            // runs.
            if (resp != null) {
                checkResponse(resp);
                // Stored records are cleared only after checkResponse passes; if checkResponse
                // throws, they stay in the store for the next attempt.
                database.postClearTextKeys(TextKey.Type.play_log);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            // Only this task's records are written back; records that were already stored were
            // never removed, so none are lost.
            saveLocally();
        } catch(Exception e) {
            e.printStackTrace();
            saveLocally();
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
