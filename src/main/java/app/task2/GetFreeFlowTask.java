/*
 * Loads the free traffic amounts tied to the device id. A signed GET to api/loadMyFlowFree sends
 * the id, and parseFlow stores the daily and total figures in fields that run then passes to
 * notifyMessageTimes. Failures are reported as a message through notifyMessage, and the host is
 * told the task finished on every path.
 */
package app.task2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.RequestParam;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetFreeFlowTask extends BaseTask {

    private static final String TAG = "k7.i";

    /**
     * parseFlow writes these and run reads them after it returns. Both stay 0 when the reply has
     * no data, so listeners then receive 0 and 0.
     */
    private long dayFlow = 0, totalFlow = 0;
    private TaskManager host;

    public GetFreeFlowTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetFreeFlowTask.class);
        this.setCancelled(false);

        this.host = host;
    }

    /**
     * A non-zero status throws ApiException2 before either field is touched; a data field holding
     * null returns early and leaves both at their initial 0.
     */
    private void parseFlow(JSONObject response) throws Exception {
        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.optString(ApiEndpoints.ResponseKey.Data.getValue(), null);
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return;
        }

        JSONObject json = new JSONObject(dataText);
        // A missing or non-numeric key gives 0 for that figure only; the other is still read.
        dayFlow = json.optLong("juheFlowAmountByDayFree");
        totalFlow = json.optLong("juheFlowTotalByAllFree");
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/loadMyFlowFree");
        Map<String, String> params = new HashMap<>();
        String response;

        // Unlike the device-id handling in the other tasks here, no configuration check or catch
        // surrounds this call. A failure to read the id ends the request and reaches run's generic
        // handler.
        String did = DeviceInfo2.getDeviceId(host.getContext());
        params.put(RequestParam.did.getValue(), did);

        HttpClient client = new HttpClient(host.getContext());
        response = client.getSigned(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetFreeFlowTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            parseFlow(response);

            EventDispatcher.getInstance().notifyMessageTimes(dayFlow, totalFlow);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            EventDispatcher.getInstance().notifyMessage(message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyMessage(message);
        } finally {
            // Runs after success and after either failure, so the host can always release this
            // task by its tag.
            host.onTaskFinished(tag);
        }
    }

}
