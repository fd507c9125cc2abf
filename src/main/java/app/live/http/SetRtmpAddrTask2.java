package app.live.http;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.protocol.StreamProtocol;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.model.RequestParam;

/**
 * Task responsible for submitting a new or edited RTMP address to the server.
 * Depending on the presence of an ID, it either creates a new RTMP record
 * or updates an existing one. The result is parsed and dispatched.
 */
public class SetRtmpAddrTask2 extends BaseTask {

    private static final String TAG = "y7.l";
    private TaskManager host;
    private RtmpRecord record;

    /**
     * Creates a new task instance with a unique tag and initializes its state.
     *
     * @param record The RTMP record to be added or updated.
     */
    public SetRtmpAddrTask2(TaskManager host,RtmpRecord record) {
        this.tag = AppUtils.sha1Key(SetRtmpAddrTask2.class);
        this.setCancelled(true);
        this.host = host;
        this.record = record;
    }

    /**
     * Parses the JSON result from the server response.
     * Confirms the operation succeeded and replaces the local record with one holding the
     * optional fields RTMP ID, URL, and name if provided.
     *
     * @param jb The root JSON object returned by the server.
     * @throws Exception If parsing fails or the server returns an error code.
     */
    private void doParseJson(JSONObject jb) throws Exception {
        int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim()).intValue();
        String msg = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }

        String data = jb.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if ((data != null) && !data.trim().equalsIgnoreCase("null")) {
            JSONObject jbItem = new JSONObject(data);

            // The submitted record is dropped and a fresh one is built from the response, so
            // fields the server leaves out are lost. If data is missing, the submitted record is
            // kept.
            this.record = new RtmpRecord();
            // The id and URL are read under StreamProtocol labels, while the name uses the same
            // RequestParam key as the request.
            if (jbItem.has(StreamProtocol.id.getLabel())) {
                record.setId(jbItem.getString(StreamProtocol.id.getLabel()));
            }

            if (jbItem.has(StreamProtocol.rtmp.getLabel())) {
                record.setUrl(jbItem.getString(StreamProtocol.rtmp.getLabel()));
            }

            if (jbItem.has(RequestParam.rtmpName.getKey())) {
                record.setName(jbItem.getString(RequestParam.rtmpName.getKey()));
            }
        }
        return;
    }

    /**
     * Prepares and sends the HTTP request to either add a new RTMP address or edit an existing one,
     * depending on whether an ID is present in the current RTMP record.
     * Appends device ID if enabled and includes the current user's account ID.
     *
     * @return The server's response as a raw string.
     * @throws Exception If the request fails or data is malformed.
     */
    private String doBuildRequest() throws Exception {
        Map<String, String> p = new HashMap<>();
        String url;
        // A non-null id selects the edit endpoint and is sent under the roomId key. Without an id,
        // the add endpoint is used.
        if (record.getId() != null) {
            url = ApiEndpoints.editPublishAddrUrl;
            p.put(RequestParam.roomId.getKey(), record.getId());
        } else {
            url = ApiEndpoints.addPublishAddrUrl;
        }

        if (record.getUrl() != null) {
            p.put(RequestParam.rtmpUrl.getKey(), URLEncoder.encode(record.getUrl(), "UTF-8"));
        }

        if (record.getName() != null) {
            p.put(RequestParam.rtmpName.getKey(), URLEncoder.encode(record.getName(), "UTF-8"));
        }

        // The device id is added only while AppConfig.isSnEnabled() is true.
        if (AppConfig.isSnEnabled()) {
            String deviceId = DeviceInfo2.getDeviceId(host.getContext());
            p.put("sn", deviceId);
        }

        p.put(RequestParam.account.getKey(), LoginManager.getInstance(host.getContext()).getUserId());

        HttpClient hc = new HttpClient(host.getService());
        return hc.postForm(url, p);
    }

    /**
     * Executes the task workflow:
     * 1. Builds and sends the request.
     * 2. Parses the server response.
     * 3. Notifies with `notifyRecordStart` on success, or `notifyRecordUrl` on failure.
     * Finished notification is always triggered to signal task completion.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG,"HTTPTask:SetRtmpAddrTask.run");
        try {
            String resp = doBuildRequest();
            JSONObject jb = new JSONObject(resp);
            doParseJson(jb);
            // record is the response-built one, or the submitted one when the response had no
            // data.
            EventDispatcher3.getInstance().notifyRecordStart(record);
        } catch (ApiException2 e) {
            e.printStackTrace();
            long code = e.getCode();

            String m;
            // Server code 10003 gets the local http_error_add_rtmp_limit text. Every other code
            // goes through host.getText.
            if (code == 10003) {
                m = host.getContext().getString(R.string.http_error_add_rtmp_limit);
            } else {
                m = host.getText(e);
            }

            // On an error code the record is still the submitted one. A parse failure after the
            // replacement passes a partly filled record instead.
            EventDispatcher3.getInstance().notifyRecordUrl(record, m);
        } catch (Exception e) {
            e.printStackTrace();
            final String m = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyRecordUrl(record, m);
        } finally {
            this.host.onTaskFinished(tag);
        }
    }
}
