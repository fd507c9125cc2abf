/*
 * Requests a verification code for a phone account and reports the result through
 * ListenerRegistry. run sends the request built by requestVCode and checks the reply in
 * parseVCodeResult. It then calls notifyCleared on success or notifyMessage with error text on
 * failure, and the host is told when the task ends.
 */
package app.net.task;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class VCodeTask extends BaseTask {
    private static final String TAG = "d7.j";
    private TaskManager host;
    private String phone;
    private VCodeType type;

    public enum VCodeType {
        Register,
        ForgetPassword,
        Login,
        other
    }

    /**
     * The tag depends only on the class and the account, so the vcode type does not change it.
     */
    public VCodeTask(String userAccount, VCodeType vcodeType, TaskManager host) {
        tag = AppUtils.sha1Key(VCodeTask.class, userAccount);
        this.host = host;
        this.phone = userAccount;
        this.type = vcodeType;
    }

    private String requestVCode() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("api/vcode");
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);

        // Register and ForgetPassword post to api/vcode with isReg set to true or false. Login
        // switches to api/vcodeLogin with no isReg, and other posts to api/vcode with the phone
        // alone.
        switch (type) {
            case Register:
                params.put("isReg", "true");
                break;
            case ForgetPassword:
                params.put("isReg", "false");
                break;
            case Login:
                url = ApiEndpoints.resolveUrl("api/vcodeLogin");
                break;
            default:
                break;
        }

        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(url, params);
    }

    /**
     * Returns normally only when the trimmed code is 0; otherwise it throws ApiException2 carrying
     * the server message and code.
     */
    private void parseVCodeResult(JSONObject root) throws Exception {
        String code = root.getString(ResponseKey.Code.getValue());
        int errorCode = Integer.valueOf(code.trim());
        String msg = root.getString(ResponseKey.Message.getValue());
        if (errorCode != 0) {
            throw new ApiException2(msg, errorCode);
        }

        String data = root.optString(ResponseKey.Data.getValue(), null);
        if (data == null || "".equals(data.trim()) ||
                data.trim().equalsIgnoreCase("null")) {
            return;
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetVCodeTask.run");
        try {
            String response = requestVCode();
            JSONObject responseObj = new JSONObject(response);
            parseVCodeResult(responseObj);
            ListenerRegistry.getInstance().notifyCleared();
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = host.getText(e);
            ListenerRegistry.getInstance().notifyMessage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            String message = host.getService()
                    .getResources()
                    .getString(R.string.unknown_error);
            ListenerRegistry.getInstance().notifyMessage(message);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
