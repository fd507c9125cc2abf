/*
 * Background task that asks the server for this hardware's device type, keyed by an encrypted
 * device id. The result is broadcast through FunctionEventDispatcher as both a share change and a
 * tag change. The endpoint is chosen by AppConfig.useAlternateServer. The reply's dtype string is
 * mapped onto AppConfig.ErrorInfo, falling back to unknow. A missing device id is signalled with
 * code 20002 and reported as a null type; other server errors go out as the host's text, and
 * anything else as the unknown_error string.
 */
package app.net.task;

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
import app.http.TaskManager;
import app.listener.FunctionEventDispatcher;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class CheckImeiTask extends BaseTask {
    private final static String TAG = "d7.b";
    /**
     * Stays null unless the reply carries non-null data; run passes it on as is, so a success
     * without data notifies null.
     */
    private AppConfig.ErrorInfo deviceType;
    private TaskManager host;

    public CheckImeiTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(CheckImeiTask.class);
        this.setCancelled(false);
        this.host = host;
    }

    private void parseResponse(JSONObject object) throws Exception {
        int code = Integer.valueOf(object.getString(
                ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = object.getString("message");
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String strData = object.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (strData != null && !strData.trim().equalsIgnoreCase("null")) {
            JSONObject data = new JSONObject(strData);
            String dsType = data.optString("dtype");
            try {
                // valueOf throws for any name not in the enum, including the empty string
                // optString returns when dtype is absent, so those cases become unknow.
                deviceType = AppConfig.ErrorInfo.valueOf(dsType);
            } catch (Exception e) {
                deviceType = AppConfig.ErrorInfo.unknow;
            }
        }
    }

    private String requestCheckImei() throws Exception {
        String url = "https://server-a.example:9443/fserver/fs/api/checkImei";
        if (AppConfig.useAlternateServer()) {
            url = "https://server-b.example:9443/fserver/fs/api/checkImei";
        }
        Map<String, String> map = new HashMap<String, String>();
        String did = DeviceInfo2.queryEncryptedId(this.host.getContext());
        // Code 20002 with an empty message marks a missing device id, which run handles apart from
        // other server errors.
        if (did == null) {
            throw new ApiException2("", 20002);
        } else {
            try {
                // The id is URL-encoded before posting; if encoding fails the key is left out and
                // the post still goes ahead.
                map.put("did", URLEncoder.encode(did, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpClient httpClient = new HttpClient(this.host.getService());
        return httpClient.postKeyValue(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:LoginTask.run");
        String data;
        try {
            data = requestCheckImei();
            JSONObject jData = new JSONObject(data);
            parseResponse(jData);
            FunctionEventDispatcher.getInstance().notifyFunctionShareChanged(
                    deviceType);
            FunctionEventDispatcher.getInstance().notifyFunctionTagChanged(
                    deviceType);
        } catch (ApiException2 e1) {
            e1.printStackTrace();
            // A reply carrying code 20002 lands here too; either way both listeners get null
            // instead of an error text.
            if (e1.getCode() == 20002) {
                FunctionEventDispatcher.getInstance().notifyFunctionShareChanged(null);
                FunctionEventDispatcher.getInstance().notifyFunctionTagChanged(null);
            } else {
                String msg = host.getText(e1);
                FunctionEventDispatcher.getInstance().notifyFunctionShared(msg);
                FunctionEventDispatcher.getInstance().notifyFunctionTagAdded(msg);
            }
        } catch (Exception e11) {
            e11.printStackTrace();
            // Malformed JSON, a non-numeric code and network failures all end here with the same
            // unknown_error text for both listeners.
            FunctionEventDispatcher.getInstance().notifyFunctionShared(
                    host.getService().getResources().getString(R.string.unknown_error));
            FunctionEventDispatcher.getInstance().notifyFunctionTagAdded(
                    host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
