/*
 * Background task that binds a phone number to the account. run posts the phone, an MD5 digest of
 * the password and the verification code as a form, then checks the JSON reply's code. It reports
 * success or a message through the ListenerRegistry singleton. A nonzero code becomes an
 * ApiException2 whose text comes from the host; any other failure is mapped by NetworkErrorMapper.
 * The host is told the task finished under the constructor's tag on every path.
 */
package app.net.task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerRegistry;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.Md5Hasher;

public class BindPhoneTask extends BaseTask {
    private final static String TAG = "d7.a";
    private String phone;
    private String password;
    private String vcode;
    private TaskManager host;

    public BindPhoneTask(TaskManager host, String phone, String password,
                     String vcode) {
        // The tag is a SHA-1 key over the class and all three inputs, so two tasks with the same
        // phone, password and code share one tag; run hands it back through onTaskFinished.
        this.tag = AppUtils
                .sha1Key(BindPhoneTask.class, phone, password, vcode);
        this.host = host;
        this.phone = phone;
        this.password = password;
        this.vcode = vcode;
    }

    private void checkResponse(JSONObject object) throws Exception {
        // The code is read as a string and trimmed before parsing, so " 0 " counts as success. A
        // non-numeric code throws NumberFormatException, and a missing code or message key throws
        // JSONException; run reports both as generic errors.
        int code = Integer.valueOf(object.getString(
                ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = object.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String strData = object.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (strData != null && !strData.trim().equalsIgnoreCase("null")) {
            // the returned data is not used
        }
    }

    private String requestBindPhone() throws ApiException2 {
        String url = ApiEndpoints.resolveUrl("api/bindPhone");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", this.phone);
        // Only the digest goes over the wire; the listeners still receive the password as given.
        String passwd = Md5Hasher.getInstance().digestString(this.password);
        map.put("password", passwd);
        map.put("vcode", this.vcode);
        HttpClient httpClient = new HttpClient(this.host.getService());
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:BindPhoneTask.run");
        String data;
        try {
            data = requestBindPhone();
            JSONObject jData = new JSONObject(data);
            checkResponse(jData);
            ListenerRegistry.getInstance().notifyTriple(this.phone,
                    this.password, this.vcode);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // ApiException2 is caught before Exception so server-reported codes use the host's
            // text rather than the network error mapping.
            String msg = host.getText(e);
            ListenerRegistry.getInstance().notifyQuad(this.phone,
                    this.password, this.vcode, msg);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = NetworkErrorMapper.getErrorMessage(
                    host.getContext(), e);
            ListenerRegistry.getInstance().notifyQuad(this.phone,
                    this.password, this.vcode, msg);
        } finally {
            // Runs on success and on both failure branches, so the host can always release this
            // tag.
            host.onTaskFinished(this.tag);
        }
    }

}
