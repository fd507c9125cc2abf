/*
 * Sends a publish address taken from an RtmpRecord to the server and reports the result with the
 * record and the replace value. sendRequest URL-encodes the record's name under rtmpUrl and its
 * path under rtmpName. It also adds the device id when AppConfig.isSnRequired is true, always adds
 * the account id, and adds replace when given. On success parseResponse swaps in a record built
 * from the reply, which notifyRecordText then receives. Failures go to notifyRecordPair with a
 * message.
 */
package app.live.http;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model.RequestParam;
import app.rtmp.RtmpKey;
import app.session.LoginManager;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class SetRtmpAddrTask extends BaseTask {
    private final static String TAG = "y7.b";

    private TaskManager host = null;
    private RtmpRecord rtmpRecord = null;
    private String replace = null;

    public SetRtmpAddrTask(TaskManager taskHost, RtmpRecord recordRtmp, String replace) {
        // recordRtmp must not be null, because its name is read here to build the tag.
        tag = AppUtils.sha1Key(SetRtmpAddrTask.class, recordRtmp.getName());
        setCancelled(true);
        host = taskHost;
        this.rtmpRecord = recordRtmp;
        this.replace = replace;
    }

    /**
     * When data is present, rtmpRecord is replaced by a new record: the server's id goes to url,
     * its rtmp field to name and its rtmpName field to path. With no data, the record that was
     * sent is kept.
     */
    private void parseResponse(JSONObject json) throws Exception {
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        // A missing data key throws after a code-0 reply, so the task reports an unknown error
        // even though the server accepted the request.
        String unknownError = json.getString(ResponseKey.Data.getValue());
        if (unknownError != null && !unknownError.trim()
                .equalsIgnoreCase("null")) {
            json = new JSONObject(unknownError);
            rtmpRecord = new RtmpRecord();
            if (json.has(RtmpKey.id.getValue())) {
                rtmpRecord.setUrl(json.getString(RtmpKey.id.getValue()));
            }
            if (json.has(RtmpKey.rtmp.getValue())) {
                rtmpRecord.setName(json.getString(RtmpKey.rtmp.getValue()));
            }
            if (json.has(RequestParam.rtmpName.getValue())) {
                rtmpRecord.setPath(json.getString(RequestParam.rtmpName.getValue()));
            }
        }
    }

    private String sendRequest() throws Exception {
        Map<String, String> para = new HashMap<String, String>();
        String url = app.http.ApiEndpoints.addPublishAddr2Url;
        // Name and path are each sent only when non-null, and each is URL-encoded as UTF-8 before
        // postForm sends the form.
        if (rtmpRecord.getName() != null) {
            para.put(
                    RequestParam.rtmpUrl.getValue(),
                    URLEncoder.encode(rtmpRecord.getName(), "UTF-8")
            );
        }
        if (rtmpRecord.getPath() != null) {
            para.put(
                    RequestParam.rtmpName.getValue(),
                    URLEncoder.encode(rtmpRecord.getPath(), "UTF-8")
            );
        }
        // The device id goes out as sn only when the app configuration requires it.
        if (AppConfig.isSnRequired()) {
            String did = DeviceInfo2.getDeviceId(host.getContext());
            para.put("sn", did);
        }
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        para.put(RequestParam.account.getValue(), accountId);
        // replace is optional. When it is null the key is left out of the form, but null is still
        // passed to listeners.
        if (replace != null) {
            para.put("replace", replace);
        }

        HttpClient httpClient = new HttpClient(host.getService());
        return httpClient.postForm(url, para);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ConvenientSetRtmpAddrTask.run");
        try {
            String str = sendRequest();
            JSONObject json = new JSONObject(str);
            parseResponse(json);
            EventDispatcher3.getInstance().notifyRecordText(rtmpRecord, replace);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String c = host.getText(e);
            // If parseResponse fails partway, rtmpRecord may already be the new, partly filled
            // record rather than the one passed to the constructor.
            EventDispatcher3.getInstance().notifyRecordPair(rtmpRecord, replace, c);
        } catch (Exception e) {
            e.printStackTrace();
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyRecordPair(rtmpRecord, replace, unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
