package drift;

import java.util.HashMap;
import java.util.Map;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.stream3.ParamKey;

import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Sends one control setting as an HTTP GET to a remote-control CGI path on the given host. The
 * query has a single entry, with the parameter's value as the key and the integer as decimal text.
 * The response is discarded, errors are only printed, and the tag is reported in finally.
 */
public class SetDriftControlTask extends BaseTask {
    private static final String TAG = "m7.a";
    ParamKey param;
    private int value;
    private TaskManager listener;
    private String host;

    public SetDriftControlTask(TaskManager service, String host, ParamKey param, int value) {
        // The tag combines class, parameter name and value, so different settings give different
        // tags. param must be non-null, because name() is called here.
        this.tag = AppUtils.sha1Key(SetDriftControlTask.class, param.name(), value + "");
        this.listener = service;
        this.host = host;
        this.param = param;
        this.value = value;
    }

    private String sendRequest() throws Exception {
        String address = "http://" + host + "/cgi-bin/foream_remote_control";
        Map<String, String> params = new HashMap<String, String>();
        // For example, a value of 5 is sent as the text "5" under the parameter's key.
        params.put(param.getValue(), value + "");
        HttpClient apiClient = new HttpClient(listener.getService());
        return apiClient.get(address, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetDriftControlTask.run");
        try {
            String response = sendRequest();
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
