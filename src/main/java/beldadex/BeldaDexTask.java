/*
 * Sends a UserSettings stream setting (enabled flag and token) to the device at the given IP
 * through its set_srt CGI endpoint. Then it reports the outcome through ListenerHub. An
 * ApiException2 reports the host's text for that exception, and any other exception reports the
 * generic unknown-error string.
 */
package beldadex;

import com.hm.live.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParserException;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub;
import app.settings2.UserSettings;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class BeldaDexTask extends BaseTask {

    private static final String TAG = "g7.b";

    private TaskManager host;

    private String ip;

    private UserSettings info;

    public BeldaDexTask(TaskManager host, String ip, UserSettings info) {
        // The tag combines the class and the IP, so tasks for different devices get different
        // tags. The same tag is handed back in onTaskFinished.
        this.tag = AppUtils.sha1Key(BeldaDexTask.class, ip);
        this.ip = ip;
        this.info = info;
        this.host = host;
    }

    private String pushSrt() throws Exception {
        String token = info.getToken();
        // The token is a query value, so it is URL-encoded. A null token makes encode throw
        // NullPointerException, which run reports as an unknown error.
        token = URLEncoder.encode(token, "UTF-8");
        int enabled = info.getEnabled() ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(ip).append("/cgi-bin/set_srt.cgi?ch=0");
        sb.append("&srt_sle=").append(enabled);
        sb.append("&srt_url=").append(token);
        String url = sb.toString();
        return new HttpClient(host.getService()).getWithQuery(url, null);
    }

    // The response body is not evaluated.
    private void checkResponse(String xml) throws XmlPullParserException, IOException {
        if (xml == null || "".equals(xml.trim())) {
            return;
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetC1BeldaDexInfoTask.run");

        try {
            String data = pushSrt();
            checkResponse(data);
            ListenerHub.getInstance().notifySrtPublished(ip, info);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String errorMessage = host.getText(e);
            ListenerHub.getInstance().notifyBeldaDexError(ip, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
            ListenerHub.getInstance().notifyBeldaDexError(ip, host.getContext().getString(R.string.unknown_error));
        } finally {
            // Runs on success and on both failure paths, so the host learns the task has ended.
            host.onTaskFinished(tag);
        }
    }

}
