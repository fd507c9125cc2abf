/*
 * Looks up an exchange code. A signed GET to api/viewExchange sends the code and, when
 * configuration allows, the URL-encoded device id. The reply's title, info and state fill a Device
 * object, which run passes to notifyChatEntity. API errors, an unrecognized state and any other
 * failure are reported with the code and a message through notifyChat. The host is told the task
 * finished on every path.
 */
package app.task2;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.model.Device;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetExchangeCodeInfoTask extends BaseTask {

    private static final String TAG = "k7.h";

    private String code;
    private TaskManager host;

    public GetExchangeCodeInfoTask(TaskManager host, String code) {
        this.tag = AppUtils.sha1Key(GetExchangeCodeInfoTask.class);
        this.setCancelled(false);

        this.host = host;
        this.code = code;
    }

    private Device parseInfo(JSONObject response) throws Exception {
        Device obj = new Device();
        // This reads the code field. The local int code declared below hides the field only from
        // its declaration on, so moving this line after it would no longer compile as a string
        // argument.
        obj.setIp(code);

        String codeText, messageText, dataText;

        codeText = response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        messageText = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        int code = Integer.valueOf(codeText).intValue();
        if (code != 0) {
            // Api error.
            throw new ApiException2(messageText, code);
        }

        // Parse data.
        dataText = response.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // With no payload the result carries only the code, held in its ip field.
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return obj;
        }

        JSONObject json = new JSONObject(dataText);
        obj.setId(json.optString("title"));
        obj.setModel(json.optString("info"));
        // The numeric state is mapped through DeviceStatus.fromCode, and a missing state goes in
        // as 0. Title and info are stored in id and model.
        obj.setDevice(Device.DeviceStatus.fromCode(json.optInt("state")));

        // A state that maps to unknow is treated as an invalid code. The localized message and
        // fixed code are thrown as ApiException2, so run reports it on the same path as a
        // server-side error.
        if (obj.getDevice() == Device.DeviceStatus.unknow) {
            throw new ApiException2(host.getContext().getString(R.string.http_error_invalid_exchange_code),
                30900101);
        }
        return obj;
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/viewExchange");
        Map<String, String> params = new HashMap<>();
        String response;

        HttpClient client = new HttpClient(host.getContext());

        params.put("code", code);

        if (AppConfig.shouldSendDeviceId()) {
            try {
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        response = client.getSigned(url, params);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetExchangeCodeInfoTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            Device obj = parseInfo(response);

            EventDispatcher.getInstance().notifyChatEntity(obj);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            // Inside run, code is the field holding the exchange code string, so listeners get
            // back the code they looked up.
            EventDispatcher.getInstance().notifyChat(code, message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyChat(code, message);
        } finally {
            // Runs on every path, so the host always learns this task has ended.
            host.onTaskFinished(tag);
        }
    }

}
