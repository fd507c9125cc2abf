package drift;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Asks the device at the given host to reboot with an HTTP GET on the remote-control CGI path,
 * using a bare reboot query. The response is ignored and errors are only printed. The tag is
 * reported in finally.
 */
public class SetDriftRebootTask extends BaseTask {
    private static final String TAG = "m7.b";
    private TaskManager listener;
    private String host;

    public SetDriftRebootTask(TaskManager service, String host) {
        // The tag depends only on the class, so it is the same for every host.
        this.tag = AppUtils.sha1Key(SetDriftRebootTask.class);
        this.listener = service;
        this.host = host;
    }

    private String sendReboot() throws Exception {
        // The query is written into the URL itself, and no parameter map is passed.
        String address = "http://" + host + "/cgi-bin/foream_remote_control?reboot";
        HttpClient apiClient = new HttpClient(listener.getService());
        return apiClient.get(address, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetDriftRebootTask.run");
        try {
            String response = sendReboot();
        } catch (ApiException2 e) {
            e.printStackTrace();
            String msg = listener.getText(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            listener.onTaskFinished(tag);
        }
    }
}
