package app.user;

import com.hm.live.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.ServerConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackDispatcher;
import app.session.LoginManager;
import app.stream4.MediaResource;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Submits the real-name authentication of IdAuthActivity: the name, address, area and ID card
 * number as form fields and the cropped ID card picture as a file, in one multipart POST. The
 * answer goes out as ChangePasswordTask's does: CallbackDispatcher.dispatchStateDone on success,
 * dispatchStateText(message) on an error.
 */
public class IdAuthTask extends BaseTask {
    private static final String TAG = IdAuthTask.class.getName();

    private final TaskManager host;
    private final ServerConfig info;

    /** info as IdAuthActivity fills it: name, address = detail, port = area, path = card number, token = picture path. */
    public IdAuthTask(TaskManager host, ServerConfig info) {
        tag = AppUtils.sha1Key(IdAuthTask.class, info.getName(), info.getPath());
        this.host = host;
        this.info = info;
    }

    private String submit() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/idAuth") + "?ticket=" + LoginManager.getInstance(host.getContext()).getTicket();
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", LoginManager.getInstance(host.getContext()).getUserId());
        params.put("name", info.getName());
        params.put("address", info.getAddress());
        params.put("area", info.getPort());
        params.put("idCard", info.getPath());
        File picture = new File(info.getToken());
        // uploadMultipart sends getName() as the form field and the file's own name as the file name
        MediaResource resource = new MediaResource("cardImg", picture, null, "image/jpeg");
        return HttpClient.uploadMultipart(url, params, new MediaResource[]{resource});
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:IdAuthTask.run");
        try {
            JSONObject jb = new JSONObject(submit());
            int code = Integer.valueOf(jb.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
            String message = jb.getString(ApiEndpoints.ResponseKey.Message.getValue());
            if (code != 0) {
                throw new ApiException2(message, code);
            }
            CallbackDispatcher.getInstance().dispatchStateDone();
        } catch (ApiException2 e) {
            e.printStackTrace();
            CallbackDispatcher.getInstance().dispatchStateText(host.getText(e));
        } catch (Exception e) {
            e.printStackTrace();
            CallbackDispatcher.getInstance().dispatchStateText(host.getService().getResources().getString(R.string.unknown_error));
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
