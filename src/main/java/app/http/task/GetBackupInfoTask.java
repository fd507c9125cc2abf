/*
 * Fetches the newest backup record from a ticket-authenticated endpoint by asking for page 1 with
 * page size 1. It then parses the first returned row into a BackupRecord. run chains
 * requestBackupInfo and parseBackupRecord and passes the result, which may be null, to
 * notifyBackupInfoLoaded. Server error codes arrive as ApiException2 and are reported with
 * host.getText. Any other failure reports the unknown_error string. The HTTP client is built from
 * host.getService(), and onTaskFinished always runs at the end.
 */
package app.http.task;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import com.hm.live.R;
import com.hm.live.mode.BackupRecord;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GetBackupInfoTask extends BaseTask {

    private static final String TAG = "d8.k";

    private TaskManager host;

    public GetBackupInfoTask(TaskManager host) {
        super();
        this.tag    = AppUtils.sha1Key(GetBackupInfoTask.class);
        this.host   = host;
    }

    /**
     * Returns null when data is absent or is the literal text "null", or when rows is empty. Only
     * row 0 is read, because the request limits the page to one item.
     */
    private BackupRecord parseBackupRecord(JSONObject jsonObject) throws Exception {

        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        // With optString and a null default, a missing data key yields null instead of throwing.
        String strData = jsonObject.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (strData == null || strData.trim().equalsIgnoreCase("null")) {
            return null;
        }

        JSONObject data = new JSONObject(strData);

        // A rows value that is missing or not an array makes getJSONArray throw JSONException,
        // which run reports as unknown_error.
        JSONArray rows = data.getJSONArray("rows");
        if (rows == null) {
            return null;
        }

        if (rows.length() > 0) {
            // A row that is not a JSON object throws ClassCastException here.
            JSONObject jsoned = (JSONObject)rows.get(0);

            BackupRecord backupRecord = new BackupRecord();
            backupRecord.setName(jsoned.optString("privateId"));
            // "title" holds the summary that BackupTask posted (BackupRecord.toJson()): the counts
            // and switches are read back from it.
            backupRecord.fromJson(jsoned.optString("title"));
            backupRecord.setUrl(jsoned.optString("url"));
            // Because optLong is used, a missing createTime becomes 0 instead of an exception.
            backupRecord.setTime(jsoned.optLong("createTime"));

            return backupRecord;
        }

        return null;
    }

    private String requestBackupInfo() throws Exception {

        String url = ApiEndpoints.resolveUrl("api/private/getPrivate");

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        // A page size of 1 means the server returns at most one row, matching the single-row read
        // in parseBackupRecord.
        params.put("pageSize", "1");

        HttpClient httpClient = new HttpClient(host.getService());
        return httpClient.getWithTicket(url, params);
    }

    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:GetBackupInfoTask.run");
        try {
            String response = requestBackupInfo();

            BackupRecord backupRecord = parseBackupRecord(new JSONObject(response));

            // A null record is passed on when the server sent no data or no rows.
            ListenerHub2.getInstance().notifyBackupInfoLoaded(backupRecord);

        } catch (ApiException2 e) {

            e.printStackTrace();

            String error = host.getText(e);

            ListenerHub2.getInstance().notifyBackupInfoFailed(error);

        } catch (Exception e) {
            e.printStackTrace();
            ListenerHub2.getInstance().notifyBackupInfoFailed(
                    host.getService().getResources().getString(R.string.unknown_error));

        } finally {
            host.onTaskFinished(tag);
        }

    }


}
