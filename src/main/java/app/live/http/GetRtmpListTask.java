package app.live.http;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.model.RequestParam;

/**
 * Task for retrieving the available RTMP addresses associated with the current user account.
 * The resulting address list is dispatched through the EventDispatcher.
 */
public class GetRtmpListTask extends BaseTask {

    private static final String TAG = "y7.i";
    private TaskManager host;

    /**
     * Creates a task instance with a unique identifier and associates it with the given TaskManager.
     */
    public GetRtmpListTask(TaskManager host) {
        // The tag is built only from the class, not from instance state, and the same tag is
        // handed back to the host in the finally block of run.
        this.tag = AppUtils.sha1Key(GetRtmpListTask.class);
        this.host = host;
    }

    /**
     * Sends a request to retrieve the list of RTMP addresses from the server.
     * The request includes the user account identifier and, if enabled, the device ID.
     *
     * @return The raw response as a string.
     */
    private String getString() throws Exception {
        String url = ApiEndpoints.publishAddrUrl;
        HttpClient hc = new HttpClient(host.getService());
        HashMap<String, String> p = new HashMap<>();

        // The account is always sent. The device id is added only while AppConfig.isSnEnabled() is
        // true.
        p.put(RequestParam.account.getKey(), LoginManager.getInstance(host.getContext()).getUserId());

        if (AppConfig.isSnEnabled()) {
            p.put("sn", DeviceInfo2.getDeviceId(host.getContext()));
        }

        return hc.postForm(url, p);
    }

    /**
     * Parses the server response and converts it into a list of RtmpRecord objects.
     *
     * @param jb The root JSON object containing the full response.
     * @return A list of parsed RTMP address records, or null if the response has no data.
     * @throws Exception If the response contains an error code or malformed data.
     */
    private List<RtmpRecord> parseRtmp(JSONObject jb) throws Exception {
        // The code goes through getString and trim before parsing, so numeric and quoted values
        // such as " 0" both work. A non-numeric code throws NumberFormatException and ends up as
        // the unknown-error text.
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        // The message is read before the code check, so a response without it fails even when the
        // code is 0.
        String msg = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());

        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = jb.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);

        // A JSON null data field comes back from getString as the text "null". That case yields a
        // null list, not an empty one.
        if ((data != null) && !data.trim().equalsIgnoreCase("null")) {
            // getString returned the object's JSON text, so it is parsed again here.
            JSONObject dataJb = new JSONObject(data);
            JSONArray rows = dataJb.getJSONArray("rows");
            List<RtmpRecord> result = new ArrayList<>();

            if (rows == null) {
                return result;
            }

            for (int i = 0; i < rows.length(); i++) {
                // A single row that is not an object aborts the whole list with the unknown-error
                // text.
                JSONObject jbItem = (JSONObject) rows.get(i);
                RtmpRecord item = new RtmpRecord();

                // A missing key leaves that field of the record unset, and the record is still
                // added.
                if (jbItem.has(RequestParam.rtmpId.getKey())) {
                    item.setId(jbItem.getString(RequestParam.rtmpId.getKey()));
                }

                if (jbItem.has(RequestParam.rtmpUrl.getKey())) {
                    item.setUrl(jbItem.getString(RequestParam.rtmpUrl.getKey()));
                }

                if (jbItem.has(RequestParam.rtmpName.getKey())) {
                    item.setName(jbItem.getString(RequestParam.rtmpName.getKey()));
                }

                result.add(item);
            }

            return result;
        }

        return null;
    }

    /**
     * Performs the HTTP request and dispatches the result.
     * If successful, the list of addresses is delivered via `EventDispatcher3.notifyRecords`;
     * otherwise, an error message is sent via `notifyUrl`.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG,"HTTPTask:GetRtmpListTask.run");
        try {
            String resp = getString();
            JSONObject jb = new JSONObject(resp);
            List<RtmpRecord> records = parseRtmp(jb);
            // records is null when the response carried no data.
            EventDispatcher3.getInstance().notifyRecords(records);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String m = host.getText(e);
            EventDispatcher3.getInstance().notifyUrl(m);
        } catch (Exception e) {
            e.printStackTrace();
            String m = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyUrl(m);
        } finally {
            // This runs on success and on both failure paths, so the host always learns the task
            // is done.
            host.onTaskFinished(tag);
        }
    }

}
