/*
 * Fetches a single tip from the api/getLivePlatformTip endpoint and publishes it through
 * EventDispatcher2. run issues a GET via fetchTip and passes the raw reply to parseTip, which
 * checks the result code and builds an Announcement. The result, which may be null, goes to
 * notifyContactChanged. A non-zero code or any other exception becomes text for
 * notifyContactSelected, and the host is told the task finished after either outcome.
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

public class GetLivePlatformTipTask extends BaseTask {
    private static final String TAG = "k8.a";
    private TaskManager host;

    public GetLivePlatformTipTask(TaskManager host) {
        this.tag = AppUtils.sha1Key(GetLivePlatformTipTask.class);
        this.host = host;
    }

    private Announcement parseTip(String string) throws Exception {
        JSONObject content = new JSONObject(string);
        // The code is trimmed and parsed as text; a non-zero value throws ApiException2 with the
        // server message.
        int code = Integer.valueOf(content.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = content.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        String dataStr = content.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // Data reading as the text null returns null instead of an Announcement.
        if (null != dataStr && !dataStr.trim().equalsIgnoreCase("null")) {
            JSONObject item = new JSONObject(dataStr);
            Announcement tip = null;
            // An Announcement is created only when the data has an id key; otherwise the method
            // returns null.
            if (item.has("id")) {
                tip = new Announcement();
                tip.setId(item.optString("id", null));
            }

            // The other fields are filled only once a non-null id has been stored.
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
        String requestUrl = ApiEndpoints.resolveUrl("api/getLivePlatformTip");
        // The GET uses the host's service and no extra parameters.
        return new HttpClient(host.getService()).get(requestUrl, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetLivePlatformTipTask.run");
        try {
            String response = fetchTip();
            Announcement tip = parseTip(response);
            // tip may be null here when the server sent no usable tip.
            EventDispatcher2.getInstance().notifyContactChanged(tip);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher2.getInstance().notifyContactSelected(text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(this.host.getContext(), e);
            EventDispatcher2.getInstance().notifyContactSelected(text);
        } finally {
            // Runs after success and after every caught failure, releasing this tag with the host.
            this.host.onTaskFinished(this.tag);
        }
    }
}
