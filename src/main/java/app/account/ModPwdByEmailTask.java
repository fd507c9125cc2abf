package app.account;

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
import app.util3.HmLogger;
import app.util3.Md5Hasher;
import app.util3.AppUtils;

/**
 * ModPwdByEmailTask changes the password of an account identified by its email
 * and reports the result through the listener registry.
 */
public class ModPwdByEmailTask extends BaseTask {
    private static final String TAG = "n7.a";
    private TaskManager host;
    private String email, password;

    /**
     * Creates a password-modification task for the supplied account email.
     *
     * @param host Host that receives task lifecycle callbacks.
     * @param email Account email being updated.
     * @param credential New password, sent MD5 hashed.
     */
    public ModPwdByEmailTask(TaskManager host, String email, String credential) {
        tag = AppUtils.sha1Key(ModPwdByEmailTask.class, email, credential);
        setCancelled(true);
        this.host = host;
        this.email = email;
        this.password = credential;
    }

    /**
     * Throws when the backend response does not represent a successful update.
     *
     * @param root Parsed response payload.
     * @throws Exception Raised when the backend returns an error code.
     */
    private void checkResponse(JSONObject root) throws Exception {
        String code = root.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int error = Integer.valueOf(code);
        String message = root.getString(ApiEndpoints.ResponseKey.Message.getValue());

        if (error != 0) {
            throw new ApiException2(message, error);
        }
    }

    /**
     * Sends the password modification payload to the backend.
     *
     * @return Raw response text returned by the API.
     * @throws ApiException2 Raised when the API request fails.
     */
    private String requestModPassword() throws ApiException2 {
        String path = ApiEndpoints.resolveUrl("api/modPasswordByEmail");

        Map<String, String> pamas = new HashMap<>();
        pamas.put("email", email);
        pamas.put("password", Md5Hasher.getInstance().digestString(password));

        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(path, pamas);
    }

    /**
     * Executes the request and publishes either success or failure callbacks through the
     * listener registry.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ModPwdByEmailTask.run");

        try {
            String response = requestModPassword();
            JSONObject root = new JSONObject(response);
            checkResponse(root);

            ListenerRegistry.getInstance().broadcastPair(email, password);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = host.getText(e);
            ListenerRegistry.getInstance().broadcastThree(email, password, message);
        } catch (Exception e) {
            e.printStackTrace();
            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().broadcastThree(email, password, message);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
