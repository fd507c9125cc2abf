/*
 * Claims a gift. run posts the gift id to api/gift/gainGift and checks that the reply's status is
 * 0. It then notifies EventDispatcher with the gift id on success, or with the gift id and an
 * error message on failure. The host is told the task finished on every path.
 */
package app.task2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GainGiftTask extends BaseTask {

    private static final String TAG = "k7.b";

    private String giftId;
    private TaskManager host;

    public GainGiftTask(TaskManager host, String giftId) {
        this.tag = AppUtils.sha1Key(GainGiftTask.class);
        this.setCancelled(false);

        this.host = host;
        this.giftId = giftId;
    }

    /**
     * Only the status code decides the outcome; once it is 0, whatever the data key holds is
     * accepted, but getString still throws if that key is absent.
     */
    private void checkResponse(JSONObject response) throws Exception {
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
        if (dataText == null || dataText.trim().equalsIgnoreCase("null")) {
            return;
        }
    }

    private String request() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/gift/gainGift");
        String response;

        HttpClient client = new HttpClient(host.getContext());

        // The map handed to postForm holds giftId as its only entry, so that is the one field sent
        // with the request.
        Map<String, String> headers = new HashMap<>();
        headers.put("giftId", giftId);
        response = client.postForm(url, headers);
        return response;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GainGiftTask.run");

        try {
            String responseText = request();

            JSONObject response = new JSONObject(responseText);
            checkResponse(response);

            EventDispatcher.getInstance().notifyPlayer(giftId);
        } catch(ApiException2 e) {
            e.printStackTrace();

            String message = host.getText(e);
            // The failure carries the gift id as well as the message, so listeners can tie it to
            // the gift that was requested.
            EventDispatcher.getInstance().notifyPlayerPair(giftId, message);
        } catch(Exception e) {
            e.printStackTrace();

            String message = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            EventDispatcher.getInstance().notifyPlayerPair(giftId, message);
        } finally {
            // Runs on success and on both failure paths, so the host always learns this task has
            // ended.
            host.onTaskFinished(tag);
        }
    }

}
