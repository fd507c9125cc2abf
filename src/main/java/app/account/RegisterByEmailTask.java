/*
 * Registers a new account by email: run calls requestRegister, which posts the email and an MD5
 * digest of the password to the registerByEmail endpoint, then parses the reply as JSON and lets
 * checkResponse turn a nonzero code into ApiException2. On success notifyDialogPair gets the email
 * and the raw password. API errors are turned into text by the host and other failures by
 * NetworkErrorMapper, and both go to notifyDialog. The finally block reports the tag to the host
 * whether the request succeeded or failed.
 */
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

public class RegisterByEmailTask extends BaseTask {
    private static final String TAG = "n7.b";
    private TaskManager host;
    private String email, password;

    /**
     * Creates a registration task for the supplied account credentials.
     *
     * @param host Host that receives task lifecycle events.
     * @param email Account email used during registration.
     * @param password Raw password that will be MD5 hashed.
     */
    public RegisterByEmailTask(TaskManager host, String email, String password) {
        // The tag is keyed on the class, email and password, so two tasks with the same
        // credentials share one tag; run hands it back through onTaskFinished.
        this.tag = AppUtils.sha1Key(RegisterByEmailTask.class, email, password);
        this.setCancelled(true);

        this.host = host;
        this.email = email;
        this.password = password;
    }

    private void checkResponse(JSONObject root) throws Exception {
        String code = root.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        // A non-numeric code makes Integer.valueOf throw NumberFormatException, which run handles
        // in its generic Exception branch, not the ApiException2 one.
        int error = Integer.valueOf(code);
        String message = root.getString(ApiEndpoints.ResponseKey.Message.getValue());

        // Only 0 counts as success; for example " 3 " trims to 3 and raises ApiException2 carrying
        // the server message and code 3.
        if (error != 0) {
            throw new ApiException2(message, error);
        }
    }

    private String requestRegister() throws ApiException2 {
        String path = ApiEndpoints.resolveUrl("api/registerByEmail");

        Map<String, String> pamas = new HashMap<>();
        pamas.put("email", email);
        // Only the request carries the digest; the field keeps the raw password, which the
        // listener calls receive.
        pamas.put("password", Md5Hasher.getInstance().digestString(password));

        HttpClient client = new HttpClient(host.getService());
        return client.postKeyValue(path, pamas);
    }

    /**
     * Executes the task body and publishes the resulting success or failure callback.
     */
    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:RegisterByEmailTask.run");

        try {
            String response = requestRegister();
            JSONObject root = new JSONObject(response);
            checkResponse(root);

            // Reached only when checkResponse did not throw.
            ListenerRegistry.getInstance().notifyDialogPair(email, password);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String message = host.getText(e);
            ListenerRegistry.getInstance().notifyDialog(email, password, message);
        } catch (Exception e) {
            e.printStackTrace();
            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            ListenerRegistry.getInstance().notifyDialog(email, password, message);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
