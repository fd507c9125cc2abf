/*
 * Deletes one publish address, identified by rtmpId, for the logged-in account. run posts the
 * account and rtmpId and accepts only reply code 0, after which notifyKey receives the id. An API
 * error or any other exception sends notifyKeyValue with the id and a message instead. The host is
 * told in finally that the tag has finished.
 */
package app.live.http;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model.RequestParam;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class DelRtmpAddrTask extends BaseTask {
    private final static String TAG = "y7.d";

    private TaskManager host = null;
    private String rtmpId = null;

    public DelRtmpAddrTask(TaskManager taskHost, String rtmpId) {
        super();
        // The tag is built from the class and rtmpId and is passed to onTaskFinished at the end of
        // run.
        tag = AppUtils.sha1Key(DelRtmpAddrTask.class, rtmpId);
        host = taskHost;
        this.rtmpId = rtmpId;
    }

    private void checkResponse(JSONObject json) throws Exception {
        // The code string is trimmed and parsed. Any value other than 0 raises ApiException2
        // carrying the server's message and code.
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String message = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
    }

    private String sendRequest() throws Exception {
        String url = app.http.ApiEndpoints.delPublishAddrUrl;

        Map<String, String> para = new HashMap<String, String>();
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        para.put(RequestParam.account.getValue(), accountId);
        para.put(RequestParam.rtmpId.getValue(), rtmpId);
        HttpClient httpClient = new HttpClient(host.getService());
        return httpClient.postForm(url, para);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:DelRtmpAddrTask.run");
        try {
            String str = sendRequest();
            JSONObject json = new JSONObject(str);
            checkResponse(json);
            // Success carries no data beyond the id that was sent, so the reply body is not read
            // further.
            EventDispatcher3.getInstance().notifyKey(rtmpId);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String c = host.getText(e);
            EventDispatcher3.getInstance().notifyKeyValue(rtmpId, c);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures that are not API errors, such as network errors or bad JSON, get the
            // generic unknown_error string.
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyKeyValue(rtmpId, unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
