/*
 * Fetches a single tip from the api/getMLPTip endpoint and publishes it through EventDispatcher2.
 * run issues a GET via fetchTip and passes the raw reply to parseTip, which checks the result code
 * and builds an Announcement. The result, which may be null, goes to notifyMicChanged. A non-zero
 * code or any other exception becomes text for notifyMicSelected, and the host's onTaskFinished
 * runs in every case.
 */
package app.tip;

import org.json.JSONObject;

import account.Announcement;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class GetMlpTipTask extends BaseTask {
    private static final String TAG = "k8.b";
    private TaskManager host;

    public GetMlpTipTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetMlpTipTask.class);
        this.host = host;
    }

    private Announcement parseTip(String string) throws Exception {
        JSONObject content = new JSONObject(string);
        // The code is trimmed and parsed; for example "2" throws ApiException2 carrying the server
        // message.
        int code = Integer.valueOf(content.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = content.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = content.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data reading as the text null yields a null result.
        if (null != dataStr && !dataStr.trim().equalsIgnoreCase("null")) {
            JSONObject item = new JSONObject(dataStr);
            Announcement tip = null;
            // Without an id key no Announcement is built and null is returned.
            if (item.has("id")) {
                tip = new Announcement();
                tip.setId(item.optString("id", null));
            }

            // Content, title, url, urlDesc and showState are read only when a non-null id was
            // stored.
            if (null != tip && null != tip.getId()) {
                tip.setContent(item.optString("content", null));
                tip.setTitle(item.optString("title", null));
                tip.setUrl(item.optString("url", null));
                tip.setUrlDesc(item.optString("urlDesc", null));
                //showState不存在時默認為0
                tip.setShowState(Announcement.ShowState.fromValue(item.optInt("showState", 0)));
            }
            return tip;
        }
        return null;
    }

    private String fetchTip() throws Exception {
        String requestUrl = ApiEndpoints.resolveUrl("api/getMLPTip");
        // The GET uses the host's service and passes no parameters.
        return new HttpClient(host.getService()).get(requestUrl, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMLPTipTask.run");
        try {
            String response = fetchTip();
            Announcement tip = parseTip(response);
            // Listeners may receive null when the server sent no usable tip.
            EventDispatcher2.getInstance().notifyMicChanged(tip);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher2.getInstance().notifyMicSelected(text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(this.host.getContext(), e);
            EventDispatcher2.getInstance().notifyMicSelected(text);
        } finally {
            // Runs after success and after every caught failure, so the host always hears that
            // this tag finished.
            this.host.onTaskFinished(this.tag);
        }
    }
}
