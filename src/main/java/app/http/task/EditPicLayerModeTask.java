/*
 * Posts a template id and a mode key to the server as a form, checks the code in the JSON reply
 * and reports the outcome through ListenerHub2. run drives the steps: sendEditRequest builds and
 * sends the form, and checkResponse turns a non-zero code into ApiException2. On success
 * notifyModeSet is called. Both failure paths call notifyModeChanged, with text from host.getText
 * for server errors or from NetworkErrorMapper for anything else. The host's onTaskFinished is
 * called with the tag whatever the outcome.
 */
package app.http.task;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import com.hm.live.greendao.PicLayerInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditPicLayerModeTask extends BaseTask {

    private static final String TAG = "d8.i";

    private TaskManager host;
    private PicLayerInfo.Mode mode;
    private String templateId;

    public EditPicLayerModeTask(TaskManager host, String templateId, PicLayerInfo.Mode mode) {
        super();

        // The tag is derived from the class alone, so every instance of this task reports to the
        // host under the same key.
        this.tag = AppUtils.sha1Key(EditPicLayerModeTask.class);
        this.setCancelled(true);
        this.host = host;

        this.mode = mode;
        this.templateId = templateId;
    }

    /**
     * The code is read as a string and trimmed before parsing, so " 0" counts as success. A
     * non-numeric code throws NumberFormatException, which run reports through the generic-error
     * branch. Because getString is used, a reply lacking the message or data key throws even when
     * the code is 0.
     */
    private void checkResponse(JSONObject response) throws Exception {

        int code = Integer.valueOf(response.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = response.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        String strData = response.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (strData == null || strData.trim().equalsIgnoreCase("null")) {
            strData = null;
        }
    }

    private String sendEditRequest() throws Exception {


        String url = ApiEndpoints.resolveUrl("api/editPicLayerMode");
        HttpClient httpClient = new HttpClient(host.getContext());

        Map<String, String> vars = new HashMap<String, String>();
        vars.put("templateId", this.templateId);
        // A null mode throws NullPointerException here, and run reports it as a generic error.
        vars.put("mode", this.mode.getKey());

        return httpClient.postForm(url, vars);

    }


    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:EditMyPicLayerModeTask.run");
        try {
            String response = sendEditRequest();
            checkResponse(new JSONObject(response));

            // Reached only when checkResponse returned normally, meaning the code was 0.
            ListenerHub2.getInstance().notifyModeSet(this.templateId, this.mode);

        } catch (ApiException2 e) {
            e.printStackTrace();
            String error = host.getText(e);

            ListenerHub2.getInstance().notifyModeChanged(this.templateId, this.mode, error);

        } catch (Exception e) {
            e.printStackTrace();

            String error = NetworkErrorMapper.getErrorMessage(host.getContext(), e);

            ListenerHub2.getInstance().notifyModeChanged(this.templateId, this.mode, error);

        } finally {
            // Runs on success and on both failure paths, so the host always hears that this tag
            // has finished.
            host.onTaskFinished(tag);
        }
    }


}
