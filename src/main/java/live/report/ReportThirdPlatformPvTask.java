/*
 * Background task that posts a pid and a URL-encoded web URL as a form to the
 * reportThirdPlatformPV endpoint. run sends the form, parses the JSON reply and has checkResult
 * throw ApiException2 on a nonzero code. Failures are printed and swallowed, and finally always
 * reports the tag to the TaskManager.
 */
package live.report;

import app.net.task.DeviceInfoKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class ReportThirdPlatformPvTask extends BaseTask {
    private static final String TAG = "u7.a";

    private TaskManager listener;
    private String webUrl;
    private String pid;

    public ReportThirdPlatformPvTask(TaskManager l, String pid, String webUrl) {
        super();
        // The tag is built from the class, pid and webUrl and is the key passed back in
        // onTaskFinished.
        this.tag = AppUtils.sha1Key(ReportThirdPlatformPvTask.class, pid, webUrl);
        this.setCancelled(false);
        this.listener = l;
        this.pid = pid;
        this.webUrl = webUrl;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportClickLivePlatformTask.run");
        try {
            String result = postReport();
            JSONObject jResult = new JSONObject(result);
            checkResult(jResult);
        } catch (ApiException2 te) {
            te.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            listener.onTaskFinished(tag);
        }
    }

    private void checkResult(JSONObject jResult) throws Exception {

        // The trimmed code string is parsed: " 0 " passes, "5" throws ApiException2 with the
        // message and 5. A non-numeric code or a missing key throws too, and run catches that.
        int code = Integer.valueOf(jResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
    }

    private String postReport() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("api/reportThirdPlatformPV");

        Map<String, String> data = new HashMap<String, String>();
        data.put(DeviceInfoKey.pid.getValue(), pid);
        try {
            // A null webUrl makes URLEncoder throw NullPointerException, caught in run, so nothing
            // is posted. UTF-8 is always supported on Java, so the catch below does not fire in
            // practice.
            data.put(DeviceInfoKey.webUrl.getValue(), URLEncoder.encode(webUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient client = new HttpClient(listener.getService());
        return client.postForm(url, data);
    }
}
