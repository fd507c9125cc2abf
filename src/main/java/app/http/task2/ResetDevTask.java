/*
 * Sends a type=default request to set_sys.cgi on a device and reports success or an error text for
 * that host through ListenerHub. The task's tag is always released with the owner afterwards.
 */
package app.http.task2;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import app.listener.ListenerHub;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class ResetDevTask extends BaseTask {
    private static final String TAG = "f7.h";

    private TaskManager owner;
    private String host;

    public ResetDevTask(TaskManager owner, String host) {
        tag = AppUtils.sha1Key(ResetDevTask.class, host);
        this.host = host;
        this.owner = owner;
    }

    /**
     * Same endpoint as the reboot task, but with type=default and no timestamp parameter. The body
     * is returned, but run never reads it.
     */
    private String sendReset() throws Exception {
        final HttpClient client = new HttpClient(owner.getService());
        final String url = "http://" + host + "/cgi-bin/set_sys.cgi";
        final Map<String, String> params = new HashMap<>();
        params.put("type", "default");
        return client.getWithQuery(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ResetDevTask.run");
        try {
            sendReset();
            ListenerHub.getInstance().notifyStringA(host);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // The failure text comes from the owner for ApiException2 and from the unknown_error
            // resource otherwise. Both are delivered through notifyStringPair.
            String text = owner.getText(e);
            ListenerHub.getInstance().notifyStringPair(host, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = owner.getContext().getString(R.string.unknown_error);
            ListenerHub.getInstance().notifyStringPair(host, text);
        } finally {
            owner.onTaskFinished(tag);
        }
    }
}
