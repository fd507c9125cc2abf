/*
 * Background task that posts a pid, a web URL and an RTMP URL as a form to the reportHmPlatformPV
 * endpoint. run builds and sends the form in postReport, parses the reply as JSON and lets
 * checkResult turn a nonzero code into ApiException2. Every failure is printed and swallowed, and
 * the finally block reports the tag to the TaskManager whether the call worked or not.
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

public class ReportHmPlatformPvTask extends BaseTask {
    private static final String TAG = "u7.b";
    private TaskManager listener;
    private String pid;
    private String webUrl;
    private String rtmpUrl;

    public ReportHmPlatformPvTask(TaskManager l, String pid, String webUrl, String rtmpUrl) {
        super();
        // The tag is built from the class and all three arguments and is the key handed back in
        // onTaskFinished.
        this.tag = AppUtils.sha1Key(ReportHmPlatformPvTask.class, pid, webUrl, rtmpUrl);
        this.setCancelled(false);
        this.listener = l;
        this.pid = pid;
        this.webUrl = webUrl;
        this.rtmpUrl = rtmpUrl;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ReportLivePfJumpHmTask.run");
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

        // The code arrives as a string and is trimmed before parsing: " 0 " passes, "12" throws
        // ApiException2 carrying the message and 12. A non-numeric code or a missing key throws
        // instead, and run catches that like any other exception.
        int code = Integer.valueOf(jResult.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jResult.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
    }

    private String postReport() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("api/reportHmPlatformPV");

        Map<String, String> data = new HashMap<String, String>();
        data.put(DeviceInfoKey.pid.getValue(), pid);
        try {
            // A null webUrl or rtmpUrl makes URLEncoder throw NullPointerException, which run
            // catches, so no request goes out. UTF-8 support is required on every Java platform,
            // so these catches do not fire in practice.
            data.put(DeviceInfoKey.webUrl.getValue(), URLEncoder.encode(webUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            data.put(DeviceInfoKey.rtmpUrl.getValue(), URLEncoder.encode(rtmpUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient client = new HttpClient(listener.getService());
        return client.postForm(url, data);
    }
}
