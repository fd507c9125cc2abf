/*
 * Queries the server for the account's MlsState and publishes it with notifyInfo. parseState
 * starts from MlsState.idle and replaces that value only when the data object has a state field,
 * converting the string with MlsState.fromValue. A non-zero reply code raises ApiException2. That
 * error and every other failure reach notifyLabel as text, and the tag is reported finished in
 * finally.
 */
package app.live.http;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher3;
import app.model.MlsState;
import app.model.RequestParam;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetMlsStateTask extends BaseTask {
    private final static String TAG = "y7.f";

    private TaskManager host = null;

    public GetMlsStateTask(TaskManager taskHost) {
        super();
        tag = AppUtils.sha1Key(GetMlsStateTask.class);
        host = taskHost;
    }

    private MlsState parseState(JSONObject json) throws Exception {
        // Default result. A reply whose data is the string null, or whose data has no state field,
        // yields idle.
        MlsState solleLin = MlsState.idle;
        int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
        String msg = json.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(msg, code);
        }
        // A missing data key throws instead of falling back to idle, and run reports it as an
        // unknown error.
        String data = json.getString(ResponseKey.Data.getValue());
        if (data != null && !data.trim()
                .equalsIgnoreCase("null")) {
            json = new JSONObject(data);
            if (json.has(RequestParam.state.getValue())) {
                String s = json.getString(RequestParam.state.getValue());
                // Whatever fromValue returns for this string, including for values it does not
                // recognise, is what gets published.
                solleLin = MlsState.fromValue(s);
            }
        }
        return solleLin;
    }

    private String sendRequest() throws Exception {
        String url = app.http.ApiEndpoints.solleLinUrl;

        HttpClient httpClient = new HttpClient(host.getService());
        Map<String, String> map = new HashMap<String, String>();
        String accountId = LoginManager.getInstance(host.getContext()).getUserId();
        map.put(RequestParam.account.getValue(), accountId);
        return httpClient.postForm(url, map);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMLSStateTask.run");
        try {
            String mlp = sendRequest();
            JSONObject json = new JSONObject(mlp);
            MlsState solleLin = parseState(json);
            EventDispatcher3.getInstance().notifyInfo(solleLin);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // The server's error is turned into display text by the host before it is sent to
            // listeners.
            String c = host.getText(e);
            EventDispatcher3.getInstance().notifyLabel(c);
        } catch (Exception e) {
            e.printStackTrace();
            String unknownError = host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyLabel(unknownError);
        } finally {
            host.onTaskFinished(tag);
        }
    }
}
