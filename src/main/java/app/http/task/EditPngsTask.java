/*
 * Sends the name, mode key and aid of a PngsInfo to the server as a form post, validates the reply
 * code and notifies ListenerHub2 with that same PngsInfo. run calls sendEditRequest and then
 * checkResponse. A code of 0 leads to notifyPngDeleted. An ApiException2 or any other exception
 * leads to notifyPngLocked with an error text. The host's onTaskFinished is called in every case.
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
import com.hm.live.greendao.PngsInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditPngsTask extends BaseTask {

    private static final String TAG = "d8.j";

    private TaskManager host;
    private PngsInfo pngsInfo;

    public EditPngsTask(TaskManager host, PngsInfo pngsInfo) {
        super();

        // A tag built from the class alone gives all instances one shared key.
        this.tag    = AppUtils.sha1Key(EditPngsTask.class);
        this.setCancelled(true);
        this.host   = host;

        this.pngsInfo = pngsInfo;
    }

    /**
     * The code, message and data keys must all be present, because getString throws on a missing
     * key. A non-zero code becomes ApiException2 carrying the server's message.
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


        String url = ApiEndpoints.resolveUrl("api/animation/updateAnimation");
        HttpClient httpClient = new HttpClient(host.getContext());

        Map<String, String> vars = new HashMap<String, String>();
        vars.put("name", this.pngsInfo.getName());
        // If getMode returns null, this line throws NullPointerException, which run reports as a
        // generic error.
        vars.put("mode", this.pngsInfo.getMode().getKey());
        vars.put("aid", this.pngsInfo.getAId());

        return httpClient.postForm(url, vars);
    }


    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:EditMyPngsTask.run");
        try {
            String response = sendEditRequest();
            checkResponse(new JSONObject(response));

            ListenerHub2.getInstance().notifyPngDeleted(this.pngsInfo);

        } catch (ApiException2 e) {
            e.printStackTrace();
            // Server-reported failures are turned into display text by the host from the
            // ApiException2.
            String error = host.getText(e);

            ListenerHub2.getInstance().notifyPngLocked(this.pngsInfo, error);

        } catch (Exception e) {
            e.printStackTrace();

            // Other failures, such as I/O errors or malformed JSON, get their message from
            // NetworkErrorMapper based on the exception.
            String error = NetworkErrorMapper.getErrorMessage(host.getContext(), e);

            ListenerHub2.getInstance().notifyPngLocked(this.pngsInfo, error);

        } finally {
            host.onTaskFinished(tag);
        }
    }

}
